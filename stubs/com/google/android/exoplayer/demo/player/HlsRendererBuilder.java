/*
 * Stand-in for the ExoPlayer demo's HLS renderer builder (HlsRendererBuilder). No registry serves that
 * library: it keeps what it is given and reports to the player that it builds no renderers here.
 */
package com.google.android.exoplayer.demo.player;

import android.content.Context;
import com.google.android.exoplayer.upstream.DefaultHttpDataSource;

public class HlsRendererBuilder implements DemoPlayer.RendererBuilder {
    private final Context context;
    private final String userAgent;
    private final String url;
    private DefaultHttpDataSource.Callback httpDataSourceCallback;

    public HlsRendererBuilder(Context context, String userAgent, String url) {
        this.context = context;
        this.userAgent = userAgent;
        this.url = url;
    }

    @Override
    public void buildRenderers(DemoPlayer player) {
        player.onRenderersError(new UnsupportedOperationException("no HLS renderers for " + url));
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
