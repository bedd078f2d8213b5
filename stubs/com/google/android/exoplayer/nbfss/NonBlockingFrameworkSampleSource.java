/*
 * Stand-in for ExoPlayer v1 (with the vendor's additions) class NonBlockingFrameworkSampleSource. No registry serves that
 * library: it reads an MP4 file's track layout through the data source it is given. Each trak
 * becomes a track: its hdlr gives the kind, its first stsd entry the codec and its mdhd the duration.
 */
package com.google.android.exoplayer.nbfss;

import android.content.Context;
import com.google.android.exoplayer.MediaFormat;
import com.google.android.exoplayer.SampleSource;
import com.google.android.exoplayer.upstream.FrameworkDataSource;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class NonBlockingFrameworkSampleSource implements SampleSource {
    private final Context context;
    private final FrameworkDataSource dataSource;
    private List<MediaFormat> formats;

    public NonBlockingFrameworkSampleSource(Context context, FrameworkDataSource dataSource) {
        this.context = context;
        this.dataSource = dataSource;
    }

    @Override
    public void prepare() {
        if (formats == null) {
            formats = new ArrayList<MediaFormat>();
            readBoxes(0, Long.MAX_VALUE, null);
        }
    }

    @Override
    public int getTrackCount() {
        return formats.size();
    }

    @Override
    public MediaFormat getFormat(int track) {
        return formats.get(track);
    }

    /** Reads the boxes from position to end; a short read or a box size under 8 ends the walk. */
    private void readBoxes(long position, long end, Trak trak) {
        byte[] box = new byte[40];
        while (position < end) {
            int read = dataSource.readAt(position, box, 0, box.length);
            long size = read < 8 ? 0 : uint32(box, 0);
            if (size < 8) {
                return;
            }
            String type = fourcc(box, 4);
            if (type.equals("trak")) {
                Trak found = new Trak();
                readBoxes(position + 8, position + size, found);
                String kind = "vide".equals(found.handler) ? "video" : "soun".equals(found.handler) ? "audio"
                        : "text".equals(found.handler) || "sbtl".equals(found.handler) || "subt".equals(found.handler)
                        ? "text" : null;
                if (kind != null) {
                    formats.add(MediaFormat.createFormatForMimeType(null, kind + "/" + codec(found.codec), 0,
                            found.durationUs));
                }
            } else if (type.equals("moov") || type.equals("mdia") || type.equals("minf") || type.equals("stbl")) {
                readBoxes(position + 8, position + size, trak);
            } else if (trak != null && type.equals("hdlr") && read >= 20) {
                trak.handler = fourcc(box, 16);
            } else if (trak != null && type.equals("stsd") && read >= 24) {
                trak.codec = fourcc(box, 20);
            } else if (trak != null && type.equals("mdhd") && read >= (box[8] == 1 ? 40 : 28)) {
                // Version 1 has 64-bit times: timescale at 28 and duration at 32, else at 20 and 24.
                boolean v1 = box[8] == 1;
                long timescale = uint32(box, v1 ? 28 : 20);
                long duration = v1 ? uint32(box, 32) << 32 | uint32(box, 36) : uint32(box, 24);
                trak.durationUs = timescale == 0 ? -1 : duration * 1000000 / timescale;
            }
            position += size;
        }
    }

    private static class Trak {
        String handler;
        String codec;
        long durationUs = -1;
    }

    private static String codec(String fourcc) {
        if ("avc1".equals(fourcc) || "avc3".equals(fourcc)) {
            return "avc";
        } else if ("hvc1".equals(fourcc) || "hev1".equals(fourcc)) {
            return "hevc";
        } else if ("mp4a".equals(fourcc)) {
            return "mp4a-latm";
        }
        return fourcc;
    }

    private static long uint32(byte[] data, int offset) {
        return (data[offset] & 0xffL) << 24 | (data[offset + 1] & 0xffL) << 16
                | (data[offset + 2] & 0xffL) << 8 | (data[offset + 3] & 0xffL);
    }

    private static String fourcc(byte[] data, int offset) {
        return new String(data, offset, 4, StandardCharsets.ISO_8859_1);
    }
}
