/*
 * Holds one audio track's values in fifteen public final fields, each set once by a constructor
 * and never changed after. The fourteen-argument constructor forwards to the fifteen-argument one
 * with codecId null, so a caller that reads codecId must allow for null on tracks built that way.
 */
package com.mediatek;

/**
 * One audio track as the native player reports it through MtkMediaPlayer's setAudioTrackInfo and
 * setAllAudioTrackInfo callbacks; codecId comes only with the latter.
 */
public class AudioTrackInfo {
    public final int validTrackCount;
    public final int bitRate;
    public final int channelCount;
    public final int duration;
    public final int indexFlag;
    public final int sampleRate;
    public final String codecName;
    public final String mimeType;
    public final String profileInfo;
    public final String profileIdc;
    public final int status;
    public final String language;
    public final String writer;
    public final String trackName;
    public final String codecId;

    public AudioTrackInfo(int validTrackCount, int bitRate, int channelCount, int duration, int indexFlag,
            int sampleRate, String codecName, String mimeType, String profileInfo, String profileIdc,
            int status, String language, String writer, String trackName) {
        // Forwarding keeps every field assignment in the one constructor below, so a new field
        // needs adding there only.
        this(validTrackCount, bitRate, channelCount, duration, indexFlag, sampleRate, codecName, mimeType,
                profileInfo, profileIdc, status, language, writer, trackName, null);
    }

    /**
     * Arguments are positional and many share a type: swapping bitRate and channelCount, both int,
     * still compiles and silently stores each in the other's field.
     */
    public AudioTrackInfo(int validTrackCount, int bitRate, int channelCount, int duration, int indexFlag,
            int sampleRate, String codecName, String mimeType, String profileInfo, String profileIdc,
            int status, String language, String writer, String trackName, String codecId) {
        this.validTrackCount = validTrackCount;
        this.bitRate = bitRate;
        this.channelCount = channelCount;
        this.duration = duration;
        this.indexFlag = indexFlag;
        this.sampleRate = sampleRate;
        this.codecName = codecName;
        this.mimeType = mimeType;
        this.profileInfo = profileInfo;
        this.profileIdc = profileIdc;
        this.status = status;
        this.language = language;
        this.writer = writer;
        this.trackName = trackName;
        this.codecId = codecId;
    }
}
