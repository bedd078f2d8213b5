/*
 * Stand-in for the ExoPlayer demo's extractor renderer builder (ExtractorRendererBuilder). No registry serves that
 * library: it reads the media file at its URI whole and hands the player renderers over it, as the
 * default builder does for a local file.
 */
package com.google.android.exoplayer.demo.player;

import android.content.Context;
import android.net.Uri;
import com.google.android.exoplayer.nbfss.NonBlockingFrameworkSampleSource;
import com.google.android.exoplayer.upstream.DefaultHttpDataSource;
import com.google.android.exoplayer.upstream.FrameworkDataSource;
import java.io.IOException;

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
        final byte[] media;
        try {
            media = DemoPlayer.load(uri.toString(), userAgent, httpDataSourceCallback);
        } catch (IOException e) {
            player.onRenderersError(e);
            return;
        }
        FrameworkDataSource dataSource = new FrameworkDataSource() {
            @Override
            protected int readAtV22(long position, byte[] buffer, int size) {
                return readAtV23(position, buffer, 0, size);
            }

            @Override
            protected int readAtV23(long position, byte[] buffer, int offset, int size) {
                if (position >= media.length) {
                    return -1;
                }
                int read = (int) Math.min(size, media.length - position);
                System.arraycopy(media, (int) position, buffer, offset, read);
                return read;
            }

            @Override
            protected long getSize() {
                return media.length;
            }

            @Override
            protected void close() {
            }
        };
        player.onRenderers(DemoPlayer.renderers(context, player,
                new NonBlockingFrameworkSampleSource(context, dataSource)), null, dataSource);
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
