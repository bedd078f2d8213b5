/*
 * Stand-in for ExoPlayer v1 class Util. No registry serves that library: only the user agent
 * string, reading a stream whole and the HTTP POST used by the DRM callbacks are here.
 */
package com.google.android.exoplayer.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

public final class Util {

    private Util() {
    }

    /** "applicationName/versionName (Linux;Android release) ExoPlayerLib"; without a Context, no "/versionName". */
    public static String getUserAgent(Context context, String applicationName) {
        String product = applicationName;
        if (context != null) {
            try {
                product += "/" + context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            } catch (PackageManager.NameNotFoundException e) {
                product += "/?";
            }
        }
        return product + " (Linux;Android " + Build.VERSION.RELEASE + ") ExoPlayerLib";
    }

    /** Reads the stream to its end and closes it. */
    public static byte[] toByteArray(InputStream in) throws IOException {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) != -1; ) {
            body.write(buffer, 0, n);
        }
        in.close();
        return body.toByteArray();
    }

    /** Posts data (none when null) to url with the given request headers and returns the response body. */
    public static byte[] executePost(String url, byte[] data, Map<String, String> requestProperties)
            throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setRequestMethod("POST");
            connection.setDoOutput(data != null);
            if (requestProperties != null) {
                for (Map.Entry<String, String> property : requestProperties.entrySet()) {
                    connection.setRequestProperty(property.getKey(), property.getValue());
                }
            }
            if (data != null) {
                OutputStream out = connection.getOutputStream();
                out.write(data);
                out.close();
            }
            return toByteArray(connection.getInputStream());
        } finally {
            connection.disconnect();
        }
    }
}
