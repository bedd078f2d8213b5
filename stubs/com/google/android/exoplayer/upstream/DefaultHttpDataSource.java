/*
 * Stand-in for ExoPlayer v1 (with the vendor's additions) class DefaultHttpDataSource. No registry serves that
 * library: only its vendor Callback (cookies and SSL key paths) is used here.
 */
package com.google.android.exoplayer.upstream;

public class DefaultHttpDataSource {
    public interface Callback {
        void setCookie(String url, String[] cookies);

        String getCookie(String url);

        String getSSLKeyPath();

        String getSSLKeyStorePath();

        String getSSLPassword();
    }
}
