/*
 * Stand-in for ExoPlayer v1 (with the vendor's additions) class DataSpec. No registry serves that
 * library: it holds the uri it is given.
 */
package com.google.android.exoplayer.upstream;

import android.net.Uri;

public class DataSpec {
    public final Uri uri;

    public DataSpec(Uri uri) {
        this.uri = uri;
    }
}
