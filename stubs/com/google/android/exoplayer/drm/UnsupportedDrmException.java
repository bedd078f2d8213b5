/*
 * Stand-in for ExoPlayer v1 (with the vendor's additions) class UnsupportedDrmException. No registry serves that
 * library: only the type is used here.
 */
package com.google.android.exoplayer.drm;

public class UnsupportedDrmException extends Exception {
}
