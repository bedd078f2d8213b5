/*
 * Stand-in for the ExoPlayer demo's SmoothStreaming DRM callback (SmoothStreamingTestMediaDrmCallback).
 * No registry serves that library: key requests go to the license URL it is given, or to the URL
 * the DRM session names when that is empty.
 */
package com.google.android.exoplayer.demo;

import android.text.TextUtils;
import com.google.android.exoplayer.drm.ExoMediaDrm;
import com.google.android.exoplayer.drm.MediaDrmCallback;
import com.google.android.exoplayer.util.Util;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class SmoothStreamingTestMediaDrmCallback implements MediaDrmCallback {
    private final String laUrl;

    public SmoothStreamingTestMediaDrmCallback(String laUrl) {
        this.laUrl = laUrl;
    }

    @Override
    public byte[] executeProvisionRequest(UUID uuid, ExoMediaDrm.ProvisionRequest request) throws IOException {
        return Util.executePost(request.getDefaultUrl() + "&signedRequest=" + new String(request.getData()), null, null);
    }

    @Override
    public byte[] executeKeyRequest(UUID uuid, ExoMediaDrm.KeyRequest request) throws IOException {
        Map<String, String> headers = new HashMap<String, String>();
        headers.put("Content-Type", "text/xml");
        headers.put("SOAPAction", "http://schemas.microsoft.com/DRM/2007/03/protocols/AcquireLicense");
        String url = TextUtils.isEmpty(laUrl) ? request.getDefaultUrl() : laUrl;
        return Util.executePost(url, request.getData(), headers);
    }
}
