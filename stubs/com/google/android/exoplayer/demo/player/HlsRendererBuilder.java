/*
 * Stand-in for the ExoPlayer demo's HLS renderer builder (HlsRendererBuilder). No registry serves that
 * library: it reads the playlist at its URL and hands the player renderers for one MPEG-TS video
 * track per variant (a media playlist is its own one variant), an MPEG-TS audio track per AUDIO
 * rendition and a WebVTT text track per SUBTITLES rendition. The first variant's segments give the
 * duration; without an end-list tag it is live and the duration unknown.
 */
package com.google.android.exoplayer.demo.player;

import android.content.Context;
import com.google.android.exoplayer.MediaFormat;
import com.google.android.exoplayer.upstream.DefaultHttpDataSource;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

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
        List<MediaFormat> formats = new ArrayList<MediaFormat>();
        try {
            String playlist = new String(DemoPlayer.load(url, userAgent, httpDataSourceCallback), "UTF-8");
            String mediaPlaylist = playlist;
            List<String> mimeTypes = new ArrayList<String>();
            String[] lines = playlist.split("\r?\n");
            for (int i = 0; i < lines.length; i++) {
                if (lines[i].startsWith("#EXT-X-STREAM-INF") && i + 1 < lines.length) {
                    if (!mimeTypes.contains("video/mp2t")) {
                        String variantUrl = new URL(new URL(url), lines[i + 1].trim()).toString();
                        mediaPlaylist = new String(DemoPlayer.load(variantUrl, userAgent, httpDataSourceCallback), "UTF-8");
                    }
                    mimeTypes.add("video/mp2t");
                } else if (lines[i].startsWith("#EXT-X-MEDIA:") && lines[i].matches(".*[:,]TYPE=AUDIO(,.*)?")) {
                    mimeTypes.add("audio/mp2t");
                } else if (lines[i].startsWith("#EXT-X-MEDIA:") && lines[i].matches(".*[:,]TYPE=SUBTITLES(,.*)?")) {
                    mimeTypes.add("text/vtt");
                }
            }
            if (!mimeTypes.contains("video/mp2t")) {
                mimeTypes.add(0, "video/mp2t");
            }
            long durationUs = mediaPlaylist.contains("#EXT-X-ENDLIST") ? 0 : -1;
            Matcher segment = Pattern.compile("#EXTINF:([\\d.]+)").matcher(mediaPlaylist);
            while (durationUs >= 0 && segment.find()) {
                durationUs += (long) (Double.parseDouble(segment.group(1)) * 1000000);
            }
            for (String mimeType : mimeTypes) {
                formats.add(MediaFormat.createFormatForMimeType(null, mimeType, 0, durationUs));
            }
        } catch (Exception e) {
            player.onRenderersError(e);
            return;
        }
        player.onRenderers(DemoPlayer.renderers(context, player, DemoPlayer.source(formats)), null, null);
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
