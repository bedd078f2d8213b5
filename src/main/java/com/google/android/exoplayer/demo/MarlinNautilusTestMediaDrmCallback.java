package com.google.android.exoplayer.demo;

import android.annotation.TargetApi;

import com.google.android.exoplayer.drm.ExoMediaDrm;
import com.google.android.exoplayer.drm.MediaDrmCallback;

import java.io.IOException;
import java.util.UUID;

/**
 * Provides key responses for a Nautilus DRM stack.
 */
@TargetApi(18)
public class MarlinNautilusTestMediaDrmCallback implements MediaDrmCallback {

  @Override
  public byte[] executeProvisionRequest(UUID uuid, ExoMediaDrm.ProvisionRequest request) throws IOException {
    // Provisioning returns null here rather than an empty array.
    return null;
  }

  /**
   * The same fixed bytes are returned for every request, encoded with the default charset.
   */
  @Override
  public byte[] executeKeyRequest(UUID uuid, ExoMediaDrm.KeyRequest request) throws IOException {
    // The response just needs to contain a string.
    return "Marlin Nautilus BB".getBytes();
  }

}
