/*
 * Stand-in for ExoPlayer v1 (with the vendor's additions) class Eia608TrackRenderer (closed captions). No registry serves that
 * library: it keeps its source, player control and looper.
 */
package com.google.android.exoplayer.text.eia608;

import android.os.Looper;
import com.google.android.exoplayer.SampleSource;
import com.google.android.exoplayer.TrackRenderer;
import com.google.android.exoplayer.util.MtkPlayerControl;

public class Eia608TrackRenderer extends TrackRenderer {
    private final SampleSource source;
    private final MtkPlayerControl control;
    private final Looper looper;

    public Eia608TrackRenderer(SampleSource source, MtkPlayerControl control, Looper looper) {
        this.source = source;
        this.control = control;
        this.looper = looper;
    }
}
