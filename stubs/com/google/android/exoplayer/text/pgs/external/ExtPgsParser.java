/*
 * Stand-in for ExoPlayer v1 (with the vendor's additions) subtitle parser ExtPgsParser. No registry serves that
 * library: only its type is named by the renderer builder.
 */
package com.google.android.exoplayer.text.pgs.external;

import com.google.android.exoplayer.text.SubtitleParser;

public final class ExtPgsParser implements SubtitleParser {
}
