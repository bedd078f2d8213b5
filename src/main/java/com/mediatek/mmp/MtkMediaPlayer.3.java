package com.mediatek.mmp;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Message;
import android.os.Parcel;
import android.os.PowerManager;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;
import com.google.android.exoplayer.demo.player.DemoPlayer;
import com.mediatek.MtkMediaPlayer.PlayerSpeed;
import com.mediatek.mmp.util.DivxChapInfo;
import com.mediatek.mmp.util.DivxDisplayInfo;
import com.mediatek.mmp.util.DivxLastMemoryFilePosition;
import com.mediatek.mmp.util.DivxPlayListInfo;
import com.mediatek.mmp.util.DivxPositionInfo;
import com.mediatek.mmp.util.DivxTitleInfo;
import java.io.FileDescriptor;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.Map;

/**
 * Java side of a player with two backends: the native player through the wrapper_/native_ methods,
 * or DemoPlayer when USE_EXO_PLAYER is set. Several private methods are callbacks invoked from JNI
 * by name and signature, so renaming them or changing their parameter lists breaks the native
 * lookup.
 */
public class MtkMediaPlayer {

    // DivX Setting.
    private DivxTitleInfo mDivxTitleInfo;
    private DivxChapInfo mDivxChapInfo;
    private DivxPlayListInfo mDivxPlayListInfo;
    private DivxPositionInfo mDivxPositionInfo;
    private DivxDisplayInfo mDivxDisplayInfo;
    private DivxLastMemoryFilePosition mDivxLastMemoryFilePosition;

    private DataSourceMetadata mDataSourceMetadata;

    /**
     * Written only on the ExoPlayer path; the native path in setDisplay uses a local of the same
     * name instead.
     */
    private Surface surface;
    private SurfaceHolder mSurfaceHolder;


    // For Screen
    private PowerManager.WakeLock mWakeLock = null;
    private boolean mScreenOnWhilePlaying;
    /**
     * Volatile so a change made by stayAwake is visible to any thread that later reads it without
     * a lock.
     */
    private volatile boolean mStayAwake;

    private EventHandler mEventHandler;

    private DemoPlayer player;
    /**
     * Static, so one switch picks the backend for every instance; every public method here
     * branches on it.
     */
    private static boolean USE_EXO_PLAYER = false;

    /**
     * The MEDIA_TYPE_ codes are what getMediaType() returns. Only MEDIA_TYPE_AUDIO_ES changes
     * behaviour in this class.
     */
    public interface DataSourceMetadata {

        int MEDIA_TYPE_UNKNOWN = 0;
        int MEDIA_TYPE_AVI = 1;
        int MEDIA_TYPE_MPEG2_PS = 2;
        int MEDIA_TYPE_MPEG2_TS = 3;
        int MEDIA_TYPE_ASF = 4;
        int MEDIA_TYPE_MKV = 5;
        int MEDIA_TYPE_OGG = 6;
        int MEDIA_TYPE_FLAC = 7;
        int MEDIA_TYPE_APE = 8;
        int MEDIA_TYPE_VIDEO_ES = 9;
        int MEDIA_TYPE_AUDIO_ES = 10;
        int MEDIA_TYPE_MP4 = 11;
        int MEDIA_TYPE_WAV = 12;
        int MEDIA_TYPE_RM = 13;
        int MEDIA_TYPE_MTK_P0 = 14;


        public int getMediaType();
    }

    /*
      Callback functions called by JNI.
    */
    @SuppressWarnings("unused")
    private void setDivxTitleInfoPrm(int ulMaxTitleIdx, int ulTitle, int ulMaxAngle) {
        Log.i("MtkMediaPlayer_network", "setDivxTitleInfoPrm(): occur, called from JNI");
        mDivxTitleInfo = new DivxTitleInfo(ulMaxTitleIdx, ulTitle, ulMaxAngle);
        return;
    }

    /**
     * Like the other set...Prm callbacks, this is reached only from native code, which is why it
     * is marked unused. Each call replaces the previous info object rather than updating it.
     */
    @SuppressWarnings("unused")
    private void setDivxChapInfoPrm(int ulMaxChapIdx, int ulTotalChap, int ulMaxPlayListIdx, int ulTotalPlayList) {
        Log.i("MtkMediaPlayer_network", "setDivxTitleInfoPrm(): occur, called from JNI");
        mDivxChapInfo = new DivxChapInfo(ulMaxChapIdx, ulTotalChap, ulMaxPlayListIdx, ulTotalPlayList);
        return;
    }

    @SuppressWarnings("unused")
    private void setDivxPlayListInfoPrm(int ulPlayListIdx, int ulTotalPlayList, int ulPlayChap, int ulTotalPlayChap) {
        Log.i("MtkMediaPlayer_network", "setDivxPlayListInfoPrm(): occur, called from JNI");
        mDivxPlayListInfo = new DivxPlayListInfo(ulPlayListIdx, ulTotalPlayList, ulPlayChap, ulTotalPlayChap);
        return;
    }

    @SuppressWarnings("unused")
    private void setDivxPositionInfoPrm(int ulPosition, int ulScale, int uiTimebase) {
        Log.i("MtkMediaPlayer_network", "setDivxPositionInfoPrm(): occur, called from JNI");
        mDivxPositionInfo = new DivxPositionInfo(ulPosition, ulScale, uiTimebase);
        return;
    }

    @SuppressWarnings("unused")
    private void setDivxDisplayInfoPrm(int i4Width, int i4Height,
                                       int i4AspectX, int i4AspectY,
                                       int i4Zoom, int i4ZoomAngle,
                                       String szTitleInstr, int i4TitleInstrTime,
                                       String szFreeLocalStr) {
        Log.i("MtkMediaPlayer_network", "setDivxDisplayInfoPrm(): occur, called from JNI");
        mDivxDisplayInfo = new DivxDisplayInfo(i4Width, i4Height,
                i4AspectX, i4AspectY,
                i4Zoom, i4ZoomAngle,
                szTitleInstr, i4TitleInstrTime,
                szFreeLocalStr);
        return;
    }

    @SuppressWarnings("unused")
    private void setDivxLastMemoryFilePositionPrm(long ulSrcId, int uihLastTitleId, int uihLastChapId, int uihLastPlId, int uihAngleId, int uihAudioStreamId,
                                                  long SeekPosHigh, long SeekPosLow, long tvSystems, long audlang, long playctrl, long playSpeed, int uihSubTitleStreamId, int tid, long knownlength, long ClientContext, int size) {
        Log.i("MtkMediaPlayer_network", "setDivxLastMemoryFilePositionPrm(): occur, called from JNI");
        mDivxLastMemoryFilePosition = new DivxLastMemoryFilePosition(ulSrcId, uihLastTitleId, uihLastChapId, uihLastPlId, uihAngleId, uihAudioStreamId,
                SeekPosHigh, SeekPosLow, tvSystems, audlang, playctrl, playSpeed, uihSubTitleStreamId, tid, knownlength, ClientContext, size);
        return;
    }


    /**
     * Static because native code holds only a WeakReference to the player. Once the player has
     * been collected, the event is logged and dropped.
     */
    @SuppressWarnings("unchecked")
    private static void postEventFromNative(Object weak_this, int what,
                                            int arg1, int arg2, Object obj) {
        Log.i("MtkMediaPlayer_network", "static postEventFromNative(): Enter");
        MtkMediaPlayer mp = (MtkMediaPlayer) ((WeakReference) weak_this).get();

        if (mp == null) {
            Log.e("MtkMediaPlayer_network", "static postEventFromNative(): mp==null, please check");
            return;
        }

        // With no handler the event is silently discarded. Otherwise it is delivered on the
        // handler's thread, not the native caller's.
        if (mp.mEventHandler != null) {
            Message m = mp.mEventHandler.obtainMessage(what, arg1, arg2, obj);
            mp.mEventHandler.sendMessage(m);
        }

        Log.i("MtkMediaPlayer_network", "static postEventFromNative(): Leave");
        return;
    }

    /**
     * The isHeld() checks keep acquire and release balanced, so repeated calls with the same value
     * never stack or underflow the lock. mStayAwake is updated even when there is no wake lock, so
     * screen-on still follows it.
     */
    private void stayAwake(boolean awake) {
        if (mWakeLock != null) {
            if (awake && !mWakeLock.isHeld()) {
                mWakeLock.acquire();
            } else if (!awake && mWakeLock.isHeld()) {
                mWakeLock.release();
            }
        }
        mStayAwake = awake;
        updateSurfaceScreenOn();
    }

    /**
     * The screen stays on only while both flags are true. When a bare Surface was set there is no
     * holder, and this does nothing.
     */
    private void updateSurfaceScreenOn() {
        if (mSurfaceHolder != null) {
            mSurfaceHolder.setKeepScreenOn(mScreenOnWhilePlaying && mStayAwake);
        }
    }

    /**
     * The encoding uses 100000 for normal speed. Fast speeds are N * 100000 and slow speeds 1/N
     * are N * 100, negative for reverse. For example, FF_4X gives 400000, SF_1_4X gives 400 and
     * SR_1_4X gives -400. Any constant not listed, such as SPEED_ZERO, gives 0. A null speed
     * throws NullPointerException at the switch.
     */
    private int convertSpeedToInt(PlayerSpeed speed) {
        Log.i("MtkMediaPlayer_network", "getSpeed(): speed = " + speed);
        int plspeed = 0;
        switch (speed) {
            case SPEED_FR_32X:
                plspeed = -3200000;
                break;
            case SPEED_FR_16X:
                plspeed = -1600000;
                break;
            case SPEED_FR_8X:
                plspeed = -800000;
                break;
            case SPEED_FR_4X:
                plspeed = -400000;
                break;
            case SPEED_FR_2X:
                plspeed = -200000;
                break;
            case SPEED_1X:
                plspeed = 100000;
                break;
            case SPEED_FF_2X:
                plspeed = 200000;
                break;
            case SPEED_FF_4X:
                plspeed = 400000;
                break;
            case SPEED_FF_8X:
                plspeed = 800000;
                break;
            case SPEED_FF_16X:
                plspeed = 1600000;
                break;
            case SPEED_FF_32X:
                plspeed = 3200000;
                break;
            case SPEED_SF_1_2X:
                plspeed = 200;
                break;
            case SPEED_SF_1_4X:
                plspeed = 400;
                break;
            case SPEED_SF_1_8X:
                plspeed = 800;
                break;
            case SPEED_SF_1_16X:
                plspeed = 1600;
                break;
            case SPEED_SF_1_32X:
                plspeed = 3200;
                break;
            case SPEED_SR_1_2X:
                plspeed = -200;
                break;
            case SPEED_SR_1_4X:
                plspeed = -400;
                break;
            case SPEED_SR_1_8X:
                plspeed = -800;
                break;
            case SPEED_SR_1_16X:
                plspeed = -1600;
                break;
            case SPEED_SR_1_32X:
                plspeed = -3200;
                break;
        }

        return plspeed;
    }

    /**
     * This is the inverse of convertSpeedToInt for the listed values. Any other int, including 0,
     * maps to SPEED_ZERO.
     */
    private PlayerSpeed convertSpeedFromInt(int speed) {
        Log.i("MtkMediaPlayer_network", "convertSpeedFromInt(): speed = " + speed);
        PlayerSpeed curspeed = PlayerSpeed.SPEED_ZERO;
        switch (speed) {
            case -3200000:
                curspeed = PlayerSpeed.SPEED_FR_32X;
                break;
            case -1600000:
                curspeed = PlayerSpeed.SPEED_FR_16X;
                break;
            case -800000:
                curspeed = PlayerSpeed.SPEED_FR_8X;
                break;
            case -400000:
                curspeed = PlayerSpeed.SPEED_FR_4X;
                break;
            case -200000:
                curspeed = PlayerSpeed.SPEED_FR_2X;
                break;
            case 100000:
                curspeed = PlayerSpeed.SPEED_1X;
                break;
            case 200000:
                curspeed = PlayerSpeed.SPEED_FF_2X;
                break;
            case 400000:
                curspeed = PlayerSpeed.SPEED_FF_4X;
                break;
            case 800000:
                curspeed = PlayerSpeed.SPEED_FF_8X;
                break;
            case 1600000:
                curspeed = PlayerSpeed.SPEED_FF_16X;
                break;
            case 3200000:
                curspeed = PlayerSpeed.SPEED_FF_32X;
                break;
            case 200:
                curspeed = PlayerSpeed.SPEED_SF_1_2X;
                break;
            case 400:
                curspeed = PlayerSpeed.SPEED_SF_1_4X;
                break;
            case 800:
                curspeed = PlayerSpeed.SPEED_SF_1_8X;
                break;
            case 1600:
                curspeed = PlayerSpeed.SPEED_SF_1_16X;
                break;
            case 3200:
                curspeed = PlayerSpeed.SPEED_SF_1_32X;
                break;
            case -200:
                curspeed = PlayerSpeed.SPEED_SR_1_2X;
                break;
            case -400:
                curspeed = PlayerSpeed.SPEED_SR_1_4X;
                break;
            case -800:
                curspeed = PlayerSpeed.SPEED_SR_1_8X;
                break;
            case -1600:
                curspeed = PlayerSpeed.SPEED_SR_1_16X;
                break;
            case -3200:
                curspeed = PlayerSpeed.SPEED_SR_1_32X;
                break;
        }

        return curspeed;
    }

    /**
     * The interface token is written first, so request data must be appended after it. The caller
     * owns the parcel and should recycle() it when done.
     */
    public Parcel newRequest() {
        Log.i("MtkMediaPlayer_network", "newRequest(): Enter");
        Parcel parcel = Parcel.obtain();
        parcel.writeInterfaceToken("android.media.IMtkMediaPlayer");
        Log.i("MtkMediaPlayer_network", "newRequest(): Leave");
        return parcel;
    }

    /**
     * Sets the SurfaceHolder to use for displaying the video
     * portion of the media.
     *
     * @param sh the SurfaceHolder to use for video display
     */
    public void setDisplay(SurfaceHolder sh) {
        Log.i("MtkMediaPlayer_network", "setDisplay(SurfaceHolder): Enter");
        // On the native path the holder is replaced before the null check, so a null argument
        // clears the holder and returns without touching the video surface. On the ExoPlayer path
        // a null argument leaves the previous holder and surface in place.
        if (!USE_EXO_PLAYER) {
            mSurfaceHolder = sh;
            Surface surface;
            if (sh != null) {
                surface = sh.getSurface();
            } else {
                Log.e("MtkMediaPlayer_network", "setDisplay(SurfaceHolder): surface = null, return");
                return;
            }
            wrapper_setVideoSurface(surface);
            updateSurfaceScreenOn();
        } else {
            if (sh != null) {
                mSurfaceHolder = sh;
                // Kept in the field so the surface is remembered even when no player exists yet.
                surface = mSurfaceHolder.getSurface();
                if (player != null) {
                    player.setSurface(surface);
                }
            }
            updateSurfaceScreenOn();
        }
        Log.i("MtkMediaPlayer_network", "setDisplay(SurfaceHolder): leave");
    }

    /**
     * Coordinates are passed as left, top, right, bottom, not as width and height. A null rect
     * throws NullPointerException on the native path only.
     */
    public void setVideoRect(Rect rect) {
        Log.i("MtkMediaPlayer_network", "setDisplay(Rect): Enter");
        Log.v("MtkMediaPlayer_network", "setDisplay(Rect): Display Video in Abs Rect " + rect);
        if (!USE_EXO_PLAYER) {
            wrapper_setVideoRect(rect.left, rect.top, rect.right, rect.bottom);
        } else {
            Log.e("MtkMediaPlayer_network", "setVideoRect is not supported by ExoPlayer");
        }
        Log.i("MtkMediaPlayer_network", "setDisplay(SurfaceHolder): leave");
    }

    /**
     * Sets the {@link Surface} to be used as the sink for the video portion of
     * the media. This is similar to {@link #setDisplay(SurfaceHolder)}, but
     * does not keep the screen on while playing. Setting a Surface will
     * un-set any SurfaceHolder that was previously set.
     *
     * @param surface The {@link Surface} to be used for the video portion of
     *                the media.
     */
    public void setSurface(Surface surface) {
        Log.i("MtkMediaPlayer_network", "setSurface(Surface): Enter");
        if (!USE_EXO_PLAYER) {
            // A bare Surface has no holder through which the screen could be kept on.
            if (mScreenOnWhilePlaying && surface != null) {
                Log.w("MtkMediaPlayer_network", "setScreenOnWhilePlaying(true) is ineffective for Surface");
            }
            // Clearing the holder makes updateSurfaceScreenOn a no-op from now on.
            mSurfaceHolder = null;
            wrapper_setVideoSurface(surface);
            updateSurfaceScreenOn();
        } else {
            mSurfaceHolder = null;
            this.surface = surface;
            if (player != null) {
                player.setSurface(surface);
            }
            updateSurfaceScreenOn();
        }
        Log.i("MtkMediaPlayer_network", "setSurface(Surface): leave");
    }

    /**
     * Sets the data source as a content Uri.
     *
     * @param context the Context to use when resolving the Uri
     * @param uri     the Content URI of the data you want to play
     * @throws IllegalStateException if it is called in an invalid state
     */
    public void setDataSource(Context context, Uri uri)
            throws IOException, IllegalArgumentException, SecurityException, IllegalStateException {
        Log.i("MtkMediaPlayer_network", "setDataSource(Context, Uri): Enter");
        if (!USE_EXO_PLAYER) {
            setDataSource(context, uri, null);
        } else {
            setDataSourceExo(context, uri, null);
        }
        Log.i("MtkMediaPlayer_network", "setDataSource(Context, Uri): Leave");
        return;
    }

    /**
     * Sets the data source as a content Uri.
     *
     * @param context the Context to use when resolving the Uri
     * @param uri     the Content URI of the data you want to play
     * @param headers the headers to be sent together with the request for the data
     * @throws IllegalStateException if it is called in an invalid state
     */
    public void setDataSource(Context context, Uri uri, Map<String, String> headers)
            throws IOException, IllegalArgumentException, SecurityException, IllegalStateException {
        Log.i("MtkMediaPlayer_network", "setDataSource(Context, Uri, headers): Enter");
        if (!USE_EXO_PLAYER) {
            final String scheme = uri.getScheme();
            if (scheme == null || scheme.equals(ContentResolver.SCHEME_FILE)) {
                Log.i("MtkMediaPlayer_network", "setDataSource(Context, Uri, headers): schema is file");
                setDataSource(uri.getPath());
                Log.i("MtkMediaPlayer_network", "setDataSource(Context, Uri, headers): Leave");
                return;
            }
            AssetFileDescriptor fd = null;
            try {
                ContentResolver resolver = context.getContentResolver();
                fd = resolver.openAssetFileDescriptor(uri, "r");
                // If the resolver returns no descriptor, this returns without setting any source
                // and without throwing.
                if (fd == null) {
                    Log.e("MtkMediaPlayer_network", "setDataSource(Context, Uri, headers): fd == null");
                    Log.e("MtkMediaPlayer_network", "setDataSource(Context, Uri, headers): error & Leave");
                    return;
                }
                // A negative declared length means the whole file is used
                if (fd.getDeclaredLength() < 0) {
                    setDataSource(fd.getFileDescriptor());
                } else {
                    setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getDeclaredLength());
                }
                Log.i("MtkMediaPlayer_network", "setDataSource(Context, Uri, headers): Leave");
                return;
            } catch (SecurityException ignored) {
                Log.d("MtkMediaPlayer_network", "setDataSource(Context, Uri, headers): Couldn't open file on client side, trying server side");
            } catch (IOException ignored) {
                Log.d("MtkMediaPlayer_network", "setDataSource(Context, Uri, headers): Couldn't open file on client side, trying server side");
            } finally {
                // The descriptor is closed on every path, including success. Whatever the
                // descriptor-based setDataSource needs from it must be taken before that call
                // returns. A failure in close() propagates as IOException.
                if (fd != null) {
                    fd.close();
                }
            }

            setDataSource(uri.toString(), headers);
            Log.i("MtkMediaPlayer_network", "setDataSource(Context, Uri, headers): Leave");
        } else {
            setDataSourceExo(context, uri, headers);
        }
        return;
    }

    /**
     * Sets the data source (file-path or http URL) to use.
     *
     * @param path the path of the file, or the http URL
     * @throws IllegalStateException if it is called in an invalid state
     */
    public void setDataSource(String path) throws IOException, IllegalArgumentException, SecurityException,
            IllegalStateException {
        if (!USE_EXO_PLAYER) {
            // On an emulator the native call is skipped and only logged, so no source is set.
            if (!isEmulator()) {
                native_setDataSource(path);
            } else {
                Log.i("MtkMediaPlayer_network", "[Emulator] native_setDataSource is called!");
            }
        } else {
            setDataSourceExo(path);
        }
        return;
    }

    /**
     * Sets the data source (file-path or http URL) to use.
     *
     * @param path    the path of the file, or the http URL of the stream
     * @param headers the headers associated with the http request for the stream you want to play
     * @throws IllegalStateException if it is called in an invalid state
     */
    public void setDataSource(String path, Map<String, String> headers)
            throws IOException, IllegalArgumentException, SecurityException, IllegalStateException {
        Log.i("MtkMediaPlayer_network", "setDataSource(String path, headers): Enter");
        Log.i("MtkMediaPlayer_network", "setDataSource(String path, headers): path=" + path);


        if (!USE_EXO_PLAYER) {
            // Headers are flattened into parallel arrays, where keys[i] pairs with values[i]. Null
            // headers pass two null arrays; an empty map passes two zero-length arrays.
            String[] keys = null;
            String[] values = null;
            if (headers != null) {
                keys = new String[headers.size()];
                values = new String[headers.size()];
                int i = 0;
                for (Map.Entry<String, String> entry : headers.entrySet()) {
                    keys[i] = entry.getKey();
                    values[i] = entry.getValue();
                    ++i;
                }
            }
            if (!isEmulator()) {
                native_setDataSource(path, keys, values);
            } else {
                Log.i("MtkMediaPlayer_network", "[Emulator] native_setDataSource() is called!");
            }
        } else {
            setDataSourceExo(path, headers);
        }
        Log.i("MtkMediaPlayer_network", "setDataSource(String path, headers): Leave");
        return;
    }

    /**
     * Sets the data source (FileDescriptor) to use.
     *
     * @param fd the FileDescriptor for the file you want to play
     * @throws IllegalStateException if it is called in an invalid state
     */
    public void setDataSource(FileDescriptor fd)
            throws IOException, IllegalArgumentException, IllegalStateException {
        Log.i("MtkMediaPlayer_network", "setDataSource(FileDescriptor): Enter");
        Log.i("MtkMediaPlayer_network", "setDataSource(FileDescriptor): fd=" + fd);
        if (!USE_EXO_PLAYER) {
            // intentionally less than LONG_MAX
            setDataSource(fd, 0, 0x7ffffffffffffffL);
        } else {
            Log.e("MtkMediaPlayer_network", "setDataSource with FileDescriptor is not supported by ExoPlayer");
        }
        Log.i("MtkMediaPlayer_network", "setDataSource(FileDescriptor): Leave");
        return;
    }

    /**
     * On the native path the metadata is stored before it is read, so a null argument is stored
     * and then throws NullPointerException. The ExoPlayer path neither stores nor uses it.
     */
    public void setDataSourceMetadata(DataSourceMetadata source_metadata)
            throws IllegalStateException {
        Log.i("MtkMediaPlayer_network", "setDataSourceMetadata(DataSourceMetadata): Enter");
        if (!USE_EXO_PLAYER) {
            mDataSourceMetadata = source_metadata;
            // Only elementary audio streams set the PCM flag; every other media type is stored
            // without further action.
            if (DataSourceMetadata.MEDIA_TYPE_AUDIO_ES == mDataSourceMetadata.getMediaType()) {
                if (!isEmulator()) {
                    native_setPcmFlag();
                } else {
                    Log.i("MtkMediaPlayer_network", "[Emulator] native_setPcmFlag() is called!");
                }
            }
        } else {
            Log.e("MtkMediaPlayer_network", "setDataSourceMetadata is not supported by ExoPlayer");
        }
        Log.i("MtkMediaPlayer_network", "setDataSourceMetadata(DataSourceMetadata): Leave");
        return;
    }
}
