/*
 * Stand-in for ExoPlayer v1 (with the vendor's additions) subtitle parser VobSubParser. No registry serves that
 * library: it keeps the media path it is given.
 */
package com.google.android.exoplayer.text.vobsub;

import com.google.android.exoplayer.text.SubtitleParser;

public final class VobSubParser implements SubtitleParser {
    private final String mediaPath;

    public VobSubParser(String mediaPath) {
        this.mediaPath = mediaPath;
    }
}
