/*
 * Builds a key request parcel, passes its bytes to
 * MarlinIntertrustTestMediaDrmCallback.executeKeyRequest and reads the answer as a parcel. The
 * request holds two ints, a pair count of 1 and one key/value pair as byte arrays; the answer must
 * keep both ints, set the count to 2 and carry the content id and MS3 URL given through the
 * setters.
 */
package com.google.android.exoplayer.demo;

import static org.junit.Assert.assertEquals;

import android.os.Parcel;

import com.google.android.exoplayer.drm.ExoMediaDrm;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.UUID;

@RunWith(RobolectricTestRunner.class)
public class MarlinIntertrustTestMediaDrmCallbackTest {

    @Test
    public void answersAStreamingKeyRequestWithTheContentIdAndServerUrl() throws Exception {
        Parcel request = Parcel.obtain();
        request.writeInt(0x10000);
        request.writeInt(7);
        request.writeInt(1);
        request.writeByteArray("key-type".getBytes());
        request.writeByteArray("streaming".getBytes());
        // marshall yields the raw bytes that getData hands to the callback.
        byte[] data = request.marshall();
        MarlinIntertrustTestMediaDrmCallback callback = new MarlinIntertrustTestMediaDrmCallback();
        callback.setContentIds("content-1");
        callback.setMS3Url("http://127.0.0.1/ms3");

        Parcel response = Parcel.obtain();
        byte[] answer = callback.executeKeyRequest(UUID.randomUUID(), new ExoMediaDrm.KeyRequest() {
            public byte[] getData() {
                return data;
            }

            public String getDefaultUrl() {
                return null;
            }
        });
        response.unmarshall(answer, 0, answer.length);
        // unmarshall leaves the read position at the end, so it is reset before reading.
        response.setDataPosition(0);

        assertEquals(0x10000, response.readInt());
        assertEquals(7, response.readInt());
        assertEquals(2, response.readInt());
        assertEquals("content-id", new String(response.createByteArray()));
        assertEquals("content-1", new String(response.createByteArray()));
        assertEquals("ms3-url", new String(response.createByteArray()));
        assertEquals("http://127.0.0.1/ms3", new String(response.createByteArray()));
    }
}
