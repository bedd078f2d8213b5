/*
 * Stand-in for ExoPlayer v1 (with the vendor's additions) class TextTrackRenderer. No registry serves that
 * library: it plays the tracks of its sources that are neither video nor audio, and keeps its
 * player control, looper and parsers.
 */
package com.google.android.exoplayer.text;

import android.os.Looper;
import com.google.android.exoplayer.MediaFormat;
import com.google.android.exoplayer.SampleSource;
import com.google.android.exoplayer.TrackRenderer;
import com.google.android.exoplayer.util.MtkPlayerControl;

public class TextTrackRenderer extends TrackRenderer {
    private final MtkPlayerControl control;
    private final Looper looper;
    private final SubtitleParser[] parsers;

    public TextTrackRenderer(SampleSource[] sources, MtkPlayerControl control, Looper looper,
            SubtitleParser[] parsers) {
        super(sources);
        this.control = control;
        this.looper = looper;
        this.parsers = parsers;
    }

    @Override
    protected boolean handlesTrack(MediaFormat format) {
        return format.mimeType != null && !format.mimeType.startsWith("video/")
                && !format.mimeType.startsWith("audio/");
    }
}
