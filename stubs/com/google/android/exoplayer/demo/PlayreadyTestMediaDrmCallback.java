/*
 * Stand-in for the ExoPlayer demo's PlayReady DRM callback (PlayreadyTestMediaDrmCallback). No
 * registry serves that library: it posts each request to the URL the DRM session names, key
 * requests as a PlayReady license SOAP call.
 */
package com.google.android.exoplayer.demo;

import com.google.android.exoplayer.drm.ExoMediaDrm;
import com.google.android.exoplayer.drm.MediaDrmCallback;
import com.google.android.exoplayer.util.Util;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class PlayreadyTestMediaDrmCallback implements MediaDrmCallback {

    @Override
    public byte[] executeProvisionRequest(UUID uuid, ExoMediaDrm.ProvisionRequest request) throws IOException {
        return Util.executePost(request.getDefaultUrl() + "&signedRequest=" + new String(request.getData()), null, null);
    }

    @Override
    public byte[] executeKeyRequest(UUID uuid, ExoMediaDrm.KeyRequest request) throws IOException {
        Map<String, String> headers = new HashMap<String, String>();
        headers.put("Content-Type", "text/xml");
        headers.put("SOAPAction", "http://schemas.microsoft.com/DRM/2007/03/protocols/AcquireLicense");
        return Util.executePost(request.getDefaultUrl(), request.getData(), headers);
    }
}
