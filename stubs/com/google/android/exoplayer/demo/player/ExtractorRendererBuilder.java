/*
 * Stand-in for the ExoPlayer demo's extractor renderer builder (ExtractorRendererBuilder). No registry serves that
 * library: it keeps what it is given and reports to the player that it builds no renderers here.
 */
package com.google.android.exoplayer.demo.player;

import android.content.Context;
import android.net.Uri;
import com.google.android.exoplayer.upstream.DefaultHttpDataSource;

public class ExtractorRendererBuilder implements DemoPlayer.RendererBuilder {
    private final Context context;
    private final String userAgent;
    private final Uri uri;
    private DefaultHttpDataSource.Callback httpDataSourceCallback;

    public ExtractorRendererBuilder(Context context, String userAgent, Uri uri) {
        this.context = context;
        this.userAgent = userAgent;
        this.uri = uri;
    }

    @Override
    public void buildRenderers(DemoPlayer player) {
        player.onRenderersError(new UnsupportedOperationException("no extractor renderers for " + uri));
    }

    @Override
    public void cancel() {
    }

    @Override
    public boolean sourceIsLocal() {
        return !"http".equals(uri.getScheme()) && !"https".equals(uri.getScheme());
    }

    @Override
    public void setHttpDataSourceCallback(DefaultHttpDataSource.Callback callback) {
        httpDataSourceCallback = callback;
    }
}
