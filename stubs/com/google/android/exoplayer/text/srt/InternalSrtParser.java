/*
 * Stand-in for ExoPlayer v1 (with the vendor's additions) subtitle parser InternalSrtParser. No registry serves that
 * library: only its type is named by the renderer builder.
 */
package com.google.android.exoplayer.text.srt;

import com.google.android.exoplayer.text.SubtitleParser;

public final class InternalSrtParser implements SubtitleParser {
}
