package com.google.android.exoplayer.demo;

import android.annotation.TargetApi;
import android.os.Parcel;

import com.google.android.exoplayer.drm.ExoMediaDrm;
import com.google.android.exoplayer.drm.MediaDrmCallback;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Provides Intertrust-specific DRM responses.
 */
@TargetApi(18)
public class MarlinIntertrustTestMediaDrmCallback implements MediaDrmCallback {

    private static final int WASABI_DRM_PLUGIN_VERSION = 0x10000;

    private String mContentId = null;
    private String mServerUrl = null;

    public void setContentIds(String contentIds) {
        mContentId = contentIds;
    }

    public void setMS3Url(String url) {
        mServerUrl = url;
    }

    @Override
    public byte[] executeProvisionRequest(UUID uuid, ExoMediaDrm.ProvisionRequest request) throws IOException {
        // Provisioning is answered with an empty response.
        return new byte[0];
    }

    @Override
    public byte[] executeKeyRequest(UUID uuid, ExoMediaDrm.KeyRequest request) throws IOException {

        // The key request data is a marshalled Parcel.
        Parcel keyRequest = Parcel.obtain();
        byte[] data = request.getData();
        // unmarshall leaves the position at the end, so it is reset to 0 before reading.
        keyRequest.unmarshall(data, 0, request.getData().length);
        keyRequest.setDataPosition(0);

        // The request layout is: version int, request type int, pair count int, then that many
        // key/value byte arrays.
        int version = keyRequest.readInt();
        if (version != WASABI_DRM_PLUGIN_VERSION) {
            throw new IOException("Unexpected plugin version: " + version);
        }
        int requestType = keyRequest.readInt();

        // Parse the byte array entries that follow into a string map
        int stringCount = keyRequest.readInt();
        Map<String, String> keyRequestStringMap = new HashMap<String, String>(stringCount);
        for (int i = 0; i < stringCount; i++) {
            byte[] key = keyRequest.createByteArray();
            byte[] val = keyRequest.createByteArray();
            // Bytes are decoded with the platform default charset.
            keyRequestStringMap.put(new String(key), new String(val));
        }
        String keyType = keyRequestStringMap.get("key-type");
        if (keyType == null) {
            throw new IOException("No key-type in key request!?");
        }

        // At this point it would be time to contact the actual license server
        String licenseServerUrl = mServerUrl;

        // The response is a marshalled Parcel as well
        Parcel keyResponse = Parcel.obtain();
        keyResponse.writeInt(WASABI_DRM_PLUGIN_VERSION); // DRM plug in version
        keyResponse.writeInt(requestType); // Request type, echoed from the request
        // The count is 2 because exactly two pairs follow: content-id, then either ms3-url or
        // bb-token.
        keyResponse.writeInt(2); // Number of string/byte[] pairs in the response.
        keyResponse.writeByteArray("content-id".getBytes());
        // setContentIds must be called before any key request, or this throws
        // NullPointerException.
        keyResponse.writeByteArray(mContentId.getBytes());

        // The key type only picks the name of the second pair. Its value is the server URL in both
        // cases.
        if (keyType.equals("streaming")) {
            keyResponse.writeByteArray("ms3-url".getBytes());
        } else if (keyType.equals("offline")) {
            keyResponse.writeByteArray("bb-token".getBytes());
        } else {
            throw new IOException("Unexpected key type: " + keyType);
        }
        // setMS3Url must have been called before this, or this throws NullPointerException.
        keyResponse.writeByteArray(licenseServerUrl.getBytes());

        return keyResponse.marshall();
    }

}
