package com.mediatek.mmp;

import android.content.Context;
import android.media.TimedText;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;
import com.google.android.exoplayer.audio.AudioCapabilities;
import com.google.android.exoplayer.demo.player.DemoPlayer;
import com.google.android.exoplayer.text.Cue;
import com.google.android.exoplayer.upstream.DefaultHttpDataSource;
import com.google.android.exoplayer.upstream.FrameworkDataSource;
import com.mediatek.AudioTrackInfo;
import com.mediatek.SubtitleTrackInfo;
import com.mediatek.mmp.util.DivxChapInfo;
import com.mediatek.mmp.util.DivxDisplayInfo;
import com.mediatek.mmp.util.DivxDrmInfo;
import com.mediatek.mmp.util.DivxLastMemoryFilePosition;
import com.mediatek.mmp.util.DivxPlayListInfo;
import com.mediatek.mmp.util.DivxPositionInfo;
import com.mediatek.mmp.util.DivxTitleInfo;
import com.mediatek.mmp.util.MetaDataInfo;
import com.mediatek.mmp.util.PcmMediaInfo;
import com.mediatek.mmp.util.VideoCodecInfo;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.List;

/**
 * MTK MediaPlayer controls the native player or ExoPlayer to perform playback actions.
 */
public class MtkMediaPlayer {

    private static final String TAG = "MtkMediaPlayer_network";
    // Use EXO player or other player.
    private static boolean USE_EXO_PLAYER;

    public static final String ExoPlayerString = "ExoPlayer fake";

    private static final String IMEDIA_PLAYER = "android.media.IMtkMediaPlayer";
    private static final String MSS_HEADER = "application/vnd.ms-sstr+xml";
    private static final String HLS_HEADER = "application/vnd.apple.mpegurl";
    private static final String DASH_HEADER = "application/dash+xml";
    private static final String DASH_MARLIN_HEADER = "application/vnd.marlin.drm.actiontoken+xml";
    private static final String WEBINI_HEADER1 = "application/vnd.ms-playready.initiator+xml";
    private static final String WEBINI_HEADER2 = "application/xml";

    private static final String MTK_UA_KEYWORD = "User-Agent";
    private static final String COOKIE_KEYWORD = "Cookie";

    private static final int DATA_SOURCE_TYPE_LOCAL = 0;
    private static final int DATA_SOURCE_TYPE_DLNA = 1;
    private static final int DATA_SOURCE_TYPE_SAMBA = 2;
    private static final int DATA_SOURCE_TYPE_BESTV = 3;

    public static final int TYPE_DASH = 0;
    public static final int TYPE_SS = 1;
    public static final int TYPE_HLS = 2;
    public static final int TYPE_OTHER = 3;
    public static final int TYPE_NATIVE = 1001;

    // There are some DRM types.
    public static final int DRM_TYPE_UNKNOWN = 0;
    public static final int DRM_TYPE_WINDWINE = 1;
    public static final int DRM_TYPE_PLAYREADY = 2;
    public static final int DRM_TYPE_MARLIN_NAUTILUS_BB = 3;
    public static final int DRM_TYPE_MARLIN_NAUTILUS_MS3 = 4;
    public static final int DRM_TYPE_MARLIN_INTERTRUST_BB = 5;
    public static final int DRM_TYPE_MARLIN_INTERTRUST_MS3 = 6;

    /**
     * The ExoPlayer message codes start at 6001, which keeps them apart from every MEDIA_* code
     * below, the highest being 900.
     */
    private static final int MTK_MEDIA_EXO_BASE = 6000;
    private static final int MTK_MEDIA_EXO_PREPARE_DONE = MTK_MEDIA_EXO_BASE + 1;
    private static final int MTK_MEDIA_EXO_ON_INFO = MTK_MEDIA_EXO_BASE + 2;
    private static final int MTK_MEDIA_EXO_END = MTK_MEDIA_EXO_BASE + 3;
    private static final int MTK_MEDIA_EXO_VIDEO_SIZE_CHANGED = MTK_MEDIA_EXO_BASE + 4;
    private static final int MTK_MEDIA_EXO_ON_CUES = MTK_MEDIA_EXO_BASE + 5;
    private static final int MTK_MEDIA_EXO_ON_SEEK_COMPLETE = MTK_MEDIA_EXO_BASE + 6;
    private static final int MTK_MEDIA_EXO_ON_ERROR = MTK_MEDIA_EXO_BASE + 7;

    private static final int PLYER_CTRL_SPEED_ZERO = 0;
    private static final int PLYER_CTRL_SPEED_SF_1_32X = 3200;
    private static final int PLYER_CTRL_SPEED_SF_1_16X = 1600;
    private static final int PLYER_CTRL_SPEED_SF_1_8X = 800;
    private static final int PLYER_CTRL_SPEED_SF_1_4X = 400;
    private static final int PLYER_CTRL_SPEED_SF_1_2X = 200;
    private static final int PLYER_CTRL_SPEED_SR_1_32X = -3200;
    private static final int PLYER_CTRL_SPEED_SR_1_16X = -1600;
    private static final int PLYER_CTRL_SPEED_SR_1_8X = -800;
    private static final int PLYER_CTRL_SPEED_SR_1_4X = -400;
    private static final int PLYER_CTRL_SPEED_SR_1_2X = -200;
    /**
     * Normal and fast speeds scale by 100000 per 1x, so FF_8X is 8 * 100000 = 800000. Slow speeds
     * below use the denominator times 100, so 1/16X is 1600. Negative values run in reverse.
     */
    private static final int PLYER_CTRL_SPEED_1X = 100000;
    private static final int PLYER_CTRL_SPEED_FF_2X = 200000;
    private static final int PLYER_CTRL_SPEED_FF_4X = 400000;
    private static final int PLYER_CTRL_SPEED_FF_8X = 800000;
    private static final int PLYER_CTRL_SPEED_FF_16X = 1600000;
    private static final int PLYER_CTRL_SPEED_FF_32X = 3200000;
    private static final int PLYER_CTRL_SPEED_FF_64X = 6400000;
    private static final int PLYER_CTRL_SPEED_FR_1X = -100000;
    private static final int PLYER_CTRL_SPEED_FR_2X = -200000;
    private static final int PLYER_CTRL_SPEED_FR_4X = -400000;
    private static final int PLYER_CTRL_SPEED_FR_8X = -800000;
    private static final int PLYER_CTRL_SPEED_FR_16X = -1600000;
    private static final int PLYER_CTRL_SPEED_FR_32X = -3200000;
    private static final int PLYER_CTRL_SPEED_FR_64X = -6400000;

    /**
     * 256 * 1024 = 262144 bytes.
     */
    private static final int STREAM_BUF_SIZE = 256 * 1024;

    /**
     * These values are single bits, so several DivX DRM states can be combined in one int and
     * tested with a mask.
     */
    public static final int DIVX_DRM_RENTAL = 1;
    public static final int DIVX_DRM_RENTAL_EXPIRED = 2;
    public static final int DIVX_DRM_AUTH_ERROR = 4;
    public static final int DIVX_DRM_VER_ERROR = 8;

    public static final int MEDIA_NOP = 0; // interface test message
    public static final int MEDIA_PREPARED = 1;
    public static final int MEDIA_PLAYBACK_COMPLETE = 2;
    public static final int MEDIA_BUFFERING_UPDATE_EX = 10;
    public static final int MEDIA_BUFFERING_UPDATE = 3;
    public static final int MEDIA_SEEK_COMPLETE = 4;
    public static final int MEDIA_SET_VIDEO_SIZE = 5;
    public static final int MEDIA_STARTED = 6;
    public static final int MEDIA_PAUSED = 7;
    public static final int MEDIA_STOPPED = 8;
    public static final int MEDIA_SKIPPED = 9;
    public static final int MEDIA_TIMED_TEXT = 99;
    public static final int MEDIA_ERROR = 100;
    public static final int MEDIA_INFO = 200;
    public static final int MEDIA_SUBTITLE_DATA = 201;
    public static final int MEDIA_META_DATA = 202;
    public static final int MEDIA_INFO_SUBTITLE_UPDATA = 900;

    public static final int MEDIA_ERROR_DRM_NOT_SUPPORTED = 0x107;

    private static final int SEEK_BEGIN = 1;
    private static final int SEEK_CUR = 2;

    /**
     * Native code reads and writes these fields by name, so renaming, retyping or removing them
     * breaks the native side.
     */
    private long mNativeContext; // accessed by native methods
    private long mNativeSurfaceTexture; // accessed by native methods
    private int mListenerContext; // accessed by native methods
    private SurfaceHolder mSurfaceHolder;
    private EventHandler mEventHandler;
    private Handler eventHandler;
    private PowerManager.WakeLock mWakeLock = null;
    private boolean mScreenOnWhilePlaying;
    private volatile boolean mStayAwake;
    private DataSourceMetadata mDataSourceMetadata;
    private AudioTrackInfo mAudioTrackInfo;
    private SubtitleTrackInfo mSubtitleTrackInfo;
    private MetaDataInfo mMetaDataInfo;
    private VideoCodecInfo mVideoCodecInfo;
    private AudioTrackInfo[] mAudioTrackInfoArray;
    private SubtitleTrackInfo[] mSubtitleTrackInfoArray;
    private VideoCodecInfo[] mVideoCodecInfoArray;
    private int mPlayerType = -1;
    private DataSource mDataSource = null;
    private InputStream mInputStream = null;
    private boolean mStreamValide = false;
    private boolean mIsReadAborting = false;

    private byte[] mStreamReadBuffer = null;
    private int mStreamReadBufferSize = 0;
    private long mStreamCurPos = 0;
    private long mStreamSize = 0;
    private long mStreamDuration = 0;
    private int mDataSourceType = 0;
    private int mPreBufferPercent;
    private OnCompletionListener mOnCompletionListener;
    private OnTimedTextListener mOnTimedTextListener;
    private OnPreparedListener mOnPreparedListener;
    private OnErrorListener mOnErrorListener;
    private OnSeekCompleteListener mOnSeekCompleteListener;
    private OnVideoSizeChangedListener mOnVideoSizeChangedListener;
    private OnBufferingUpdateListener mOnBufferingUpdateListener;
    private OnInfoListener mOnInfoListener;
    private DivxDrmInfo mDivxDrmInfo;
    private DivxDisplayInfo mDivxDisplayInfo;
    private DivxChapInfo mDivxChapInfo;
    private DivxPlayListInfo mDivxPlayListInfo;
    private DivxTitleInfo mDivxTitleInfo;
    private DivxLastMemoryFilePosition mDivxLastMemoryFilePosition;
    private DivxPositionInfo mDivxPositionInfo;
    private String output = "OUTPUT_VIDEO_MAIN";
    private int videoWidth = 1;
    private int videoHeight = 1;
    private int videoScalingMode = 2;
    private double bitRate = 0;
    private boolean prepared = false;
    private boolean isSeeking = false;
    private boolean buffering = false;
    private boolean isSeekable = false;
    private int lastSeekTime = 0;
    private long lastSeekSystemTime = 0;
    private PcmMediaInfo pcmMediaInfo;

    private boolean mStreamSeekable = true;
    private boolean mStallingSupport = true;
    private int mSeekType = 3;

    private DefaultHttpDataSource.Callback httpDataSourceCallBack;

    private AudioCapabilities audioCapabilities;
    private int contentType;
    private Uri contentUri;
    private Context context;
    private String cookie;
    private List<Cue> cues;
    private String customData;
    private FrameworkDataSource.StreamDataSource dataSource;
    private String drmHeader;
    private int drmType;
    private String laUrl;
    private String mimeType;
    private Looper myLooper;
    private DemoPlayer player;
    private Surface surface;
    private String userAgent;

    static {
        // The library is loaded and native_init() runs once, when the class loads and before any
        // constructor can call native_setup().
        System.loadLibrary("mediaplayer_mtk");
        native_init();
    }

    public interface OnTimedTextListener {
        void onTimedText(MtkMediaPlayer mp, TimedText text);
    }

    public interface DataSourceMetadata {
        int MEDIA_TYPE_APE = 8;
        int MEDIA_TYPE_ASF = 4;
        int MEDIA_TYPE_AUDIO_ES = 10;
        int MEDIA_TYPE_AVI = 1;
        int MEDIA_TYPE_FLAC = 7;
        int MEDIA_TYPE_MKV = 5;
        int MEDIA_TYPE_MP4 = 11;
        int MEDIA_TYPE_MPEG2_PS = 2;
        int MEDIA_TYPE_MPEG2_TS = 3;
        int MEDIA_TYPE_MTK_P0 = 14;
        int MEDIA_TYPE_OGG = 6;
        int MEDIA_TYPE_RM = 13;
        int MEDIA_TYPE_UNKNOWN = 0;
        int MEDIA_TYPE_VIDEO_ES = 9;
        int MEDIA_TYPE_WAV = 12;

        int getMediaType();
    }

    public interface DataSource {
        long getSourceSize();

        /**
         * newInputStream() is called again each time the stream is reopened, so it must return a
         * stream that starts at the beginning of the source.
         */
        com.mediatek.MtkMediaPlayer.DataSourceType getSourceType();

        boolean isSeekable();

        InputStream newInputStream();
    }

    public interface OnBufferingUpdateListener {
        /**
         * Called to update status in buffering a media stream received through progressive HTTP download.
         * @param mp the MediaPlayer the update pertains to
         * @param percent the percentage (0-100) of the content that has been buffered or played thus far
         */
        void onBufferingUpdate(MtkMediaPlayer mp, int percent);
    }

    public interface OnInfoListener {
        // mp the MediaPlayer the info pertains to
        // what the type of info or warning
        // extra an extra code, specific to the info
        boolean onInfo(MtkMediaPlayer mp, int what, int extra);
    }

    // tell the video is done playing
    public interface OnCompletionListener {
        // mp the MediaPlayer that is done playing
        void onCompletion(MtkMediaPlayer mp);
    }

    // Interface definition of a callback to be invoked to communicate some info and/or errors with the application
    public interface OnErrorListener {
        // mp the MediaPlayer the error pertains to
        // what the type of error that has occurred:
        // extra an extra code, specific to the error. Typically implementation dependant.
        boolean onError(MtkMediaPlayer mp, int what, int extra);
    }

    // Interface definition for a callback to be invoked when seek is completed asynchronously
    public interface OnSeekCompleteListener {
        // mp the MediaPlayer that issued the seek operation
        void onSeekComplete(MtkMediaPlayer mp);
    }

    // Interface definition for a callback to be invoked when the media source is ready for playback
    public interface OnPreparedListener {
        // mp the MediaPlayer that is ready for playback
        void onPrepared(MtkMediaPlayer mp);
    }

    /**
     * Interface definition for a callback to be invoked when the video size is known
     */
    public interface OnVideoSizeChangedListener {
        /**
         * Called to notify the client of video size changes
         * @param mp the MediaPlayer associated with this callback
         * @param width the width of the video
         * @param height the height of the video
         */
        void onVideoSizeChanged(MtkMediaPlayer mp, int width, int height);
    }

    public MtkMediaPlayer() {
        Log.i(TAG, "MtkMediaPlayer(): Enter");

        // Only one handler gets set up: mEventHandler for the native path or eventHandler for the
        // ExoPlayer path. The other one stays null.
        if (!USE_EXO_PLAYER) {
            /*
             * Native setup requires a weak reference to our object. It's easier to create it here than in C++.
             */
            Looper looper;
            // Events go to the constructing thread's looper if it has one, and otherwise to the
            // main looper. Listener callbacks therefore run on that thread.
            if ((looper = Looper.myLooper()) != null) {
                mEventHandler = new EventHandler(this, looper);
                Log.i(TAG, "MtkMediaPlayer(): new EventHandler by myLooper, success");
            } else if ((looper = Looper.getMainLooper()) != null) {
                mEventHandler = new EventHandler(this, looper);
                Log.i(TAG, "MtkMediaPlayer(): new EventHandler by MainLooper, success");
            } else {
                mEventHandler = null;
            }

            // On an emulator the native player is never set up, so later native calls must also be
            // skipped there, as the wrapper_ methods do.
            if (isEmulator()) {
                Log.i(TAG, "[Emulator] native_setup() is called!");
            } else {
                try {
                    // A weak reference lets the native player post events back without keeping
                    // this object alive. If setup throws, the exception is only logged and the
                    // object is still built without a native player.
                    native_setup(new WeakReference<MtkMediaPlayer>(this));
                } catch (Exception e) {
                    Log.i(TAG, "handleMessage(): Exception");
                    e.printStackTrace();
                }
            }
        } else {
            // On this path no native setup is done; events are handled through ExoHanlderCallback
            // instead.
            Handler.Callback exoHandlerCallBack = new ExoHanlderCallback();
            Looper looper;
            if ((looper = Looper.myLooper()) != null) {
                eventHandler = new Handler(looper, exoHandlerCallBack);
            } else if ((looper = Looper.getMainLooper()) != null) {
                eventHandler = new Handler(looper, exoHandlerCallBack);
            } else {
                eventHandler = null;
            }
        }
        Log.i(TAG, "MtkMediaPlayer(): Leave");
    }

    public MtkMediaPlayer(int playerType) {
        Log.i(TAG, "MtkMediaPlayer(): Enter");

        // The player type is set before native_setup(), so it is already in place when the native
        // side is created.
        setPlayerType(playerType);
        if (!USE_EXO_PLAYER) {
            /* Native setup requires a weak reference to our object. It's easier to create it here than in C++. */
            Looper looper;
            if ((looper = Looper.myLooper()) != null) {
                mEventHandler = new EventHandler(this, looper);
                Log.i(TAG, "MtkMediaPlayer(): new EventHandler by myLooper, success");
            } else if ((looper = Looper.getMainLooper()) != null) {
                mEventHandler = new EventHandler(this, looper);
                Log.i(TAG, "MtkMediaPlayer(): new EventHandler by MainLooper, success");
            } else {
                mEventHandler = null;
            }
    
            if (isEmulator()) {
                Log.i(TAG, "[Emulator] native_setup() is called!");
            } else {
                try {
                    native_setup(new WeakReference<MtkMediaPlayer>(this));
                } catch (Exception e) {
                    Log.i(TAG, "handleMessage(): Exception");
                    e.printStackTrace();
                }
            }
        } else {
            Handler.Callback exoHandlerCallBack = new ExoHanlderCallback();
            Looper looper;
            if ((looper = Looper.myLooper()) != null) {
                eventHandler = new Handler(looper, exoHandlerCallBack);
            } else if ((looper = Looper.getMainLooper()) != null) {
                eventHandler = new Handler(looper, exoHandlerCallBack);
            } else {
                eventHandler = null;
            }
        }
        Log.i(TAG, "MtkMediaPlayer(): Leave");
    }

    public void setOnSeekCompleteListener(OnSeekCompleteListener listener) {
        mOnSeekCompleteListener = listener;
    }

    public void setOnPreparedListener(OnPreparedListener listener) {
        mOnPreparedListener = listener;
    }

    public void setOnCompletionListener(OnCompletionListener listener) {
        mOnCompletionListener = listener;
    }

    private void wrapper_setVideoSurface(Surface surface) {
        // On an emulator the surface is not passed on; only a log line is written.
        if (isEmulator()) {
            Log.i(TAG, "[Emulator] native_setVideoSurface() is called!");
        } else {
            native_setVideoSurface(surface);
        }
    }

    private void wrapper_setVideoRect(int xpos, int ypos, int width, int height) {
        // On an emulator the video rectangle is ignored; only a log line is written.
        if (isEmulator()) {
            Log.i(TAG, "[Emulator] native_setVideoRect() is called!");
        } else {
            native_setVideoRect(xpos, ypos, width, height);
        }
    }

    /**
     * Called from native code, so its name and parameter list must stay as they are. Each call
     * replaces the previous codec info.
     */
    private void setVideoCodecInfo(int mediaType, int width, int height, int fpsNum, int fpsDen, int bitRate) {
        Log.i(TAG, "setVideoCodecInfo(): occur, called from JNI");
        mVideoCodecInfo = new VideoCodecInfo(mediaType, width, height, fpsNum, fpsDen, bitRate);
    }

    /*
     * Read data from the data source into the stream read buffer
     */
    private int readStream(int readSize) {
        Log.i(TAG, "read Enter size=" + readSize);

        int ret = 0;

        // Both a data source and an open stream must exist, or nothing is read and 0 is returned.
        // The same 0 can also mean end of stream, so the caller cannot tell the two apart by the
        // value.
        if (null == mDataSource || null == mInputStream) {
            Log.e(TAG, "readStream(): mDataSource==null");
            return ret;
        }

        // The buffer only ever grows to the largest size requested and is never shrunk or cleared
        // between calls.
        if (readSize > mStreamReadBufferSize) {
            Log.i(TAG, " size > mStreamReadBufferSize");
            mStreamReadBufferSize = readSize;
            mStreamReadBuffer = new byte[mStreamReadBufferSize];
        }

        // Once mStreamValide is false, the next read swaps the current stream for a fresh one from
        // newInputStream(). Clearing the flag is therefore how the stream gets reopened.
        if (!mStreamValide) {
            mInputStream = mDataSource.newInputStream();
            mStreamValide = true;
        }

        try {
            int count = 0;
            int loopcount = 0;
            while (mDataSource != null && mInputStream != null) {
                // Each read writes at offset ret, so partial reads pile up from the start of
                // mStreamReadBuffer. The caller must take exactly the returned count from index 0.
                count = mInputStream.read(mStreamReadBuffer, ret, readSize - ret);
                if (count > 0) {
                    // mStreamCurPos advances by the bytes actually read, including those from a
                    // short final pass, so it tracks the stream position and not the requested
                    // size.
                    mStreamCurPos += count;
                    // a short read is retried a limited number of times for the remaining bytes
                    ret += count;
                    if (ret == readSize) {
                        return ret;
                    } else {
                        Log.i(TAG, "loopcount " + loopcount);
                        // At most three reads are made per call: after the first short read, two
                        // more are tried for the rest. For example, with readSize 1000 and reads
                        // of 400, 300 and 200, the call returns 900 after the third read and never
                        // reaches 1000.
                        if (loopcount < 2) {
                            loopcount += 1;
                            continue;
                        } else {
                            Log.i(TAG, "loopcount >=5 break");
                            return ret;
                        }
                    }
                } else {
                    // End of stream (-1) or a zero-byte read stops the loop and returns what was
                    // collected so far. That may be 0, but -1 is never passed back to the caller.
                    Log.i(TAG, "read(" + readSize + "): ret<=0, result=" + ret);
                    Log.i(TAG, "Read Leave 1");
                    return ret;
                }
            }
            // Reached only if mDataSource or mInputStream becomes null between loop passes.
            Log.e(TAG, "readStream(): mDataSource==null happen.");
            return 0;
        } catch (IOException e) {
            // -2 is the only negative result, and it marks an IOException. Bytes already counted
            // into mStreamCurPos in this call are not rolled back.
            ret = -2;
            Log.e(TAG, "read(" + readSize + "): Exception Happen " + "result = " + ret);
            Log.i(TAG, "Read Leave 2");
            return ret;
        }
    }

}
