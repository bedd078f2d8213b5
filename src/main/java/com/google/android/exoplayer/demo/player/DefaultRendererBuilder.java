/*
 * Builds the DemoPlayer renderer set from one of two sources: a local file opened through the
 * inner RandomAccessFile-backed source, or a FrameworkDataSource handed in through setDataSource.
 * buildRenderers wraps that source in a single NonBlockingFrameworkSampleSource and shares it with
 * the video, audio, TS SI table, text and closed-caption renderers. Each external subtitle path
 * with a known MIME type gets its own SingleSampleSource. The filled six-slot array then goes to
 * player.onRenderers. setDataSource and addExternalSubtitle only take effect if called before
 * buildRenderers, and cancel closes the file source that buildRenderers opened.
 */
package com.google.android.exoplayer.demo.player;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaCodec;
import android.net.Uri;
import android.util.Log;

import com.google.android.exoplayer.MediaCodecAudioTrackRenderer;
import com.google.android.exoplayer.MediaCodecSelector;
import com.google.android.exoplayer.MediaCodecVideoTrackRenderer;
import com.google.android.exoplayer.MediaFormat;
import com.google.android.exoplayer.SampleSource;
import com.google.android.exoplayer.SingleSampleSource;
import com.google.android.exoplayer.TrackRenderer;
import com.google.android.exoplayer.TsSiTableTrackRenderer;
import com.google.android.exoplayer.audio.AudioCapabilities;
import com.google.android.exoplayer.demo.DemoUtil;
import com.google.android.exoplayer.nbfss.NonBlockingFrameworkSampleSource;
import com.google.android.exoplayer.text.SubtitleParser;
import com.google.android.exoplayer.text.TextTrackRenderer;
import com.google.android.exoplayer.text.dvb.DvbParser;
import com.google.android.exoplayer.text.eia608.Eia608TrackRenderer;
import com.google.android.exoplayer.text.pgs.external.ExtPgsParser;
import com.google.android.exoplayer.text.pgs.internal.IntPgsParser;
import com.google.android.exoplayer.text.smi.SmiParser;
import com.google.android.exoplayer.text.srt.InternalSrtParser;
import com.google.android.exoplayer.text.srt.SrtParser;
import com.google.android.exoplayer.text.ssa.InternalSsaParser;
import com.google.android.exoplayer.text.ssa.SsaParser;
import com.google.android.exoplayer.text.sub.SubParser;
import com.google.android.exoplayer.text.ttx.TeletextParser;
import com.google.android.exoplayer.text.txt.TxtParser;
import com.google.android.exoplayer.text.vobsub.InternalVobSubParser;
import com.google.android.exoplayer.text.vobsub.VobSubParser;
import com.google.android.exoplayer.upstream.DataSource;
import com.google.android.exoplayer.upstream.DataSpec;
import com.google.android.exoplayer.upstream.DefaultHttpDataSource;
import com.google.android.exoplayer.upstream.DefaultUriDataSource;
import com.google.android.exoplayer.upstream.FrameworkDataSource;
import com.google.android.exoplayer.util.Util;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.List;

/**
 * A {@link DemoPlayer.RendererBuilder} that reads a local file or a supplied {@link FrameworkDataSource}.
 */
public class DefaultRendererBuilder implements DemoPlayer.RendererBuilder {

    private static final String TAG = "DefaultRendererBuilder";

    private final Context context;
    private final Uri uri;
    /**
     * Set by addExternalSubtitle and kept as given; null or empty means no external subtitle
     * sources are added.
     */
    private String[] externalSubtitlePaths;
    /**
     * Static, so it is shared by every instance, and it is overwritten from the system property on
     * each build that creates audio.
     */
    private   static boolean enable_audio = true;
    /**
     * When non-null, buildRenderers uses it instead of opening uri, and sourceIsLocal reports
     * false.
     */
    private FrameworkDataSource dataSource;
    /**
     * Opened by buildRenderers for a local uri; cancel closes it and clears this field.
     */
    private DefaultFrameworkDataSource defaultFrameworkDataSource;

    public DefaultRendererBuilder(Context context, Uri uri) {
        this.context = context;
        this.uri = uri;
    }

    @Override
    public void buildRenderers(DemoPlayer player) {
        // Build the video and audio renderers.
        SampleSource demoSampleSource = null;
        // Exactly one of demoSampleSource and sampleSource ends up non-null, and the repeated
        // conditional expressions below pick whichever one it is.
        NonBlockingFrameworkSampleSource sampleSource = null;
        if (dataSource == null) {
            DataSpec dataSpec = new DataSpec(uri);
            try {
                // A missing file is logged and the method returns without calling onRenderers, so
                // the player receives no renderers.
                defaultFrameworkDataSource = new DefaultFrameworkDataSource(dataSpec);
            } catch (FileNotFoundException e) {
                Log.e(TAG, "File not found. uri:" + uri.getPath());
                return;
            }
            sampleSource = new NonBlockingFrameworkSampleSource(context, defaultFrameworkDataSource);
        } else {
            demoSampleSource = new NonBlockingFrameworkSampleSource(context, dataSource);
        }

        // Indexed by the DemoPlayer track type; a true entry leaves that renderer slot null.
        boolean[] rendererUnsupportedInfo = player.getRenderersUnsupported();
        MediaCodecVideoTrackRenderer videoRenderer = null;
        if (!rendererUnsupportedInfo[DemoPlayer.TYPE_VIDEO]) {
            // Passes no DRM session manager and reports events on the player's main handler.
            videoRenderer = new MediaCodecVideoTrackRenderer(context,
                    dataSource != null ? demoSampleSource : sampleSource,
                    MediaCodecSelector.DEFAULT, MediaCodec.VIDEO_SCALING_MODE_SCALE_TO_FIT, 5000,
                    null, true, player.getMainHandler(), player, 50);
        }
        MediaCodecAudioTrackRenderer audioRenderer = null;
        if (!rendererUnsupportedInfo[DemoPlayer.TYPE_AUDIO]) {
            // getProperty returns -1 when the property is unset, non-numeric or unreadable, so
            // only an exact value of 0 disables audio; for example, empty output gives -1 and
            // keeps audio enabled.
            enable_audio = getProperty("media.exoplayer.enable.audio") == 0 ? false : true;
            if (enable_audio) {
                audioRenderer = new MediaCodecAudioTrackRenderer(dataSource != null ? demoSampleSource : sampleSource,
                        MediaCodecSelector.DEFAULT, null, true, player.getMainHandler(), player,
                        AudioCapabilities.getCapabilities(context), AudioManager.STREAM_MUSIC);
            }
        }
        // Created on every build, even when video or audio is unsupported, and placed in slot 4.
        TsSiTableTrackRenderer tstatusRenderer = new TsSiTableTrackRenderer(
                dataSource != null ? demoSampleSource : sampleSource, player.getMainHandler(), player);
        // The main source goes first, so the external subtitle sources follow it in the array
        // given to the text renderer.
        List<SampleSource> sourceList = new ArrayList<SampleSource>();
        sourceList.add(dataSource != null ? demoSampleSource : sampleSource);
        //add subtitle
        if (null != externalSubtitlePaths && externalSubtitlePaths.length > 0) {
            MediaFormat subtitleMediaFormat = null;
            Uri subtitleUri = null;
            DataSource dataSourceTmp = null;
            // add subtitle
            for (String filePath : externalSubtitlePaths) {
                // The extension keeps the dot, so "movie.srt" gives ".srt"; a path without a dot
                // is taken whole and skipped below as an unknown type.
                String extension = filePath.substring(Math.max(0, filePath.lastIndexOf(".")));
                String type = DemoUtil.getSubtitleMimeType(extension);
                if (null == type) {
                    Log.d(TAG, "Can not find type = " + extension);
                    continue;
                }
                // The format carries only the MIME type looked up from the extension, with an
                // empty language.
                subtitleMediaFormat = MediaFormat.createTextFormat(null, type,
                        0, -2L, "");
                subtitleUri = Uri.parse(filePath);
                // Each subtitle path gets its own DefaultUriDataSource, parsed with Uri.parse, so
                // plain paths and URI strings both pass through here.
                dataSourceTmp = new DefaultUriDataSource(context,
                        Util.getUserAgent(context, "ExoPlayerDemo"));
                SingleSampleSource singleSampleSource = new SingleSampleSource(subtitleUri, dataSourceTmp,
                        subtitleMediaFormat);
                sourceList.add(singleSampleSource);
            }
        }

        SampleSource[] sampleSourceArray = new SampleSource[sourceList.size()];
        sourceList.toArray(sampleSourceArray);
        /**
         * use new instance parsers.
         */
        TextTrackRenderer textTrackRendererTmp = null;
        // Only the local-file branch adds a VobSubParser, and that parser is given the media
        // file's path; the supplied-source branch has the same list without it.
        if (null != sampleSource) {// local file
            textTrackRendererTmp =  new TextTrackRenderer(sampleSourceArray, player.getMtkPlayerControl(), player.getMainHandler().getLooper(),
                new SubtitleParser[]{new InternalSsaParser(), new InternalVobSubParser(), new InternalSrtParser(),
                new DvbParser(), new TeletextParser(), new IntPgsParser(), new ExtPgsParser(),
                new SmiParser(), new SrtParser(), new SsaParser(), new SubParser(), new TxtParser(),
                new VobSubParser(uri.getPath())});
        } else {// supplied data source
            textTrackRendererTmp =  new TextTrackRenderer(sampleSourceArray, player.getMtkPlayerControl(), player.getMainHandler().getLooper(),
                new SubtitleParser[]{new InternalSsaParser(), new InternalVobSubParser(), new InternalSrtParser(),
                new DvbParser(), new TeletextParser(), new IntPgsParser(), new ExtPgsParser(),
                new SmiParser(), new SrtParser(), new SsaParser(), new SubParser(), new TxtParser()});
        }
        Eia608TrackRenderer closedCaptionRenderer = null;
        // Closed captions are built only for a local file; with a supplied data source, slot 5
        // stays null.
        if (sampleSource != null) {
            closedCaptionRenderer = new Eia608TrackRenderer(sampleSource,
                    player.getMtkPlayerControl(), player.getMainHandler().getLooper());
        }

        // Slots 4 and 5 are fixed indices for the TS SI table and closed-caption renderers; any
        // renderer not built above remains null in its slot.
        TrackRenderer[] renderers = new TrackRenderer[6];
        renderers[DemoPlayer.TYPE_VIDEO] = videoRenderer;
        renderers[DemoPlayer.TYPE_AUDIO] = audioRenderer;
        renderers[DemoPlayer.TYPE_TEXT] = textTrackRendererTmp;
        renderers[5] = closedCaptionRenderer;
        renderers[4] = tstatusRenderer;

        // The supplied data source is passed through, and it is null for a local file.
        player.onRenderers(renderers, null, dataSource);

    }

    @Override
    public void cancel() {
        // Only the file source this builder opened is closed; a supplied dataSource is left open.
        if (defaultFrameworkDataSource != null) {
            defaultFrameworkDataSource.close();
            defaultFrameworkDataSource = null;
        }
    }

    /**
     * Replaces any earlier list rather than appending to it.
     */
    public void addExternalSubtitle(String... path) {
        this.externalSubtitlePaths = path;
    }

    /**
     * Uses the same extension-to-MIME lookup as buildRenderers but for a single URL, returning the
     * source for the caller to attach; it returns null for a null URL or an unknown extension, and
     * player is not used.
     */
    public SampleSource getExternalTextTrackSourceFromUrl(String url, DemoPlayer player) {
        MediaFormat mediaFormat = null;
        Uri externalUri = null;
        DataSource externalDataSource = null;
        SingleSampleSource singleSampleSource = null;
        String type = "";
        if (null == url) {
            Log.e(TAG, "error, input url is null");
            return null;
        }
        String extension = url.substring(Math.max(0, url.lastIndexOf(".")));
        type = DemoUtil.getSubtitleMimeType(extension);
        if (null == type) {
            Log.i(TAG, "not found type = " + extension);
            return null;
        }
        mediaFormat = MediaFormat.createTextFormat(null, type,
                0, -2L, "");
        externalUri = Uri.parse(url);
        externalDataSource = new DefaultUriDataSource(context,
                Util.getUserAgent(context, "ExoPlayerDemo"));
        singleSampleSource = new SingleSampleSource(externalUri, externalDataSource,
                mediaFormat);
         return singleSampleSource;
    }

    public void setDataSource(FrameworkDataSource dataSource) {
        this.dataSource = dataSource;
    }

    /**
     * Runs the "getprop <property>" shell command and parses its first output line as an integer;
     * for example, output "0" returns 0. Empty output, non-numeric text or any exception yields
     * -1, and the process is destroyed in every case.
     */
    public static int getProperty(String property) {
        int retVal = -1;
        Process process = null;
        try {
            String str[] = new String[5];
            str[0] = "getprop";
            process = Runtime.getRuntime().exec(str[0] + " " + property);

            BufferedReader reader = new BufferedReader(
                    new InputStreamReader(process.getInputStream())

            );

            String line = reader.readLine();
            if (line != null && line.length() > 0) {
                    retVal = Integer.valueOf(line);

            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (process != null) {
                process.destroy();
            }
        }
        return retVal;
    }

    @Override
    public boolean sourceIsLocal() {
        // A supplied data source counts as non-local whatever it reads from.
        if (dataSource != null) {
            return false;
        }
        // Only the http and https schemes count as remote; any other scheme, or none, is treated
        // as local.
        if ("http".equals(uri.getScheme()) || "https".equals(uri.getScheme())) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Left empty, so the callback is ignored.
     */
    @Override
    public void setHttpDataSourceCallback(DefaultHttpDataSource.Callback callback) {

    }

    /**
     * Serves position-based reads from a RandomAccessFile and remembers where the last read ended,
     * so a sequential read does not need to seek.
     */
    class DefaultFrameworkDataSource extends FrameworkDataSource {
        private RandomAccessFile file;
        /**
         * Volatile, so a close made on another thread is seen by a later read, which then returns
         * -1.
         */
        private volatile boolean closed;
        /**
         * Starts at -1 so the first read always seeks.
         */
        private long lastReadPosition = -1;

        public DefaultFrameworkDataSource(DataSpec dataSpec) throws FileNotFoundException {
            super();
            try {
                file = new RandomAccessFile(dataSpec.uri.getPath(), "r");
            } catch (FileNotFoundException e) {
                Log.e(TAG, "Invalid uri: " + dataSpec.uri.getPath());
                throw e;
            }
            closed = false;
        }

        @Override
        protected int readAtV22(long position, byte[] buffer, int size) {
            if (closed) {
                return -1;
            }

            int bytesread;
            try {
                // For example, reading 4096 bytes at 0 leaves this at 4096, so a following read at
                // 4096 skips the seek.
                if (lastReadPosition != position) {
                    file.seek(position);
                }
                // Fills the buffer from index 0, because this variant has no offset parameter.
                bytesread = file.read(buffer, 0, size);
            } catch (IOException e) {
                Log.e(TAG, "File read error. " + e.toString());
                return -1;
            }
            // At end of file the read returns -1, which sets this to position - 1 and forces a
            // seek on the next call.
            lastReadPosition = position + bytesread;
            return bytesread;
        }

        @Override
        protected int readAtV23(long position, byte[] buffer, int offset, int size) {
            if (closed) {
                return -1;
            }

            int bytesread;
            try {
                if (lastReadPosition != position) {
                    file.seek(position);
                }
                bytesread = file.read(buffer, offset, size);
            } catch (IOException e) {
                Log.e(TAG, "File read error. " + e.toString());
                return -1;
            }
            lastReadPosition = position + bytesread;
            return bytesread;
        }

        @Override
        protected long getSize() {
            // Returns -1 if the length cannot be read.
            long size = 0;
            try {
                size = file.length();
            } catch (IOException e) {
                Log.e(TAG, "File get size error. " + e.toString());
                return -1;
            }
            return size;
        }

        @Override
        protected void close() {
            try {
                // The flag is set before the file is closed so that concurrent reads return -1;
                // close errors are only logged.
                closed = true;
                file.close();
            } catch (IOException e) {
                Log.e(TAG, "File close error. " + e.toString());
            }
        }
    }
}
