/*
 * Stand-in for ExoPlayer v1 (with the vendor's additions) class chunk.Format. No registry serves that
 * library: only the type is used here.
 */
package com.google.android.exoplayer.chunk;

public class Format {
}
