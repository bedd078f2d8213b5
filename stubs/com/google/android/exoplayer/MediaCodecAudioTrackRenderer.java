/*
 * Stand-in for ExoPlayer v1 (with the vendor's additions) class MediaCodecAudioTrackRenderer. No registry serves that
 * library: it plays the audio tracks of its source and keeps its handler, listener and stream type.
 */
package com.google.android.exoplayer;

import android.os.Handler;
import com.google.android.exoplayer.audio.AudioCapabilities;

public class MediaCodecAudioTrackRenderer extends TrackRenderer {
    public interface EventListener {
    }

    private final Handler eventHandler;
    private final EventListener eventListener;
    private final AudioCapabilities audioCapabilities;
    private final int streamType;

    public MediaCodecAudioTrackRenderer(SampleSource source, MediaCodecSelector selector,
            Object drmSessionManager, boolean playClearSamplesWithoutKeys, Handler eventHandler,
            EventListener eventListener, AudioCapabilities audioCapabilities, int streamType) {
        super(source);
        this.eventHandler = eventHandler;
        this.eventListener = eventListener;
        this.audioCapabilities = audioCapabilities;
        this.streamType = streamType;
    }

    @Override
    protected boolean handlesTrack(MediaFormat format) {
        return format.mimeType != null && format.mimeType.startsWith("audio/");
    }
}
