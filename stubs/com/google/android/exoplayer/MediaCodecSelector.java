/*
 * Stand-in for ExoPlayer v1 (with the vendor's additions) interface MediaCodecSelector. No registry serves that
 * library: only the default selector is named.
 */
package com.google.android.exoplayer;

public interface MediaCodecSelector {
    MediaCodecSelector DEFAULT = new MediaCodecSelector() {
    };
}
