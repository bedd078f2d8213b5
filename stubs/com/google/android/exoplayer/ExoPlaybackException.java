/*
 * Stand-in for ExoPlayer v1 (with the vendor's additions) class ExoPlaybackException. No registry serves that
 * library: it carries the vendor's codec error type (1 video, 0 audio).
 */
package com.google.android.exoplayer;

public class ExoPlaybackException extends Exception {
    public int codecErrorType;
}
