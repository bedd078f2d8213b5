/*
 * Stand-in for the ExoPlayer demo's player with the vendor's additions (DemoPlayer). No registry
 * serves that library: it keeps what it is given, builds its renderers through its RendererBuilder
 * on prepare and plays through its MtkPlayerControl.
 */
package com.google.android.exoplayer.demo.player;

import android.os.Handler;
import android.view.Surface;
import com.google.android.exoplayer.MediaCodecAudioTrackRenderer;
import com.google.android.exoplayer.MediaCodecVideoTrackRenderer;
import com.google.android.exoplayer.TimeRange;
import com.google.android.exoplayer.TrackRenderer;
import com.google.android.exoplayer.TsSiTableTrackRenderer;
import com.google.android.exoplayer.chunk.Format;
import com.google.android.exoplayer.upstream.DefaultHttpDataSource;
import com.google.android.exoplayer.upstream.FrameworkDataSource;
import com.google.android.exoplayer.util.MtkPlayerControl;
import java.util.concurrent.CopyOnWriteArrayList;

public class DemoPlayer implements MediaCodecVideoTrackRenderer.EventListener,
        MediaCodecAudioTrackRenderer.EventListener, TsSiTableTrackRenderer.EventListener {

    public interface RendererBuilder {
        void buildRenderers(DemoPlayer player);

        void cancel();

        boolean sourceIsLocal();

        void setHttpDataSourceCallback(DefaultHttpDataSource.Callback callback);
    }

    public interface Listener {
        void onStateChanged(boolean playWhenReady, int playbackState);

        void onError(Exception e);

        void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees,
                float pixelWidthHeightRatio);

        void onInfo(int what);
    }

    public interface InfoListener {
        void onBandwidthSample(int elapsedMs, long bytes, long bitrateEstimate);

        void onDroppedFrames(int count, long elapsed);

        void onLoadStarted(int sourceId, long length, int type, int trigger, Format format,
                long mediaStartTimeMs, long mediaEndTimeMs);

        void onLoadCompleted(int sourceId, long bytesLoaded, int type, int trigger, Format format,
                long mediaStartTimeMs, long mediaEndTimeMs, long elapsedRealtimeMs, long loadDurationMs);

        void onVideoFormatEnabled(Format format, int trigger, long mediaTimeMs);

        void onAudioFormatEnabled(Format format, int trigger, long mediaTimeMs);

        void onDecoderInitialized(String decoderName, long elapsedRealtimeMs,
                long initializationDurationMs);

        void onAvailableRangeChanged(int sourceId, TimeRange availableRange);
    }

    public static final int TYPE_VIDEO = 0;
    public static final int TYPE_AUDIO = 1;
    public static final int TYPE_TEXT = 2;

    private final RendererBuilder rendererBuilder;
    private final MtkPlayerControl playerControl = new MtkPlayerControl();
    private final Handler mainHandler = new Handler();
    private final CopyOnWriteArrayList<Listener> listeners = new CopyOnWriteArrayList<Listener>();
    /** One flag per renderer slot: 0 video, 1 audio, 2 text, 4 TS SI tables, 5 closed captions. */
    private final boolean[] renderersUnsupported = new boolean[6];
    private InfoListener infoListener;
    private TrackRenderer[] renderers;
    private FrameworkDataSource dataSource;
    private Surface surface;
    private String outputPath;

    public DemoPlayer(RendererBuilder rendererBuilder) {
        this.rendererBuilder = rendererBuilder;
    }

    public MtkPlayerControl getMtkPlayerControl() {
        return playerControl;
    }

    public Handler getMainHandler() {
        return mainHandler;
    }

    public boolean[] getRenderersUnsupported() {
        return renderersUnsupported;
    }

    public int getTrackCount(int type) {
        return playerControl.getTrackCount(type);
    }

    public void addListener(Listener listener) {
        listeners.add(listener);
    }

    public void setInfoListener(InfoListener listener) {
        infoListener = listener;
    }

    public void setSurface(Surface surface) {
        this.surface = surface;
    }

    public void setOutputPath(String outputPath) {
        this.outputPath = outputPath;
    }

    public void setPlayWhenReady(boolean playWhenReady) {
        if (playWhenReady) {
            playerControl.start();
        } else {
            playerControl.pause();
        }
    }

    public void prepare() {
        rendererBuilder.buildRenderers(this);
    }

    /** Called by the RendererBuilder with the renderers it built. */
    public void onRenderers(TrackRenderer[] renderers, Object bandwidthMeter, FrameworkDataSource dataSource) {
        this.renderers = renderers;
        this.dataSource = dataSource;
    }

    /** Called by the RendererBuilder when it cannot build the renderers. */
    public void onRenderersError(Exception e) {
        for (Listener listener : listeners) {
            listener.onError(e);
        }
    }

    public void release() {
        rendererBuilder.cancel();
        renderers = null;
        surface = null;
    }
}
