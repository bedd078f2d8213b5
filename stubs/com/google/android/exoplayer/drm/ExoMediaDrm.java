/*
 * Stand-in for ExoPlayer v1 (with the vendor's additions) interface ExoMediaDrm. No registry serves that
 * library: only the key and provision requests are used here.
 */
package com.google.android.exoplayer.drm;

public interface ExoMediaDrm {
    interface KeyRequest {
        byte[] getData();

        String getDefaultUrl();
    }

    interface ProvisionRequest {
        byte[] getData();

        String getDefaultUrl();
    }
}
