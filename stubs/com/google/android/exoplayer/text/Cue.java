/*
 * Stand-in for ExoPlayer v1 (with the vendor's additions) class Cue. No registry serves that
 * library: a cue holds its text.
 */
package com.google.android.exoplayer.text;

public class Cue {
    public final CharSequence text;

    public Cue(CharSequence text) {
        this.text = text;
    }
}
