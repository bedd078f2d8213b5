package com.mediatek.mmp;

import android.content.Context;
import android.media.Metadata;
import android.os.Looper;
import android.os.Parcel;
import android.os.PowerManager;
import android.util.Log;
import android.view.SurfaceHolder;
import com.google.android.exoplayer.upstream.FrameworkDataSource;
import com.mediatek.dlna.object.ContentInputStream;
import com.mediatek.mmp.util.ThumbnailInfo;
import java.io.FileDescriptor;
import java.io.IOException;
import java.io.InputStream;
import java.util.Objects;
import java.util.Set;

/**
 * Routes each playback call either to native methods or to the Exo-suffixed methods, chosen by the
 * static USE_EXO_PLAYER. On an emulator most native calls are replaced by a log line, and getters
 * return their defaults.
 */
public class MtkMediaPlayer {
    private static boolean USE_EXO_PLAYER;
    private Looper myLooper;
    private boolean mScreenOnWhilePlaying;
    private SurfaceHolder mSurfaceHolder;
    private PowerManager.WakeLock mWakeLock = null;
    /**
     * Supplies the media stream for setDataSource. newInputStream may be called more than once per
     * source.
     */
    public interface DataSource {
        InputStream newInputStream();
        boolean isSeekable();
        long getSourceSize();
        com.mediatek.MtkMediaPlayer.DataSourceType getSourceType();
    }
    private DataSource mDataSource = null;
    private InputStream mInputStream = null;
    private boolean mStreamValide = false;
    private byte[] mStreamReadBuffer = null;
    private int mStreamReadBufferSize = 0;
    private long mStreamCurPos = 0;
    private long mStreamSize = 0;
    private boolean mStreamSeekable = true;
    private boolean mStallingSupport = true;
    /**
     * Default seek type used until a DLNA source reports its own. pause on the Exo path checks it
     * against 0.
     */
    private int mSeekType = 3;
    private long mStreamDuration = 0;
    /**
     * 0 local, 1 DLNA, 2 SAMBA, 3 BESTV, set from getSourceType. Any other type keeps the previous
     * value. getDuration treats 1 specially.
     */
    private int mDataSourceType = 0;
    private boolean isSeekable = false;

    /**
     * Classifies the source and, for DLNA, reads stalling support, server duration and seek type
     * from its stream. Then it either opens a stream for the native player or wraps the source for
     * Exo. On the native path it throws IOException when the stream is null or the size is
     * negative.
     */
    public void setDataSource(final DataSource source, Context context) throws IOException,
        IllegalArgumentException, IllegalStateException {

        Log.i("MtkMediaPlayer_network", "setDataSource(final DataSource, Context): Enter DLNA");
        mDataSource = source;
        com.mediatek.MtkMediaPlayer.DataSourceType mDataSourceType_temp = mDataSource.getSourceType();
        if (mDataSourceType_temp == com.mediatek.MtkMediaPlayer.DataSourceType.SOURCE_TYPE_LOCAL) {
            Log.i("MtkMediaPlayer_network", "DATA_SOURCE_TYPE_LOCAL");
            mDataSourceType = 0;
        } else if (mDataSourceType_temp == com.mediatek.MtkMediaPlayer.DataSourceType.SOURCE_TYPE_DLNA) {
            Log.i("MtkMediaPlayer_network", "DATA_SOURCE_TYPE_DLNA");
            mDataSourceType = 1;
            mInputStream = mDataSource.newInputStream();
            if (mInputStream == null) {
                Log.e("MtkMediaPlayer_network", "File Not Found, throw Exception");
            }
            // DLNA sources must hand out a ContentInputStream, otherwise this cast throws
            // ClassCastException.
            mStallingSupport = ((ContentInputStream) mInputStream).getstallingsupport();
            Log.i("MtkMediaPlayer_network", "mStallingSupport " + mStallingSupport);
            ContentInputStream.MediaInfo mediaInfo = new ContentInputStream.MediaInfo(Objects.requireNonNull((ContentInputStream) mInputStream));
            if(mediaInfo.getDuration() != null) {
                // The duration string is taken to be "H:MM:SS". For example "1:02:03" gives 1*3600
                // + 2*60 + 3 = 3723 seconds. Fewer than three parts throws
                // ArrayIndexOutOfBoundsException, and a non-integer part such as "03.500" throws
                // NumberFormatException.
                String [] parts = mediaInfo.getDuration().split(":");
                Log.i("MtkMediaPlayer_network", "getDuration: " + mediaInfo.getDuration());
                // Stored in seconds. getDuration multiplies it by 1000 to compare it with the
                // millisecond value from the player.
                mStreamDuration = Integer.parseInt(parts[0]) * 3600 + Integer.parseInt(parts[1]) * 60 + Integer.parseInt(parts[2]);
            } else {
                mStreamDuration = 0;
                Log.i("MtkMediaPlayer_network", "getDuration: return null. Reset streamDuration to 0");
            }
            mSeekType = ((ContentInputStream) mInputStream).getseektype();
            Log.i("MtkMediaPlayer_network", "mSeekType " + mSeekType);
        } else if (mDataSourceType_temp == com.mediatek.MtkMediaPlayer.DataSourceType.SOURCE_TYPE_SAMBA) {
            Log.i("MtkMediaPlayer_network", "DATA_SOURCE_TYPE_SAMBA");
            mDataSourceType = 2;
            mStreamDuration = 0;
            Log.i("MtkMediaPlayer_network", "mStreamDuration: " + mStreamDuration);
        } else if (mDataSourceType_temp == com.mediatek.MtkMediaPlayer.DataSourceType.SOURCE_TYPE_BESTV) {
            Log.i("MtkMediaPlayer_network", " DATA_SOURCE_TYPE_BESTV");
            mDataSourceType = 3;
        }

        // On the native path a DLNA source has newInputStream called a second time, and the new
        // stream replaces the one opened above in mInputStream.
        if (!USE_EXO_PLAYER) {
            mInputStream = mDataSource.newInputStream();
            if (mInputStream == null) {
                Log.e("MtkMediaPlayer_network", "setDataSource(final DataSource source, Context context): File Not Found, throw Exception");
                throw new IOException("File Not Found");
            } else {
                mStreamValide = true;
                mStreamSize = mDataSource.getSourceSize();
                Log.i("MtkMediaPlayer_network", "mStreamSize = " + mStreamSize);
                // A size of 0 is accepted; only a negative size aborts before any buffer is
                // allocated.
                if (mStreamSize < 0) {
                    Log.e("MtkMediaPlayer_network", "setDataSource(final DataSource source, Context context): mStreamSize <= 0, throw Exception");
                    throw new IOException("File Size Error");
                }
                mStreamCurPos = 0;
                // 256 KiB read buffer
                mStreamReadBuffer = new byte[262144];
                // Must stay equal to the length of mStreamReadBuffer.
                mStreamReadBufferSize = 262144;
                mStreamSeekable = mDataSource.isSeekable();
                // On an emulator the stream stays open and the stream fields are set, but nothing
                // is handed to native code.
                if (isEmulator()) {
                    Log.i("MtkMediaPlayer_network", "[Emulator] native_setDataSourceByInputStream() is called!");
                } else {
                    native_setDataSourceByInputStream();
                }
            }
        } else {
            // The Exo wrapper asks the source for seekability, size and streams each time it is
            // called. On this path mStreamValide, mStreamSize and mStreamReadBuffer are left
            // unchanged.
            setDataSourceExo(new FrameworkDataSource.StreamDataSource() {
                @Override
                public boolean isSeekable() {
                    Log.d("MtkMediaPlayer_network", "isSeekable called. value=" + source.isSeekable());
                    return source.isSeekable();
                }

                @Override
                public long getSize() {
                    Log.d("MtkMediaPlayer_network", "getSize called. value=" + source.getSourceSize());
                    return source.getSourceSize();
                }

                @Override
                public InputStream newInputStream() {
                    return source.newInputStream();
                }
            }, context);
        }
        Log.i("MtkMediaPlayer_network", "setDataSource(final DataSource source, Context context): Leave");
    }

    public void setDataSource(FileDescriptor fd, long offset, long length)
        throws IOException, IllegalArgumentException, IllegalStateException
    {
        if (!USE_EXO_PLAYER) {
            if (isEmulator()) {
                Log.i("MtkMediaPlayer_network", "[Emulator] native_setDataSource is called!");
            } else {
                native_setDataSource(fd, offset, length);
            }
        } else {
            Log.e("MtkMediaPlayer_network", "setDataSource with FileDescriptor is not supported by ExoPlayer");
        }
    }
    public void prepare() throws IOException, IllegalStateException {
        if (!USE_EXO_PLAYER) {
            if (isEmulator()) {
                Log.i("MtkMediaPlayer_network", "[Emulator] native_prepare is called!");
            } else {
                native_prepare();
            }
        } else {
            prepareExo();
        }
    }
    public void prepareAsync() throws IllegalStateException {
        if (!USE_EXO_PLAYER) {
            if (isEmulator()) {
                Log.i("MtkMediaPlayer_network", "[Emulator] prepareAsync is called!");
            } else {
                native_prepareAsync();
            }
        } else {
            // prepareExo runs on a new thread that gets its own Looper, stored in myLooper.
            // Looper.loop blocks, so the thread lives until that looper is quit.
            new Thread() {
                @Override
                public void run() {
                    Looper.prepare();
                    myLooper = Looper.myLooper();
                    prepareExo();
                    Looper.loop();
                }
            }.start();
        }
    }
    public void start() throws IllegalStateException {
        Log.i("MtkMediaPlayer_network", "start(): Enter");
        stayAwake(true);

        if (!USE_EXO_PLAYER) {
            native_start();
        } else {
            startExo();
        }
        Log.i("MtkMediaPlayer_network", "start(): Leave");
    }
    public void stop() throws IllegalStateException {
        Log.i("MtkMediaPlayer_network", "stop(): Enter");
        stayAwake(false);

        if (!USE_EXO_PLAYER) {
            if (isEmulator()) {
                Log.i("MtkMediaPlayer_network", "[Emulator] native_stop() is called!");
            } else {
                // The pending read is cancelled and the stream closed before native_stop. An
                // exception from native_stop is logged and not rethrown.
                cancelRead();
                closeStream();
                try {
                    native_stop();
                } catch (Exception e) {
                    Log.i("MtkMediaPlayer_network", "Exception");
                    e.printStackTrace();
                }
            }
        } else {
            stopExo();
        }
        Log.i("MtkMediaPlayer_network", "stop(): Leave");
    }
    public void pause() throws IllegalStateException {
        Log.i("MtkMediaPlayer_network", "pause(): Enter");
        if (!USE_EXO_PLAYER) {

            stayAwake(false);
            if (isEmulator()) {
                Log.i("MtkMediaPlayer_network", "[Emulator] native_pause() is called!");
            } else {
                native_pause();
            }
        } else {
            Log.i("MtkMediaPlayer_network", "mStallingSupport " + mStallingSupport);
            // Pausing is refused when the stream cannot stall and mSeekType is 0. The exception is
            // thrown before stayAwake(false), so the awake state set by start is kept.
            if  (!mStallingSupport && (mSeekType == 0)) {
                Log.i("MtkMediaPlayer_network", "pauseExo Exception");
                throw new IllegalStateException("pauseExo Exception");
            } else {
                stayAwake(false);
                pauseExo();
            }
        }
        Log.i("MtkMediaPlayer_network", "pause(): Leave");
    }
    public void setWakeMode(Context context, int mode) {
        Log.i("MtkMediaPlayer_network", "setWakeMode(): Enter");
        Log.i("MtkMediaPlayer_network", "setWakeMode(): mode=" + mode);

        // The lock is rebuilt for the new mode. If the old one was held it is released and the new
        // one acquired, so the held state carries over.
        boolean washeld = false;
        if (mWakeLock != null) {
            if (mWakeLock.isHeld()) {
                washeld = true;
                mWakeLock.release();
            }
            mWakeLock = null;
        }
        PowerManager pm = (PowerManager)context.getSystemService(Context.POWER_SERVICE);
        mWakeLock = pm.newWakeLock(mode | PowerManager.ON_AFTER_RELEASE, MtkMediaPlayer.class.getName());
        // Not reference counted, so a single release undoes any number of acquires.
        mWakeLock.setReferenceCounted(false);
        if (washeld) {
            mWakeLock.acquire();
        }
        Log.i("MtkMediaPlayer_network", "setWakeMode(): Leave");
    }
    public void setScreenOnWhilePlaying(boolean screenOn) {
        Log.i("MtkMediaPlayer_network", "setScreenOnWhilePlaying(): Enter");
        Log.i("MtkMediaPlayer_network", "setScreenOnWhilePlaying(): screenOn=" + screenOn);

        // Nothing happens unless the value changes. Without a SurfaceHolder the setting is stored
        // but only a warning is logged.
        if (mScreenOnWhilePlaying != screenOn) {
            if (screenOn && mSurfaceHolder == null) {
                Log.w("MtkMediaPlayer_network", "setScreenOnWhilePlaying(true) is ineffective without a SurfaceHolder");
            }
            mScreenOnWhilePlaying = screenOn;
            updateSurfaceScreenOn();
        }
        Log.i("MtkMediaPlayer_network", "setScreenOnWhilePlaying(): Leave");
    }

    public int getVideoWidth() {
        int ret = 0;
        if (!USE_EXO_PLAYER) {
            if (isEmulator()) {
                Log.i("MtkMediaPlayer_network", "[Emulator] native_getVideoWidth() is called!");
            } else {
                // The return inside finally makes this method return ret in every case, 0 if the
                // native call fails, and it also discards any Throwable that catch does not
                // handle. The other getters below follow the same pattern.
                try {
                    ret = native_getVideoWidth();
                } catch (Exception e) {
                    Log.i("MtkMediaPlayer_network", "Exception");
                    e.printStackTrace();
                } finally {
                    return ret;
                }
            }
            return ret;
        } else {
            return getVideoWidthExo();
        }
    }
    public int getVideoHeight() {
        int ret = 0;
        if (!USE_EXO_PLAYER) {
            if (isEmulator()) {
                Log.i("MtkMediaPlayer_network", "[Emulator] native_getVideoHeight() is called!");
            } else {
                try {
                    ret = native_getVideoHeight();
                } catch (Exception e) {
                    Log.i("MtkMediaPlayer_network", "Exception");
                    e.printStackTrace();
                } finally {
                    return ret;
                }
            }
            return ret;
        } else {
            return getVideoHeightExo();
        }
    }
    public boolean isPlaying() {
        boolean ret = false;
        if (!USE_EXO_PLAYER) {
            if (isEmulator()) {
                Log.i("MtkMediaPlayer_network", "[Emulator] native_isPlaying() is called!");
            } else {
                try {
                    ret = native_isPlaying();
                } catch (Exception e) {
                    Log.i("MtkMediaPlayer_network", "Exception");
                    e.printStackTrace();
                } finally {
                    return ret;
                }
            }
            return ret;
        } else {
            return isPlayingExo();
        }
    }
    public void seekTo(int msec) throws IllegalStateException {
        if (!USE_EXO_PLAYER) {
            if (isEmulator()) {
                Log.i("MtkMediaPlayer_network", "[Emulator] native_seekTo() is called!");
            } else {
                native_seekTo(msec);
            }
        } else {
            seekToExo(msec);
        }
    }
    public byte[] getThumbnailInfo(final ThumbnailInfo info) {
        byte[] result = null;
        if (!USE_EXO_PLAYER) {
            if(isEmulator()) {
                Log.i("MtkMediaPlayer_network", "[Emulator] native_getThumbnailInfo() is called!");
            } else {
                try {
                    result = native_getThumbnailInfo(info);
                } catch (Exception e) {
                    Log.i("MtkMediaPlayer_network", "Exception");
                    e.printStackTrace();
                } finally {
                    return result;
                }
            }
            return result;
        } else {
            // No thumbnails on the Exo path.
            return null;
        }
    }


    public boolean step(int count) throws IllegalStateException {
        if (!USE_EXO_PLAYER) {
            boolean ret = false;
            if (isEmulator()) {
                Log.i("MtkMediaPlayer_network", "[Emulator] native_step() is called!");
            } else {
                native_step(count);
            }
            // Returns true whenever native_step returns without throwing; its result is not
            // inspected.
            ret = true;
            return ret;
        } else {
            return stepExo();
        }
    }

    public int getCurrentBytePosition() {
        if (!USE_EXO_PLAYER) {
            int ret = 0;
            if (isEmulator()) {
                Log.i("MtkMediaPlayer_network", "[Emulator] native_getCurrentBytePosition() is called!");
            } else {
                try {
                    ret = native_getCurrentBytePosition();
                } catch (Exception e) {
                    Log.i("MtkMediaPlayer_network", "Exception");
                    e.printStackTrace();
                } finally {
                    return ret;
                }
            }
            return ret;
        } else {
            Log.e("MtkMediaPlayer_network", "getCurrentBytePosition is not supported by ExoPlayer");
            // -1 means the value is unavailable on the Exo path.
            return -1;
        }
    }

    public int getCurrentPosition() {
        if (!USE_EXO_PLAYER) {
            int ret = 0;
            if (isEmulator()) {
                Log.i("MtkMediaPlayer_network", "[Emulator] native_getCurrentPosition() is called!");
            } else {
                try {
                    ret = native_getCurrentPosition();
                } catch (Exception e) {
                    Log.i("MtkMediaPlayer_network", "Exception");
                    e.printStackTrace();
                } finally {
                    return ret;
                }
            }
            return ret;
        } else {
            return getCurrentPositionExo();
        }
    }
    public int getDuration() {
        if (!USE_EXO_PLAYER) {
            int ret = 0;
            if (isEmulator()) {
                Log.i("MtkMediaPlayer_network", "[Emulator] native_getDuration() is called!");
            } else {
                try {
                    ret = native_getDuration();
                } catch (Exception e) {
                    Log.i("MtkMediaPlayer_network", "Exception");
                    e.printStackTrace();
                } finally {
                    // For DLNA sources, prefer the duration reported by the server
                    if ((mDataSourceType == 1) && (mStreamDuration > 0) && (mStreamDuration*1000 != ret)) {
                        ret = (int)mStreamDuration*1000;
                        Log.d("MtkMediaPlayer_network", "Server duration" + ret);
                    }
                    return ret;
                }
            }
            // Same server-duration override as in the finally block, reached only on an emulator,
            // where ret is still 0. A DLNA duration of 3723 s becomes 3723000 ms.
            if ((mDataSourceType == 1) && (mStreamDuration > 0) && (mStreamDuration*1000 != ret)) {
                ret = (int)mStreamDuration*1000;
                Log.d("MtkMediaPlayer_network", "Server duration" + ret);
            }
            return ret;
        } else {
            return getDurationExo();
        }
    }
    public boolean setTS(int tsvalue) {
        if (!USE_EXO_PLAYER) {
            boolean ret = false;
            if (isEmulator()) {
                Log.i("MtkMediaPlayer_network", "[Emulator] native_setTS() is called!");
            } else {
                try {
                    ret = native_setTS(tsvalue);
                } catch (Exception e) {
                    Log.i("MtkMediaPlayer_network", "Exception");
                    e.printStackTrace();
                } finally {
                    return ret;
                }
            }
            return ret;
        } else {
            Log.e("MtkMediaPlayer_network", "setTS is not supported by ExoPlayer");
            return false;
        }
    }

    public Metadata getMetadata(final boolean update_only, final boolean apply_filter ) {
        Log.i("MtkMediaPlayer_network", "getMetadata( boolean, boolean): Enter");
        Log.i("MtkMediaPlayer_network", "getMetadata( boolean, boolean): update_only=" + update_only +
        "apply_filter=" + apply_filter);

        if (!USE_EXO_PLAYER) {
            // reply is recycled before each null return.
            Parcel reply = Parcel.obtain();
            boolean ret = false;
            Metadata data = new Metadata();
            if (isEmulator()) {
                Log.i("MtkMediaPlayer_network", "[Emulator] native_getMetadata() is called!");
            } else {
                try {
                    ret = native_getMetadata(update_only, apply_filter, reply);
                } catch (Exception e) {
                    Log.i("MtkMediaPlayer_network", "Exception");
                    e.printStackTrace();
                }
            }
            // On an emulator ret stays false, so this always returns null there.
            if (!ret) {
                reply.recycle();
                Log.e("MtkMediaPlayer_network", "getMetadata( boolean, boolean): error 1 & Leave");
                return null;
            }
            if (!data.parse(reply)) {
                reply.recycle();
                Log.e("MtkMediaPlayer_network", "getMetadata( boolean, boolean): error 2 & Leave");
                return null;
            }
            Log.i("MtkMediaPlayer_network", "getMetadata( boolean, boolean): Leave");
            return data;
        } else {
            Log.e("MtkMediaPlayer_network", "getMetadata is not supported by ExoPlayer");
            return null;
        }
    }

    public int setMetadataFilter(Set<Integer> allow, Set<Integer> block) {
        Log.i("MtkMediaPlayer_network", "setMetadataFilter(): occur");
        if (!USE_EXO_PLAYER) {
            Parcel request = newRequest();
            // Each count and each id takes 4 bytes. With 2 allowed and 1 blocked ids, 4 * (1 + 2 +
            // 1 + 1) = 20 bytes are reserved beyond the current data.
            int capacity = request.dataSize() + 4 * (1 + allow.size() + 1 + block.size());
            if (request.dataCapacity() < capacity) {
                request.setDataCapacity(capacity);
            }

            // The layout is allow count, allow ids, block count, block ids. A null element in
            // either set throws NullPointerException when it is unboxed.
            request.writeInt(allow.size());
            for(Integer t: allow) {
               request.writeInt(t);
            }
            request.writeInt(block.size());
            for(Integer t: block) {
               request.writeInt(t);
            }

            int ret = 0;
            if (isEmulator()) {
                Log.i("MtkMediaPlayer_network", "[Emulator] native_setMetadataFilter() is called!");
            } else {
                try {
                    ret = native_setMetadataFilter(request);
                } catch (Exception e) {
                    Log.i("MtkMediaPlayer_network", "Exception");
                    e.printStackTrace();
                } finally {
                    return ret;
                }
            }
            return ret;
        } else {
            Log.e("MtkMediaPlayer_network", "setMetadataFilter is not supported by ExoPlayer");
            // -1 means the filter was not applied on the Exo path.
            return -1;
        }
    }
}
