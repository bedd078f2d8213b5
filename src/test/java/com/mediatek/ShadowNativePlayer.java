package com.mediatek;

import android.media.MediaPlayer;
import android.os.Parcel;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stands in for the vendor's native player behind MediaPlayer.invoke: it checks the interface
 * token, keeps each request and writes the reply the test gives
 * for the request id. Like native_setup on a device it gives the player a native context.
 */
@Implements(MediaPlayer.class)
public class ShadowNativePlayer extends ShadowMediaPlayer {
    public interface Answer {
        void write(Parcel request, Parcel reply);
    }

    public final List<Parcel> requests = new ArrayList<>();
    public final Map<Integer, Answer> answers = new HashMap<>();

    @RealObject
    private MediaPlayer real;

    @Implementation
    protected void native_setup(Object mediaplayerThis, Parcel attributionSource, int sessionId) {
        ReflectionHelpers.setField(real, "mNativeContext", 1L);
    }

    @Implementation
    protected void invoke(Parcel request, Parcel reply) {
        Parcel kept = Parcel.obtain();
        kept.appendFrom(request, 0, request.dataSize());
        requests.add(kept);
        Answer answer = answers.get(idOf(kept));
        if (answer != null) {
            answer.write(kept, reply);
        }
        reply.setDataPosition(0);
    }

    private static int idOf(Parcel p) {
        p.setDataPosition(0);
        p.enforceInterface("android.media.IMediaPlayer");
        return p.readInt();
    }

    /** The ids of the requests, in the order they came. */
    public List<Integer> ids() {
        List<Integer> ids = new ArrayList<>();
        for (Parcel p : requests) {
            ids.add(idOf(p));
        }
        return ids;
    }

    /** The last request with this id, read position after the id. */
    public Parcel sent(int id) {
        for (int i = requests.size() - 1; i >= 0; i--) {
            if (idOf(requests.get(i)) == id) {
                return requests.get(i);
            }
        }
        throw new AssertionError("no request " + id);
    }
}
