/*
 * Stand-in for ExoPlayer v1 (with the vendor's additions) interface MediaDrmCallback. No registry serves that
 * library: the two requests a DRM session sends out.
 */
package com.google.android.exoplayer.drm;

import java.io.IOException;
import java.util.UUID;

public interface MediaDrmCallback {
    byte[] executeProvisionRequest(UUID uuid, ExoMediaDrm.ProvisionRequest request) throws IOException;

    byte[] executeKeyRequest(UUID uuid, ExoMediaDrm.KeyRequest request) throws IOException;
}
