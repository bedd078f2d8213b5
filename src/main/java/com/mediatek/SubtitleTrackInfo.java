package com.mediatek;

/**
 * One subtitle track as the native player reports it through MtkMediaPlayer's
 * setSubtitleTrackInfo and setAllSubtitleTrackInfo callbacks: with a status code, or with an info
 * string.
 */
public class SubtitleTrackInfo {
    public final int type;
    public final int index;
    public final String language;
    public final int status;
    public final String info;

    public SubtitleTrackInfo(int type, int index, String language, int status) {
        this.type = type;
        this.index = index;
        this.language = language;
        this.status = status;
        this.info = null;
    }

    public SubtitleTrackInfo(int type, int index, String language, String info) {
        this.type = type;
        this.index = index;
        this.language = language;
        this.status = 0;
        this.info = info;
    }
}
