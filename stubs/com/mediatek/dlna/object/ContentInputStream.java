/*
 * Stand-in for the vendor DLNA library's stream of a media server's content. No server can be had
 * here: it serves the bytes it is given, and reports the seek type, stalling support and duration
 * it is given, as a server would declare them. Seek types: 1 bytes only, 2 time only, 3 both; any
 * other value (0 none, 13 unknown, ...) allows neither.
 */
package com.mediatek.dlna.object;

import java.io.IOException;
import java.io.InputStream;

public class ContentInputStream extends InputStream {
    private final byte[] content;
    private int pos;
    private final int seekType;
    private final boolean stallingSupport;
    private final long durationSeconds;
    private final String durationFraction;

    /**
     * @param durationSeconds the content's duration in seconds, or a negative value when the
     *                        server declares none
     */
    public ContentInputStream(byte[] content, int seekType, boolean stallingSupport, long durationSeconds) {
        this(content, seekType, stallingSupport, durationSeconds, "");
    }

    /**
     * @param durationFraction follows the duration's seconds as a server sends it, such as ".000"
     */
    public ContentInputStream(byte[] content, int seekType, boolean stallingSupport, long durationSeconds,
            String durationFraction) {
        this.content = content;
        this.seekType = seekType;
        this.stallingSupport = stallingSupport;
        this.durationSeconds = durationSeconds;
        this.durationFraction = durationFraction;
    }

    public int getseektype() {
        return seekType;
    }

    public boolean getstallingsupport() {
        return stallingSupport;
    }

    @Override
    public synchronized int read() {
        return pos < content.length ? content[pos++] & 0xff : -1;
    }

    @Override
    public synchronized int read(byte[] b, int off, int len) {
        if (len == 0) {
            return 0;
        }
        if (pos >= content.length) {
            return -1;
        }
        int n = Math.min(len, content.length - pos);
        System.arraycopy(content, pos, b, off, n);
        pos += n;
        return n;
    }

    @Override
    public synchronized int available() {
        return content.length - pos;
    }

    /**
     * A negative count moves back, which needs a server that seeks by bytes; a positive one reads
     * forward. Returns the count moved, negative when moving back.
     */
    @Override
    public synchronized long skip(long n) throws IOException {
        if (n >= 0) {
            long ahead = Math.min(n, content.length - pos);
            pos += ahead;
            return ahead;
        }
        if (seekType != 1 && seekType != 3) {
            throw new IOException("server does not seek by bytes");
        }
        long back = Math.min(-n, pos);
        pos -= back;
        return -back;
    }

    /**
     * Moves to the byte that matches the time, in proportion to the duration. The byte position
     * argument is not needed for that. Returns 0 on success, -1 when the server does not seek by
     * time or declares no duration.
     */
    public synchronized long timeskip(long timeSeconds, long bytePosition) {
        if ((seekType != 2 && seekType != 3) || durationSeconds <= 0) {
            return -1;
        }
        pos = (int) Math.min(content.length, timeSeconds * content.length / durationSeconds);
        return 0;
    }

    /** Ends the stream: a read in progress and every later read see the end. */
    public synchronized void abort() {
        pos = content.length;
    }

    public static class MediaInfo {
        private final ContentInputStream stream;

        public MediaInfo(ContentInputStream stream) {
            this.stream = stream;
        }

        /** The duration as "H:MM:SS" and its fraction if given, or null when the server declares none. */
        public String getDuration() {
            long s = stream.durationSeconds;
            if (s < 0) {
                return null;
            }
            return String.format("%d:%02d:%02d", s / 3600, s / 60 % 60, s % 60) + stream.durationFraction;
        }
    }
}
