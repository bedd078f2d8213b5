/*
 * Stand-in for ExoPlayer v1 (with the vendor's additions) interface SubtitleParser. No registry serves that
 * library: only the type is used here.
 */
package com.google.android.exoplayer.text;

public interface SubtitleParser {
}
