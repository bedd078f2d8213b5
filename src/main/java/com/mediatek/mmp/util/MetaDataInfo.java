/*
 * Keeps one report of the source's meta data in twelve public final fields, set once by the
 * constructor and read directly by callers, with no getters or checks.
 */
package com.mediatek.mmp.util;

/**
 * Meta data of the current source, as the native player reports it through MtkMediaPlayer's
 * setMetaDataInfo callback.
 */
public class MetaDataInfo {
    public final int durationMs;
    /**
     * Held as the int the player passes, not as a boolean, so callers compare it themselves.
     */
    public final int seekable;
    public final int totalBitrate;
    public final int videoCodeCount;
    public final String videoCodeType;
    public final String videoTrackMime;
    public final String videoProfileIdc;
    public final String videoCodecName;
    public final int audioCodeCount;
    public final String audioCodeType;
    public final String audioTrackMime;
    public final String audioProfileIdc;

    /**
     * Arguments run video then audio; the string arguments are positional, so swapping two of them
     * compiles unnoticed.
     */
    public MetaDataInfo(int durationMs, int seekable, int totalBitrate, int videoCodeCount,
            String videoCodeType, String videoTrackMime, String videoProfileIdc, String videoCodecName,
            int audioCodeCount, String audioCodeType, String audioTrackMime, String audioProfileIdc) {
        this.durationMs = durationMs;
        this.seekable = seekable;
        this.totalBitrate = totalBitrate;
        this.videoCodeCount = videoCodeCount;
        this.videoCodeType = videoCodeType;
        this.videoTrackMime = videoTrackMime;
        this.videoProfileIdc = videoProfileIdc;
        this.videoCodecName = videoCodecName;
        this.audioCodeCount = audioCodeCount;
        this.audioCodeType = audioCodeType;
        this.audioTrackMime = audioTrackMime;
        this.audioProfileIdc = audioProfileIdc;
    }
}
