/*
 * Stand-in for ExoPlayer v1 (with the vendor's additions) subtitle parser SubParser. No registry serves that
 * library: only its type is named by the renderer builder.
 */
package com.google.android.exoplayer.text.sub;

import com.google.android.exoplayer.text.SubtitleParser;

public final class SubParser implements SubtitleParser {
}
