/*
 * Stand-in for ExoPlayer v1 (with the vendor's additions) class DefaultUriDataSource. No registry serves that
 * library: it keeps the user agent it is given.
 */
package com.google.android.exoplayer.upstream;

import android.content.Context;

public class DefaultUriDataSource implements DataSource {
    private final Context context;
    private final String userAgent;

    public DefaultUriDataSource(Context context, String userAgent) {
        this.context = context;
        this.userAgent = userAgent;
    }
}
