/*
 * Stand-in for the ExoPlayer demo's SmoothStreaming renderer builder (SmoothStreamingRendererBuilder). No registry serves that
 * library: it keeps what it is given and reports to the player that it builds no renderers here.
 */
package com.google.android.exoplayer.demo.player;

import android.content.Context;
import com.google.android.exoplayer.drm.MediaDrmCallback;
import com.google.android.exoplayer.upstream.DefaultHttpDataSource;

public class SmoothStreamingRendererBuilder implements DemoPlayer.RendererBuilder {
    private final Context context;
    private final String userAgent;
    private final String url;
    private final MediaDrmCallback drmCallback;
    private final String drmHeader;
    private final String customData;
    private DefaultHttpDataSource.Callback httpDataSourceCallback;

    public SmoothStreamingRendererBuilder(Context context, String userAgent, String url, MediaDrmCallback drmCallback, String drmHeader, String customData) {
        this.context = context;
        this.userAgent = userAgent;
        this.url = url;
        this.drmCallback = drmCallback;
        this.drmHeader = drmHeader;
        this.customData = customData;
    }

    @Override
    public void buildRenderers(DemoPlayer player) {
        player.onRenderersError(new UnsupportedOperationException("no SmoothStreaming renderers for " + url));
    }

    @Override
    public void cancel() {
    }

    @Override
    public boolean sourceIsLocal() {
        return false;
    }

    @Override
    public void setHttpDataSourceCallback(DefaultHttpDataSource.Callback callback) {
        httpDataSourceCallback = callback;
    }
}
