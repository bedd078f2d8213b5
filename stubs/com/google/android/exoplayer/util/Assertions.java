/*
 * Stand-in for ExoPlayer v1's util.Assertions (ExoPlayer v1 is served by no registry).
 */
package com.google.android.exoplayer.util;

public final class Assertions {

    private Assertions() {
    }

    public static void checkArgument(boolean expression, Object errorMessage) {
        if (!expression) {
            throw new IllegalArgumentException(String.valueOf(errorMessage));
        }
    }
}
