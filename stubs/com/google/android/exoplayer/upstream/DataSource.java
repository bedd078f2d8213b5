/*
 * Stand-in for ExoPlayer v1 (with the vendor's additions) interface DataSource. No registry serves that
 * library: only the type is used here.
 */
package com.google.android.exoplayer.upstream;

public interface DataSource {
}
