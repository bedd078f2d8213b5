package com.mediatek.mmp.util;

/**
 * Video codec info the native player reports through MtkMediaPlayer's setVideoCodecInfo callback,
 * held in the order that callback passes it.
 */
public class VideoCodecInfo {
    public final int mediaType;
    public final int width;
    public final int height;
    public final int fpsNum;
    public final int fpsDen;
    public final int bitRate;

    public VideoCodecInfo(int mediaType, int width, int height, int fpsNum, int fpsDen, int bitRate) {
        this.mediaType = mediaType;
        this.width = width;
        this.height = height;
        this.fpsNum = fpsNum;
        this.fpsDen = fpsDen;
        this.bitRate = bitRate;
    }
}
