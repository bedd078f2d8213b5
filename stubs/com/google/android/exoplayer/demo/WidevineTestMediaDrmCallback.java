/*
 * Stand-in for the ExoPlayer demo's Widevine DRM callback (WidevineTestMediaDrmCallback). No
 * registry serves that library: it posts each request to the URL the DRM session names.
 */
package com.google.android.exoplayer.demo;

import com.google.android.exoplayer.drm.ExoMediaDrm;
import com.google.android.exoplayer.drm.MediaDrmCallback;
import com.google.android.exoplayer.util.Util;
import java.io.IOException;
import java.util.UUID;

public class WidevineTestMediaDrmCallback implements MediaDrmCallback {
    private final String contentId;
    private final String provider;

    public WidevineTestMediaDrmCallback(String contentId, String provider) {
        this.contentId = contentId;
        this.provider = provider;
    }

    @Override
    public byte[] executeProvisionRequest(UUID uuid, ExoMediaDrm.ProvisionRequest request) throws IOException {
        return Util.executePost(request.getDefaultUrl() + "&signedRequest=" + new String(request.getData()), null, null);
    }

    @Override
    public byte[] executeKeyRequest(UUID uuid, ExoMediaDrm.KeyRequest request) throws IOException {
        return Util.executePost(request.getDefaultUrl(), request.getData(), null);
    }
}
