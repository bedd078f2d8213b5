/*
 * Stand-in for ExoPlayer v1 (with the vendor's additions) class TsSiTableTrackRenderer (TS service tables). No registry serves that
 * library: it keeps its source, handler and listener.
 */
package com.google.android.exoplayer;

import android.os.Handler;

public class TsSiTableTrackRenderer extends TrackRenderer {
    public interface EventListener {
    }

    private final SampleSource source;
    private final Handler eventHandler;
    private final EventListener eventListener;

    public TsSiTableTrackRenderer(SampleSource source, Handler eventHandler, EventListener eventListener) {
        this.source = source;
        this.eventHandler = eventHandler;
        this.eventListener = eventListener;
    }
}
