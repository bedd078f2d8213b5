/*
 * Stand-in for ExoPlayer v1 (with the vendor's additions) interface SampleSource. No registry serves that
 * library: only the type is used here.
 */
package com.google.android.exoplayer;

public interface SampleSource {
}
