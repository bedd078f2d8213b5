package com.mediatek;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcel;
import android.util.Log;
import android.view.Surface;
import com.google.android.exoplayer.demo.player.DemoPlayer;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MtkMediaPlayer extends MediaPlayer {
    private int mPlayerType = -1;
    private int mFD = -1;
    private float mLeftVolume = 1.0F;
    private float mRightVolume = 1.0F;
    private int mVolumeHandle = -1;

    private Handler eventHandler;
    private Looper myLooper;
    private List<String> mCAStore = new ArrayList();
    private boolean mUseCA = false;
    /**
     * This is static, so each new instance overwrites it for all instances with the current
     * property value. Only a property value of exactly 1 sets it true.
     */
    private static boolean is_MMP_UseADPlayer;
    private DemoPlayer player;
    private Surface surface;
    private TimeRange timeRange;
    private String userAgent;
    private boolean USE_EXO_PLAYER = false;
    private String output = "OUTPUT_VIDEO_MAIN";
    private int videoWidth = 1;
    private int videoHeight = 1;
    private int videoScalingMode = 2;
    private double bitRate = 0.0D;
    private boolean prepared = false;
    private boolean isSeeking = false;
    private boolean buffering = false;
    /**
     * These are the header keys read by parseHeaders. Keys must match exactly as map keys, while
     * their values are compared without regard to case.
     */
    private static String strOfOutputPath = "X-tv-output-path";
    private static String strOfSWVideoDecoder = "X-tv-assign-software-video-decoder";
    private static String strOfSWAudioDecoder = "X-tv-assign-software-audio-decoder";
    private static String strOfRMPriority = "X-tv-resource-manager-client-priority";
    private static String strOfWithAudio = "X-tv-with-audio";
    private OnInfoListener mLis = null;
    private OnInfoListener mInfoListener = new OnInfoListener() {
        @Override
        public boolean onInfo(MediaPlayer mp, int what, int extra) {
            Log.d("MtkMediaPlayer", "onInfo what = " + what + " rep = -5006");
            // Code -5006 makes this listener drop the player's cached track tables. Each field is
            // replaced with a new instance of its declared type, so that type needs a public
            // no-arg constructor; any reflection failure is only printed and the event is still
            // forwarded.
            if (what == -5006) {
                // Reset the framework's cached track tables so they get rebuilt.
                try {
                    Class<?> mediaPlayerClass = Class.forName("android.media.MediaPlayer");
                    Field indexTrackPairs = mediaPlayerClass.getDeclaredField("mIndexTrackPairs");
                    Field inbandTrackIndices = mediaPlayerClass.getDeclaredField("mInbandTrackIndices");
                    indexTrackPairs.setAccessible(true);
                    inbandTrackIndices.setAccessible(true);
                    // This locks on the Field object, not on the player, so it only serializes
                    // callers that lock the same Field.
                    synchronized (indexTrackPairs) {
                        indexTrackPairs.set(mp, indexTrackPairs.getType().newInstance());
                        inbandTrackIndices.set(mp, inbandTrackIndices.getType().newInstance());
                    }
                    Log.d("MtkMediaPlayer",
                            "mIndexTrackPairs  = " + indexTrackPairs.get(mp) + " mInbandTrackIndices = "
                            + inbandTrackIndices.get(mp));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (what == 3) {
                Log.i("MtkMediaPlayer", "EventHandler::handleMessage(): receive MEDIA_INFO_VIDEO_RENDERING_START");
            }
            // The wrapped listener decides the result for every code, including -5006. With no
            // wrapped listener the event is reported as unhandled.
            if (MtkMediaPlayer.this.mLis != null) {
                return MtkMediaPlayer.this.mLis.onInfo(mp, what, extra);
            }
            return false;
        }
    };
    /**
     * This holds the framework callback that was replaced on the event handler. It is null when no
     * hook was installed.
     */
    private Handler.Callback mMediaPlayerOrgCb = null;

    public MtkMediaPlayer() {
        this.mCAStore = new ArrayList();
        this.mUseCA = false;

        int ret = getProperty("use.adplayer.in.videoview");
        Log.d("MtkMediaPlayer", "use.adplayer.in.videoview=" + ret);
        if (1 == ret) {
            is_MMP_UseADPlayer = true;
        }else{
            is_MMP_UseADPlayer = false;
        }
        if(!USE_EXO_PLAYER){
            Log.d("MtkMediaPlayer", "new MtkMediaPlayer");
            // Hook the framework's event handler callback, keeping the original one.
            try {
                // By this point MediaPlayer's constructor has already run, so the event handler is
                // read from the superclass field. If it is null, nothing is hooked and
                // mMediaPlayerOrgCb stays null.
                Field eHandler = MediaPlayer.class.getDeclaredField("mEventHandler");
                eHandler.setAccessible(true);
                Handler vPlayEventHdlr = (Handler) eHandler.get(this);
                eHandler = Handler.class.getDeclaredField("mCallback");
                eHandler.setAccessible(true);
                if(vPlayEventHdlr != null){
                    // The original callback is saved before the replacement is installed, so
                    // MtkMPCallback can still reach it. Any reflection failure leaves the
                    // framework callback in place and is only logged.
                    mMediaPlayerOrgCb = (Handler.Callback)eHandler.get(vPlayEventHdlr);
                    eHandler.set(vPlayEventHdlr, new MtkMPCallback());
                }
            }catch(Exception e){
                Log.w("MtkMediaPlayer", "MtkMediaPlayer get callback Exception " + e.toString());
            }
        }else {
            ExoHanlderCallback eventHanlderCb = new ExoHanlderCallback();
            // The handler is bound to the constructing thread's looper, falling back to the main
            // looper. It stays null if neither exists.
            Looper looper = Looper.myLooper();
            if (looper != null) {
                eventHandler = new Handler(looper, eventHanlderCb);
            } else {
                looper = Looper.getMainLooper();
                if (looper != null) {
                    eventHandler = new Handler(looper, eventHanlderCb);
                } else {
                    eventHandler = null;
                }
            }
        }
    }

    public MtkMediaPlayer(int type) {
        setPlayerType(type);
        this.mCAStore = new ArrayList();
        this.mUseCA = false;

        int ret = getProperty("use.adplayer.in.videoview");
        Log.d("MtkMediaPlayer", "use.adplayer.in.videoview=" + ret);
        if (1 == ret) {
            is_MMP_UseADPlayer = true;
        }else{
            is_MMP_UseADPlayer = false;
        }
        if(!USE_EXO_PLAYER){
            Log.d("MtkMediaPlayer", "new MtkMediaPlayer");
            // Hook the framework's event handler callback, keeping the original one.
            try {
                Field eHandler = MediaPlayer.class.getDeclaredField("mEventHandler");
                eHandler.setAccessible(true);
                Handler vPlayEventHdlr = (Handler) eHandler.get(this);
                eHandler = Handler.class.getDeclaredField("mCallback");
                eHandler.setAccessible(true);
                if(vPlayEventHdlr != null){
                    MtkMediaPlayer.this.mMediaPlayerOrgCb = (Handler.Callback)eHandler.get(vPlayEventHdlr);
                    eHandler.set(vPlayEventHdlr, new MtkMPCallback());
                }
            }catch(Exception e){
                Log.w("MtkMediaPlayer", "MtkMediaPlayer get callback Exception " + e.toString());
            }
        }else{
            ExoHanlderCallback eventHanlderCb = new ExoHanlderCallback();
            Looper looper = Looper.myLooper();
            if (looper != null) {
                eventHandler = new Handler(looper, eventHanlderCb);
            } else {
                looper = Looper.getMainLooper();
                if (looper != null) {
                    eventHandler = new Handler(looper, eventHanlderCb);
                } else {
                    eventHandler = null;
                }
            }
        }
    }

    public enum PlayerSpeed {
        SPEED_FR_32X,
        SPEED_FR_16X,
        SPEED_FR_8X,
        SPEED_FR_4X,
        SPEED_FR_2X,
        SPEED_ZERO,
        SPEED_1X,
        SPEED_FF_2X,
        SPEED_FF_4X,
        SPEED_FF_8X,
        SPEED_FF_16X,
        SPEED_FF_32X,
        SPEED_SF_1_2X,
        SPEED_SF_1_4X,
        SPEED_SF_1_8X,
        SPEED_SF_1_16X,
        SPEED_SF_1_32X,
        SPEED_SR_1_2X,
        SPEED_SR_1_4X,
        SPEED_SR_1_8X,
        SPEED_SR_1_16X,
        SPEED_SR_1_32X
    }

    public static class TimeRange {
        public double start;
        public double end;
    }

    /**
     * 1x is encoded as 100000 and fast speeds scale it, so FF_4X gives 4 * 100000 = 400000. Slow
     * speeds are encoded as the divisor times 100, so SF_1_8X gives 800. Reverse directions are
     * negated. SPEED_ZERO and any other value give 0.
     */
    private int convertSpeedToInt(PlayerSpeed speed)
    {
        int speed_int = 0;

        Log.i("MtkMediaPlayer", "getSpeed(): speed = "+speed);

        switch (speed) {
        case SPEED_FR_32X:
            speed_int = -3200000;
            break;
        case SPEED_FR_16X:
            speed_int = -1600000;
            break;
        case SPEED_FR_8X:
            speed_int = -800000;
            break;
        case SPEED_FR_4X:
            speed_int = -400000;
            break;
        case SPEED_FR_2X:
            speed_int = -200000;
            break;
        case SPEED_FF_2X:
            speed_int = 200000;
            break;
        case SPEED_FF_4X:
            speed_int = 400000;
            break;
        case SPEED_FF_8X:
            speed_int = 800000;
            break;
        case SPEED_FF_16X:
            speed_int = 1600000;
            break;
        case SPEED_FF_32X:
            speed_int = 3200000;
            break;

        case SPEED_1X:
            speed_int = 100000;
            break;

        case SPEED_SF_1_2X:
            speed_int = 200;
            break;
        case SPEED_SF_1_4X:
            speed_int = 400;
            break;
        case SPEED_SF_1_8X:
            speed_int = 800;
            break;
        case SPEED_SF_1_16X:
            speed_int = 1600;
            break;
        case SPEED_SF_1_32X:
            speed_int = 3200;
            break;

        case SPEED_SR_1_2X:
            speed_int = -200;
            break;
        case SPEED_SR_1_4X:
            speed_int = -400;
            break;
        case SPEED_SR_1_8X:
            speed_int = -800;
            break;
        case SPEED_SR_1_16X:
            speed_int = -1600;
            break;
        case SPEED_SR_1_32X:
            speed_int = -3200;
            break;
        default:
            break;
        }
        return speed_int;
    }

    /**
     * This is the inverse of convertSpeedToInt. Any value not listed, such as 150000, maps to
     * SPEED_ZERO, so only the listed encodings round-trip.
     */
    private PlayerSpeed convertSpeedFromInt(int speed_int)
    {
        Log.i("MtkMediaPlayer", "convertSpeedFromInt(): speed = "+speed_int);

        PlayerSpeed speed = PlayerSpeed.SPEED_ZERO;

        switch (speed_int) {
        case -3200000:
            speed = PlayerSpeed.SPEED_FR_32X;
            break;
        case -1600000:
            speed = PlayerSpeed.SPEED_FR_16X;
            break;
        case -800000:
            speed = PlayerSpeed.SPEED_FR_8X;
            break;
        case -400000:
            speed = PlayerSpeed.SPEED_FR_4X;
            break;
        case -200000:
            speed = PlayerSpeed.SPEED_FR_2X;
            break;
        case 200000:
            speed = PlayerSpeed.SPEED_FF_2X;
            break;
        case 400000:
            speed = PlayerSpeed.SPEED_FF_4X;
            break;
        case 800000:
            speed = PlayerSpeed.SPEED_FF_8X;
            break;
        case 1600000:
            speed = PlayerSpeed.SPEED_FF_16X;
            break;
        case 3200000:
            speed = PlayerSpeed.SPEED_FF_32X;
            break;

        case 0:
            speed = PlayerSpeed.SPEED_ZERO;
            break;

        case 100000:
            speed = PlayerSpeed.SPEED_1X;
            break;

        case 200:
            speed = PlayerSpeed.SPEED_SF_1_2X;
            break;
        case 400:
            speed = PlayerSpeed.SPEED_SF_1_4X;
            break;
        case 800:
            speed = PlayerSpeed.SPEED_SF_1_8X;
            break;
        case 1600:
            speed = PlayerSpeed.SPEED_SF_1_16X;
            break;
        case 3200:
            speed = PlayerSpeed.SPEED_SF_1_32X;
            break;

        case -200:
            speed = PlayerSpeed.SPEED_SR_1_2X;
            break;
        case -400:
            speed = PlayerSpeed.SPEED_SR_1_4X;
            break;
        case -800:
            speed = PlayerSpeed.SPEED_SR_1_8X;
            break;
        case -1600:
            speed = PlayerSpeed.SPEED_SR_1_16X;
            break;
        case -3200:
            speed = PlayerSpeed.SPEED_SR_1_32X;
            break;
        default:
            break;
        }
        return speed;
    }

    /**
     * Every invoke helper builds the request the same way: interface token, then a command code,
     * then one int argument. The reply is never read, and the result is always 0 whether or not
     * invoke succeeded.
     */
    private int assignSWVideoDecoder(boolean value)
    {
        Parcel request = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        int ret;

        try {
            request.writeInterfaceToken("android.media.IMediaPlayer");
            request.writeInt(4096);
            request.writeInt(value ? 1 : 0);
            invoke(request, reply);
        } catch (Exception e) {
            Log.w("MtkMediaPlayer", "assignSWVideoDecoder Exception ");
        }finally {
            // Both parcels are recycled on every path, including when invoke throws.
            request.recycle();
            reply.recycle();
        }

        ret = 0;
        return ret;
    }

    private int assignSWAudioDecoder(boolean value)
    {
        Parcel request = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        int ret;

        try {
            request.writeInterfaceToken("android.media.IMediaPlayer");
            request.writeInt(4097);
            request.writeInt(value ? 1 : 0);
            invoke(request, reply);
        } catch (Exception e) {
            Log.w("MtkMediaPlayer", "assignSWAudioDecoder Exception ");
        }finally {
            request.recycle();
            reply.recycle();
        }

        ret = 0;
        return ret;
    }

    private int setSurfaceType(int value)
    {
        Log.d("MtkMediaPlayer", "setSurfaceType Enter ");
        Parcel request = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        int ret;

        try {
            request.writeInterfaceToken("android.media.IMediaPlayer");
            request.writeInt(4098);
            request.writeInt(value);
            invoke(request, reply);
        } catch (Exception e) {
            Log.w("MtkMediaPlayer", "setSurfaceType Exception ");
        }finally {
            request.recycle();
            reply.recycle();
            Log.d("MtkMediaPlayer", "setSurfaceType Leave ");
        }

        ret = 0;
        return ret;
    }

    public int setUnLockPin(int pin)
    {
        Log.d("MtkMediaPlayer", "setUnLockPin");
        // With the ExoPlayer path this does nothing and reports 0.
        if(USE_EXO_PLAYER) {
            return 0;
        }
        Parcel request = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        int ret;

        try {
            request.writeInterfaceToken("android.media.IMediaPlayer");
            request.writeInt(8226);
            request.writeInt(pin);
            invoke(request, reply);
        } catch (Exception e) {
            Log.w("MtkMediaPlayer", "setSurfaceType Exception ");
        }finally {
            request.recycle();
            reply.recycle();
            Log.d("MtkMediaPlayer", "setSurfaceType Leave ");
        }

        ret = 0;
        return ret;
    }

    private int setRMPriority(int value)
    {
        Parcel request = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        int ret;

        try {
            request.writeInterfaceToken("android.media.IMediaPlayer");
            request.writeInt(4099);
            request.writeInt(value);
            invoke(request, reply);
        } catch (Exception e) {
            Log.w("MtkMediaPlayer", "setRMPriority Exception ");
        }finally {
            request.recycle();
            reply.recycle();
        }

        ret = 0;
        return ret;
    }

    private int setWithAudio(boolean value)
    {
        Parcel request = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        int ret;

        try {
            request.writeInterfaceToken("android.media.IMediaPlayer");
            request.writeInt(4100);
            request.writeInt(value ? 1 : 0);
            invoke(request, reply);
        } catch (Exception e) {
            Log.w("MtkMediaPlayer", "setWithAudio Exception ");
        }finally {
            request.recycle();
            reply.recycle();
        }

        ret = 0;
        return ret;
    }

    /**
     * A null map sends nothing at all. Otherwise the surface type is always sent first, before the
     * decoder, priority and audio settings.
     */
    private void parseHeaders(Map<String, String> headers){
        Log.d("MtkMediaPlayer", "parseHeaders Enter");
        // If the output-path header is missing or unrecognised, 0 is sent as the surface type.
        int valueOfOutputPath = 0;
        int ret = 0;
        int valueOfRMPriority = 0;
        boolean value_WithAudio = false;
        boolean value_AssignSWVideoDecoder = false;
        boolean value_AssignSWAudioDecoder = false;

        if(headers != null ){
            String value = headers.get(strOfOutputPath);
            if(value != null) {
                Log.d("MtkMediaPlayer", "valueOfOutputPath: " + value);
                boolean isVideoMain = value.equalsIgnoreCase("OUTPUT_VIDEO_MAIN");
                boolean isVideoSub = value.equalsIgnoreCase("OUTPUT_VIDEO_SUB");
                boolean isGraphic = value.equalsIgnoreCase("OUTPUT_GRAPHIC");
                if(isVideoMain) {
                    // Output paths map to 256 for main video, 512 for sub video and 1024 for
                    // graphics.
                    valueOfOutputPath = 256;
                    Log.d("MtkMediaPlayer", "OUTPUT_VIDEO_MAIN case");
                } else if(isVideoSub) {
                    valueOfOutputPath = 512;
                    Log.d("MtkMediaPlayer", "OUTPUT_VIDEO_SUB case");
                } else if(isGraphic) {
                    valueOfOutputPath = 1024;
                    Log.d("MtkMediaPlayer", "OUTPUT_GRAPHIC case");
                }
            }
            Log.d("MtkMediaPlayer", "setSurfaceType before");
            try{
                 ret = setSurfaceType(valueOfOutputPath);
            }catch(Exception e){
                 Log.d("MtkMediaPlayer", "setSurfaceType Exception ");
            }
            Log.d("MtkMediaPlayer", "setSurfaceType ret" + ret);

            value = headers.get(strOfSWVideoDecoder);
            if(value != null) {
                Log.d("MtkMediaPlayer", "AssignSWVideoDecoder: " + value);
                // Only "true", in any case, enables the software decoder; any other present value
                // sends false. When the header is absent, no command is sent.
                value_AssignSWVideoDecoder = value.equalsIgnoreCase("true");
                try{
                    assignSWVideoDecoder(value_AssignSWVideoDecoder);
                }catch(Exception e){
                    Log.w("MtkMediaPlayer", "assignSWVideoDecoder Exception ");
                }
            }

            value = headers.get(strOfSWAudioDecoder);
            if(value != null) {
                Log.d("MtkMediaPlayer", "value_AssignSWAudioDecoder: " + value);
                value_AssignSWAudioDecoder = value.equalsIgnoreCase("true");
                try{
                    assignSWAudioDecoder(value_AssignSWAudioDecoder);
                }catch(Exception e){
                    Log.w("MtkMediaPlayer", "assignSWAudioDecoder Exception ");
                }
            }

            value = headers.get(strOfRMPriority);
            if(value != null) {
                Log.d("MtkMediaPlayer", "valueOfRMPriority: " + value);
                // This parse is outside the try, so a non-numeric priority throws
                // NumberFormatException to the caller. The with-audio header is then never
                // applied.
                valueOfRMPriority = Integer.parseInt(value);
                try{
                    ret = setRMPriority(valueOfRMPriority);
                }catch(Exception e){
                    Log.w("MtkMediaPlayer", "setRMPriority Exception ");
                }
                Log.d("MtkMediaPlayer", "setRMPriority ret" + ret);
            }
            value = headers.get(strOfWithAudio);
            if(value != null) {
                Log.d("MtkMediaPlayer", "valueOfWithAudio: " + value);
                value_WithAudio = value.equalsIgnoreCase("true");
                try{
                    ret = setWithAudio(value_WithAudio);
                }catch(Exception e){
                    Log.w("MtkMediaPlayer", "setRMPriority Exception ");
                }
                Log.d("MtkMediaPlayer", "setRMPriority ret" + ret);
            }
        }
        Log.d("MtkMediaPlayer", "parseHeaders Leave!!");

    }

    @Override
    public void setDataSource(Context context, Uri uri)
            throws IOException, IllegalArgumentException, SecurityException, IllegalStateException {
        Log.e("MtkMediaPlayer", "setDataSource(Context context, Uri uri) API:1");
        // The two-argument form always delegates with null headers.
        setDataSource(context, uri, null);
        return;
    }
}
