/*
 * Stand-in for ExoPlayer v1 (with the vendor's additions) class TextTrackRenderer. No registry serves that
 * library: it keeps its sources, player control, looper and parsers.
 */
package com.google.android.exoplayer.text;

import android.os.Looper;
import com.google.android.exoplayer.SampleSource;
import com.google.android.exoplayer.TrackRenderer;
import com.google.android.exoplayer.util.MtkPlayerControl;

public class TextTrackRenderer extends TrackRenderer {
    private final SampleSource[] sources;
    private final MtkPlayerControl control;
    private final Looper looper;
    private final SubtitleParser[] parsers;

    public TextTrackRenderer(SampleSource[] sources, MtkPlayerControl control, Looper looper,
            SubtitleParser[] parsers) {
        this.sources = sources;
        this.control = control;
        this.looper = looper;
        this.parsers = parsers;
    }
}
