/*
 * Stand-in for the ExoPlayer demo's SmoothStreaming renderer builder (SmoothStreamingRendererBuilder). No registry serves that
 * library: it reads the manifest at its URL and hands the player renderers for one track per
 * StreamIndex, of its Type in fragmented MP4, lasting the manifest's Duration in TimeScale units
 * (10,000,000 a second unless given; 0 for live, an unknown duration).
 */
package com.google.android.exoplayer.demo.player;

import android.content.Context;
import android.util.Xml;
import com.google.android.exoplayer.MediaFormat;
import com.google.android.exoplayer.drm.MediaDrmCallback;
import com.google.android.exoplayer.upstream.DefaultHttpDataSource;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;
import org.xmlpull.v1.XmlPullParser;

public class SmoothStreamingRendererBuilder implements DemoPlayer.RendererBuilder {
    private final Context context;
    private final String userAgent;
    private final String url;
    /**
     * Kept but never read here; ExoPlayer's demo builder passes its DRM callback to a DRM session
     * manager when the manifest carries a protection element.
     */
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
        List<MediaFormat> formats = new ArrayList<MediaFormat>();
        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(new StringReader(new String(DemoPlayer.load(url, userAgent, httpDataSourceCallback), "UTF-8")));
            long durationUs = -1;
            for (int event = parser.next(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG && "SmoothStreamingMedia".equals(parser.getName())) {
                    String timeScale = parser.getAttributeValue(null, "TimeScale");
                    long duration = Long.parseLong(parser.getAttributeValue(null, "Duration"));
                    durationUs = duration == 0 ? -1
                            : duration * 1000000 / (timeScale == null ? 10000000 : Long.parseLong(timeScale));
                } else if (event == XmlPullParser.START_TAG && "StreamIndex".equals(parser.getName())) {
                    formats.add(MediaFormat.createFormatForMimeType(parser.getAttributeValue(null, "Name"),
                            parser.getAttributeValue(null, "Type") + "/mp4", 0, durationUs));
                }
            }
        } catch (Exception e) {
            player.onRenderersError(e);
            return;
        }
        player.onRenderers(DemoPlayer.renderers(context, player, DemoPlayer.source(formats)), null, null);
    }

    /**
     * Does nothing here, where the manifest loads synchronously; ExoPlayer's demo builder cancels
     * its pending manifest fetch so no renderers arrive afterwards.
     */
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
