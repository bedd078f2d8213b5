/*
 * Stand-in for the ExoPlayer demo's DASH renderer builder (DashRendererBuilder). No registry serves that
 * library: it reads the manifest at its URL and hands the player renderers for one track per
 * AdaptationSet, of the set's mimeType, lasting the MPD's mediaPresentationDuration.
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
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.xmlpull.v1.XmlPullParser;

public class DashRendererBuilder implements DemoPlayer.RendererBuilder {
    private final Context context;
    private final String userAgent;
    private final String url;
    private final MediaDrmCallback drmCallback;
    private final byte[] drmInitData;
    private DefaultHttpDataSource.Callback httpDataSourceCallback;

    public DashRendererBuilder(Context context, String userAgent, String url, MediaDrmCallback drmCallback, byte[] drmInitData) {
        this.context = context;
        this.userAgent = userAgent;
        this.url = url;
        this.drmCallback = drmCallback;
        this.drmInitData = drmInitData;
    }

    @Override
    public void buildRenderers(DemoPlayer player) {
        List<MediaFormat> formats = new ArrayList<MediaFormat>();
        try {
            XmlPullParser parser = Xml.newPullParser();
            // The manifest is fetched synchronously on the calling thread here; the ExoPlayer demo
            // fetches it asynchronously through a manifest fetcher.
            parser.setInput(new StringReader(new String(DemoPlayer.load(url, userAgent, httpDataSourceCallback), "UTF-8")));
            long durationUs = -1;
            for (int event = parser.next(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG && "MPD".equals(parser.getName())) {
                    durationUs = parseDurationUs(parser.getAttributeValue(null, "mediaPresentationDuration"));
                } else if (event == XmlPullParser.START_TAG && "AdaptationSet".equals(parser.getName())) {
                    formats.add(MediaFormat.createFormatForMimeType(parser.getAttributeValue(null, "id"),
                            parser.getAttributeValue(null, "mimeType"), 0, durationUs));
                }
            }
        } catch (Exception e) {
            player.onRenderersError(e);
            return;
        }
        // Here drmCallback is never used, while the ExoPlayer demo builds a DRM session manager
        // from it for protected content.
        player.onRenderers(DemoPlayer.renderers(context, player, DemoPlayer.source(formats)), null, null);
    }

    /** An xs:duration of hours, minutes and seconds, such as PT1M30.5S; -1 when absent. */
    private static long parseDurationUs(String value) {
        Matcher matcher = Pattern.compile("PT(?:(\\d+)H)?(?:(\\d+)M)?(?:([\\d.]+)S)?").matcher(value == null ? "" : value);
        if (!matcher.matches()) {
            return -1;
        }
        double seconds = (matcher.group(1) == null ? 0 : 3600 * Long.parseLong(matcher.group(1)))
                + (matcher.group(2) == null ? 0 : 60 * Long.parseLong(matcher.group(2)))
                + (matcher.group(3) == null ? 0 : Double.parseDouble(matcher.group(3)));
        return (long) (seconds * 1000000);
    }

    /**
     * Empty in this stub, whereas the ExoPlayer demo cancels a build still in progress.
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
