/*
 * Stand-in for ExoPlayer v1 (with the vendor's additions) class MediaCodecVideoTrackRenderer. No registry serves that
 * library: it plays the video tracks of its source and keeps its scaling mode, handler and listener.
 */
package com.google.android.exoplayer;

import android.content.Context;
import android.os.Handler;

public class MediaCodecVideoTrackRenderer extends TrackRenderer {
    public interface EventListener {
    }

    private final int videoScalingMode;
    private final Handler eventHandler;
    private final EventListener eventListener;

    public MediaCodecVideoTrackRenderer(Context context, SampleSource source, MediaCodecSelector selector,
            int videoScalingMode, long allowedJoiningTimeMs, Object drmSessionManager,
            boolean playClearSamplesWithoutKeys, Handler eventHandler, EventListener eventListener,
            int maxDroppedFrameCountToNotify) {
        super(source);
        this.videoScalingMode = videoScalingMode;
        this.eventHandler = eventHandler;
        this.eventListener = eventListener;
    }

    @Override
    protected boolean handlesTrack(MediaFormat format) {
        return format.mimeType != null && format.mimeType.startsWith("video/");
    }
}
