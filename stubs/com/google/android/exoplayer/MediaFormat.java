/*
 * Stand-in for ExoPlayer v1 class MediaFormat. No registry serves that library: it holds the
 * format values it is given and turns them into a framework MediaFormat.
 */
package com.google.android.exoplayer;

public final class MediaFormat {
    public final String trackId;
    public final String mimeType;
    public final int bitrate;
    public final long durationUs;
    public final String language;

    private MediaFormat(String trackId, String mimeType, int bitrate, long durationUs, String language) {
        this.trackId = trackId;
        this.mimeType = mimeType;
        this.bitrate = bitrate;
        this.durationUs = durationUs;
        this.language = language;
    }

    public static MediaFormat createTextFormat(String trackId, String mimeType, int bitrate,
            long durationUs, String language) {
        return new MediaFormat(trackId, mimeType, bitrate, durationUs, language);
    }

    public static MediaFormat createFormatForMimeType(String trackId, String mimeType, int bitrate,
            long durationUs) {
        return new MediaFormat(trackId, mimeType, bitrate, durationUs, null);
    }

    /** A negative durationUs (unknown) is left out. */
    public android.media.MediaFormat getFrameworkMediaFormatV16() {
        android.media.MediaFormat format = new android.media.MediaFormat();
        format.setString(android.media.MediaFormat.KEY_MIME, mimeType);
        if (language != null) {
            format.setString(android.media.MediaFormat.KEY_LANGUAGE, language);
        }
        if (durationUs >= 0) {
            format.setLong(android.media.MediaFormat.KEY_DURATION, durationUs);
        }
        return format;
    }
}
