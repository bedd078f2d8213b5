/*
 * Stand-in for the ExoPlayer demo's player with the vendor's additions (DemoPlayer). No registry
 * serves that library: on prepare it has its RendererBuilder build the renderers, prepares them on
 * its thread through its MtkPlayerControl and reports back to its listeners: states 2 preparing,
 * 3 buffering, 4 ready, 5 ended, and info 3 once ready. Seeks buffer and turn ready again; at normal
 * speed the media ends when the clock reaches its duration.
 */
package com.google.android.exoplayer.demo.player;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaCodec;
import android.os.Handler;
import android.view.Surface;
import com.google.android.exoplayer.MediaCodecAudioTrackRenderer;
import com.google.android.exoplayer.MediaCodecSelector;
import com.google.android.exoplayer.MediaCodecVideoTrackRenderer;
import com.google.android.exoplayer.MediaFormat;
import com.google.android.exoplayer.SampleSource;
import com.google.android.exoplayer.TimeRange;
import com.google.android.exoplayer.TrackRenderer;
import com.google.android.exoplayer.TsSiTableTrackRenderer;
import com.google.android.exoplayer.audio.AudioCapabilities;
import com.google.android.exoplayer.chunk.Format;
import com.google.android.exoplayer.text.SubtitleParser;
import com.google.android.exoplayer.text.TextTrackRenderer;
import com.google.android.exoplayer.upstream.DefaultHttpDataSource;
import com.google.android.exoplayer.upstream.FrameworkDataSource;
import com.google.android.exoplayer.util.MtkPlayerControl;
import com.google.android.exoplayer.util.Util;
import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;
import java.util.List;
import java.util.Map;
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

    private static final int STATE_PREPARING = 2;
    private static final int STATE_BUFFERING = 3;
    private static final int STATE_READY = 4;
    private static final int STATE_ENDED = 5;

    private final RendererBuilder rendererBuilder;
    private final MtkPlayerControl playerControl = new MtkPlayerControl() {
        @Override
        public void trick(int speed) {
            super.trick(speed);
            scheduleEnd();
        }

        @Override
        public void seekTo(int positionMs) {
            super.seekTo(positionMs);
            reportState(STATE_BUFFERING);
            reportState(STATE_READY);
            scheduleEnd();
        }
    };
    private final Runnable ended = new Runnable() {
        @Override
        public void run() {
            reportState(STATE_ENDED);
        }
    };
    private final Handler mainHandler = new Handler();
    private final CopyOnWriteArrayList<Listener> listeners = new CopyOnWriteArrayList<Listener>();
    /** One flag per renderer slot: 0 video, 1 audio, 2 text, 4 TS SI tables, 5 closed captions. */
    private final boolean[] renderersUnsupported = new boolean[6];
    private InfoListener infoListener;
    private TrackRenderer[] renderers;
    private FrameworkDataSource dataSource;
    private Surface surface;
    private String outputPath;
    private boolean playWhenReady;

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

    /**
     * This stub only stores the surface, while the ExoPlayer demo also passes it on to the video
     * renderer.
     */
    public void setSurface(Surface surface) {
        this.surface = surface;
    }

    public void setOutputPath(String outputPath) {
        this.outputPath = outputPath;
    }

    public void setPlayWhenReady(boolean playWhenReady) {
        this.playWhenReady = playWhenReady;
        if (playWhenReady) {
            playerControl.start();
        } else {
            playerControl.pause();
        }
    }

    public void prepare() {
        // Unlike the ExoPlayer demo, this does not first stop an already prepared player or cancel
        // an earlier build.
        reportState(STATE_PREPARING);
        rendererBuilder.buildRenderers(this);
    }

    /** Called by the RendererBuilder with the renderers it built; they are prepared on the player's thread. */
    public void onRenderers(final TrackRenderer[] renderers, Object bandwidthMeter, FrameworkDataSource dataSource) {
        this.renderers = renderers;
        this.dataSource = dataSource;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    playerControl.prepare(renderers);
                } catch (IOException e) {
                    onRenderersError(e);
                    return;
                }
                for (Listener listener : listeners) {
                    listener.onInfo(3);
                }
                reportState(STATE_READY);
            }
        });
    }

    /** Called by the RendererBuilder when it cannot build the renderers. */
    public void onRenderersError(Exception e) {
        // This stub only forwards the error, while the ExoPlayer demo also returns to the idle
        // state and reports that state to its listeners.
        for (Listener listener : listeners) {
            listener.onError(e);
        }
    }

    /**
     * The ExoPlayer demo also releases its underlying player here. This stub only drops the
     * pending posts (including a scheduled end) and its references.
     */
    public void release() {
        rendererBuilder.cancel();
        mainHandler.removeCallbacksAndMessages(null);
        renderers = null;
        surface = null;
    }

    private void reportState(int playbackState) {
        for (Listener listener : listeners) {
            listener.onStateChanged(playWhenReady, playbackState);
        }
    }

    private void scheduleEnd() {
        mainHandler.removeCallbacks(ended);
        if (playerControl.getCurrentSpeed() == 3 && playerControl.getDuration() > 0) {
            mainHandler.postDelayed(ended, playerControl.getDuration() - playerControl.getCurrentPosition());
        }
    }

    /**
     * For the streaming and extractor builders: the body at url, fetched with the user agent; a
     * builder's cookie callback, when set, gives the Cookie header and takes Set-Cookie.
     */
    static byte[] load(String url, String userAgent, DefaultHttpDataSource.Callback callback) throws IOException {
        URLConnection connection = new URL(url).openConnection();
        connection.setRequestProperty("User-Agent", userAgent);
        String cookie = callback == null ? null : callback.getCookie(url);
        if (cookie != null && !cookie.isEmpty()) {
            connection.setRequestProperty("Cookie", cookie);
        }
        byte[] body = Util.toByteArray(connection.getInputStream());
        for (Map.Entry<String, List<String>> header : connection.getHeaderFields().entrySet()) {
            if (callback != null && "Set-Cookie".equalsIgnoreCase(header.getKey())) {
                callback.setCookie(url, header.getValue().toArray(new String[0]));
            }
        }
        return body;
    }

    /** For the streaming builders: a source of the tracks a manifest lists. */
    static SampleSource source(final List<MediaFormat> formats) {
        return new SampleSource() {
            @Override
            public void prepare() {
            }

            @Override
            public int getTrackCount() {
                return formats.size();
            }

            @Override
            public MediaFormat getFormat(int track) {
                return formats.get(track);
            }
        };
    }

    /** For the streaming and extractor builders: video, audio and text renderers over one source. */
    static TrackRenderer[] renderers(Context context, DemoPlayer player, SampleSource source) {
        return new TrackRenderer[] {
                new MediaCodecVideoTrackRenderer(context, source, MediaCodecSelector.DEFAULT,
                        MediaCodec.VIDEO_SCALING_MODE_SCALE_TO_FIT, 5000, null, true, player.getMainHandler(), player, 50),
                new MediaCodecAudioTrackRenderer(source, MediaCodecSelector.DEFAULT, null, true,
                        player.getMainHandler(), player, AudioCapabilities.getCapabilities(context), AudioManager.STREAM_MUSIC),
                new TextTrackRenderer(new SampleSource[] {source}, player.getMtkPlayerControl(),
                        player.getMainHandler().getLooper(), new SubtitleParser[0])};
    }
}
