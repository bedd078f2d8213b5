package com.mediatek.mmp.util;

/**
 * The request MtkMediaPlayer.getThumbnailInfo hands to the native player, which answers with the
 * thumbnail's bytes.
 */
public class ThumbnailInfo {
}
