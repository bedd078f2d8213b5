/*
 * Plays media either through the mediaplayer_mtk JNI layer or through a DemoPlayer that prepareExo
 * builds. For a DataSource on the native path, the class owns the InputStream and tracks its byte
 * offset in mStreamCurPos, which readStream, skipStream and the seek helpers move as they read,
 * skip and reopen. Native queries hand their results back through private setter callbacks that
 * fill fields, and the getters return those fields only on success. Native events pass through
 * postEventFromNative to EventHandler and ExoPlayer events through ExoHanlderCallback, both ending
 * in the registered listeners; stop, reset and release cancel pending reads and close the stream
 * before teardown.
 */
package com.mediatek.mmp;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.media.MediaCodec;
import android.media.Metadata;
import android.media.TimedText;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Parcel;
import android.os.PowerManager;
import android.os.SystemClock;
import android.os.SystemProperties;
import android.text.TextUtils;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;
import com.google.android.exoplayer.ExoPlaybackException;
import com.google.android.exoplayer.MediaFormat;
import com.google.android.exoplayer.TimeRange;
import com.google.android.exoplayer.audio.AudioCapabilities;
import com.google.android.exoplayer.chunk.Format;
import com.google.android.exoplayer.demo.MarlinIntertrustTestMediaDrmCallback;
import com.google.android.exoplayer.demo.MarlinNautilusTestMediaDrmCallback;
import com.google.android.exoplayer.demo.PlayreadyTestMediaDrmCallback;
import com.google.android.exoplayer.demo.SmoothStreamingTestMediaDrmCallback;
import com.google.android.exoplayer.demo.WidevineTestMediaDrmCallback;
import com.google.android.exoplayer.demo.player.DashRendererBuilder;
import com.google.android.exoplayer.demo.player.DefaultRendererBuilder;
import com.google.android.exoplayer.demo.player.DemoPlayer;
import com.google.android.exoplayer.demo.player.ExtractorRendererBuilder;
import com.google.android.exoplayer.demo.player.HlsRendererBuilder;
import com.google.android.exoplayer.demo.player.SmoothStreamingRendererBuilder;
import com.google.android.exoplayer.drm.UnsupportedDrmException;
import com.google.android.exoplayer.text.Cue;
import com.google.android.exoplayer.upstream.DefaultHttpDataSource;
import com.google.android.exoplayer.upstream.FrameworkDataSource;
import com.google.android.exoplayer.util.MtkPlayerControl;
import com.mediatek.AudioTrackInfo;
import com.mediatek.MtkMediaPlayer.ABRpeatType;
import com.mediatek.MtkMediaPlayer.DivxDrmInfoType;
import com.mediatek.MtkMediaPlayer.PlayerSpeed;
import com.mediatek.MtkTrackInfo;
import com.mediatek.SubtitleAttr;
import com.mediatek.SubtitleTrackInfo;
import com.mediatek.dlna.object.ContentInputStream;
import com.mediatek.mmp.util.DivxChapInfo;
import com.mediatek.mmp.util.DivxDisplayInfo;
import com.mediatek.mmp.util.DivxDrmInfo;
import com.mediatek.mmp.util.DivxLastMemoryFilePosition;
import com.mediatek.mmp.util.DivxPlayListInfo;
import com.mediatek.mmp.util.DivxPositionInfo;
import com.mediatek.mmp.util.DivxTitleInfo;
import com.mediatek.mmp.util.MetaDataInfo;
import com.mediatek.mmp.util.PcmMediaInfo;
import com.mediatek.mmp.util.ThumbnailInfo;
import com.mediatek.mmp.util.VideoCodecInfo;
import java.io.BufferedReader;
import java.io.FileDescriptor;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import jcifs.smb.SmbFileInputStream;

/**
 * MTK MediaPlayer controls the native player or ExoPlayer to perform playback actions.
 *
 * Java side of a player with two backends: the native player through the wrapper_/native_ methods,
 * or DemoPlayer when USE_EXO_PLAYER is set. Several private methods are callbacks invoked from JNI
 * by name and signature, so renaming them or changing their parameter lists breaks the native
 * lookup.
 *
 * Each public call is routed the same way: the ExoPlayer path when USE_EXO_PLAYER is set,
 * otherwise a logged no-op when isEmulator() is true, otherwise the native method. The ExoPlayer
 * check comes first, so it wins even on an emulator.
 *
 * Track indices seen by callers of the ExoPlayer path are flat: all video tracks first, then
 * audio, then text. Native events arrive as Messages whose what code selects the callback.
 */
public class MtkMediaPlayer {

    /**
     * Log tag used by the constructors, release, reset and the parameter methods; the remaining
     * methods log under the same text written as a literal.
     */
    private static final String TAG = "MtkMediaPlayer_network";
    /**
     * Static, so every instance shares it: a setPlayerType call on any player switches the backend
     * that all players' public methods route to. It starts false, and only setPlayerType writes
     * it, setting it true only for type 8 or PlayerType.EXO_PLAYER.
     */
    private static boolean USE_EXO_PLAYER;

    public static final String ExoPlayerString = "ExoPlayer fake";

    /**
     * Interface token that newRequest writes at the head of every request Parcel, before any
     * payload.
     */
    private static final String IMEDIA_PLAYER = "android.media.IMtkMediaPlayer";
    /**
     * getContentType compares these MIME constants with the Content-Type that getMimeHeader
     * fetches: MSS_HEADER selects TYPE_SS, HLS_HEADER TYPE_HLS, the two DASH headers TYPE_DASH,
     * and the two WEBINI headers the initiator branch.
     */
    private static final String MSS_HEADER = "application/vnd.ms-sstr+xml";
    private static final String HLS_HEADER = "application/vnd.apple.mpegurl";
    private static final String DASH_HEADER = "application/dash+xml";
    private static final String DASH_MARLIN_HEADER = "application/vnd.marlin.drm.actiontoken+xml";
    private static final String WEBINI_HEADER1 = "application/vnd.ms-playready.initiator+xml";
    private static final String WEBINI_HEADER2 = "application/xml";

    private static final String MTK_UA_KEYWORD = "User-Agent";
    private static final String COOKIE_KEYWORD = "Cookie";

    /**
     * Values for mDataSourceType, which setDataSource(DataSource, Context) sets from the source's
     * own type. Only DLNA and SAMBA change behaviour. DLNA takes its own backward-seek path,
     * supplies the seek type and server duration, and overrides getDuration. DLNA and SAMBA also
     * decide which abort call cancelRead makes.
     */
    private static final int DATA_SOURCE_TYPE_LOCAL = 0;
    private static final int DATA_SOURCE_TYPE_DLNA = 1;
    private static final int DATA_SOURCE_TYPE_SAMBA = 2;
    private static final int DATA_SOURCE_TYPE_BESTV = 3;

    /**
     * Content types stored in contentType and switched on by getRendererBuilder. getContentType
     * produces them for http and https URIs. Any other scheme, and any stream DataSource, gets
     * TYPE_NATIVE, which builds a DefaultRendererBuilder.
     */
    public static final int TYPE_DASH = 0;
    public static final int TYPE_SS = 1;
    public static final int TYPE_HLS = 2;
    public static final int TYPE_OTHER = 3;
    public static final int TYPE_NATIVE = 1001;

    // There are some DRM types.
    public static final int DRM_TYPE_UNKNOWN = 0;
    /**
     * DRM types that getRendererBuilder matches for DASH content to choose the DRM callback and
     * its init data; a drmType outside 0..6 makes it throw IllegalStateException.
     */
    public static final int DRM_TYPE_WINDWINE = 1;
    public static final int DRM_TYPE_PLAYREADY = 2;
    public static final int DRM_TYPE_MARLIN_NAUTILUS_BB = 3;
    public static final int DRM_TYPE_MARLIN_NAUTILUS_MS3 = 4;
    public static final int DRM_TYPE_MARLIN_INTERTRUST_BB = 5;
    public static final int DRM_TYPE_MARLIN_INTERTRUST_MS3 = 6;

    /**
     * what codes for messages posted to eventHandler on the ExoPlayer path and dispatched by
     * ExoHanlderCallback. From the base of 6000 they run 6001 to 6007, clear of the MEDIA_* codes
     * that EventHandler handles.
     */
    private static final int MTK_MEDIA_EXO_BASE = 6000;
    private static final int MTK_MEDIA_EXO_PREPARE_DONE = MTK_MEDIA_EXO_BASE + 1;
    private static final int MTK_MEDIA_EXO_ON_INFO = MTK_MEDIA_EXO_BASE + 2;
    private static final int MTK_MEDIA_EXO_END = MTK_MEDIA_EXO_BASE + 3;
    private static final int MTK_MEDIA_EXO_VIDEO_SIZE_CHANGED = MTK_MEDIA_EXO_BASE + 4;
    private static final int MTK_MEDIA_EXO_ON_CUES = MTK_MEDIA_EXO_BASE + 5;
    private static final int MTK_MEDIA_EXO_ON_SEEK_COMPLETE = MTK_MEDIA_EXO_BASE + 6;
    private static final int MTK_MEDIA_EXO_ON_ERROR = MTK_MEDIA_EXO_BASE + 7;

    /**
     * Speed codes in the form native_setPlayMode and native_canDoTrick take. Normal speed is
     * 100000 and fast speeds scale from it, so FF_4X is 400000, with negative values for reverse.
     * Slow speeds are small numbers, from 200 for 1/2X to 3200 for 1/32X, signed the same way. All
     * values differ, so the switches in convertSpeedToInt, convertSpeedFromInt and
     * cmpbSpeedToExoSpeed can key on them.
     */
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
    private static final int PLYER_CTRL_SPEED_1X = 100000;
    private static final int PLYER_CTRL_SPEED_FF_2X = 200000;
    private static final int PLYER_CTRL_SPEED_FF_4X = 400000;
    private static final int PLYER_CTRL_SPEED_FF_8X = 800000;
    private static final int PLYER_CTRL_SPEED_FF_16X = 1600000;
    private static final int PLYER_CTRL_SPEED_FF_32X = 3200000;
    /**
     * FF_64X here, and FR_1X and FR_64X below, have no PlayerSpeed case in the two converters:
     * convertSpeedFromInt turns them into SPEED_ZERO, and cmpbSpeedToExoSpeed gives -1 for them.
     */
    private static final int PLYER_CTRL_SPEED_FF_64X = 6400000;
    private static final int PLYER_CTRL_SPEED_FR_1X = -100000;
    private static final int PLYER_CTRL_SPEED_FR_2X = -200000;
    private static final int PLYER_CTRL_SPEED_FR_4X = -400000;
    private static final int PLYER_CTRL_SPEED_FR_8X = -800000;
    private static final int PLYER_CTRL_SPEED_FR_16X = -1600000;
    private static final int PLYER_CTRL_SPEED_FR_32X = -3200000;
    private static final int PLYER_CTRL_SPEED_FR_64X = -6400000;

    /**
     * 262144 bytes. setDataSource(DataSource, Context) allocates the read buffer at this size, and
     * skipStream reads in chunks of the current buffer size, which readStream can only grow.
     */
    private static final int STREAM_BUF_SIZE = 256 * 1024;

    /**
     * DivX DRM status flags. Each is a distinct power of two, so several can be combined in one
     * int and tested with a bitwise AND.
     */
    public static final int DIVX_DRM_RENTAL = 1;
    public static final int DIVX_DRM_RENTAL_EXPIRED = 2;
    public static final int DIVX_DRM_AUTH_ERROR = 4;
    public static final int DIVX_DRM_VER_ERROR = 8;

    /**
     * what codes that native code posts through postEventFromNative and EventHandler switches on.
     * Codes without a case, such as MEDIA_BUFFERING_UPDATE, MEDIA_STARTED, MEDIA_PAUSED,
     * MEDIA_STOPPED, MEDIA_SKIPPED, MEDIA_SUBTITLE_DATA and MEDIA_META_DATA, reach the default
     * branch and are only logged.
     */
    public static final int MEDIA_NOP = 0; // interface test message
    public static final int MEDIA_PREPARED = 1;
    public static final int MEDIA_PLAYBACK_COMPLETE = 2;
    /**
     * Unlike MEDIA_BUFFERING_UPDATE, this code drives a polling loop in EventHandler. The loop
     * reads the buffer level itself and reposts the message every 500 ms until the level reaches
     * 100.
     */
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

    /**
     * 0x107, which is 263. prepareExo's error listener sends it as arg1 of MTK_MEDIA_EXO_ON_ERROR
     * when the DemoPlayer reports UnsupportedDrmException.
     */
    public static final int MEDIA_ERROR_DRM_NOT_SUPPORTED = 0x107;

    /**
     * whence values for seekStream and seekStreamEx. Any other value is taken as a seek relative
     * to the end of the stream, using mStreamSize.
     */
    private static final int SEEK_BEGIN = 1;
    private static final int SEEK_CUR = 2;

    /**
     * Native player handle; EventHandler drops every message while it reads 0.
     */
    private long mNativeContext; // accessed by native methods
    private long mNativeSurfaceTexture; // accessed by native methods
    private int mListenerContext; // accessed by native methods
    /**
     * Holder whose keep-screen-on flag updateSurfaceScreenOn sets. setDisplay stores it and
     * setSurface clears it, so a bare Surface never keeps the screen on.
     */
    private SurfaceHolder mSurfaceHolder;
    /**
     * Handler for native events. It is created only when USE_EXO_PLAYER is false at construction
     * time, on the constructing thread's looper or else the main looper.
     */
    private EventHandler mEventHandler;
    /**
     * Handler for ExoPlayer events, running ExoHanlderCallback. It is created only when
     * USE_EXO_PLAYER is true at construction time, which is why most Exo code checks it for null
     * before posting.
     */
    private Handler eventHandler;
    // For Screen
    private PowerManager.WakeLock mWakeLock = null;
    /**
     * The screen is kept on only when this flag and mStayAwake are both true and a SurfaceHolder
     * is set.
     */
    private boolean mScreenOnWhilePlaying;
    /**
     * Set by start, and cleared by pause, stop, release, reset, error handling and native
     * completion. prepareExo's error listener reads it and retries a failed renderer only while it
     * is true.
     */
    private volatile boolean mStayAwake;
    /**
     * Stored by setDataSourceMetadata; only its media type is consulted, to set the PCM flag for
     * audio elementary streams.
     */
    private DataSourceMetadata mDataSourceMetadata;
    /**
     * Filled by the JNI setter callbacks below. Each getter returns its field only after the
     * native query that triggers the callback reports success, so an object left over from an
     * earlier query is not returned on failure.
     */
    private AudioTrackInfo mAudioTrackInfo;
    private SubtitleTrackInfo mSubtitleTrackInfo;
    private MetaDataInfo mMetaDataInfo;
    private VideoCodecInfo mVideoCodecInfo;
    private AudioTrackInfo[] mAudioTrackInfoArray;
    private SubtitleTrackInfo[] mSubtitleTrackInfoArray;
    private VideoCodecInfo[] mVideoCodecInfoArray;
    /**
     * -1 until setPlayerType runs; after that a value from 0 to 8, where 8 is the ExoPlayer
     * backend.
     */
    private int mPlayerType = -1;
    /**
     * Source given to setDataSource(DataSource, Context). The stream helpers call its
     * newInputStream every time they must reopen, because a stream cannot move backward.
     */
    private DataSource mDataSource = null; // InputSteam
    private InputStream mInputStream = null;
    /**
     * True while mInputStream is an open stream from mDataSource. The read and seek helpers reopen
     * through newInputStream when it is false, and closeStream clears it together with the stream.
     */
    private boolean      mStreamValide=false;
    /**
     * Set while a read abort is outstanding. release waits on it before tearing down the native
     * player; volatile so that wait sees the aborting thread clear it.
     */
    private volatile boolean mIsReadAborting = false;

    /**
     * Buffer that readStream fills from index 0. readStream replaces it with a larger array when
     * asked for more than mStreamReadBufferSize bytes, and never shrinks it; release and reset set
     * only the size back to 0.
     */
    private byte[] mStreamReadBuffer = null;
    private int mStreamReadBufferSize = 0;
    /**
     * Byte offset of the next byte mInputStream will return, as far as the helpers track it.
     * closeStream resets it to 0, and each reopen sets it either to 0 or to what skip returned.
     */
    private long         mStreamCurPos=0;
    /**
     * Source size from getSourceSize, checked to be non-negative; seeks relative to the end use it
     * only when it is above 0.
     */
    private long mStreamSize = 0L;
    /**
     * Server duration in whole seconds, parsed from the DLNA media info; 0 means unknown and
     * leaves the player's own duration in use.
     */
    private long mStreamDuration = 0L;
    private int mDataSourceType = 0;
    /**
     * Highest buffer percent the MEDIA_BUFFERING_UPDATE_EX polling loop has reported, so the
     * reported value does not drop between polls.
     */
    private int mPreBufferPercent = 0;
    private OnCompletionListener mOnCompletionListener;
    private OnTimedTextListener mOnTimedTextListener;
    private OnPreparedListener mOnPreparedListener;
    private OnErrorListener mOnErrorListener;
    private OnSeekCompleteListener mOnSeekCompleteListener;
    private OnVideoSizeChangedListener mOnVideoSizeChangedListener;
    private OnBufferingUpdateListener mOnBufferingUpdateListener;
    private OnInfoListener mOnInfoListener;
    /**
     * DivX state objects that the JNI callbacks fill and the matching getDivx* getters return when
     * the native query succeeds.
     */
    private DivxDrmInfo mDivxDrmInfo;
    private DivxDisplayInfo mDivxDisplayInfo;
    private DivxChapInfo mDivxChapInfo;
    private DivxPlayListInfo mDivxPlayListInfo;
    // DivX Setting.
    private DivxTitleInfo mDivxTitleInfo;
    private DivxLastMemoryFilePosition mDivxLastMemoryFilePosition;
    private DivxPositionInfo mDivxPositionInfo;
    /**
     * Output path name given to player.setOutputPath before each prepare. parseHeadersExo may
     * replace it from the X-tv-output-path header; any other header value keeps the current name.
     */
    private String output = "OUTPUT_VIDEO_MAIN";
    /**
     * Last size reported by the DemoPlayer's onVideoSizeChanged. Both start at 1, which
     * getVideoWidth and getVideoHeight return on the ExoPlayer path before any size arrives.
     */
    private int videoWidth = 1;
    private int videoHeight = 1;
    private int videoScalingMode = MediaCodec.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING;
    /**
     * Last estimate from onBandwidthSample; getDownloadRateExo divides it by 1048576.
     */
    private double bitRate = 0.0f;
    /**
     * Set when the DemoPlayer reports info type 3, logged as prepared, and cleared by releaseExo
     * and resetExo. onStateChanged skips ready states until it is true, so no buffering-end or
     * seek-complete info is posted before prepare finishes.
     */
    private boolean prepared = false;
    /**
     * Set by seekToExo and cleared when the next ready state posts MTK_MEDIA_EXO_ON_SEEK_COMPLETE,
     * so one seek produces one seek-complete callback.
     */
    private boolean isSeeking = false;
    /**
     * Set when a buffering state is reported outside trick play, so the following ready state
     * posts info 702 once to close it.
     */
    private boolean buffering = false;
    private boolean isSeekable = false;
    /**
     * Target and wall-clock time of the previous seekToExo call; a repeat of the same target
     * within 100 ms completes without seeking.
     */
    private int lastSeekTime = 0;
    private long lastSeekSystemTime = 0;
    /**
     * PCM description from setPcmMediaInfo. On the ExoPlayer path prepareExo passes it to
     * DLNAFrameworkDataSource, so it must be set before prepare.
     */
    private PcmMediaInfo pcmMediaInfo;

    private boolean mStreamSeekable = true;
    /**
     * DLNA stalling support read from ContentInputStream. It defaults to true, so only a DLNA
     * source can make it false; when it is false and mSeekType is 0, pause throws on the ExoPlayer
     * path.
     */
    private boolean mStallingSupport = true;
    /**
     * Seek type from ContentInputStream.getseektype for DLNA sources. It starts at 3, and
     * getSeekType returns it for every source type.
     */
    private int mSeekType = 3;

    private DefaultHttpDataSource.Callback httpDataSourceCallBack;

    private AudioCapabilities audioCapabilities;
    /**
     * Content type the renderer builder is chosen from. It starts at 0, the value of TYPE_DASH,
     * until a data source sets it.
     */
    private int contentType;
    private Uri contentUri;
    private Context context;
    private String cookie;
    /**
     * Latest cue list from the caption listener, returned by getCues; it is left unchanged while
     * trick play runs.
     */
    private List<Cue> cues;
    private String customData;
    /**
     * Stream adapter from setDataSource(DataSource, Context) on the ExoPlayer path. When it is
     * set, prepareExo wraps it in DLNAFrameworkDataSource for the DefaultRendererBuilder, and
     * canDoSeekExo consults its isSeekable.
     */
    private FrameworkDataSource.StreamDataSource dataSource;
    private String drmHeader;
    // Exo drm info
    private int drmType;
    private String laUrl;
    // exo specific
    private String mimeType;
    /**
     * Looper of the thread that prepareAsync starts on the ExoPlayer path. stopExo and resetExo
     * quit it, which ends that thread's Looper.loop.
     */
    private Looper myLooper;
    /**
     * The ExoPlayer-backed player. Every prepareExo rebuilds it, and stopExo, releaseExo and
     * resetExo set it to null; the Exo methods check it before use.
     */
    private DemoPlayer player;
    /**
     * Surface from setSurface, or from the holder in setDisplay. prepareExo applies it to each new
     * player, so setting it before prepare is enough.
     */
    private Surface surface;
    /**
     * User agent for the renderer builders; getRendererBuilder substitutes ExoPlayer when it is
     * empty.
     */
    private String userAgent;

    static {
        // Runs once when the class is initialized: it loads the native library and lets
        // native_init set up its bindings before any instance exists. A missing library makes
        // class initialization fail with an error.
        System.loadLibrary("mediaplayer_mtk");
        native_init();
    }

    /**
     * Interface definition of a callback to be invoked when
     * timed text is available for display.
     */
    public interface OnTimedTextListener {
        /**
         * Called to indicate an avaliable timed text
         * @param mp                the MediaPlayer associated with this callback
         * @param text              the timed text sent by the MediaPlayer
         */
        public void onTimedText(MtkMediaPlayer mp, TimedText text);
    }

    /**
     * Media type hint for a data source, supplied through setDataSourceMetadata.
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

    /**
     * Source the player pulls bytes from. newInputStream is called each time a stream must be
     * reopened, and the helpers treat each new stream as starting at byte 0. getSourceSize must
     * not be negative on the native path, or setDataSource throws IOException.
     */
    public interface DataSource {
        long getSourceSize();

        com.mediatek.MtkMediaPlayer.DataSourceType getSourceType();

        boolean isSeekable();

        InputStream newInputStream();
    }

    /**
     * Interface definition of a callback to be invoked indicating
     * buffering status of a media resource being streamed over the network.
     */
    public interface OnBufferingUpdateListener
    {
        /**
         * Called to update status in buffering a media stream.
         *
         * @param mp the MediaPlayer the update pertains to
         * @param percent the percentage (0-100) of the content that
         * has been buffered or played thus far
         */
        void onBufferingUpdate(MtkMediaPlayer mp, int percent);
    }

    /**
     * Interface definition of a callback to be invoked to communicate
     * some info about a specific event to the client.
     */
    public interface OnInfoListener
    {
        /**
         * Called to indicate an info or a warning.
         *
         * @param mp the MediaPlayer the info pertains to
         * @param what the type of info
         * @param extra an extra code, specific to the info
         */
        boolean onInfo(MtkMediaPlayer mp, int what,  int extra);
    }

    // tell the video is done playing
    public interface OnCompletionListener {
        // mp the MediaPlayer that is done playing
        void onCompletion(MtkMediaPlayer mp);
    }

    /**
     * Interface definition for a callback to be invoked when there
     * has been an error during an asynchronous operation.
     */
    public interface OnErrorListener
    {
        /**
         * Called to indicate an error.
         *
         * @param mp      the MediaPlayer the error pertains to
         * @param what    the type of error that has occurred
         * @param extra an extra code, specific to the error
         * @return True if the method handled the error, false if it didn't.
         */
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
     * Interface definition of a callback to be invoked when the
     * video size is first known or updated
     */
    public interface OnVideoSizeChangedListener
    {
        /**
         * Called to indicate the video size
         *
         * @param mp        the MediaPlayer associated with this callback
         * @param width     the width of the video
         * @param height    the height of the video
         */
        public void onVideoSizeChanged(MtkMediaPlayer mp, int width, int height);
    }

    /**
     * Chooses the looper for event delivery: the calling thread's if it has one, otherwise the
     * main looper, so listeners run on that thread. Only the handler for the backend active right
     * now is built, and USE_EXO_PLAYER holds whatever the last setPlayerType on any instance left,
     * false if none. On the native path native_setup receives a WeakReference, so the reference
     * native code keeps does not keep the player reachable. On an emulator native_setup is
     * skipped.
     */
    public MtkMediaPlayer() {
        Log.i(TAG, "MtkMediaPlayer(): Enter");

        if (!USE_EXO_PLAYER) {
            /*
             * Native setup requires a weak reference to our object. It's easier to create it here than in C++.
             */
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
                    // Exceptions from native_setup are logged and swallowed, and the object is
                    // still constructed.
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

    /**
     * Same as the no-argument constructor, except that setPlayerType runs first, so the handler
     * built below matches the requested backend. A type of 8 selects ExoPlayer for every instance.
     */
    public MtkMediaPlayer(int playerType) {
        Log.i(TAG, "MtkMediaPlayer(): Enter");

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

    /**
     * Each listener setter replaces the previous listener, and null clears it. reset, release,
     * resetExo and releaseExo clear most listeners, so they must be registered again afterwards.
     */
    public void setOnSeekCompleteListener(OnSeekCompleteListener listener) {
        mOnSeekCompleteListener = listener;
    }

    public void setOnPreparedListener(OnPreparedListener listener) {
        mOnPreparedListener = listener;
    }

    public void setOnCompletionListener(OnCompletionListener listener) {
        mOnCompletionListener = listener;
    }

    /**
     * Routes to native_setVideoSurface unless isEmulator is true; a null surface is passed
     * through.
     */
    private void wrapper_setVideoSurface(Surface surface) {
        if (isEmulator()) {
            Log.i(TAG, "[Emulator] native_setVideoSurface() is called!");
        } else {
            native_setVideoSurface(surface);
        }
    }

    private void wrapper_setVideoRect(int xpos, int ypos, int width, int height) {
        if (isEmulator()) {
            Log.i(TAG, "[Emulator] native_setVideoRect() is called!");
        } else {
            native_setVideoRect(xpos, ypos, width, height);
        }
    }

    /**
     * JNI callback that stores the video codec info getVideoInfo returns once
     * native_getVideoCodecInfo reports success.
     */
    private void setVideoCodecInfo(int mediaType, int width, int height, int fpsNum, int fpsDen, int bitRate) {
        Log.i(TAG, "setVideoCodecInfo(): occur, called from JNI");
        mVideoCodecInfo = new VideoCodecInfo(mediaType, width, height, fpsNum, fpsDen, bitRate);
    }

    /*
     * Read data from the data source into the stream read buffer
     */
    private int readStream(int readSize) {
        // Reads up to readSize bytes into mStreamReadBuffer from index 0, adds the count to
        // mStreamCurPos and returns it. A short read is retried at most twice, so at most three
        // read calls are made: asked for 1000 bytes and given 400, 300 and 200, it returns 900. It
        // returns the bytes read so far when a read returns 0 or -1, -2 on IOException, and 0 when
        // there is no source or stream.
        Log.i(TAG, "read Enter size=" + readSize);

        int ret = 0;

        if (null == mDataSource || null == mInputStream) {
            Log.e(TAG, "readStream(): mDataSource==null");
            return ret;
        }

        // A larger request replaces the buffer with a new array of exactly readSize bytes. Nothing
        // is copied, since the buffer is refilled from index 0.
        if (readSize > mStreamReadBufferSize) {
            Log.i(TAG, " size > mStreamReadBufferSize");
            mStreamReadBufferSize = readSize;
            mStreamReadBuffer = new byte[mStreamReadBufferSize];
        }

        // Reopens a stream that was left invalid, so reads continue from the new stream's start.
        if (!mStreamValide) {
            mInputStream = mDataSource.newInputStream();
            mStreamValide = true;
        }

        try {
            int count = 0;
            int loopcount = 0;
            while (mDataSource != null && mInputStream != null) {
                // Each read continues at index ret for the bytes still missing, so partial reads
                // land one after another in the buffer.
                count = mInputStream.read(mStreamReadBuffer, ret, readSize - ret);
                if (count > 0) {
                    mStreamCurPos += count;
                    // a short read is retried a limited number of times for the remaining bytes
                    ret += count;
                    if (ret == readSize) {
                        return ret;
                    } else {
                        Log.i(TAG, "loopcount " + loopcount);
                        if (loopcount < 2) {
                            loopcount += 1;
                            continue;
                        } else {
                            Log.i(TAG, "loopcount >=5 break");
                            return ret;
                        }
                    }
                } else {
                    Log.i(TAG, "read(" + readSize + "): ret<=0, result=" + ret);
                    Log.i(TAG, "Read Leave 1");
                    return ret;
                }
            }
            Log.e(TAG, "readStream(): mDataSource==null happen.");
            return 0;
        } catch (IOException e) {
            ret = -2;
            Log.e(TAG, "read(" + readSize + "): Exception Happen " + "result = " + ret);
            Log.i(TAG, "Read Leave 2");
            return ret;
        }
    }

    private long seekStream(int whence, long offset) {
	   
		// Moves the stream to a byte offset and returns the new position, or 0 when there is no
		// source or stream. An InputStream only moves forward. Forward moves therefore use skip on
		// the open stream, and backward moves reopen through newInputStream and skip from 0. When
		// skip throws, skipStream reads and discards the bytes instead. skip can move less than
		// asked and the position follows what it returned, so the result can stop short of the
		// target.
		if(mDataSource!=null && mInputStream!=null)
		{
			if(whence==SEEK_CUR)
			{
				Log.i("MtkMediaPlayer_network", "whence == SEEK_CUR ");
				// A relative offset of 0 only reports the position and leaves the stream alone.
				if(offset==0)
				{
					Log.i("MtkMediaPlayer_network", "offset == 0 ");
					Log.i("MtkMediaPlayer_network", "return mStreamCurPos = 0 1 ");
					return mStreamCurPos;
				}
				else if(offset<0)
				{
					Log.i("MtkMediaPlayer_network", "offset < 0 ");
					try {
	                    // Backward relative seek: the target is clamped at 0, so from position 100
	                    // an offset of -300 gives 0 rather than -200.
	                    mStreamCurPos += offset; 
	                    if(mStreamCurPos<0){
	                        Log.i("MtkMediaPlayer_network", "mStreamCurPos2 = "+ mStreamCurPos);
	                        mStreamCurPos = 0;
	                    }
                        // The old stream is closed only if it is still valid; a new one replaces
                        // it, and skip moves it from 0 to the target.
                        if(mStreamValide)
                        {
                            Log.i("MtkMediaPlayer_network", "seekStream(): 1 call this.mInputStream.close()");
                            mInputStream.close();
                        }
                        mInputStream = mDataSource.newInputStream();
                        mStreamValide = true;
                        try{                            
                           // The position becomes what skip returned, which equals the target only
                           // when the whole distance was skipped.
                           mStreamCurPos = mInputStream.skip(mStreamCurPos);
                           Log.i("MtkMediaPlayer_network", "mStreamCurPos3 = "+mStreamCurPos);
                    	} catch(Exception e){
                    	    Log.i("MtkMediaPlayer_network", "seekStream(): Exception 1");
                            mStreamCurPos = skipStream(mStreamCurPos);
                            Log.i("MtkMediaPlayer_network", "mStreamCurPos4 = "+mStreamCurPos);
                    	}
                        Log.i("MtkMediaPlayer_network", "return mStreamCurPos 5 "+mStreamCurPos);       
                        return mStreamCurPos;
					} catch (IOException e) {
						Log.i("MtkMediaPlayer_network", "seekStream(): Exception 2");
						Log.i("MtkMediaPlayer_network", "return mStreamCurPos 6 "+mStreamCurPos);
						return mStreamCurPos;
					}	
	            }else{
	               
                    Log.i("MtkMediaPlayer_network", "offset > 0"); 
                    
                    try{
                       // Forward relative seek on the open stream; the position grows by the bytes
                       // actually skipped.
                       mStreamCurPos += mInputStream.skip(offset);
                       Log.i("MtkMediaPlayer_network", "return mStreamCurPos 7 "+mStreamCurPos);      
                    }catch(Exception e){
	                    Log.i("MtkMediaPlayer_network", "seekStream(): Exception 3");
	                    mStreamCurPos += skipStream(offset);
	                }
                       Log.i("MtkMediaPlayer_network", "return mStreamCurPos 8 "+mStreamCurPos);       
                       return mStreamCurPos;					
                }
			}
			else if(whence==SEEK_BEGIN)
			{					
				// An absolute seek to the current position changes nothing.
				if(mStreamCurPos==offset)
				{
					return mStreamCurPos;
				}
				else if(offset>mStreamCurPos && (offset-mStreamCurPos)<1024*1024)
				{
				    if(!mStreamValide)
	                {
	                    mInputStream = mDataSource.newInputStream();
	                    mStreamValide = true;
	                }
				    try{
				        mStreamCurPos += mInputStream.skip(offset-mStreamCurPos);
					}catch(Exception e){
					    Log.i("MtkMediaPlayer_network", "seekStream(): Exception skip");
	                    mStreamCurPos += skipStream(offset-mStreamCurPos);
	                }
					Log.i("MtkMediaPlayer_network", "return mStreamCurPos 6"+mStreamCurPos);         
	                return mStreamCurPos;
				}
				// call stream procol layer seek function        
				try {
				    // A target of 0 needs no skip, since reopening alone puts the stream at the
				    // start.
				    if(0==offset){
				       Log.i("MtkMediaPlayer_network", "0 == offset");
					if(mStreamValide)
					{
					    Log.i("MtkMediaPlayer_network", "seekStream(): 2 call this.mInputStream.close()");
					    mInputStream.close();
					}
					mInputStream = mDataSource.newInputStream();
			        mStreamValide = true;
			        mStreamCurPos=0;
				    }else{
				       Log.i("MtkMediaPlayer_network", "Seek backward or forward offset"+offset);
				       // DLNA stream
				       if(DATA_SOURCE_TYPE_DLNA == mDataSourceType){
                         // For DLNA sources the signed difference is passed straight to skip on
                         // the open stream. This can be negative for a backward seek. The position
                         // is then set to the target without checking what skip returned. If skip
                         // throws, a forward seek reads ahead to the target and a backward one
                         // reopens and reads up to it from 0.
                         long backwardOffset = offset - mStreamCurPos;
                         Log.i("MtkMediaPlayer_network", "Seek backward"+backwardOffset);      
                         try{
				             mInputStream.skip(backwardOffset);
				             mStreamCurPos = offset;
				         }catch(Exception e){
                       	     Log.i("MtkMediaPlayer_network", "seekStream(): Exception 4");
                       	     if(backwardOffset>0){
	                             mStreamCurPos += skipStream(backwardOffset);
                       	     }else{
                       	         mInputStream.close();
                       	         mInputStream = mDataSource.newInputStream();
                       	         mStreamCurPos = skipStream(offset);
                       	     }
	                     }      
				     } else{
				         // Non-DLNA sources reopen for every far or backward target and skip from
				         // 0, so the position is what that skip returned.
				         if(mStreamValide)
					     {
					        Log.i("MtkMediaPlayer_network", "seekStream(): 2 call this.mInputStream.close()");
					        mInputStream.close();
					     }
					     mInputStream = mDataSource.newInputStream();
	                     mStreamValide = true;
	                     mStreamCurPos=0;
                         try{
				             mStreamCurPos = mInputStream.skip(offset);
				         }catch(Exception e){
     						Log.i("MtkMediaPlayer_network", "seekStream(): Exception 4"); 
                            mStreamCurPos += skipStream(offset);
                         }
				     }
				     
				}
				Log.i("MtkMediaPlayer_network", "return mStreamCurPos 7 "+mStreamCurPos);         
				return mStreamCurPos;
			}catch(Exception e)
		    {
				// Any failure in the reopen or skip steps, such as an IOException from close, ends
				// the seek and returns the position as it stands at that moment.
				Log.i("MtkMediaPlayer_network", "seekStream(): Exception 5");
				Log.i("MtkMediaPlayer_network", "return mStreamCurPos 8 "+mStreamCurPos);         
				return mStreamCurPos;
			}
			
			}
			else
			{
			    // Seek from the end. It acts only when the size is known and the offset is
			    // negative: with a size of 10000000 and an offset of -4096, the target is 9995904.
			    Log.i("MtkMediaPlayer_network", "whence IMTK_CTRL_PULL_SEEK_END");                
				if(mStreamSize>0 && offset<0)
				{
				    if(!mStreamValide)
	                {
	                    mInputStream = mDataSource.newInputStream();
	                    mStreamValide = true;
	                }
					long pos=mStreamSize+offset;   
		            Log.i("MtkMediaPlayer_network", "seekStream(): else pos = "+pos);
                    // As with absolute seeks, a target less than 1 MiB ahead is reached by
                    // skipping on the open stream.
                    if(pos>=mStreamCurPos && (pos-mStreamCurPos)<1024*1024){
                        try{						 
						    mStreamCurPos += mInputStream.skip(pos-mStreamCurPos);
					    }catch(Exception e){
					        mStreamCurPos += skipStream(pos-mStreamCurPos);
					        Log.i("MtkMediaPlayer_network", "seekStream Exception 6");  
					    }
					    Log.i("MtkMediaPlayer_network", "return mStreamCurPos 9 "+mStreamCurPos);               
	                    return mStreamCurPos;
                    } 
                    					
					// Otherwise the stream is reopened; an error while closing the old one is
					// logged and ignored.
					if(mStreamValide)
					{
						try{
							Log.i("MtkMediaPlayer_network", "seekStream(): 3 call this.mInputStream.close()");
							mInputStream.close();
						}
						catch(IOException e)
						{
							Log.i("MtkMediaPlayer_network", "seekStream():IOException()");
						}
					}
					mInputStream = mDataSource.newInputStream();
			        mStreamValide = true;
			        mStreamCurPos=0;	

					try{
					    // When the offset reaches past the start, pos is 0 or negative, no skip
					    // happens, and the position stays 0.
					    if(pos>0){
						       mStreamCurPos = mInputStream.skip(pos);
						}
					}catch(Exception e)
			        {   
                        mStreamCurPos = skipStream(pos);
     					Log.i("MtkMediaPlayer_network", "seekStream(): Exception 7");  
	                }
	                Log.i("MtkMediaPlayer_network", "return mStreamCurPos 10"+mStreamCurPos);         
					return mStreamCurPos; 
				}
				else
				{
				   // With an unknown size or a non-negative offset nothing moves, and the current
				   // position is returned.
				   Log.i("MtkMediaPlayer_network", "return mStreamCurPos 11"+mStreamCurPos);         
				   return mStreamCurPos; 
				}
			}
		}
		else
		{
			Log.e("MtkMediaPlayer_network", "seekStream(): mDataSource==null");
		}		
		return 0;
		
	}

    private  long skipStream( long  len)
	{				
		// Advances the stream by len bytes by reading through readStream and discarding what lands
		// in mStreamReadBuffer; the seek helpers use it when skip throws. It returns the count
		// skipped, 0 for a len of 0 or a missing source, and a value of 0 or less when the first
		// read already fails.
		if(mDataSource!=null && mInputStream!=null)
		{
			if(len==0)
				return 0;
			
		    if(!mStreamValide)
		    {
		        mInputStream = mDataSource.newInputStream();
			    mStreamValide = true;
		    }
		    // With the 262144-byte buffer and a len of 600000, full reads take 262144 bytes twice,
		    // leaving 75712 for the last read. If every read comes back full, the result is
		    // 600000.
		    long read_len;
		    long skipped = 0;
		    // Reads whole buffers while more than one buffer remains, then reads the remainder in
		    // a single call, and returns the bytes skipped in all of them. A non-positive read
		    // stops early; its value is returned only when nothing was skipped before it.
		    if(len>mStreamReadBufferSize)
		    {
		    	// read whole buffers until the remainder fits into one read
		    	do
		        {
		            read_len = readStream(mStreamReadBufferSize);
		            if(read_len<=0)
					{
						return skipped > 0 ? skipped : read_len;
					}
		            skipped += read_len;
		            len -= read_len;
		        } while(len>mStreamReadBufferSize);
		        // len is at most the buffer size here, so the cast to int keeps its value.
		        long read_len_final = readStream((int) len);
		        return read_len_final > 0 ? skipped + read_len_final : skipped;
		    }
		    else
		    {
		    	// When len fits in one buffer, the single read's result is returned as is,
		    	// including -2 after an IOException.
		    	long read_len_final = readStream((int) len);
		    	return read_len_final;

		    }
		}
		else
		{
			Log.e("MtkMediaPlayer_network", "skipStream(): mDataSource==null");
		
		}		
		return 0;   
	}

	private  long seekStreamEx(int whence, long offset)
	{
		// Moves the stream like seekStream, with the same whence values and return convention. It
		// first reopens an invalid stream, then calls skip directly in both directions. For a
		// backward move skip receives a negative count, and the position is set to the target
		// whatever skip did with it. When skip throws, forward moves fall back to skipStream and
		// the others to seekStream.
		if(mDataSource!=null && mInputStream!=null)
		{
			// re-open data source when the stream is invalid
            if(!mStreamValide)
            {
                mInputStream = mDataSource.newInputStream();
                mStreamValide = true;
            }
			
			if(whence==SEEK_CUR)
			{
				Log.d("MtkMediaPlayer_network", "whence == SEEK_CUR"); 
				
				// A zero relative offset only reports the position.
				if(offset==0)
				{
				    Log.d("MtkMediaPlayer_network", "seekStreamEx 1 mStreamCurPos:"+mStreamCurPos);
					return mStreamCurPos;
				}				
				else
				{
					try{
				        // From position 5000, an offset of 2000 adds whatever skip returned, while
				        // an offset of -1000 calls skip(-1000) and records 4000.
				        if(offset>0){
					        mStreamCurPos += mInputStream.skip(offset);
					    }else{
					        mInputStream.skip(offset);
					        mStreamCurPos += offset;
					    }
					}catch(Exception e){
					    Log.e("MtkMediaPlayer_network", "seekStreamEx(): call mInputStream.skip(), exception happened * !");
					    if(offset>0){
    					    mStreamCurPos += skipStream(offset);
					    }else{
					        // skipStream reads only forward; seekStream reopens and reads up to the target
					        mStreamCurPos = seekStream(SEEK_BEGIN, Math.max(0, mStreamCurPos + offset));
					    }
    					Log.d("MtkMediaPlayer_network", "seekStreamEx 2 mStreamCurPos:"+mStreamCurPos);
					}
					return mStreamCurPos;
	            }
			}
			else if(whence==SEEK_BEGIN)
			{					
				Log.d("MtkMediaPlayer_network", "whence == SEEK_BEGIN");			
				
				if(mStreamCurPos==offset)
				{
				    return mStreamCurPos;
				}
				else
				{
					try{
					    // An absolute target above the position adds what skip returned; a lower
					    // target passes the negative difference to skip and records the target.
					    if(offset>mStreamCurPos){
					        mStreamCurPos += mInputStream.skip(offset-mStreamCurPos);
					    }else{
					        mInputStream.skip(offset-mStreamCurPos);
					        mStreamCurPos += (offset - mStreamCurPos);
					    }
					}catch(Exception e){
					    Log.e("MtkMediaPlayer_network", "seekStreamEx(): call mInputStream.skip(), exception happened ** !");
 						// On failure seekStream reopens or skips as needed, and its result becomes
 						// the position.
 						mStreamCurPos = seekStream(SEEK_BEGIN, offset);
					}
 					
					Log.d("MtkMediaPlayer_network", "seekStreamEx 3 mStreamCurPos:"+mStreamCurPos);
					return mStreamCurPos;
	            }
			}
			else
			{
			    // Seek from the end only with a known size and a negative offset: a size of 8000
			    // and an offset of -500 give a target of 7500, reached forward or backward the
			    // same way as an absolute seek.
			    if(mStreamSize>0 && offset<0)
			    {
			        long pos=mStreamSize+offset;  

                    try{
					    if(pos>mStreamCurPos){
					        mStreamCurPos += mInputStream.skip(pos-mStreamCurPos);
					    }else{
					        mInputStream.skip(pos-mStreamCurPos);
					        mStreamCurPos += (pos - mStreamCurPos);
					    }
					}catch(Exception e){
					    Log.e("MtkMediaPlayer_network", "seekStreamEx(): call mInputStream.skip(), exception happened *** !");
 						// Math.max keeps the fallback target at 0 or above when the offset reaches
 						// past the start.
 						mStreamCurPos = seekStream(SEEK_BEGIN, Math.max(0, pos));
					}
 					
					Log.d("MtkMediaPlayer_network", "seekStreamEx 4 mStreamCurPos:"+mStreamCurPos);
					return mStreamCurPos;
			    } 
				
			    else{
				    Log.d("MtkMediaPlayer_network", "seekStreamEx 5 mStreamCurPos:" + mStreamCurPos);
				    return mStreamCurPos;
				}
			}
		}
		else
		{
			Log.e("MtkMediaPlayer_network", "seekStreamEx(): mDataSource==null");
		}
		return 0;
		
	}

	private int getSeekType()
	{
		// Returns the seek type of the open source. For a DLNA ContentInputStream it first
		// refreshes mSeekType from the stream, keeping the old value if that call throws. SAMBA
		// and other sources return the stored value, which is 3 unless a DLNA source changed it.
		// With no source or stream it returns 0.
		if(mDataSource!=null && mInputStream!=null)
		{
			// DLNA stream
			if(DATA_SOURCE_TYPE_DLNA == mDataSourceType)
			{
				if(mInputStream instanceof ContentInputStream)
			    {
				    try{
				        mSeekType = ((ContentInputStream)mInputStream).getseektype();
					}catch(Exception e)
					{
					   Log.e("MtkMediaPlayer_network", "getSeekType(): call mInputStream.getseektype(), exception happened * !");
					}
			    }
			}else if(DATA_SOURCE_TYPE_SAMBA == mDataSourceType){
			   if(mInputStream instanceof SmbFileInputStream)
			   {
			   }
			}
			return mSeekType;
		}
		else
		{
			Log.e("MtkMediaPlayer_network", "seekStream(): mDataSource==null");
		}
			
		return 0;
	}

	/**
	 * Seeks a DLNA stream by time: uSec_ts and the byte position uPos go to
	 * ContentInputStream.timeskip, whose result is returned, with 0 meaning success. Any exception
	 * there, including the ClassCastException a stream of another type raises, falls back to a
	 * byte seek to uPos through seekStream. That fallback gives 0 only if the stream lands on
	 * uPos, and -1 otherwise. With no source or stream it returns 0.
	 */
	private long timeSeekStream(long uSec_ts,long uPos)
    {
		Log.i("MtkMediaPlayer_network", "timeSeekStream Enter");
		Log.i("MtkMediaPlayer_network", "start:"+uSec_ts);
		Log.i("MtkMediaPlayer_network", "pos:"+uPos);
		if(mDataSource!=null && mInputStream!=null)
		{
			if(!mStreamValide)
		    {
		        mInputStream = mDataSource.newInputStream();
			    mStreamValide = true;
		    }
			long ret = 0;
			try{
				Log.i("MtkMediaPlayer_network", "Before call mInputStream timeskip");
				ret = ((ContentInputStream)mInputStream).timeskip(uSec_ts,uPos);
				Log.i("MtkMediaPlayer_network", "End call mInputStream timeskip"); 
				if(ret != 0)
				{
					Log.e("MtkMediaPlayer_network", "timeskip Fail. Ret: "+ret);
				}
			}catch(Exception e)
			{
			   Log.e("MtkMediaPlayer_network", "seekStream(): call mInputStream.timeskip(), exception happened * !");
			   // fall back to the byte position; 0 only when the stream reached it
			   ret = seekStream(SEEK_BEGIN, uPos) == uPos ? 0 : -1;
			}
			Log.i("MtkMediaPlayer_network", "timeSeekStream Leave");
			return ret;
		}
		else
		{
			Log.e("MtkMediaPlayer_network", "timeSeekStream(): mDataSource==null");
		}
		return 0;
    }

	/**
	 * Asks the current stream to abort a blocking read: DLNA streams through abort, SAMBA streams
	 * through abortRead, other types not at all. mIsReadAborting is true only while that call runs
	 * and is false again on return. release's wait loop therefore sees it set only while another
	 * thread is inside cancelRead. stop, reset and release call this before closeStream.
	 */
	private void cancelRead() 
	{
		// Abort a blocking read on the current input stream.
		Log.i("MtkMediaPlayer_network", "cancelRead(): Enter");

		mIsReadAborting = true;
		if(DATA_SOURCE_TYPE_DLNA == mDataSourceType)
		{
			if(mInputStream instanceof ContentInputStream)
			{
				try{
					Log.i("MtkMediaPlayer_network", "DATA_SOURCE_TYPE_DLNA Cancel Reading");
					((ContentInputStream)mInputStream).abort();
				}catch(Exception e){
						mIsReadAborting = false;
						e.printStackTrace();
				}
			}
		}else if(DATA_SOURCE_TYPE_SAMBA == mDataSourceType){
			if(mInputStream instanceof SmbFileInputStream)
			{
				try{
					Log.i("MtkMediaPlayer_network", "DATA_SOURCE_TYPE_SAMBA Cancel Reading");
					((SmbFileInputStream)mInputStream).abortRead();
				}catch(Exception e){
						mIsReadAborting = false;
						e.printStackTrace();
				}
			}
		}
		mIsReadAborting = false;
		Log.i("MtkMediaPlayer_network", "cancelRead(): Leave");
	}

	/**
	 * Closes and drops the current stream and marks it invalid, ignoring close errors. The
	 * position returns to 0 even when there is no stream. Afterwards mInputStream is null, so
	 * readStream and the seek helpers return at once until setDataSource(DataSource, Context)
	 * opens a new stream.
	 */
	private void closeStream()
	{	
		Log.i("MtkMediaPlayer_network", "closeStream(): Enter");
		mStreamCurPos=0;
		if(mInputStream!=null)
		{
			try{
				mInputStream.close();
			}
			catch(IOException e)
			{
				Log.i("MtkMediaPlayer_network", "closeStream():IOException()");
			}
			mInputStream = null;
			mStreamValide = false;
		}
			
		Log.i("MtkMediaPlayer_network", "closeStream(): Leave");
		
	}

	/**
	 * JNI callback that stores the single subtitle track getSubtitleTrackInfo returns after
	 * native_getSubtitleTrackInfo succeeds.
	 */
	private  void setSubtitleTrackInfo(int type,int index,String language,int status)
	{				
		Log.i("MtkMediaPlayer_network", "setSubtitleTrackInfo(): occur, called from JNI");
		mSubtitleTrackInfo=new SubtitleTrackInfo(type,index,language,status);
	}

	/**
	 * JNI callback, called once per subtitle track. Index 0 allocates a new array of count
	 * entries, so native code has to deliver index 0 first and keep every index below count; a
	 * higher index throws ArrayIndexOutOfBoundsException. The two overloads differ only in the
	 * last argument, an int status or a String info, and the native side picks one by signature.
	 */
	private  void setAllSubtitleTrackInfo(int count,int index,int type,int active,String language,int status)
	{				
		Log.i("MtkMediaPlayer_network", "setAllSubtitleTrackInfo(): occur, called from JNI");
		if(index==0)
		{
			mSubtitleTrackInfoArray=new SubtitleTrackInfo[count];
		}
		mSubtitleTrackInfoArray[index]=new SubtitleTrackInfo(type,active,language,status);
	}

	private  void setAllSubtitleTrackInfo(int count,int index,int type,int active,String language,String info)
	{				
		Log.i("MtkMediaPlayer_network", "setAllSubtitleTrackInfo(): occur, called from JNI");
		if(index==0)
		{
			mSubtitleTrackInfoArray=new SubtitleTrackInfo[count];
		}
		mSubtitleTrackInfoArray[index]=new SubtitleTrackInfo(type,active,language,info);
	}

	/**
	 * Same fill-by-index rule for video tracks; getAllVideoTrackInfo returns the array when
	 * native_getAllVideoTrackInfo gives a positive count.
	 */
	private  void setAllVideoCodecInfo(int count,int index,int bitRate,int colorFormat,int frameRate,int height,int duration,int width)
	{				
		Log.i("MtkMediaPlayer_network", "setAllVideoCodecInfo(): occur, called from JNI");
		if(index==0)
		{
			mVideoCodecInfoArray=new VideoCodecInfo[count];
		}
		mVideoCodecInfoArray[index]=new VideoCodecInfo(bitRate,colorFormat,frameRate,height,duration,width);
	}

/**
 * Same fill-by-index rule for audio tracks, used by getAllAudioTrackInfo; unlike setAudioTrackInfo
 * it also passes codecId.
 */
private  void setAllAudioTrackInfo(int count,int index,int validTrackcount,int bitRate,int channelCount,int duration,int indexfalg,int sampleRate,String codecName,String mimeType,String profileInfo,String profileidc,int status,String language,String writer,String trackName,String codecId)
	{				
		Log.i("MtkMediaPlayer_network", "setAllAudioTrackInfo(): occur, called from JNI");
		if(index==0)
		{
			mAudioTrackInfoArray=new AudioTrackInfo[count];
		}
		mAudioTrackInfoArray[index]=new AudioTrackInfo(validTrackcount,bitRate,channelCount,duration,indexfalg,sampleRate,codecName,mimeType,profileInfo,profileidc,status,language,writer,trackName,codecId);
	}

	/**
	 * JNI callback for the current audio track, returned by getAudioTrackInfo when
	 * native_getAudioTrackInfo reports success.
	 */
	private  void setAudioTrackInfo(int validTrackcount,int bitRate,int channelCount,int duration,int indexfalg,int sampleRate,String codecName,String mimeType,String profileInfo,String profileidc,int status,String language,String writer,String trackName)
	{				
		Log.i("MtkMediaPlayer_network", "setAudioTrackInfo(): occur, called from JNI");
		mAudioTrackInfo=new AudioTrackInfo(validTrackcount,bitRate,channelCount,duration,indexfalg,sampleRate,codecName,mimeType,profileInfo,profileidc,status,language,writer,trackName);
	}

	/**
	 * JNI callback for getMetaDataInfo; it replaces the whole MetaDataInfo on each call.
	 */
	private  void setMetaDataInfo(int durationMs,int seekable,int totalBitrate,int videoCodeCount,String videoCodeType,String videoTrackMime,String videoProfileIdc, String videoCodecName,int audioCodeCount,String audioCodeType,String audioTrackMime,String audioProfileIdc)
	{				
		Log.i("MtkMediaPlayer_network", "setMetaDataInfo(): occur, called from JNI");
		mMetaDataInfo=new MetaDataInfo(durationMs,seekable,totalBitrate,videoCodeCount,videoCodeType,videoTrackMime,videoProfileIdc,videoCodecName,audioCodeCount,audioCodeType,audioTrackMime,audioProfileIdc);
	}

	/**
	 * JNI callbacks for getDivxDRMInfo. The four overloads take 3, 13, 9 and 1 ints. Whichever one
	 * native code calls replaces mDivxDrmInfo with an object built by the matching DivxDrmInfo
	 * constructor.
	 */
	private void setDivxDrmInfo(int result,int drm_need_rental,int bDrmProtected)
	{
		Log.i("MtkMediaPlayer_network", "setDivxDrmInfo(): occur, called from JNI");
		mDivxDrmInfo=new DivxDrmInfo( result, drm_need_rental, bDrmProtected);
	}

	private void setDivxDrmInfo(int bDrmProtected, int rentalPlayCount, int rentalPlayCountLimit, int rentalPlayCount_remain,int rentViewDuration,int rentViewDuration_remain, int rentViewDurationLimit, int rentExpiryDate,int licenceStartTime, int licenceStartTime_remain,int licenceEndTime, int licenceEndTime_remain,int rentalState)
	{
		Log.i("MtkMediaPlayer_network", "setDivxDrmInfo(): occur, called from JNI");
		mDivxDrmInfo=new DivxDrmInfo( bDrmProtected, rentalPlayCount, rentalPlayCountLimit,  rentalPlayCount_remain, rentViewDuration, rentViewDuration_remain,  rentViewDurationLimit,  rentExpiryDate, licenceStartTime,  licenceStartTime_remain, licenceEndTime,  licenceEndTime_remain, rentalState);
	}

	private void setDivxDrmInfo(int ret, int drm_need_rental, int rentViewDuration, int rentViewDurationLimit,
                                 int rentalExpirationDate, int licenceStartTime, int licenceEndTime,
                                 int remainingCounts, int viewPeriodRemainingSeconds)
	{
		Log.i("MtkMediaPlayer_network", "setDivxDrmInfo(): occur, called from JNI");
		mDivxDrmInfo=new DivxDrmInfo(ret, drm_need_rental, rentViewDuration, rentViewDurationLimit,
                                        rentalExpirationDate, licenceStartTime,  licenceEndTime,
                                        remainingCounts,  viewPeriodRemainingSeconds);
	}

	private void setDivxDrmInfo(int result)
	{
		Log.i("MtkMediaPlayer_network", "setDivxDrmInfo(): occur, called from JNI");
		mDivxDrmInfo = new DivxDrmInfo(result);
	}

    /*
      Callback functions called by JNI.
    */
    @SuppressWarnings("unused")
    private void setDivxTitleInfoPrm(int ulMaxTitleIdx, int ulTitle, int ulMaxAngle) {
        // JNI callback for getDivxTitleInfo. The other *Prm callbacks below work the same way for
        // chapter, playlist, position, display and last-memory information.
        Log.i("MtkMediaPlayer_network", "setDivxTitleInfoPrm(): occur, called from JNI");
        mDivxTitleInfo = new DivxTitleInfo(ulMaxTitleIdx, ulTitle, ulMaxAngle);
        return;
    }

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
        // SeekPosHigh and SeekPosLow are passed on unchanged as two separate longs and are not
        // combined here.
        mDivxLastMemoryFilePosition = new DivxLastMemoryFilePosition(ulSrcId, uihLastTitleId, uihLastChapId, uihLastPlId, uihAngleId, uihAudioStreamId,
                SeekPosHigh, SeekPosLow, tvSystems, audlang, playctrl, playSpeed, uihSubTitleStreamId, tid, knownlength, ClientContext, size);
        return;
    }

    /**
     * Static JNI entry point for native events. weak_this is the WeakReference the constructor
     * gave native_setup; once the player has been collected, get returns null and the event is
     * dropped. Otherwise the event becomes a Message on mEventHandler, so listeners run on that
     * handler's looper thread instead of the native caller's thread. Without a handler the event
     * is dropped as well.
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

        if (mp.mEventHandler != null) {
            Message m = mp.mEventHandler.obtainMessage(what, arg1, arg2, obj);
            mp.mEventHandler.sendMessage(m);
        }

        Log.i("MtkMediaPlayer_network", "static postEventFromNative(): Leave");
        return;
    }

    /**
     * Acquires or releases the wake lock only when its held state differs from awake, then records
     * awake and refreshes keep-screen-on. The lock from setWakeMode is not reference counted, so
     * one release undoes any number of acquires.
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
     * Keeps the screen on only while playing with screen-on requested; without a SurfaceHolder, as
     * after setSurface, nothing happens.
     */
    private void updateSurfaceScreenOn() {
        if (mSurfaceHolder != null) {
            mSurfaceHolder.setKeepScreenOn(mScreenOnWhilePlaying && mStayAwake);
        }
    }

    /**
     * Maps a PlayerSpeed to the integer code native_setPlayMode takes, for example SPEED_FF_4X to
     * 400000 and SPEED_SR_1_2X to -200. Constants with no case, SPEED_ZERO among them, give 0. A
     * null speed throws NullPointerException from the switch.
     */
    private int convertSpeedToInt(PlayerSpeed speed) {
        Log.i("MtkMediaPlayer_network", "getSpeed(): speed = " + speed);
        int plspeed = PLYER_CTRL_SPEED_ZERO;
        switch (speed) {
            case SPEED_FR_32X:
                plspeed = PLYER_CTRL_SPEED_FR_32X;
                break;
            case SPEED_FR_16X:
                plspeed = PLYER_CTRL_SPEED_FR_16X;
                break;
            case SPEED_FR_8X:
                plspeed = PLYER_CTRL_SPEED_FR_8X;
                break;
            case SPEED_FR_4X:
                plspeed = PLYER_CTRL_SPEED_FR_4X;
                break;
            case SPEED_FR_2X:
                plspeed = PLYER_CTRL_SPEED_FR_2X;
                break;
            case SPEED_1X:
                plspeed = PLYER_CTRL_SPEED_1X;
                break;
            case SPEED_FF_2X:
                plspeed = PLYER_CTRL_SPEED_FF_2X;
                break;
            case SPEED_FF_4X:
                plspeed = PLYER_CTRL_SPEED_FF_4X;
                break;
            case SPEED_FF_8X:
                plspeed = PLYER_CTRL_SPEED_FF_8X;
                break;
            case SPEED_FF_16X:
                plspeed = PLYER_CTRL_SPEED_FF_16X;
                break;
            case SPEED_FF_32X:
                plspeed = PLYER_CTRL_SPEED_FF_32X;
                break;
            case SPEED_SF_1_2X:
                plspeed = PLYER_CTRL_SPEED_SF_1_2X;
                break;
            case SPEED_SF_1_4X:
                plspeed = PLYER_CTRL_SPEED_SF_1_4X;
                break;
            case SPEED_SF_1_8X:
                plspeed = PLYER_CTRL_SPEED_SF_1_8X;
                break;
            case SPEED_SF_1_16X:
                plspeed = PLYER_CTRL_SPEED_SF_1_16X;
                break;
            case SPEED_SF_1_32X:
                plspeed = PLYER_CTRL_SPEED_SF_1_32X;
                break;
            case SPEED_SR_1_2X:
                plspeed = PLYER_CTRL_SPEED_SR_1_2X;
                break;
            case SPEED_SR_1_4X:
                plspeed = PLYER_CTRL_SPEED_SR_1_4X;
                break;
            case SPEED_SR_1_8X:
                plspeed = PLYER_CTRL_SPEED_SR_1_8X;
                break;
            case SPEED_SR_1_16X:
                plspeed = PLYER_CTRL_SPEED_SR_1_16X;
                break;
            case SPEED_SR_1_32X:
                plspeed = PLYER_CTRL_SPEED_SR_1_32X;
                break;
        }

        return plspeed;
    }

    /**
     * Inverse of convertSpeedToInt for the codes it produces. Any other value gives SPEED_ZERO,
     * such as 6400000 for FF_64X, -100000 for FR_1X, or the -1 that getPlayModeExo returns without
     * a player.
     */
    private PlayerSpeed convertSpeedFromInt(int speed) {
        Log.i("MtkMediaPlayer_network", "convertSpeedFromInt(): speed = " + speed);
        PlayerSpeed curspeed = PlayerSpeed.SPEED_ZERO;
        switch (speed) {
            case PLYER_CTRL_SPEED_FR_32X:
                curspeed = PlayerSpeed.SPEED_FR_32X;
                break;
            case PLYER_CTRL_SPEED_FR_16X:
                curspeed = PlayerSpeed.SPEED_FR_16X;
                break;
            case PLYER_CTRL_SPEED_FR_8X:
                curspeed = PlayerSpeed.SPEED_FR_8X;
                break;
            case PLYER_CTRL_SPEED_FR_4X:
                curspeed = PlayerSpeed.SPEED_FR_4X;
                break;
            case PLYER_CTRL_SPEED_FR_2X:
                curspeed = PlayerSpeed.SPEED_FR_2X;
                break;
            case PLYER_CTRL_SPEED_1X:
                curspeed = PlayerSpeed.SPEED_1X;
                break;
            case PLYER_CTRL_SPEED_FF_2X:
                curspeed = PlayerSpeed.SPEED_FF_2X;
                break;
            case PLYER_CTRL_SPEED_FF_4X:
                curspeed = PlayerSpeed.SPEED_FF_4X;
                break;
            case PLYER_CTRL_SPEED_FF_8X:
                curspeed = PlayerSpeed.SPEED_FF_8X;
                break;
            case PLYER_CTRL_SPEED_FF_16X:
                curspeed = PlayerSpeed.SPEED_FF_16X;
                break;
            case PLYER_CTRL_SPEED_FF_32X:
                curspeed = PlayerSpeed.SPEED_FF_32X;
                break;
            case PLYER_CTRL_SPEED_SF_1_2X:
                curspeed = PlayerSpeed.SPEED_SF_1_2X;
                break;
            case PLYER_CTRL_SPEED_SF_1_4X:
                curspeed = PlayerSpeed.SPEED_SF_1_4X;
                break;
            case PLYER_CTRL_SPEED_SF_1_8X:
                curspeed = PlayerSpeed.SPEED_SF_1_8X;
                break;
            case PLYER_CTRL_SPEED_SF_1_16X:
                curspeed = PlayerSpeed.SPEED_SF_1_16X;
                break;
            case PLYER_CTRL_SPEED_SF_1_32X:
                curspeed = PlayerSpeed.SPEED_SF_1_32X;
                break;
            case PLYER_CTRL_SPEED_SR_1_2X:
                curspeed = PlayerSpeed.SPEED_SR_1_2X;
                break;
            case PLYER_CTRL_SPEED_SR_1_4X:
                curspeed = PlayerSpeed.SPEED_SR_1_4X;
                break;
            case PLYER_CTRL_SPEED_SR_1_8X:
                curspeed = PlayerSpeed.SPEED_SR_1_8X;
                break;
            case PLYER_CTRL_SPEED_SR_1_16X:
                curspeed = PlayerSpeed.SPEED_SR_1_16X;
                break;
            case PLYER_CTRL_SPEED_SR_1_32X:
                curspeed = PlayerSpeed.SPEED_SR_1_32X;
                break;
        }

        return curspeed;
    }

    /**
     * Returns a new Parcel that already holds the interface token, ready for a request payload;
     * setMetadataFilter builds its request on it.
     */
    public Parcel newRequest() {
        Log.i("MtkMediaPlayer_network", "newRequest(): Enter");
        Parcel parcel = Parcel.obtain();
        parcel.writeInterfaceToken(IMEDIA_PLAYER);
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
        // On the ExoPlayer path the holder's surface is stored in the surface field rather than a
        // local. prepareExo therefore applies it to a player built later, and a player that
        // already exists gets it at once.
        Log.i("MtkMediaPlayer_network", "setDisplay(SurfaceHolder): Enter");
        // On the native path a null argument clears the holder and detaches the video surface.
        // On the ExoPlayer path a null argument leaves the previous holder and surface in place.
        if (!USE_EXO_PLAYER) {
            mSurfaceHolder = sh;
            Surface surface;
            if (sh != null) {
                surface = sh.getSurface();
            } else {
                Log.e("MtkMediaPlayer_network", "setDisplay(SurfaceHolder): surface = null");
                surface = null;
            }
            wrapper_setVideoSurface(surface);
            updateSurfaceScreenOn();
        } else {
            if (sh != null) {
                mSurfaceHolder = sh;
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
     * Positions the video on the native path only, passing the rectangle's left, top, right and
     * bottom to native_setVideoRect in that order. The ExoPlayer path logs the call and ignores
     * it.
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
        // Both paths drop the SurfaceHolder, so keep-screen-on stops applying. On the ExoPlayer
        // path the surface is stored for the next prepareExo and applied to any current player.
        Log.i("MtkMediaPlayer_network", "setSurface(Surface): Enter");
        if (!USE_EXO_PLAYER) {
            if (mScreenOnWhilePlaying && surface != null) {
                Log.w("MtkMediaPlayer_network", "setScreenOnWhilePlaying(true) is ineffective for Surface");
            }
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
        // Forwards with null headers to the native or ExoPlayer variant; on the native path that
        // is the three-argument overload below.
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
        // Native path: a URI with no scheme or the file scheme plays its path directly. Other URIs
        // are opened through the ContentResolver and handed over as a file descriptor, with start
        // and length when the declared length is known. If opening throws SecurityException or
        // IOException, the URI string and headers go to the native player instead. If the resolver
        // returns null, the method returns without setting a source and without an exception.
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
                // The descriptor is closed in finally, after the native setDataSource call has
                // returned.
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
        // The native path passes the path string unchanged; the ExoPlayer path parses it into a
        // Uri with no headers.
        if (!USE_EXO_PLAYER) {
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
        // The native path flattens headers into parallel key and value arrays in the map's
        // iteration order, so keys[i] pairs with values[i]; null headers leave both arrays null.
        Log.i("MtkMediaPlayer_network", "setDataSource(String path, headers): Enter");
        Log.i("MtkMediaPlayer_network", "setDataSource(String path, headers): path=" + path);


        if (!USE_EXO_PLAYER) {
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
        // FileDescriptor sources exist only on the native path; offset 0 with the large length
        // asks for the whole file.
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

    public void setDataSourceMetadata(DataSourceMetadata source_metadata)
            throws IllegalStateException {
        // Throws NullPointerException for a null source on the native path. Only
        // MEDIA_TYPE_AUDIO_ES sets the PCM flag; other types are just stored.
        Log.i("MtkMediaPlayer_network", "setDataSourceMetadata(DataSourceMetadata): Enter");
        if (!USE_EXO_PLAYER) {
            mDataSourceMetadata = source_metadata;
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

    /**
     * Classifies the source and, for DLNA, reads stalling support, server duration and seek type
     * from its stream. Then it either opens a stream for the native player or wraps the source for
     * Exo. It throws IOException when a DLNA source gives no stream, and on the native path when
     * the stream is null or the size is negative.
     */
    public void setDataSource(final DataSource source, Context context) throws IOException,
        IllegalArgumentException, IllegalStateException {

        Log.i("MtkMediaPlayer_network", "setDataSource(final DataSource, Context): Enter DLNA");
        // The source is stored before classification, on both backends.
        mDataSource = source;
        com.mediatek.MtkMediaPlayer.DataSourceType sourceType = mDataSource.getSourceType();
        if (sourceType == com.mediatek.MtkMediaPlayer.DataSourceType.SOURCE_TYPE_LOCAL) {
            Log.i("MtkMediaPlayer_network", "DATA_SOURCE_TYPE_LOCAL");
            mDataSourceType = DATA_SOURCE_TYPE_LOCAL;
        } else if (sourceType == com.mediatek.MtkMediaPlayer.DataSourceType.SOURCE_TYPE_DLNA) {
            Log.i("MtkMediaPlayer_network", "DATA_SOURCE_TYPE_DLNA");
            mDataSourceType = DATA_SOURCE_TYPE_DLNA;
            mInputStream = mDataSource.newInputStream();
            if (mInputStream == null) {
                Log.e("MtkMediaPlayer_network", "File Not Found, throw Exception");
                throw new IOException("File Not Found");
            }
            // DLNA streams are cast to ContentInputStream; a stream of another type throws
            // ClassCastException out of this method.
            mStallingSupport = ((ContentInputStream) mInputStream).getstallingsupport();
            Log.i("MtkMediaPlayer_network", "mStallingSupport " + mStallingSupport);
            ContentInputStream.MediaInfo mediaInfo = new ContentInputStream.MediaInfo(Objects.requireNonNull((ContentInputStream) mInputStream));
            if(mediaInfo.getDuration() != null) {
                // The duration string is taken to be "H:MM:SS" with optional fractional seconds.
                // For example "1:02:03" or "1:02:03.500" gives 1*3600 + 2*60 + 3 = 3723 seconds.
                // Fewer than three parts throws ArrayIndexOutOfBoundsException.
                String [] parts = mediaInfo.getDuration().split(":");
                Log.i("MtkMediaPlayer_network", "getDuration: " + mediaInfo.getDuration());
                // Stored in whole seconds. getDuration multiplies it by 1000 to compare it with the
                // millisecond value from the player.
                mStreamDuration = Integer.parseInt(parts[0]) * 3600 + Integer.parseInt(parts[1]) * 60 + Integer.parseInt(parts[2].split("\\.")[0]);
            } else {
                mStreamDuration = 0;
                Log.i("MtkMediaPlayer_network", "getDuration: return null. Reset streamDuration to 0");
            }
            mSeekType = ((ContentInputStream) mInputStream).getseektype();
            Log.i("MtkMediaPlayer_network", "mSeekType " + mSeekType);
            // only read for these details: the player opens its own stream below
            mInputStream.close();
        } else if (sourceType == com.mediatek.MtkMediaPlayer.DataSourceType.SOURCE_TYPE_SAMBA) {
            Log.i("MtkMediaPlayer_network", "DATA_SOURCE_TYPE_SAMBA");
            mDataSourceType = DATA_SOURCE_TYPE_SAMBA;
            // SAMBA sources carry no server duration, so getDuration uses the player's own value.
            mStreamDuration = 0;
            Log.i("MtkMediaPlayer_network", "mStreamDuration: " + mStreamDuration);
        } else if (sourceType == com.mediatek.MtkMediaPlayer.DataSourceType.SOURCE_TYPE_BESTV) {
            Log.i("MtkMediaPlayer_network", " DATA_SOURCE_TYPE_BESTV");
            // BESTV and LOCAL sources leave mStreamDuration as it was.
            mDataSourceType = DATA_SOURCE_TYPE_BESTV;
        }

        // On the native path a DLNA source has newInputStream called a second time, and the new
        // stream replaces the one opened and closed above in mInputStream.
        if (!USE_EXO_PLAYER) {
            mInputStream = mDataSource.newInputStream();
            if (mInputStream == null) {
                Log.e("MtkMediaPlayer_network", "setDataSource(final DataSource source, Context context): File Not Found, throw Exception");
                throw new IOException("File Not Found");
            } else {
                mStreamValide = true;
                // A size of 0 is accepted; only a negative size is rejected.
                mStreamSize = mDataSource.getSourceSize();
                Log.i("MtkMediaPlayer_network", "mStreamSize = " + mStreamSize);
                if (mStreamSize < 0) {
                    Log.e("MtkMediaPlayer_network", "setDataSource(final DataSource source, Context context): mStreamSize <= 0, throw Exception");
                    throw new IOException("File Size Error");
                }
                // A fresh stream starts at byte 0. The read buffer goes back to STREAM_BUF_SIZE
                // even if an earlier readStream had grown it.
                mStreamCurPos = 0;
                // 256 KiB read buffer
                mStreamReadBuffer = new byte[STREAM_BUF_SIZE];
                mStreamReadBufferSize = STREAM_BUF_SIZE;
                mStreamSeekable = mDataSource.isSeekable();
                if (isEmulator()) {
                    Log.i("MtkMediaPlayer_network", "[Emulator] native_setDataSourceByInputStream() is called!");
                } else {
                    // By this point the stream, size, position and buffer are all set for the
                    // native player.
                    native_setDataSourceByInputStream();
                }
            }
        } else {
            // ExoPlayer path: the adapter forwards each call to the source when it is made, so
            // size and seekability are read again every time instead of being cached.
            // setDataSourceExo stores the adapter and sets TYPE_NATIVE.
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
        // Native only: the descriptor, offset and length go to native_setDataSource unchanged.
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
        // On the native path this blocks until native_prepare returns. On the ExoPlayer path
        // prepareExo builds and prepares a DemoPlayer on the calling thread.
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
        // On the ExoPlayer path a new thread prepares its own Looper, stores it in myLooper and
        // builds the DemoPlayer there. It then stays in Looper.loop until stopExo or resetExo
        // quits that looper. Listener events still arrive through eventHandler on the looper
        // chosen at construction.
        if (!USE_EXO_PLAYER) {
            if (isEmulator()) {
                Log.i("MtkMediaPlayer_network", "[Emulator] prepareAsync is called!");
            } else {
                native_prepareAsync();
            }
        } else {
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
        // The wake lock and keep-screen-on are taken before the backend starts, on both paths.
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
        // On the native path any blocking read is cancelled and the stream closed before
        // native_stop. On the ExoPlayer path stopExo releases the player and quits the prepare
        // thread, so a later start does not play until prepare runs again.
        Log.i("MtkMediaPlayer_network", "stop(): Enter");
        stayAwake(false);

        if (!USE_EXO_PLAYER) {
            if (isEmulator()) {
                Log.i("MtkMediaPlayer_network", "[Emulator] native_stop() is called!");
            } else {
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
            // On the ExoPlayer path a DLNA source that reported no stalling support and seek type
            // 0 cannot pause: IllegalStateException is thrown and the wake state is kept. Other
            // sources keep mStallingSupport true and reach pauseExo.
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

    /**
     * Replaces any wake lock with one of the given mode, ORed with ON_AFTER_RELEASE and tagged
     * with the class name, and acquires the new lock if the old one was held. Reference counting
     * is off, so acquire and release act as a plain on and off. A null context throws
     * NullPointerException.
     */
    public void setWakeMode(Context context, int mode) {
        Log.i("MtkMediaPlayer_network", "setWakeMode(): Enter");
        Log.i("MtkMediaPlayer_network", "setWakeMode(): mode=" + mode);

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
        mWakeLock.setReferenceCounted(false);
        if (washeld) {
            mWakeLock.acquire();
        }
        Log.i("MtkMediaPlayer_network", "setWakeMode(): Leave");
    }

    public void setScreenOnWhilePlaying(boolean screenOn) {
        Log.i("MtkMediaPlayer_network", "setScreenOnWhilePlaying(): Enter");
        Log.i("MtkMediaPlayer_network", "setScreenOnWhilePlaying(): screenOn=" + screenOn);

        // Only a change of the flag has any effect. Requesting screen-on without a holder is
        // logged but still recorded, and it takes effect once setDisplay supplies a holder.
        if (mScreenOnWhilePlaying != screenOn) {
            if (screenOn && mSurfaceHolder == null) {
                Log.w("MtkMediaPlayer_network", "setScreenOnWhilePlaying(true) is ineffective without a SurfaceHolder");
            }
            mScreenOnWhilePlaying = screenOn;
            updateSurfaceScreenOn();
        }
        Log.i("MtkMediaPlayer_network", "setScreenOnWhilePlaying(): Leave");
    }

    /**
     * Returns 0 on an emulator or when native_getVideoWidth throws. Because the return sits in
     * finally, anything the native call throws, not only an Exception, is discarded; the getters
     * below repeat this pattern. On the ExoPlayer path it returns the last reported width, which
     * is 1 before any report.
     */
    public int getVideoWidth() {
        int ret = 0;
        if (!USE_EXO_PLAYER) {
            if (isEmulator()) {
                Log.i("MtkMediaPlayer_network", "[Emulator] native_getVideoWidth() is called!");
            } else {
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

    /**
     * Same rules as getVideoWidth, applied to the height.
     */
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

    /**
     * false on an emulator or after a native failure; on the ExoPlayer path false when there is no
     * player.
     */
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

    /**
     * Native seeks go straight to native_seekTo, and its exceptions propagate. On the ExoPlayer
     * path a repeated seek can complete without moving; see seekToExo.
     */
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

    /**
     * Returns null on the ExoPlayer path, on an emulator, and when the native call throws.
     */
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
            return null;
        }
    }

    /**
     * The native path returns true once native_step returns, and also on an emulator without
     * calling it; an exception from native_step propagates. The ExoPlayer path reports whether a
     * single step was possible.
     */
    public boolean step(int count) throws IllegalStateException {
        if (!USE_EXO_PLAYER) {
            boolean ret = false;
            if (isEmulator()) {
                Log.i("MtkMediaPlayer_network", "[Emulator] native_step() is called!");
            } else {
                native_step(count);
            }
            ret = true;
            return ret;
        } else {
            return stepExo();
        }
    }

    /**
     * -1 marks the ExoPlayer path; 0 means an emulator or a native failure.
     */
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
            return -1;
        }
    }

    /**
     * 0 on an emulator or after a native failure; -1 on the ExoPlayer path when there is no
     * player.
     */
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

    /**
     * For a DLNA source with a server duration, that duration in milliseconds replaces the native
     * one when they differ: with mStreamDuration 3723 and a native 3722500, the result is 3723000.
     * The product is computed in int, which holds for durations up to 2147483 seconds. On an
     * emulator the native value is 0, so the server duration is returned whenever it is known.
     */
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
                    if ((mDataSourceType == DATA_SOURCE_TYPE_DLNA) && (mStreamDuration > 0) && (mStreamDuration*1000 != ret)) {
                        ret = (int)mStreamDuration*1000;
                        Log.d("MtkMediaPlayer_network", "Server duration" + ret);
                    }
                    return ret;
                }
            }
            if ((mDataSourceType == DATA_SOURCE_TYPE_DLNA) && (mStreamDuration > 0) && (mStreamDuration*1000 != ret)) {
                ret = (int)mStreamDuration*1000;
                Log.d("MtkMediaPlayer_network", "Server duration" + ret);
            }
            return ret;
        } else {
            return getDurationExo();
        }
    }

    /**
     * The native path passes tsvalue to native_setTS as its start PTS. The result is false on the
     * ExoPlayer path, on an emulator, or after a native failure.
     */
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

    /**
     * Returns null unless native_getMetadata reports success and Metadata.parse accepts the reply;
     * the reply is recycled on either failure. On success the reply stays with the Metadata object
     * that parsed it. On an emulator ret stays false, so the result is null.
     */
    public Metadata getMetadata(final boolean update_only, final boolean apply_filter ) {
        Log.i("MtkMediaPlayer_network", "getMetadata( boolean, boolean): Enter");
        Log.i("MtkMediaPlayer_network", "getMetadata( boolean, boolean): update_only=" + update_only +
        "apply_filter=" + apply_filter);

        if (!USE_EXO_PLAYER) {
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

    /**
     * After the interface token the request holds the allow count, each allowed id, the block
     * count and each blocked id, all as 4-byte ints. Capacity is grown up front: with 3 allowed
     * and 2 blocked ids, 4*(1+3+1+2) = 28 bytes are added to the current size. Null sets throw
     * NullPointerException. The result is native_setMetadataFilter's, 0 on an emulator or failure,
     * -1 on the ExoPlayer path.
     */
    public int setMetadataFilter(Set<Integer> allow, Set<Integer> block) {
        Log.i("MtkMediaPlayer_network", "setMetadataFilter(): occur");
        if (!USE_EXO_PLAYER) {
            Parcel request = newRequest();
            int capacity = request.dataSize() + 4 * (1 + allow.size() + 1 + block.size());
            if (request.dataCapacity() < capacity) {
                request.setDataCapacity(capacity);
            }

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
            return -1;
        }
    }

/*
 * ---------------------------------------------------------------------------
 *
 *                              PUBLIC METHODS
 *
 * ---------------------------------------------------------------------------
*/

    /**
     * Releases resources associated with this MtkMediaPlayer object.
     */
    public void release() {
        // On the native path order matters: the pending read is cancelled and the stream closed,
        // then listeners and stream state are cleared, and only then is the native player
        // released. The wait loop polls every 10 ms and ends once no cancelRead runs on another
        // thread. Queued messages stay on mEventHandler, and EventHandler discards any that arrive
        // while mNativeContext is 0. The ExoPlayer path calls releaseExo, and an emulator only
        // changes the wake state.
        Log.i(TAG, "release(): Enter");

        stayAwake(false);
        updateSurfaceScreenOn();

        if (USE_EXO_PLAYER) {
            releaseExo();
        } else {

            if (isEmulator()) {
                Log.i(TAG, "[Emulator] native_release() is called!");
            } else {

                cancelRead();
                closeStream();
                Log.i(TAG, " mIsReadAborting " + mIsReadAborting);
                // Wait until the pending read has been aborted
                while (mIsReadAborting == true) {
                    Log.i(TAG,"Library abortRead not return, just wait");
                    Log.i(TAG,"Can't release instance. Release will make crash.");
                    SystemClock.sleep(10);
                }

                mOnPreparedListener = null;
                mOnBufferingUpdateListener = null;
                mOnCompletionListener = null;
                mOnSeekCompleteListener = null;
                mOnErrorListener = null;
                mOnInfoListener = null;
                mOnVideoSizeChangedListener = null;
                mOnTimedTextListener = null;
                mDataSource = null;
                mInputStream = null;
                mStreamReadBufferSize = 0;
                mStreamCurPos = 0;
                mStreamSize = 0;
                pcmMediaInfo = null;
                try {
                    native_release();
                } catch (Exception ex) {
                    Log.i(TAG, "Exception");
                    ex.printStackTrace();
                }
            }
        }
        Log.i(TAG, "release(): Leave");
    }

    /**
     * Resets the MtkMediaPlayer to its uninitialized state.
     */
    public void reset() {
        // Native path: cancels the read, closes the stream, resets the native player, then clears
        // listeners and stream state. mDataSourceType, mStreamDuration and mSeekType are not
        // reset. Removing all messages from mEventHandler also stops the buffering poll loop. The
        // ExoPlayer path calls resetExo instead.
        Log.i(TAG, "reset(): Enter");

        stayAwake(false);
        if (!USE_EXO_PLAYER) {

            if (isEmulator()) {
                Log.i(TAG, "[Emulator] native_reset() is called!");
            } else {

                cancelRead();
                closeStream();
                try {
                    native_reset();
                } catch (Exception ex) {
                    Log.i(TAG, "reset(): Exception");
                    ex.printStackTrace();
                }

                mOnPreparedListener = null;
                mOnBufferingUpdateListener = null;
                mOnCompletionListener = null;
                mOnSeekCompleteListener = null;
                mOnErrorListener = null;
                mOnInfoListener = null;
                mOnVideoSizeChangedListener = null;
                mOnTimedTextListener = null;
                mDataSource = null;
                mInputStream = null;
                mStreamReadBufferSize = 0;
                mStreamCurPos = 0;
                mStreamSize = 0;
                pcmMediaInfo = null;
            }
            // Drop any pending events
            mEventHandler.removeCallbacksAndMessages(null);
        } else {
            resetExo();
        }

        Log.i(TAG, "reset(): Leave");
    }

    /**
     * Sets the audio stream type for this MtkMediaPlayer.
     *
     * @param streamtype the audio stream type
     */
    public void setAudioStreamType(int streamtype) {
        // Native only. An emulator returns early, and native exceptions are logged rather than
        // thrown.
        if (!USE_EXO_PLAYER) {
            if (isEmulator()) {
                Log.i(TAG, "[Emulator] native_setAudioStreamType() is called!");
                return;
            }
            try {
                native_setAudioStreamType(streamtype);
            } catch (Exception ex) {
                Log.i(TAG, "Exception");
                ex.printStackTrace();
            }
        } else {
            Log.e(TAG, "setAudioStreamType is not supported by ExoPlayer");
        }
    }

    /**
     * Sets the looping mode.
     *
     * @param looping: true for always looping or false for not looping.
     */
    public void setLooping(boolean looping) {
        if (!USE_EXO_PLAYER) {
            if (isEmulator()) {
                Log.i(TAG, "[Emulator] native_setLooping() is called!");
                return;
            }
            try {
                native_setLooping(looping);
            } catch (Exception ex) {
                Log.i(TAG, "Exception");
                ex.printStackTrace();
            }
        } else {
            Log.e(TAG, "setLooping is not supported by ExoPlayer");
        }
    }

    /**
     * Checks the looping mode.
     *
     * @return true if looping mode is on or false if the looping mode is off.
     */
    public boolean isLooping() {
        // false on the ExoPlayer path, on an emulator, or after a native failure.
        if (!USE_EXO_PLAYER) {
            if (isEmulator()) {
                Log.i(TAG, "[Emulator] native_isLooping() is called!");
                return false;
            }

            try {
                return native_isLooping();
            } catch (Exception ex) {
                Log.i(TAG, "Exception");
                ex.printStackTrace();
                return false;
            }
        } else {
            Log.e(TAG, "isLooping is not supported by ExoPlayer");
            return false;
        }

    }

    /**
     * Sets the volume for the both left and right channels.
     *
     * @param leftVolume left volume scalar
     * @param rightVolume right volume scalar
     */
    public void setVolume(float leftVolume, float rightVolume) {
        if (!USE_EXO_PLAYER) {
            if (isEmulator()) {
                Log.i(TAG, "[Emulator] native_setVolume() is called!");
                return;
            }

            try {
                native_setVolume(leftVolume, rightVolume);
            } catch (Exception ex) {
                Log.i(TAG, "Exception");
                ex.printStackTrace();
            }
        } else {
            Log.e(TAG, "setVolume is not supported by ExoPlayer");
        }
    }

    /**
     * Extract the frame at specified time from a video file.
     *
     * @param sec time of the frame
     * @return bitmap of video frame
     */
    public Bitmap getFrameAt(int sec) throws IllegalStateException {
        // Native exceptions, IllegalStateException included, propagate. Returns null on an
        // emulator or the ExoPlayer path.
        if (!USE_EXO_PLAYER) {
            if (isEmulator()) {
                Log.i(TAG, "[Emulator] native_getFrameAt() is called!");
                return null;
            }

            return native_getFrameAt(sec);
        } else {
            Log.e(TAG, "getFrameAt is not supported by ExoPlayer");
            return null;
        }
    }

    /**
     * Sets the Session ID
     * @param audioSessionId - the audioSessionId
     *
     */
    public void setAudioSessionId(int audioSessionId)
                   throws IllegalArgumentException, IllegalStateException {
        // There is no try block, so IllegalArgumentException and IllegalStateException from native
        // code reach the caller.
        if (!USE_EXO_PLAYER) {
            if (isEmulator()) {
                Log.i(TAG, "[Emulator] native_setAudioSessionId() is called!");
                return;
            }

            native_setAudioSessionId(audioSessionId);
        } else {
            Log.e(TAG, "setAudioSessionId is not supported by ExoPlayer");
        }
    }

    /**
     * Returns the Session ID
     *
     * @return the Audio Session Id of the audio being played, or -1 if method not supported
     */

    public int getAudioSessionId(){
        // 0 on an emulator or after a native failure, but -1 on the ExoPlayer path, so callers can
        // tell the cases apart.
        if (!USE_EXO_PLAYER) {
            if (isEmulator()) {
                Log.i(TAG, "[Emulator] native_getAudioSessionId() is called!");
                return 0;
            }

            try {
                return native_getAudioSessionId();
            } catch (Exception ex) {
                Log.i(TAG, "Exception");
                ex.printStackTrace();
                return 0;
            }
        } else {
            Log.e(TAG, "getAudioSessionId is not supported by ExoPlayer");
            return -1;
        }
    }

    /**
     * Sets the Aux Effect ID
     *@param effectId Effect ID
     */
    public void attachAuxEffect(int effectId) {
        if (!USE_EXO_PLAYER) {
            if (isEmulator()) {
                Log.i(TAG, "[Emulator] native_attachAuxEffect() is called!");
                return;
            }
            try {
            native_attachAuxEffect(effectId);
            } catch (Exception ex) {
                Log.i(TAG, "Exception");
                ex.printStackTrace();
            }
        } else {
            Log.e(TAG, "attachAuxEffect is not supported by ExoPlayer");
        }
    }

    /**
     * Sets the parameter index and value.
     *
     * @param parameter the index of the parameter to be set.
     * @param value the value, in string type, of the parameter to be set.
     * @return true if the parameter is set successfully,
     *                          false otherwise
     */
    public boolean setParameter(int parameter, String value) {
        Log.i(TAG, "setParameter(int, String): Enter");
        Log.i(TAG, "setParameter(int, String): key=" + parameter + ", value=" + value);

        // The value travels as a single string in a Parcel that is recycled after the call. The
        // result is false on an emulator or when native code throws.
        if (!USE_EXO_PLAYER) {
            Parcel p = Parcel.obtain();
            boolean ret = false;

            p.writeString(value);
            if (isEmulator()) {
                Log.i(TAG, "[Emulator] native_setParameter() is called!");
            } else {
                try {
                    ret = native_setParameter(parameter, p);
                } catch (Exception ex) {
                    Log.i(TAG, "Exception");
                    ex.printStackTrace();
                }
            }

            p.recycle();
            Log.i(TAG, "setParameter(int, String): Leave");
            return ret;
        } else {
            Log.e(TAG, "setParameter is not supported by ExoPlayer");
            return false;
        }
    }

    /**
     * Sets the parameter index and value.
     *
     * @param parameter the index of the parameter to be set.
     * @param value the value, in int type, of the parameter to be set.
     * @return true if the parameter is set successfully,
     *                          false otherwise
     */
    public boolean setParameter(int parameter, int value) {
        Log.i(TAG, "setParameter(int, int): Enter");
        Log.i(TAG, "setParameter(int, int): key=" + parameter + ", value=" + value);
        if (!USE_EXO_PLAYER) {
            Parcel p = Parcel.obtain();
            boolean ret = false;

            // Same as the string overload with the value written as an int. The finally block
            // recycles the Parcel whether or not native code throws.
            p.writeInt(value);
            try {
                if (isEmulator()) {
                    Log.i(TAG, "[Emulator] native_setParameter() is called!");
                } else {
                    ret = native_setParameter(parameter, p);
                }
            } catch (Exception ex) {
                Log.i(TAG, "Exception");
                ex.printStackTrace();
            } finally {
                p.recycle();
                Log.i(TAG, "setParameter(int, int): Leave");
            }
            return ret;
        } else {
            Log.e(TAG, "setParameter is not supported by ExoPlayer");
            return false;
        }
    }

    /**
     * getParcelParameter
     * Gets a MtkMediaPlayer parameter.
     *
     * <p>
     * param key
     * <p>
     * @return value
     */
    public Parcel getParcelParameter(int key) {
        Log.i(TAG, "Parcel getParcelParameter(int): Enter");
        Log.i(TAG, "Parcel getParcelParameter(int): key=" + key);

        // The returned Parcel holds whatever native_getParameter wrote, or nothing on an emulator
        // or after a native exception. It is not recycled here, so the caller owns it.
        if (!USE_EXO_PLAYER) {
            Parcel p = Parcel.obtain();

            if (isEmulator()) {
                Log.i(TAG, "[Emulator] native_getParameter() is called!");
            } else {
                try {
                    native_getParameter(key, p);
                } catch (Exception ex) {
                    Log.i(TAG, "Exception");
                    ex.printStackTrace();
                }
            }
            Log.i(TAG, "Parcel getParcelParameter(int): Leave");
            return p;
        } else {
            Log.e(TAG, "getParcelParameter is not supported by ExoPlayer");
            return null;
        }
    }

    /**
     * getStringParameter
     * Gets a MtkMediaPlayer parameter.
     *
     * <p>
     * param key
     * <p>
     * @return value
     */
    public String getStringParameter(int key) {
        Log.i(TAG, "String getParcelParameter(int): Enter");
        Log.i(TAG, "String getParcelParameter(int): key=" + key);
        if (!USE_EXO_PLAYER) {
            // Reads one string from a temporary Parcel and recycles the Parcel; null on the
            // ExoPlayer path.
            Parcel p = Parcel.obtain();
            String ret = null;

            if (isEmulator()) {
                Log.i(TAG, "[Emulator] native_getParameter() is called!");
            } else {
                try {
                    native_getParameter(key, p);
                } catch (Exception ex) {
                    Log.i(TAG, "Exception");
                    ex.printStackTrace();
                }
            }
            ret = p.readString();
            p.recycle();
            Log.i(TAG, "String getParcelParameter(int): ret=" + ret);
            Log.i(TAG, "String getParcelParameter(int): Leave");
            return ret;
        } else {
            Log.e(TAG, "getStringParameter is not supported by ExoPlayer");
            return null;
        }
    }

    /**
     * getIntParameter
     * Gets a MtkMediaPlayer parameter.
     *
     * <p>
     * param key
     * <p>
     * @return value
     */
    public int getIntParameter(int key) {
        Log.i(TAG, "int getParcelParameter(int): Enter");
        Log.i(TAG, "int getParcelParameter(int): key=" + key);
        if (!USE_EXO_PLAYER) {
            Parcel p = Parcel.obtain();
            int ret = -1;

            if (isEmulator()) {
                Log.i(TAG, "[Emulator] native_getParameter() is called!");
            } else {
                try {
                    native_getParameter(key, p);
                } catch (Exception ex) {
                    Log.i(TAG, "Exception");
                    ex.printStackTrace();
                }
            }
            // readInt always overwrites the initial -1, so on an emulator or after a native
            // failure the result is whatever the empty or partly written Parcel yields, not -1.
            ret = p.readInt();
            p.recycle();
            Log.i(TAG, "int getParcelParameter(int): ret=" + ret);
            Log.i(TAG, "int getParcelParameter(int): Leave");
            return ret;
        } else {
            Log.e(TAG, "getStringParameter is not supported by ExoPlayer");
            return -1;
        }
    }

    /**
     * Sets the send level of the audio to the attached auxiliary effect.
     *
     * @param level send level scalar
     */
    public void setAuxEffectSendLevel(float level) {
        if (!USE_EXO_PLAYER) {
            if (isEmulator()) {
                Log.i(TAG, "[Emulator] native_setAuxEffectSendLevel() is called!");
                return;
            }
            try {
                native_setAuxEffectSendLevel(level);
            } catch (Exception ex) {
                Log.i(TAG, "Exception");
                ex.printStackTrace();
            }
        } else {
            Log.e(TAG, "setAuxEffectSendLevel is not supported by ExoPlayer");
        }
    }

    /**
     * Runs native_finalize when the object is collected, on either backend and on an emulator
     * alike; exceptions are logged.
     */
    @Override
    protected void finalize() {
        try {
            native_finalize();
        } catch (Exception ex) {
                Log.i(TAG, "Exception");
                ex.printStackTrace();
        }
    }

/*
 * ---------------------------------------------------------------------------
 *
 *                              LISTENER SETTERS
 *
 * ---------------------------------------------------------------------------
*/
    /**
     * Registers a callback to be invoked when the status of a network
     * stream's buffer has changed.
     *
     * @param listener the callback that will be run
     */
    public void setOnBufferingUpdateListener(OnBufferingUpdateListener listener)
    {
        // Fed only by the MEDIA_BUFFERING_UPDATE_EX polling loop on the native path;
        // ExoHanlderCallback has no buffering case.
        mOnBufferingUpdateListener = listener;
    }

    /**
     * Registers a callback to be invoked when the video size is
     * known or updated.
     *
     * @param listener the callback that will be run
     */
    public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener)
    {
        // Called with the message's arg1 and arg2 on the native path, and with videoWidth and
        // videoHeight on the ExoPlayer path.
        mOnVideoSizeChangedListener = listener;
    }

    public void setOnTimedTextListener(OnTimedTextListener listener) {
        mOnTimedTextListener = listener;
    }

    /**
     * Registers a callback to be invoked when an error in which playback has failed.
     *
     * @param listener the callback that will be run
     */
    public void setOnErrorListener(OnErrorListener listener)
    {
        // Its return value decides whether the completion listener also runs after an error, on
        // both paths.
        mOnErrorListener = listener;
    }

    /**
     * Registers a callback to be invoked when an info is available.
     *
     * @param listener the callback that will be run
     */
    public void setOnInfoListener(OnInfoListener listener)
    {
        // Besides info codes, the ExoPlayer path uses this listener to signal new cues, as what
        // -5015.
        mOnInfoListener = listener;
    }

/*
 * ---------------------------------------------------------------------------
 *
 *                              TRACK AND META DATA QUERIES
 *
 * ---------------------------------------------------------------------------
*/

    /**
     * Gets the meta data info.
     *
     * @return value
     */
    public MetaDataInfo getMetaDataInfo() {
        // The native call fills mMetaDataInfo through setMetaDataInfo. Only a true result returns
        // it; otherwise the result is null, as it is on an emulator and on the ExoPlayer path.
        boolean ret = false;
        Log.i(TAG, "getMetaDataInfo(): occur");
        if (!USE_EXO_PLAYER) {
            if (isEmulator()) {
                Log.i(TAG, "[Emulator] native_getMetaDataInfo() is called!");
            } else {
                try {
                    ret = native_getMetaDataInfo();
                } catch (Exception ex) {
                    Log.i(TAG, "Exception");
                    ex.printStackTrace();
                }
            }

            if (ret)
                return mMetaDataInfo;
            else {
                Log.e(TAG, "getMetaDataInfo(): native return failed");
                return null;
            }
        } else {
            Log.e(TAG, "getMetaDataInfo is not supported by ExoPlayer");
            return null;
        }
    }

    /**
     * isPcmInfoNeeded is passed to native code, and the current track comes back through
     * setAudioTrackInfo.
     */
    public AudioTrackInfo getAudioTrackInfo(boolean isPcmInfoNeeded) {
        boolean ret = false;
        Log.i(TAG, "getAudioTrackInfo(): occur");

        if (!USE_EXO_PLAYER) {
            if (isEmulator()) {
                Log.i(TAG, "[Emulator] native_getAudioTrackInfo() is called!");
            } else {
                try {
                    ret = native_getAudioTrackInfo(isPcmInfoNeeded);
                } catch (Exception ex) {
                    Log.i(TAG, "Exception");
                    ex.printStackTrace();
                }
            }

            if (ret)
                return mAudioTrackInfo; // a current audio track info
            else {
                Log.e(TAG, "getAudioTrackInfo(): native return failed");
                return null;
            }
        } else {
            Log.e(TAG, "getAudioTrackInfo is not supported by ExoPlayer");
            return null;
        }
    }

    /**
     * Probes all audio tracks and returns their infos.
     *
     * @return mAudioTrackInfoArray, or an empty array if none was found
     */
    public AudioTrackInfo[] getAllAudioTrackInfo(boolean isPcmInfoNeeded) {
        // A count of 0 or less returns a new empty array. A positive count returns the array that
        // setAllAudioTrackInfo built, whose length is the count native code passed to that
        // callback. The ExoPlayer path returns null instead of an empty array.
        Log.i(TAG, "getAllAudioTrackInfo(): occur");
        int num = 0;
        if (!USE_EXO_PLAYER) {
            if (isEmulator()) {
                Log.i(TAG, "[Emulator] native_getAllAudioTrackInfo() is called!");
            } else {
                try {
                    num = native_getAllAudioTrackInfo(isPcmInfoNeeded);
                } catch (Exception ex) {
                    Log.i(TAG, "Exception");
                    ex.printStackTrace();
               }
            }

            if (num == 0) {
                Log.i(TAG, "getAllAudioTrackInfo(): no subtitle found");
                return new AudioTrackInfo[0];
            } else if (num < 0) {
                Log.e(TAG, "getAllAudioTrackInfo(): native return failed");
                return new AudioTrackInfo[0];
            } else {
                return mAudioTrackInfoArray; // succeed
            }
        } else {
            Log.e(TAG, "getAllAudioTrackInfo is not supported by ExoPlayer");
            return null;
        }
    }

    /**
     * Sets the audio track.
     */
    public boolean setAudioTrack(int TrackId) {
        Log.i(TAG, "setAudioTrack(): Enter");

        Log.i(TAG, "setAudioTrack():  , track = " + TrackId);
        if (!USE_EXO_PLAYER) {
            // The native call has no try block or emulator check, so its exceptions propagate. The
            // ExoPlayer path selects by audio index, and 0xff deselects audio.
            boolean fgRet = native_setAudioTrack(TrackId);

            Log.i(TAG, "setAudioTrack(): fgRet=" + fgRet);
            Log.i(TAG, "setAudioTrack(): Leave");

            return fgRet;
        } else {
            return setAudioTrackExo(TrackId);
        }
    }

    /**
     * Returns the track native code stored through setSubtitleTrackInfo when the call reports
     * success; TrackId goes to native code as its type argument.
     */
    public SubtitleTrackInfo getSubtitleTrackInfo(int TrackId) {
        Log.i(TAG, "getSubtitleTrackInfo(): occur");

        if (!USE_EXO_PLAYER) {
            boolean ret = false;

            if (isEmulator()) {
                Log.i(TAG, "[Emulator] native_getSubtitleTrackInfo() is called!");
            } else {
                try {
                    ret = native_getSubtitleTrackInfo (TrackId);
                } catch (Exception ex) {
                    Log.i(TAG, "Exception");
                    ex.printStackTrace();
                }
            }

            if (ret)
            {//succeed
                return mSubtitleTrackInfo; // a current subtitle track info
            }
            else
            {
                Log.e(TAG, "getSubtitleTrackInfo(): native return failed");
                return null;
            }
        } else {
            Log.e(TAG, "getSubtitleTrackInfo is not supported by ExoPlayer");
            return null;
        }
    }

	/**
	 * Same count convention as getAllAudioTrackInfo: 0 or a negative count gives an empty array, a
	 * positive one the array built by setAllSubtitleTrackInfo. Returns null on the ExoPlayer path.
	 */
	public SubtitleTrackInfo[] getAllSubtitleTrackInfo() {
		int ret = 0;
		Log.i("MtkMediaPlayer_network", "getAllSubtitleTrackInfo(): occur");
		if (USE_EXO_PLAYER) {
			Log.e("MtkMediaPlayer_network", "getAllSubtitleTrackInfo is not supported by ExoPlayer");
			return null;
		}
		if (isEmulator()) {
			Log.i("MtkMediaPlayer_network", "[Emulator] native_getAllSubtitleTrackInfo() is called!");
		} else {
			try {
				ret = native_getAllSubtitleTrackInfo();
			} catch (Exception ex) {
				Log.i("MtkMediaPlayer_network", "Exception");
				ex.printStackTrace();
			}
		}
		if (ret == 0) {
			Log.i("MtkMediaPlayer_network", "getAllSubtitleTrackInfo(): no subtitle found");
			return new SubtitleTrackInfo[0];
		} else if (ret < 0) {
			Log.e("MtkMediaPlayer_network", "getAllSubtitleTrackInfo(): native return failed");
			return new SubtitleTrackInfo[0];
		} else {
			return mSubtitleTrackInfoArray;
		}
	}

	/**
	 * On the native path the id goes to native_onSubtitleTrack. On the ExoPlayer path it is a
	 * text-track index, and 0xff turns text off.
	 */
	public void setSubtitleTrack(int id) {
		if (USE_EXO_PLAYER) {
			setSubtitleTrackExo(id);
			return;
		}
		if (isEmulator()) {
			Log.i("MtkMediaPlayer_network", "[Emulator] native_selectTrack() is called!");
			return;
		}
		try {
			native_onSubtitleTrack(id);
		} catch (Exception ex) {
			Log.i("MtkMediaPlayer_network", "Exception");
			ex.printStackTrace();
		}
	}

	/**
	 * On the ExoPlayer path id is treated as a text-track index through setSubtitleTrackExo, not
	 * as the flat video-audio-text index that selectTrackExo uses.
	 */
	public void selectTrack(int id) {
		if (USE_EXO_PLAYER) {
			setSubtitleTrackExo(id);
			return;
		}

		if (isEmulator()) {
			Log.i("MtkMediaPlayer_network", "[Emulator] selectTrack() is called!");
			return;
		}
		try {
			native_selectTrack(id);
		} catch (Exception ex) {
			Log.i("MtkMediaPlayer_network", "Exception");
			ex.printStackTrace();
		}
	}

	/**
	 * The ExoPlayer path ignores id and turns text tracks off.
	 */
	public void deselectTrack(int id) throws IllegalStateException {
		if (USE_EXO_PLAYER) {
			onSubtitleTrackExo(0);
			return;
		}
		if (isEmulator()) {
			Log.i("MtkMediaPlayer_network", "[Emulator] native_offSubtitleTrack() is called!");
			return;
		}
		try {
			native_deselectTrack(id);
		} catch (Exception ex) {
			Log.i("MtkMediaPlayer_network", "Exception");
			ex.printStackTrace();
		}
	}

	/**
	 * The native path turns on subtitle track 0 and returns true even if native code throws. The
	 * ExoPlayer path selects the first text track, and returns false when there is none or no
	 * player.
	 */
	public boolean onSubtitleTrack() {
		if (USE_EXO_PLAYER) {
			return onSubtitleTrackExo(1);
		}
		if (isEmulator()) {
			Log.i("MtkMediaPlayer_network", "[Emulator] native_onSubtitleTrack() is called!");
			return true;
		}
		try {
			native_onSubtitleTrack(0);
		} catch (Exception ex) {
			Log.i("MtkMediaPlayer_network", "Exception");
			ex.printStackTrace();
		}
		return true;
	}

	/**
	 * The native path returns true in every case, including an emulator and a native exception.
	 * The ExoPlayer path deselects text and returns false only when there is no player.
	 */
	public boolean offSubtitleTrack() {
		if (USE_EXO_PLAYER) {
			return onSubtitleTrackExo(0);
		}
		if (isEmulator()) {
			return true;
		}
		try {
			native_offSubtitleTrack();
		} catch (Exception ex) {
			Log.i("MtkMediaPlayer_network", "Exception");
			ex.printStackTrace();
		}
		return true;
	}

	/**
	 * The native path returns false only when native code throws. The ExoPlayer path returns
	 * setSubtitleDataSourceExo's result, which is always false.
	 */
	public boolean setSubtitleDataSource(String filePath) {
		if (USE_EXO_PLAYER) {
			return setSubtitleDataSourceExo(filePath);
		}
		if (isEmulator()) {
			Log.i("MtkMediaPlayer_network",
					"[Emulator] native_setSubtitleDataSource() is called!");
			return true;
		}
		try {
			native_setSubtitleDataSource(filePath);
		} catch (Exception ex) {
			Log.i("MtkMediaPlayer_network", "Exception");
			ex.printStackTrace();
			return false;
		}
		return true;
	}

	/**
	 * encoding becomes the native call's second argument; results follow setSubtitleDataSource.
	 */
	public boolean setSubtitleDataSourceEx(String filePath,
			String encoding) {
		if (USE_EXO_PLAYER) {
            return setSubtitleDataSourceExExo(filePath, encoding);
        }
		if (isEmulator()) {
			Log.i("MtkMediaPlayer_network",
					"[Emulator] native_setSubtitleDataSourceEx() is called!");
			return true;
		}
		try {
			native_setSubtitleDataSourceEx(filePath, encoding);
		} catch (Exception ex) {
			Log.i("MtkMediaPlayer_network", "Exception");
			ex.printStackTrace();
			return false;
		}
		return true;
	}

	/**
	 * Returns native_setPlayMode's result, or -1 on an emulator or after a native failure. The
	 * ExoPlayer path converts the speed to its integer code and hands it to setPlayModeExo.
	 */
	public int setPlayMode(PlayerSpeed speed) {
		int fgRet = -1;
		Log.i("MtkMediaPlayer_network", "setSpeed(): Enter");
		Log.i("MtkMediaPlayer_network", "setSpeed():  , speed = " + speed);
		if (USE_EXO_PLAYER) {
			return setPlayModeExo(speed);
		}
		int playerSpeed = convertSpeedToInt(speed);

		if (isEmulator()) {
			Log.i("MtkMediaPlayer_network", "[Emulator] native_setPlayModeEx() is called!");
		} else {
			try {
				fgRet = native_setPlayMode(playerSpeed);
			} catch (Exception ex) {
				Log.i("MtkMediaPlayer_network", "Exception");
				ex.printStackTrace();
			}
		}
		Log.i("MtkMediaPlayer_network", "setSpeed(): fgRet=" + fgRet);

		Log.i("MtkMediaPlayer_network", "setSpeed(): Leave");
		return fgRet;
	}

	/**
	 * Returns the native mode converted back to a PlayerSpeed. On an emulator, or when mode stays
	 * 0 after a failure, the result is SPEED_ZERO. The ExoPlayer path converts getPlayModeExo's
	 * code the same way, so its -1 also becomes SPEED_ZERO.
	 */
	public PlayerSpeed getPlayMode() {
		int mode = 0;
		if (USE_EXO_PLAYER) {
			return convertSpeedFromInt(getPlayModeExo());
		}
		if (isEmulator()) {
			Log.i("MtkMediaPlayer_network", "[Emulator] native_getPlayMode() is called!");
			return PlayerSpeed.SPEED_ZERO;
		}
		try {
			mode = native_getPlayMode();
		} catch (Exception ex) {
			Log.i("MtkMediaPlayer_network", "Exception");
			ex.printStackTrace();
		} finally {
			return convertSpeedFromInt(mode);
		}
	}

	/**
	 * 0 on an emulator or after a native failure; -1 on the ExoPlayer path without a player.
	 */
	public int getBufferPercent() {
		int percent = 0;
		if (USE_EXO_PLAYER) {
			return getBufferPercentExo();
		}

		if (isEmulator()) {
			Log.i("MtkMediaPlayer_network", "[Emulator] native_getBufferPercent() is called!");
			return percent;
		}
		try {
			percent = native_getBufferPercent();
		} catch (Exception ex) {
			Log.i("MtkMediaPlayer_network", "Exception");
			ex.printStackTrace();
		} finally {
			return percent;
		}
	}

	/**
	 * The native call stores its result through setVideoCodecInfo. Returns null on failure, on an
	 * emulator, or on the ExoPlayer path.
	 */
	public VideoCodecInfo getVideoInfo() {
		boolean ret = false;
		Log.i("MtkMediaPlayer_network", "getVideoInfo(): occur");
		if (USE_EXO_PLAYER) {
			Log.e("MtkMediaPlayer_network", "getVideoInfo is not supported by ExoPlayer");
			return null;
		}

		if (isEmulator()) {
			Log.i("MtkMediaPlayer_network", "[Emulator] native_getVideoCodecInfo() is called!");
		} else {
			try {
				ret = native_getVideoCodecInfo();
			} catch (Exception ex) {
				Log.i("MtkMediaPlayer_network", "Exception");
				ex.printStackTrace();
			}
		}
		if (ret) {
			return mVideoCodecInfo;
		} else {
			Log.e("MtkMediaPlayer_network", "getVideoInfo(): native return failed");
			return null;
		}
	}

	/**
	 * Same count convention as the other getAll* methods, using the array that
	 * setAllVideoTrackInfo builds.
	 */
	public VideoCodecInfo[] getAllVideoTrackInfo() {
		int ret = 0;
		Log.i("MtkMediaPlayer_network", "getAllSubtitleTrackInfo(): occur");
		if (USE_EXO_PLAYER) {
			Log.e("MtkMediaPlayer_network", "getAllVideoTrackInfo is not supported by ExoPlayer");
			return null;
		}
		if (isEmulator()) {
			Log.i("MtkMediaPlayer_network", "[Emulator] native_getAllVideoTrackInfo() is called!");
		} else {
			try {
				ret = native_getAllVideoTrackInfo();
			} catch (Exception ex) {
				Log.i("MtkMediaPlayer_network", "Exception");
				ex.printStackTrace();
			}
		}
		if (ret == 0) {
			Log.i("MtkMediaPlayer_network", "getAllSubtitleTrackInfo(): no subtitle found");
			return new VideoCodecInfo[0];
		} else if (ret < 0) {
			Log.e("MtkMediaPlayer_network", "getAllSubtitleTrackInfo(): native return failed");
			return new VideoCodecInfo[0];
		} else {
			return mVideoCodecInfoArray;
		}
	}

	/**
	 * The native path returns true even when native code throws; the ExoPlayer path returns false.
	 */
	public boolean setSubtitleAttr(SubtitleAttr attr) {
		if (USE_EXO_PLAYER) {
			Log.e("MtkMediaPlayer_network", "setSubtitleAttr is not supported by ExoPlayer");
			return false;
		}
		if (isEmulator()) {
			Log.i("MtkMediaPlayer_network", "[Emulator] native_setSubtitleAttr() is called!");
			return true;
		}
		try {
			native_setSubtitleAttr(attr);
		} catch (Exception ex) {
			Log.i("MtkMediaPlayer_network", "Exception");
			ex.printStackTrace();
		}
		return true;
	}

	/**
	 * The speed is converted to its integer code before native_canDoTrick; the result is false on
	 * an emulator or after a failure. The ExoPlayer path checks the duration and the trick-code
	 * range instead.
	 */
	public boolean canDoTrick(PlayerSpeed speed) {
		boolean canDo = false;
		Log.i("MtkMediaPlayer_network", "canDoTrick():, speed = " + speed);
		if (USE_EXO_PLAYER) {
			return canDoTrickExo(speed);
		}
		int playerSpeed = convertSpeedToInt(speed);
		if (isEmulator()) {
			Log.i("MtkMediaPlayer_network", "[Emulator] native_canDoTrick() is called!");
			return canDo;
		}
		try {
			canDo = native_canDoTrick(playerSpeed);
		} catch (Exception ex) {
			Log.i("MtkMediaPlayer_network", "Exception");
			ex.printStackTrace();
		} finally {
			return canDo;
		}
	}

	/**
	 * The ExoPlayer path ignores speed and checks seekability, duration and trick state.
	 */
	public boolean canDoSeek(PlayerSpeed speed) {
		boolean canDo = false;
		Log.i("MtkMediaPlayer_network", "canDoSeek(), speed = " + speed);
		if (USE_EXO_PLAYER) {
			return canDoSeekExo();
		}
		int playerSpeed = convertSpeedToInt(speed);
		if (isEmulator()) {
			Log.i("MtkMediaPlayer_network", "[Emulator] native_canDoSeek() is called!");
			return canDo;
		}
		try {
			canDo = native_canDoSeek(playerSpeed);
		} catch (Exception ex) {
			Log.i("MtkMediaPlayer_network", "Exception");
			ex.printStackTrace();
		} finally {
			return canDo;
		}
	}

	/**
	 * false on the ExoPlayer path, on an emulator, or after a native failure.
	 */
	public boolean isMVCVideo() {
		boolean isMvc = false;
		if (USE_EXO_PLAYER) {
			Log.e("MtkMediaPlayer_network", "isMVCVideo is not supported by ExoPlayer");
			return isMvc;
		}
		if (isEmulator()) {
			Log.i("MtkMediaPlayer_network", "[Emulator] native_isMVCVideo() is called!");
			return isMvc;
		}
		try {
			isMvc = native_isMVCVideo();
		} catch (Exception ex) {
			Log.i("MtkMediaPlayer_network", "Exception");
			ex.printStackTrace();
		} finally {
			return isMvc;
		}
	}

	/**
	 * There is no emulator check, so native_getEmbeddedPicture also runs on an emulator. Returns
	 * null on failure or on the ExoPlayer path.
	 */
	public byte[] getEmbeddedPicture() {
		byte[] array = null;
		if (USE_EXO_PLAYER) {
			Log.e("MtkMediaPlayer_network", "getEmbeddedPicture is not supported by ExoPlayer");
			return array;
		}
		try {
			array = native_getEmbeddedPicture(65535);
		} catch (Exception ex) {
			Log.i("MtkMediaPlayer_network", "Exception");
			ex.printStackTrace();
		} finally {
			return array;
		}

	}

	public boolean ifMP3Media() {
		boolean isMp3 = false;
		if (USE_EXO_PLAYER) {
			Log.e("MtkMediaPlayer_network", "ifMP3Media is not supported by ExoPlayer");
			return isMp3;
		}
		if (isEmulator()) {
			Log.i("MtkMediaPlayer_network", "[Emulator] native_ifMP3Media() is called!");
			return isMp3;
		}
		try {
			isMp3 = native_ifMP3Media();
		} catch (Exception ex) {
			Log.i("MtkMediaPlayer_network", "Exception");
			ex.printStackTrace();
		} finally {
			return isMp3;
		}
	}

	/**
	 * The ExoPlayer path only stores info, which prepareExo later passes to
	 * DLNAFrameworkDataSource, so call this before prepare. On the native path the return in
	 * finally ends the method before the Leave log.
	 */
	public void setPcmMediaInfo(PcmMediaInfo info) {
		Log.i("MtkMediaPlayer_network", "setPcmMediaInfo(): Enter, USE_EXO_PLAYER=" + USE_EXO_PLAYER);
		if (USE_EXO_PLAYER) {
			this.pcmMediaInfo = info;
		} else {
			if (isEmulator()) {
				Log.i("MtkMediaPlayer_network", "[Emulator] native_setPcmMediaInfo() is called!");
			} else {
				try {
					native_setPcmMediaInfo(info);
				} catch (Exception ex) {
					Log.i("MtkMediaPlayer_network", "Exception");
					ex.printStackTrace();
				} finally {
					return;
				}
			}
		}
		Log.i("MtkMediaPlayer_network", "setPcmMediaInfo(): Leave");
	}

	public void set3DVideoMode(int mode) {
		if (USE_EXO_PLAYER) {
			Log.e("MtkMediaPlayer_network", "set3DVideoMode is not supported by ExoPlayer");
			return;
		}
		if (isEmulator()) {
			Log.i("MtkMediaPlayer_network", "[Emulator] native_set3DVideoMode() is called!");
			return;
		}
		try {
			native_set3DVideoMode(mode);
		} catch (Exception ex) {
			Log.i("MtkMediaPlayer_network", "Exception");
			ex.printStackTrace();
		} finally {
			return;
		}
	}

	/**
	 * The native call has no try block. Returns true once it returns, and also on an emulator
	 * without calling it.
	 */
	public boolean seekToPosition(long pos) throws IllegalStateException {
		if (USE_EXO_PLAYER) {
			Log.e("MtkMediaPlayer_network", "seekToPosition is not supported by ExoPlayer");
			return false;
		}
		if (isEmulator()) {
			Log.i("MtkMediaPlayer_network", "[Emulator] native_seekToPosition() is called!");
			return true;
		}
		native_seekToPosition(pos);
		return true;
	}

	/**
	 * Always returns true; native failures are only logged.
	 */
	public boolean setPlayerRole(int role) {
		if (USE_EXO_PLAYER) {
			return true;
		}

		if (isEmulator()) {
			Log.i("MtkMediaPlayer_network", "[Emulator] native_setPlayerRole() is called!");
			return true;
		}
		try {
			native_setPlayerRole(role);
		} catch (Exception ex) {
			Log.i("MtkMediaPlayer_network", "Exception");
			ex.printStackTrace();
		} finally {
			return true;
		}
	}

	/**
	 * Always returns 0, whatever native code does.
	 */
	public int setSvctxPath(String path) {
		if (USE_EXO_PLAYER) {
			return 0;
		}
		if (isEmulator()) {
			Log.i("MtkMediaPlayer_network", "[Emulator] native_setSvctxPath() is called!");
			return 0;
		}
		try {
			native_setSvctxPath(path);
		} catch (Exception ex) {
			Log.i("MtkMediaPlayer_network", "Exception");
			ex.printStackTrace();
		} finally {
			return 0;
		}
	}

	/**
	 * Maps the DivX info type to 0 for BASIC, 1 for REGISTRATION, 2 for UI_HELP and 3 for DACT;
	 * any other value, null included, stays 0. The native call fills mDivxDrmInfo through one of
	 * the setDivxDrmInfo callbacks, and the object is returned only on success.
	 */
	public DivxDrmInfo getDivxDRMInfo(DivxDrmInfoType divx_type) {
		Log.i("MtkMediaPlayer_network", "getDivxDRMInfo(): occur");
		if (USE_EXO_PLAYER) {
			return null;
		}
		int type = 0;
		if (DivxDrmInfoType.DIVX_DRM_BASIC == divx_type) {
			type = 0;
		} else if (DivxDrmInfoType.DIVX_DRM_REGISTRATION == divx_type) {
			type = 1;
		} else if (DivxDrmInfoType.DIVX_DRM_UI_HELP == divx_type) {
			type = 2;
		} else if (DivxDrmInfoType.DIVX_DRM_DACT == divx_type) {
			type = 3;
		}

		boolean getDivxDRMInfoRet = false;
		Log.i("MtkMediaPlayer_network", "getDivxDRMInfo(): occur Before Native");
		if (isEmulator()) {
			Log.i("MtkMediaPlayer_network", "[Emulator] native_getDivxDRMInfo() is called!");
		} else {
			try {
				getDivxDRMInfoRet = native_getDivxDRMInfo(type);
			} catch (Exception ex) {
				Log.i("MtkMediaPlayer_network", "Exception");
				ex.printStackTrace();
			}
		}
		if (getDivxDRMInfoRet) {
			Log.i("MtkMediaPlayer_network", "getDivxDRMInfo(): return instance");
			return mDivxDrmInfo;
		} else {
			Log.e("MtkMediaPlayer_network", "getDivxDRMInfo(): native return failed");
			return null;
		}
	}

	// An empty or "0" mtk.inside property means no MediaTek native layer is present.
	private static boolean isEmulator() {
		// SystemProperties.get returns an empty string for an unset key, which counts as an
		// emulator. The property is read on every call, so routing follows its current value.
		return (SystemProperties.get("mtk.inside").length()) == 0 || ("0".equals(SystemProperties.get("mtk.inside")));
	}

	/**
	 * -1 on the ExoPlayer path and 0 on an emulator; otherwise the native result, or 0 if the call
	 * throws.
	 */
	public int addTimedTextSource(String path) {
		int ret = 0;
		if (USE_EXO_PLAYER) {
			Log.e("MtkMediaPlayer_network", "addTimedTextSource is not supported by ExoPlayer");
			return -1;
		}
		if (isEmulator()) {
			Log.i("MtkMediaPlayer_network", "[Emulator] native_addTimedTextSource() is called!");
			return 0;
		}
		try {
			ret = native_addTimedTextSource(path);
		} catch (Exception ex) {
			Log.i("MtkMediaPlayer_network", "Exception");
			ex.printStackTrace();
		} finally {
			return ret;
		}
	}

	/**
	 * Maps NONE, A, B and CANCEL_ALL to 0 through 3, and reports true only when native_setABRepeat
	 * returns 1 or more. An emulator returns true before the mapping, and a null type maps to 0.
	 */
	public boolean setABRepeat(ABRpeatType abrepeat_type) {
		int repeatType = 0;
		boolean result = false;
		if (USE_EXO_PLAYER) {
			Log.e("MtkMediaPlayer_network", "setABRepeat is not supported by ExoPlayer");
			return false;
		}
		if (isEmulator()) {
			Log.i("MtkMediaPlayer_network", "[Emulator] native_setABRepeat() is called!");
			return true;
		}
		if (ABRpeatType.ABREPEAT_TYPE_NONE == abrepeat_type) {
			repeatType = 0;
		} else if (ABRpeatType.ABREPEAT_TYPE_A == abrepeat_type) {
			repeatType = 1;
		} else if (ABRpeatType.ABREPEAT_TYPE_B == abrepeat_type) {
			repeatType = 2;
		} else if (ABRpeatType.ABREPEAT_TYPE_CANCEL_ALL == abrepeat_type) {
			repeatType = 3;
		}
		try {
			int ret = native_setABRepeat(repeatType);
			if (ret >= 1) {
				result = true;
			}
		} catch (Exception ex) {
			Log.i("MtkMediaPlayer_network", "Exception");
			ex.printStackTrace();
		} finally {
			return result;
		}
	}

    /**
     * setPlayerType(PlayerType) numbers these from 1 in declaration order, PV_PLAYER as 1 through
     * EXO_PLAYER as 8, the same numbers setPlayerType(int) recognises.
     */
    public enum PlayerType {
        PV_PLAYER,
        SONIVOX_PLAYER,
        STAGEFRIGHT_PLAYER,
        NU_PLAYER,
        TEST_PLAYER,
        CMPB_PLAYER,
        MTK_STREAM_PLAYER,
        EXO_PLAYER;
    }

    /**
     * Sends a CLI command to the MTVDEC player.
     *
     * @return the native result, 0 on error, -1 when ExoPlayer is in use
     */
    public int MTVDECSendCliCommand(String command, int value) {
        if (USE_EXO_PLAYER) {
            Log.e("MtkMediaPlayer_network", "MTVDECSendCliCommand is not supported by ExoPlayer");
            return -1;
        }
        int result = 0;

        if (isEmulator()) {
            Log.i("MtkMediaPlayer_network", "[Emulator] native_MTVDECSendCliCommand() is called!");
        } else {
            try {
                result = native_MTVDECSendCliCommand(command, value);
            } catch (Exception e) {
                Log.i("MtkMediaPlayer_network", "Exception");
                e.printStackTrace();
            }
        }

        return result;
    }

    /**
     * The DivX methods from here on have no ExoPlayer branch, so outside an emulator they call
     * native code whichever backend is selected. This getter returns the object
     * setDivxTitleInfoPrm stored, and only when native_getDivxTitleInfo reports success.
     */
    public DivxTitleInfo getDivxTitleInfo(int index) {
        Log.i("MtkMediaPlayer_network", "getDivxTitleInfo(): occur");
        boolean fret = false;

        if (isEmulator()) {
            Log.i("MtkMediaPlayer_network", "[Emulator] native_getDivxTitleInfo() is called!");
        } else {
            try {
                fret = native_getDivxTitleInfo(index);
            } catch (Exception e) {
                Log.i("MtkMediaPlayer_network", "Exception");
                e.printStackTrace();
            }
        }

        if (fret) {
            return mDivxTitleInfo;
        } else {
            Log.e("MtkMediaPlayer_network", "getDivxTitleInfo(): native return failed");
            return null;
        }
    }

    /**
     * Passes the title index, playlist count and hidden flag to native code and returns its
     * result, or 0 on an emulator or failure. A null data throws inside the try and is caught like
     * the other exceptions, giving 0.
     */
    public int setDivxTitleInfo(DivxTitleInfo data) {
        Log.i("MtkMediaPlayer_network", "setDivxTitleInfo(): occur");
        if (isEmulator()) {
            Log.i("MtkMediaPlayer_network", "[Emulator] native_setDivxTitleInfo() is called!");
        } else {
            try {
                return native_setDivxTitleInfo(data.u4TitleIdx, data.u4PlaylistNum, data.fgHidden);
            } catch (Exception e) {
                Log.i("MtkMediaPlayer_network", "Exception");
                e.printStackTrace();
            }
        }

        return 0;
    }

    /**
     * Native code fills mDivxChapInfo through setDivxChapInfoPrm.
     */
    public DivxChapInfo getDivxChapInfo(int indextitle, int indexplayer, int indexchap) {
        Log.i("MtkMediaPlayer_network", "getDivxChapInfo(): occur");

        boolean fret = false;
        if (isEmulator()) {
            Log.i("MtkMediaPlayer_network", "[Emulator] native_getDivxTitleInfo() is called!");
        } else {
            try {
                fret = native_getDivxChapInfo(indextitle, indexplayer, indexchap);
            } catch (Exception e) {
                Log.i("MtkMediaPlayer_network", "Exception");
                e.printStackTrace();
            }
        }

        if (fret) {
            return mDivxChapInfo;
        } else {
            Log.e("MtkMediaPlayer_network", "getDivxTitleInfo(): native return failed");
            return null;
        }
    }

    /**
     * Same shape as setDivxTitleInfo, with title, playlist and chapter indices.
     */
    public int setDivxChapInfo(DivxChapInfo data) {
        Log.i("MtkMediaPlayer_network", "setDivxChapInfo(): occur");
        if (isEmulator()) {
            Log.i("MtkMediaPlayer_network", "[Emulator] native_setDivxChapInfo() is called!");
        } else {
            try {
                return native_setDivxChapInfo(data.u4TitleIdx, data.u4PlaylistIdx, data.u4ChapIdx, data.fgHidden);
            } catch (Exception e) {
                Log.i("MtkMediaPlayer_network", "Exception");
                e.printStackTrace();
            }
        }

        return 0;
    }

    public DivxPlayListInfo getDivxPlayListInfo(int indextitle, int indexplayer) {
        Log.i("MtkMediaPlayer_network", "getDivxPlayListInfo(): occur");
        boolean fret = false;

        if (isEmulator()) {
            Log.i("MtkMediaPlayer_network", "[Emulator] native_getDivxPlayListInfo() is called!");
        } else {
            try {
                fret = native_getDivxPlayListInfo(indextitle, indexplayer);
            } catch (Exception e) {
                Log.i("MtkMediaPlayer_network", "Exception");
                e.printStackTrace();
            }
        }

        if (fret) {
            return mDivxPlayListInfo;
        } else {
            Log.e("MtkMediaPlayer_network", "getDivxPlayListInfo(): native return failed");
            return null;
        }
    }

    public int setDivxPlayListInfo(DivxPlayListInfo data) {
        Log.i("MtkMediaPlayer_network", "setDivxPlayListInfo(): occur");
        if (isEmulator()) {
            Log.i("MtkMediaPlayer_network", "[Emulator] native_setDivxPlayListInfo() is called!");
        } else {
            try {
                return native_setDivxPlayListInfo(data.u4TitleIdx, data.u4PlaylistIdx, data.u4ChapterNum, data.fgHidden);
            } catch (Exception e) {
                Log.i("MtkMediaPlayer_network", "Exception");
                e.printStackTrace();
            }
        }

        return 0;
    }

    /**
     * 0 on an emulator or after a native failure.
     */
    public int getDivxTitleNum() {
        Log.i("MtkMediaPlayer_network", "getDivxTitleNum(): occur");
        int result = 0;

        if (isEmulator()) {
            Log.i("MtkMediaPlayer_network", "[Emulator] native_getDivxTitleNum() is called!");
        } else {
            try {
                result = native_getDivxTitleNum();
            } catch (Exception e) {
                Log.i("MtkMediaPlayer_network", "Exception");
                e.printStackTrace();
            }
        }

        return result;
    }

    public DivxPositionInfo getDivxPositionInfo() {
        Log.i("MtkMediaPlayer_network", "getDivxPositionInfo(): occur");
        boolean fret = false;

        if (isEmulator()) {
            Log.i("MtkMediaPlayer_network", "[Emulator] native_getDivxPositionInfo() is called!");
        } else {
            try {
                fret = native_getDivxPositionInfo();
            } catch (Exception e) {
                Log.i("MtkMediaPlayer_network", "Exception");
                e.printStackTrace();
            }
        }

        if (fret) {
            return mDivxPositionInfo;
        } else {
            Log.e("MtkMediaPlayer_network", "getDivxPositionInfo(): native return failed");
            return null;
        }
    }

    /**
     * The five ints go to native code in the order given, and the result comes back through
     * setDivxDisplayInfoPrm.
     */
    public DivxDisplayInfo getDivxDisplayInfo(int indextitle, int indexplayer, int indexchap, int onlydivx, int section) {
        Log.i("MtkMediaPlayer_network", "getDivxDisplayInfo(): occur");
        boolean fret = false;

        if (isEmulator()) {
            Log.i("MtkMediaPlayer_network", "[Emulator] native_getDivxDisplayInfo() is called!");
        } else {
            try {
                fret = native_getDivxDisplayInfo(indextitle, indexplayer, indexchap, onlydivx, section);
            } catch (Exception e) {
                Log.i("MtkMediaPlayer_network", "Exception");
                e.printStackTrace();
            }
        }

        if (fret) {
            return mDivxDisplayInfo;
        } else {
            Log.e("MtkMediaPlayer_network", "getDivxDisplayInfo(): native return failed");
            return null;
        }
    }

    public int setDivxBtnInfo(int type, int button) {
        Log.i("MtkMediaPlayer_network", "setDivxBtnInfo(): occur");

        if (isEmulator()) {
            Log.i("MtkMediaPlayer_network", "[Emulator] native_setDivxBtnInfo() is called!");
        } else {
            try {
                return native_setDivxBtnInfo(type, button);
            } catch (Exception e) {
                Log.i("MtkMediaPlayer_network", "Exception");
                e.printStackTrace();
            }
        }
        return 0;
    }

    /**
     * There is no emulator check. The native int is widened to long, and an exception returns 0.
     */
    public long getDivxLastMemoryFileID() {
        Log.i("MtkMediaPlayer_network", "getDivxLastMemoryFileID(): occur");
        int fret = 0;


        try {
            fret = native_getDivxLastMemoryFileID();
        } catch (Exception e) {
            Log.i("MtkMediaPlayer_network", "Exception");
            e.printStackTrace();
            return 0;
        }

        return (long) fret;
    }

    public DivxLastMemoryFilePosition getDivxLastMemoryFilePosition() {
        Log.i("MtkMediaPlayer_network", "getDivxLastMemoryFilePosition(): occur");
        boolean fret = false;

        if (isEmulator()) {
            Log.i("MtkMediaPlayer_network", "[Emulator] native_getDivxLastMemoryFilePosition() is called!");
        } else {
            try {
                fret = native_getDivxLastMemoryFilePosition();
            } catch (Exception e) {
                Log.i("MtkMediaPlayer_network", "Exception");
                e.printStackTrace();
            }
        }

        if (fret) {
            return mDivxLastMemoryFilePosition;
        } else {
            Log.e("MtkMediaPlayer_network", "getDivxLastMemoryFilePosition(): native return failed");
            return null;
        }
    }

    /**
     * Passes the whole object to native code; 0 on an emulator or after a failure.
     */
    public int setDivxLastMemoryFilePosition(DivxLastMemoryFilePosition data) {
        Log.i("MtkMediaPlayer_network", "setDivxLastMemoryFilePosition(): occur");
        if (isEmulator()) {
            Log.i("MtkMediaPlayer_network", "[Emulator] native_setDivxLastMemoryFilePosition() is called!");
        } else {
            try {
                return native_setDivxLastMemoryFilePosition(data);
            } catch (Exception e) {
                Log.i("MtkMediaPlayer_network", "Exception");
                e.printStackTrace();
            }
        }

        return 0;
    }

    public int setDivxFilePosition(int trackid, int fileIndx) {
        Log.i("MtkMediaPlayer_network", "setDivxFilePosition(): occur");
        if (isEmulator()) {
            Log.i("MtkMediaPlayer_network", "[Emulator] native_setDivxFilePosition() is called!");
        } else {
            try {
                return native_setDivxFilePosition(trackid, fileIndx);
            } catch (Exception e) {
                Log.i("MtkMediaPlayer_network", "Exception");
                e.printStackTrace();
            }
        }

        return 0;
    }

    /**
     * get current audio index
     *
     * @return the current audio index.
     */
    public int getCurrentAudioIndex() {
        // The native call has no emulator check or try block. On the ExoPlayer path the result is
        // -1 without a player.
        if (!USE_EXO_PLAYER) {
            return native_getCurrentAudioIndex();
        } else {
            return getCurrentAudioIndexExo();
        }
    }

    /**
     * get current subtitle index
     *
     * @return the current subtitle index.
     */
    public int getCurrentSubtitleIndex() {
        if (!USE_EXO_PLAYER) {
            return native_getCurrentSubtitleIndex();
        } else {
            return getCurrentSubtitleIndexExo();
        }
    }

    /**
     * Stores the type and sets the static USE_EXO_PLAYER for every instance: 8 selects ExoPlayer
     * and anything else the native player, with 1 to 7 changing only the log line. Constructors
     * build only the handler for the backend active at that moment, so switching later leaves the
     * other backend's handler null; the int constructor calls this before building its handler.
     * Always returns 0.
     */
    public int setPlayerType(int player) {
        Log.d("MtkMediaPlayer_network", "Set player type " + player);
        mPlayerType = player;

        USE_EXO_PLAYER = false;
        if (1 == mPlayerType) {
            Log.d("MtkMediaPlayer_network", "playertype: PV_PLAYER");
        } else if (2 == mPlayerType) {
            Log.d("MtkMediaPlayer_network", "playertype: SONIVOX_PLAYER");
        } else if (3 == mPlayerType) {
            Log.d("MtkMediaPlayer_network", "playertype: STAGEFRIGHT_PLAYER");
        } else if (4 == mPlayerType) {
            Log.d("MtkMediaPlayer_network", "playertype: NU_PLAYER");
        } else if (5 == mPlayerType) {
            Log.d("MtkMediaPlayer_network", "playertype: TEST_PLAYER");
        } else if (6 == mPlayerType) {
            Log.d("MtkMediaPlayer_network", "playertype: CMPB_PLAYER");
        } else if (7 == mPlayerType) {
            Log.d("MtkMediaPlayer_network", "playertype: MTK_STREAM_PLAYER");
        } else if (8 == mPlayerType) {
            Log.d("MtkMediaPlayer_network", "playertype: PLAYER_ID_EXO_PLAYER");
            USE_EXO_PLAYER = true;
        } else {
            Log.d("MtkMediaPlayer_network", "playertype: 0");
        }
        return 0;
    }

    /**
     * Same as the int form, mapping each PlayerType to 1 through 8. A null or unlisted value gives
     * type 0 and the native backend.
     */
    public int setPlayerType(PlayerType player) {
        Log.d("MtkMediaPlayer_network", "Set player type " + player);

        USE_EXO_PLAYER = false;
        if (PlayerType.PV_PLAYER == player) {
            mPlayerType = 1;
            Log.d("MtkMediaPlayer_network", "playertype: PLAYER_ID_PV_PLAYER");
        } else if (PlayerType.SONIVOX_PLAYER == player) {
            mPlayerType = 2;
            Log.d("MtkMediaPlayer_network", "playertype: PLAYER_ID_SONIVOX_PLAYER");
        } else if (PlayerType.STAGEFRIGHT_PLAYER == player) {
            mPlayerType = 3;
            Log.d("MtkMediaPlayer_network", "playertype: PLAYER_ID_STAGEFRIGHT_PLAYER");
        } else if (PlayerType.NU_PLAYER == player) {
            mPlayerType = 4;
            Log.d("MtkMediaPlayer_network", "playertype: PLAYER_ID_NU_PLAYER");
        } else if (PlayerType.TEST_PLAYER == player) {
            mPlayerType = 5;
            Log.d("MtkMediaPlayer_network", "playertype: PLAYER_ID_TEST_PLAYER");
        } else if (PlayerType.CMPB_PLAYER == player) {
            mPlayerType = 6;
            Log.d("MtkMediaPlayer_network", "playertype: PLAYER_ID_CMPB_PLAYER");
        } else if (PlayerType.MTK_STREAM_PLAYER == player) {
            mPlayerType = 7;
            Log.d("MtkMediaPlayer_network", "playertype: PLAYER_ID_MTK_STREAM_PLAYER");
        } else if (PlayerType.EXO_PLAYER == player) {
            mPlayerType = 8;
            Log.d("MtkMediaPlayer_network", "playertype: PLAYER_ID_EXO_PLAYER");
            USE_EXO_PLAYER = true;
        } else {
            mPlayerType = 0;
        }
        return 0;
    }

    /**
     * Reports whether a cancelRead is in progress; release polls the same flag before tearing
     * down.
     */
    public boolean IsReadingBlock() {
        if (mIsReadAborting) {
            Log.w("MtkMediaPlayer_network", "mIsReadAborting, APP can't release instance. Release will make crash.");
        }
        return mIsReadAborting;
    }

    /**
     * Runs the getprop shell command and parses the first output line as an int. Returns -1 when
     * there is no line, when the line is empty, or when it is not a number, as for an unset
     * property.
     */
    public static int getProperty(String property) {
        Process process = null;
        String line = null;

        try {
              process = Runtime.getRuntime().exec("getprop " + property);
              BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
              line = reader.readLine();
              Log.w("MtkMediaPlayer_network", "line =" + line);
          } catch (Exception e) {
              e.printStackTrace();
          } finally {
              process.destroy();
          }
        Log.w("MtkMediaPlayer_network", property + "line =" + line);
        if (line != null && line.length() > 0) {
            try {
                return Integer.valueOf(line);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return -1;
    }

    /**
     * Runs setprop with the given string as its arguments and waits for it to finish. It then runs
     * getprop with the same string and parses the first line as getProperty does, returning -1
     * when the line is missing or not a number.
     */
    public static int setProperty(String property) {
        Process process = null;
        String line = null;
        try {
            process = Runtime.getRuntime().exec("setprop " + property);
            process.waitFor();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            process.destroy();
        }
        // read the value back with getprop to check the result
        try {
              process = Runtime.getRuntime().exec("getprop " + property);
              BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
              line = reader.readLine();
              Log.w("MtkMediaPlayer_network", "line =" + line);
          } catch (Exception e) {
              e.printStackTrace();
          } finally {
              process.destroy();
          }
        Log.w("MtkMediaPlayer_network", property + line);
        if (line != null && line.length() > 0) {
            try {
                return Integer.valueOf(line);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return -1;
    }

    /**
     * 0 on the ExoPlayer path; otherwise native_setUnLockPin's result, with no emulator check.
     */
    public int setUnLockPin(int pin) {
        Log.d("MtkMediaPlayer_network", "setUnLockPin pin: " + pin);
        if (USE_EXO_PLAYER) {
            return 0;
        }
        return native_setUnLockPin(pin);
    }

    // --------------------<Exo player specific functions>---------------------

    /**
     * Sets the video scaling mode.
     * <p>
     * The supplied {@code mode} must be one of the following constants from
     * {@link MediaCodec}:
     * <ul>
     * <li>{@link MediaCodec#VIDEO_SCALING_MODE_SCALE_TO_FIT}
     * <li>{@link MediaCodec#VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING}
     * </ul>
     *
     * @param scalingMode The scaling mode.
     */
    private void setVideoScalingModeExo(int scalingMode) {
        // Any other value throws IllegalArgumentException and keeps the previous mode.
        if (scalingMode == MediaCodec.VIDEO_SCALING_MODE_SCALE_TO_FIT
                || scalingMode == MediaCodec.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING) {
            this.videoScalingMode = scalingMode;
        } else {
            String s = "Scaling mode " + scalingMode + " is not supported";
            throw new IllegalArgumentException(s);
        }
    }

    /**
     * Records the URI and context, then picks the content type: for http and https the MIME type
     * is fetched and classified, for anything else the type is TYPE_NATIVE. Headers are then
     * scanned for an output path. A null URI throws IllegalArgumentException.
     */
    private void setDataSourceExo(Context context, Uri uri, final Map<String, String> headers)
            throws IOException {
        if (uri == null) {
            throw new IllegalArgumentException("uri is null");
        }
        Log.d("MtkMediaPlayer_network", "setDataSourceExo: uri=" + uri.toString());

        this.contentUri = uri;
        this.context = context;

        String scheme = contentUri.getScheme();
        if ("http".equals(scheme) || "https".equals(scheme)) {
            contentUri.toString();
            // resolve the MIME type off the calling thread and wait for it
            Thread thread = new Thread() {
                @Override
                public void run() {
                    mimeType = getMimeHeader(contentUri, headers);
                    Log.d("MtkMediaPlayer_network", "mimeType=" + mimeType);
                    contentType = getContentType(contentUri, mimeType);
                    Log.d("MtkMediaPlayer_network", "contentType=" + contentType);
                }
            };
            // The probe runs on a new thread, so the network request stays off the calling thread,
            // where Android's main thread would throw NetworkOnMainThreadException. join still
            // blocks the caller for up to the 3 s connect and 3 s read timeouts.
            thread.start();
            try {
                thread.join();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        } else {
            // Non-http schemes, such as a local path parsed into a Uri, go to
            // DefaultRendererBuilder.
            contentType = TYPE_NATIVE;
        }
        parseHeadersExo(headers);
    }

    private void setDataSourceExo(String path) throws IOException {
        // A path becomes a Uri with no context and no headers, so the renderer builders then
        // receive a null context.
        setDataSourceExo(null, Uri.parse(path), null);
    }

    private void setDataSourceExo(String path, Map<String, String> headers) throws IOException {
        setDataSourceExo(null, Uri.parse(path), headers);
    }

    /**
     * Stream sources always use TYPE_NATIVE, so getRendererBuilder returns a
     * DefaultRendererBuilder, which prepareExo feeds with this source. contentUri is left as it
     * was, null if it was never set.
     */
    private void setDataSourceExo(FrameworkDataSource.StreamDataSource source, Context context) {
        Log.d("MtkMediaPlayer_network", "setDataSourceExo: context=" + context);

        this.dataSource = source;
        this.context = context;
        this.contentType = TYPE_NATIVE;
    }

    /**
     * Reads the X-tv-output-path header and sets output to OUTPUT_VIDEO_MAIN, OUTPUT_VIDEO_SUB or
     * OUTPUT_GRAPHIC, ignoring case, so output_video_sub selects OUTPUT_VIDEO_SUB. A missing
     * header or any other value leaves output unchanged. The value reaches the player only at the
     * next prepareExo.
     */
    private void parseHeadersExo(Map<String, String> headers) {
        Log.d("MtkMediaPlayer_network", "parseHeadersExo Enter");
        String valueOfOutputPath;
        boolean OUTPUT_VIDEO_MAIN;
        boolean OUTPUT_VIDEO_SUB;
        boolean OUTPUT_GRAPHIC;

        if (headers != null) {
            valueOfOutputPath = headers.get("X-tv-output-path");
            if (valueOfOutputPath != null) {
                Log.d("MtkMediaPlayer_network", "parseHeaders valueOfOutputPath: " + valueOfOutputPath);
                OUTPUT_VIDEO_MAIN = valueOfOutputPath.equalsIgnoreCase("OUTPUT_VIDEO_MAIN");
                OUTPUT_VIDEO_SUB = valueOfOutputPath.equalsIgnoreCase("OUTPUT_VIDEO_SUB");
                OUTPUT_GRAPHIC = valueOfOutputPath.equalsIgnoreCase("OUTPUT_GRAPHIC");
                if (OUTPUT_VIDEO_MAIN) {
                    output = "OUTPUT_VIDEO_MAIN";
                    Log.d("MtkMediaPlayer_network", "parseHeaders OUTPUT_VIDEO_MAIN case");
                } else   if (OUTPUT_VIDEO_SUB) {
                    output = "OUTPUT_VIDEO_SUB";
                    Log.d("MtkMediaPlayer_network", "parseHeaders OUTPUT_VIDEO_SUB case");
                } else if (OUTPUT_GRAPHIC) {
                    output = "OUTPUT_GRAPHIC";
                    Log.d("MtkMediaPlayer_network", "parseHeaders OUTPUT_GRAPHIC case");
                }
            }
        }
        Log.d("MtkMediaPlayer_network", "parseHeadersExo Leave!!");
    }

    /**
     * Converts the integer speed to the DemoPlayer code; 1 pauses and 3 plays, and both return 0.
     * Any other code is used for trick play only if canDoTrickExo accepts the speed: for 400000
     * the code is 5, and trick(5) is called. Returns -1 without a player or control, and when the
     * speed is refused.
     */
    public int setPlayModeExo(int speed) {
        Log.i("MtkMediaPlayer_network", "setSpeed():  , speed = " + speed);

        int rc = -1;
        if (player == null || player.getMtkPlayerControl() == null) {
            return rc;
        }

        int exoSpeed = cmpbSpeedToExoSpeed(speed);
        if (exoSpeed == 1) { // pause
            player.getMtkPlayerControl().pause();
            rc = 0;
        } else if (exoSpeed == 3) { // normal play
            player.getMtkPlayerControl().start();
            rc = 0;
        } else {
            // The check goes back through PlayerSpeed. A code with no PlayerSpeed, such as
            // 6400000, becomes SPEED_ZERO, whose code 1 lies outside 4..23, so the request is
            // refused with -1.
            if (canDoTrickExo(convertSpeedFromInt(speed))) {
                player.getMtkPlayerControl().trick(exoSpeed);
                rc = 0;
            } else {
                return rc;
            }
        }
        return rc;
    }

    /**
     * Entry point from setPlayMode; it converts the enum to its integer code first.
     */
    public int setPlayModeExo(com.mediatek.MtkMediaPlayer.PlayerSpeed speed) {
        return  setPlayModeExo(convertSpeedToInt(speed));
    }

    /**
     * Maps the player's current code back to an integer speed, the inverse of cmpbSpeedToExoSpeed.
     * Code 2, codes with no case, and a missing player give -1.
     */
    public int getPlayModeExo() {
        int curSpeed = -1;
        if (player != null && player.getMtkPlayerControl() != null) {
            int exoSpeed = player.getMtkPlayerControl().getCurrentSpeed();
            switch (exoSpeed) {
            case 1:
                curSpeed = PLYER_CTRL_SPEED_ZERO;
                break;
            case 3:
                curSpeed = PLYER_CTRL_SPEED_1X;
                break;
            case 4:
                curSpeed = PLYER_CTRL_SPEED_FF_2X;
                break;
            case 5:
                curSpeed = PLYER_CTRL_SPEED_FF_4X;
                break;
            case 6:
                curSpeed = PLYER_CTRL_SPEED_FF_8X;
                break;
            case 7:
                curSpeed = PLYER_CTRL_SPEED_FF_16X;
                break;
            case 8:
                curSpeed = PLYER_CTRL_SPEED_FF_32X;
                break;
            case 9:
                curSpeed = PLYER_CTRL_SPEED_FR_2X;
                break;
            case 10:
                curSpeed = PLYER_CTRL_SPEED_FR_4X;
                break;
            case 11:
                curSpeed = PLYER_CTRL_SPEED_FR_8X;
                break;
            case 12:
                curSpeed = PLYER_CTRL_SPEED_FR_16X;
                break;
            case 13:
                curSpeed = PLYER_CTRL_SPEED_FR_32X;
                break;
            case 14:
                curSpeed = PLYER_CTRL_SPEED_SF_1_2X;
                break;
            case 15:
                curSpeed = PLYER_CTRL_SPEED_SF_1_4X;
                break;
            case 16:
                curSpeed = PLYER_CTRL_SPEED_SF_1_8X;
                break;
            case 17:
                curSpeed = PLYER_CTRL_SPEED_SF_1_16X;
                break;
            case 18:
                curSpeed = PLYER_CTRL_SPEED_SF_1_32X;
                break;
            case 19:
                curSpeed = PLYER_CTRL_SPEED_SR_1_2X;
                break;
            case 20:
                curSpeed = PLYER_CTRL_SPEED_SR_1_4X;
                break;
            case 21:
                curSpeed = PLYER_CTRL_SPEED_SR_1_8X;
                break;
            case 22:
                curSpeed = PLYER_CTRL_SPEED_SR_1_16X;
                break;
            case 23:
                curSpeed = PLYER_CTRL_SPEED_SR_1_32X;
                break;
            }
        }
        return curSpeed;
    }

    /**
     * Requires the step capability, a known positive duration, and either no video tracks or a
     * selected video track. It then posts a seek-complete message. Returns whether the step was
     * made, and false without a player.
     */
    private boolean stepExo() {
        Log.d("MtkMediaPlayer_network", "stepExo called.");

        if(player == null || player.getMtkPlayerControl() == null){
            return false;
        }

        // trick mode 2 is single-step; track type 0 is video
        boolean canStep = player.getMtkPlayerControl().canTrick(2);
        if (canStep && player.getMtkPlayerControl().getDuration() > 0 &&
                (player.getMtkPlayerControl().getTrackCount(DemoPlayer.TYPE_VIDEO) <= 0 ||
                        player.getMtkPlayerControl().getSelectedTrack(DemoPlayer.TYPE_VIDEO) != -1)) {
            player.getMtkPlayerControl().trick(2);
            if (eventHandler != null) {
                Log.d("MtkMediaPlayer_network", "sendEmptyMessage MTK_MEDIA_EXO_ON_SEEK_COMPLETE");
                eventHandler.sendEmptyMessage(MTK_MEDIA_EXO_ON_SEEK_COMPLETE);
            }
        } else {
            canStep = false;
        }
        Log.i("MtkMediaPlayer_network", "stepExo Leave");
        return canStep;
    }

    /**
     * Selects audio track index when it lies within the track count; 0xff (255) deselects audio.
     * The range check runs first, so 255 selects a track when there are more than 255 of them.
     * Other indices and a missing player return false.
     */
    private boolean setAudioTrackExo(int index) {
        if (player == null || player.getMtkPlayerControl() == null) {
            return false;
        }

        // track type 1 is audio
        if (index >= 0 && index < player.getMtkPlayerControl().getTrackCount(DemoPlayer.TYPE_AUDIO)) {
            player.getMtkPlayerControl().setSelectedTrack(DemoPlayer.TYPE_AUDIO, index);
        } else if (index == 0xff) {
            player.getMtkPlayerControl().setSelectedTrack(DemoPlayer.TYPE_AUDIO, -1);
        } else {
            return false;
        }

        return true;
    }

    /**
     * The player's buffer percentage, or -1 without a player or control.
     */
    private int getBufferPercentExo() {
        if (player == null || player.getMtkPlayerControl() == null) {
            return -1;
        }
        return player.getMtkPlayerControl().getBufferPercentage();
    }

    /**
     * index 1 selects text track 0 and fails when there are no text tracks; index 0 deselects
     * text; any other index returns false.
     */
    private boolean onSubtitleTrackExo(int index) {
        if (player == null || player.getMtkPlayerControl() == null) {
            return false;
        }
        // track type 2 is text
        if (index == 1) {
            if(player.getMtkPlayerControl().getTrackCount(DemoPlayer.TYPE_TEXT) > 0){
            	player.getMtkPlayerControl().setSelectedTrack(DemoPlayer.TYPE_TEXT, 0);
            } else {
                return false;
            }
        } else if (index == 0) {
            player.getMtkPlayerControl().setSelectedTrack(DemoPlayer.TYPE_TEXT, -1);
        } else {
            return false;
        }
        return true;
    }

    /**
     * A speed is accepted only with a known positive duration and a DemoPlayer code from 4 to 23,
     * the fast and slow forward and reverse codes. Pause (1), play (3) and unmapped speeds (-1)
     * are refused.
     */
    private boolean canDoTrickExo(com.mediatek.MtkMediaPlayer.PlayerSpeed speed) {
        if (player == null || player.getMtkPlayerControl() == null) {
            return false;
        }

        if (player.getMtkPlayerControl().getDuration() <= 0) {
            return false;
        }
        int exoSpeed = cmpbSpeedToExoSpeed(convertSpeedToInt(speed ) );
        // trick modes lie in the range 4..23
        if (exoSpeed < 4 || exoSpeed > 23) {
            return false;
        }
        return true;
    }

    /**
     * Seeking is refused for a non-seekable stream source, for a player with no known duration,
     * and during trick play. With no player and no stream source it returns true.
     */
    private boolean canDoSeekExo() {
        if (dataSource != null && !dataSource.isSeekable()) {
            return false;
        }

        if (player != null && player.getMtkPlayerControl() != null) {
            if (player.getMtkPlayerControl().getDuration() <= 0) {
                return false;
            }
        }

        if (isTrickingExo()) {
            return false;
        }

        return true;
    }

    /**
     * Code 2 (step) and codes 4 to 23 count as trick play; pause, play and all other codes do not.
     * false without a player.
     */
    private boolean isTrickingExo() {
        if (player != null && player.getMtkPlayerControl() != null) {
            int speed = player.getMtkPlayerControl().getCurrentSpeed();
            if (speed == 2
                    || (speed >= 4 && speed <= 23)) {
                return true;
            } else {
                return false;
            }
        }
        return false;
    }

	/**
	 * Same index rules as setAudioTrackExo, applied to text tracks.
	 */
	private boolean setSubtitleTrackExo(int track) {
        Log.d("MtkMediaPlayer_network", "setSubtitleTrackExo called. track=" + track);
		if(player == null || player.getMtkPlayerControl() == null) {
			return false;
		}
		if (track >= 0 && track < player.getMtkPlayerControl().getTrackCount(DemoPlayer.TYPE_TEXT)) {
			player.getMtkPlayerControl().setSelectedTrack(DemoPlayer.TYPE_TEXT, track);
		} else if (track == 0xff) {
			player.getMtkPlayerControl().setSelectedTrack(DemoPlayer.TYPE_TEXT, -1);
		} else {
			return false;
		}
		return true;
	}

    private int getCurrentAudioIndexExo() {
        if (player == null || player.getMtkPlayerControl() == null) {
            return -1;
        }
        return player.getMtkPlayerControl().getSelectedTrack(DemoPlayer.TYPE_AUDIO);
    }

    /**
     * The selected text track index as the control reports it, or -1 without a player.
     */
    private int getCurrentSubtitleIndexExo() {
        if(player == null || player.getMtkPlayerControl() == null) {
            return -1;
        }
        return player.getMtkPlayerControl().getSelectedTrack(DemoPlayer.TYPE_TEXT);
    }

    /**
     * Divides the last bandwidth estimate by 1048576, so 2097152 becomes 2.0.
     */
    private double getDownloadRateExo() {
        double bandwidth_mb = bitRate / 1048576.0;
        return bandwidth_mb;
    }

    /**
     * Does nothing before prepareExo has built a player, or after stopExo has released it.
     */
    private void startExo() {
        if (player != null && player.getMtkPlayerControl()!= null) {
            player.getMtkPlayerControl().start();
        }
    }

    /**
     * Builds a new DemoPlayer for the current content. Any previous player is released first, the
     * renderer builder is chosen by contentType, and a stream source is wrapped for the
     * DefaultRendererBuilder. The state, error, bandwidth, caption and trick listeners are then
     * registered, the output path applied, the player prepared, the stored surface set, and
     * playWhenReady left false, so playback waits for start. The listeners post to eventHandler
     * instead of calling the app listeners directly.
     */
    private void prepareExo() {
        if (player != null) {
            player.release();
            player = null;
        }
        DemoPlayer.RendererBuilder builder = getRendererBuilder();
        if (builder instanceof  DefaultRendererBuilder && dataSource != null) {
            // DLNAFrameworkDataSource receives pcmMediaInfo as it is at this moment, so
            // setPcmMediaInfo has to come before prepare.
            DLNAFrameworkDataSource source = new DLNAFrameworkDataSource(dataSource,pcmMediaInfo);
            ((DefaultRendererBuilder)builder).setDataSource(source);
        }
        player = new DemoPlayer(builder);
        player.addListener(new DemoPlayer.Listener() {
            @Override
            public void onVideoSizeChanged(int width, int height,
                    int unappliedRotationDegrees, float pixelWidthHeightRatio) {
                // The size is stored before the message is posted, and ExoHanlderCallback reads
                // these fields when it handles the message.
                videoWidth = width;
                videoHeight = height;
                if (eventHandler != null) {
                  eventHandler.sendEmptyMessage(MTK_MEDIA_EXO_VIDEO_SIZE_CHANGED);
                }
            }

            @Override
            public void onError(Exception e) {
                // Sorts the failure into an arg1 code and a route, error or info. codecErrorType 1
                // and 0 become info codes only when tracks of the matching kind exist, so with no
                // video tracks a type-1 failure stays an error with -5002. An
                // UnsupportedDrmException gives MEDIA_ERROR_DRM_NOT_SUPPORTED, and other
                // exceptions are sorted by type and cause.
                String mediaSource = "error";
                int mediaMsg = -5002;
                int renderer_type = 0;
                if (e instanceof UnsupportedDrmException) {
                  mediaMsg = MEDIA_ERROR_DRM_NOT_SUPPORTED;
                  renderer_type = 0;
                } else if (e instanceof ExoPlaybackException
                        && e.getCause() instanceof IllegalArgumentException) {
                    mediaMsg = -5003;
                } else if (e instanceof ExoPlaybackException) {
                    renderer_type = ((ExoPlaybackException) e).codecErrorType;
                    if (renderer_type == 1) {
                      if (player.getTrackCount(DemoPlayer.TYPE_VIDEO) != 0) {
                        mediaMsg = -5001;
                        mediaSource = "info";
                      }
                    } else if (renderer_type == 0) {
                      if (player.getTrackCount(DemoPlayer.TYPE_AUDIO) != 0) {
                        mediaMsg = -5000;
                        mediaSource = "info";
                      }
                    } else if (e.getCause() instanceof IOException) {
                        mediaMsg = -5002;
                    } else if (e.getCause() instanceof IllegalStateException) {
                        mediaMsg = 4000;
                    } else if (player != null && player.getMtkPlayerControl() != null &&
                            player.getMtkPlayerControl().getTrackCount(DemoPlayer.TYPE_VIDEO) == 0 &&
                            player.getMtkPlayerControl().getTrackCount(DemoPlayer.TYPE_AUDIO) == 0) {
                        mediaMsg = -5002;
                    } else {
                        mediaMsg = 1;
                    }
                } else if (e instanceof IOException) {
                    mediaMsg = -5002;
                }
                else {
                    mediaMsg = 1;
                }
                // An error with an error listener registered is posted and ends the handler, so no
                // retry follows. Without an error listener the error falls through to the retry
                // check below.
                if ("error".equals(mediaSource) && mOnErrorListener != null) {
                    Message msg = Message.obtain();
                    msg.what = MTK_MEDIA_EXO_ON_ERROR;
                    msg.arg1 = mediaMsg;
                    msg.arg2 = 0;
                    eventHandler.sendMessage(msg);
                    return;
                } else if ("info".equals(mediaSource)
                        && mOnInfoListener != null) {
                    Message msg = Message.obtain();
                    msg.what = MTK_MEDIA_EXO_ON_INFO;
                    msg.arg1 = mediaMsg;
                    msg.arg2 = 0;
                    eventHandler.sendMessage(msg);
                }

                // For codec error types 0 and 1 the player is prepared again with the same output
                // path and surface. This happens only while playback is meant to run (mStayAwake)
                // and at least one of the first two entries from getRenderersUnsupported is false.
                if (renderer_type == 1 ||
                        renderer_type == 0) {
                        boolean[] codecSupport = player.getRenderersUnsupported();
                    if ((!codecSupport[1]
                            || !codecSupport[0])
                            && mStayAwake) {
                    // retry playback while at least one renderer is still usable
                      Log.i("MtkMediaPlayer_network", "Catch MediaCodec error, try to replay it!");
                      player.setOutputPath(output);
                      player.prepare();
                      if (player != null) {
                        player.setSurface(surface);
                      }
                    }
                }
            }

            @Override
            public void onStateChanged(boolean playWhenReady, int state) {
                // Buffering outside trick play posts 701 and marks buffering. Ready after prepare
                // posts 702 if buffering was marked, and seek-complete if a seek is pending. Ended
                // posts completion, or error -5002 when there are neither video nor audio tracks.
                switch (state) {
                case 3: // buffering
                    if (eventHandler == null) {
                        break;
                    }
                    if (!isTrickingExo()) {
                        buffering = true;
                        Message msg = Message.obtain();
                        msg.what = MTK_MEDIA_EXO_ON_INFO;
                        msg.arg1 = 701;
                        msg.arg2 = 0;
                        eventHandler.sendMessage(msg);
                    }
                    break;

                case 4: // ready
                    if (eventHandler == null
                            || !prepared) {
                        break;
                    }

                    if (buffering) {
                        buffering = false;
                        Message msg = Message.obtain();
                        msg.what = MTK_MEDIA_EXO_ON_INFO;
                        msg.arg1 = 702;
                        msg.arg2 = 0;
                        eventHandler.sendMessage(msg);
                    }

                    if (isSeeking) {
                        eventHandler.sendEmptyMessage(MTK_MEDIA_EXO_ON_SEEK_COMPLETE);
                        isSeeking = false;
                    }
                    break;

                case 5: // ended
                    if (eventHandler != null) {
                        Message msg = Message.obtain();
                        if (player != null && player.getMtkPlayerControl().getTrackCount(DemoPlayer.TYPE_VIDEO) == 0 &&
                                player.getMtkPlayerControl().getTrackCount(DemoPlayer.TYPE_AUDIO) == 0) {
                            msg.what = MTK_MEDIA_EXO_ON_ERROR;
                            msg.arg1 = -5002;
                            msg.arg2 = 0;
                        } else {
                            msg.what = MTK_MEDIA_EXO_END;
                        }
                        eventHandler.sendMessage(msg);
                    }
                    break;
                }
            }

            @Override
            public void onInfo(int mediaType) {
                // Info type 3 ends prepare. prepared is set even when eventHandler is null, in
                // which case nothing is posted. Otherwise it posts prepare-done, then info -5008
                // or -5009 when there are no text tracks and only audio or only video, then info
                // 801 when neither seek direction works, and finally info 3.
                if (mediaType == 3) {

                    Log.d("MtkMediaPlayer_network", "onInfo recive MTK_INFO_TYPE_PREPARED");
                    prepared = true;
                    if (eventHandler == null) {
                        return;
                    }
                    eventHandler.sendEmptyMessage(MTK_MEDIA_EXO_PREPARE_DONE);

                    if (player != null && player.getMtkPlayerControl() != null) {
                        int videoTrackCount = player.getMtkPlayerControl().getTrackCount(DemoPlayer.TYPE_VIDEO);
                        int audioTrackCount = player.getMtkPlayerControl().getTrackCount(DemoPlayer.TYPE_AUDIO);
                        int textTrackCount =  player.getMtkPlayerControl().getTrackCount(DemoPlayer.TYPE_TEXT);
                        Log.d("MtkMediaPlayer_network", "videoTrackCount="+videoTrackCount+", audioTrackCount="+audioTrackCount+", textTrackCount="+textTrackCount);

                        if (textTrackCount == 0) {
                            if(videoTrackCount == 0 && audioTrackCount !=0) {
                                Log.d("MtkMediaPlayer_network", "send audio only message");
                                Message msg = Message.obtain();
                                msg.what = MTK_MEDIA_EXO_ON_INFO;
                                msg.arg1 = -5008;     // indicates audio only
                                msg.arg2 = 0;
                                eventHandler.sendMessage(msg);
                            }
                            else if (audioTrackCount == 0 && videoTrackCount != 0) {
                                Log.d("MtkMediaPlayer_network", "send video only message");
                                Message msg = Message.obtain();
                                msg.what = MTK_MEDIA_EXO_ON_INFO;
                                msg.arg1 = -5009;     // indicates video only
                                msg.arg2 = 0;
                                eventHandler.sendMessage(msg);
                            }
                        }

                    // This check sits inside the same player check, so an unseekable source is
                    // reported only when the control exists.
                    if (player != null && !player.getMtkPlayerControl().canSeekForward() &&
                            !player.getMtkPlayerControl().canSeekBackward()) {
                                Message msg = Message.obtain();
                                msg.what = MTK_MEDIA_EXO_ON_INFO;
                                msg.arg1 = 801;     // seeking not possible
                                msg.arg2 = 0;
                                eventHandler.sendMessage(msg);
                    }
                    }

                    Log.d("MtkMediaPlayer_network", "onInfo send MEDIA_INFO_VIDEO_RENDERING_START");
                    Message msg = Message.obtain();
                    msg.what = MTK_MEDIA_EXO_ON_INFO;
                    msg.arg1 = 3;      //MEDIA_INFO_VIDEO_RENDERING_START
                    msg.arg2 = 0;
                    eventHandler.sendMessage(msg);

                }
            }
        });

        // Only the bandwidth sample is used, to keep bitRate current; the other callbacks are
        // empty.
        player.setInfoListener(new DemoPlayer.InfoListener() {
            @Override
            public void onBandwidthSample(int elapsedMs, long bytes,
                    long bitrateEstimate) {
                bitRate = bitrateEstimate;
            }

            @Override
            public void onAudioFormatEnabled(Format format, int trigger,
                    long mediaTimeMs) {
            }

            @Override
            public void onAvailableRangeChanged(int sourceId,
                    TimeRange availableRange) {
            }

            @Override
            public void onDecoderInitialized(String decoderName,
                    long elapsedRealtimeMs, long initializationDurationMs) {
            }

            @Override
            public void onDroppedFrames(int count, long elapsedMs) {
            }

            @Override
            public void onLoadCompleted(int sourceId,
                    long elapsedRealtimeMs, int type, int format,
                    Format formatDetail, long mediaStartTimeMs,
                    long mediaEndTimeMs, long lengthMs,
                    long totalBytesTransferred) {
            }

            @Override
            public void onLoadStarted(int sourceId, long length, int type, int trigger,
                    Format format, long mediaStartTimeMs, long mediaEndTimeMs) {
            }

            @Override
            public void onVideoFormatEnabled(Format format, int trigger,
                    long mediaTimeMs) {
            }
        });

        //listener for subtitles
        player.getMtkPlayerControl().setCaptionListener(new MtkPlayerControl.CaptionListener() {
            // Cues are dropped during trick play, and the cues field keeps its old value.
            // Otherwise the list is stored for getCues and a message is posted that
            // ExoHanlderCallback turns into info -5015.
            @Override
            public void onCues(List<Cue> cues) {
                Log.d("MtkMediaPlayer_network", "onCues called");
                if (isTrickingExo()) {
                    Log.v("MtkMediaPlayer_network", "Tricking...don't show subtitles");
                    return;
                }
                MtkMediaPlayer.this.cues = cues;
                if(cues != null && cues.size() > 0){
                    Log.d("MtkMediaPlayer_network", "cues != null; cues.size = " + cues.size());
                    for(Cue ce:cues){
                        Log.d("MtkMediaPlayer_network", "cue.text=" + ce.text);
                    }
                }
                if (eventHandler != null) {
                    Message msg = Message.obtain();
                    msg.what = MTK_MEDIA_EXO_ON_CUES;
                    msg.obj = cues;
                    eventHandler.sendMessage(msg);
                }
            }
        });

        //listener for trick end
        player.getMtkPlayerControl().addListener(new MtkPlayerControl.Listener() {
            @Override
            public void onSeekReadyInTrick() {
            }

            @Override
            public void onTrackStateChanged(int type, int index, boolean enable) {
            }

            // When trick play ends in mode 0, an info is posted: -5100 with video tracks, -5006
            // without. Any other end mode is posted as playback completion.
            @Override
            public void onTrickEnded(int prevMode, int currMode) {
                if (player != null && player.getMtkPlayerControl() != null) {
                    Message msg = Message.obtain();
                    if (currMode == 0) {
                        msg.what = MTK_MEDIA_EXO_ON_INFO;
                        if (player.getMtkPlayerControl().getTrackCount(DemoPlayer.TYPE_VIDEO) > 0) {
                            msg.arg1 = -5100;
                        } else {
                            msg.arg1 = -5006;
                        }
                        msg.arg2 = 0;
                    } else {
                        msg.what = MTK_MEDIA_EXO_END;
                    }
                    eventHandler.sendMessage(msg);
                }
            }

            @Override
            public void onPrepared() {
            }
        });

        // Applied to every new player, so an output path chosen by header takes effect here.
        player.setOutputPath(output);
        player.prepare();
        if (player != null) {
            player.setSurface(surface);
            // playWhenReady stays false, so a prepared player waits for start.
            player.setPlayWhenReady(false);
        }
    }

    /**
     * Releases the player and quits the prepare thread's looper, which ends that thread. A later
     * start needs another prepare.
     */
    private void stopExo() {
        if (player != null) {
            player.release();
            player = null;
        }
        if (myLooper != null) {
            myLooper.quitSafely();
            myLooper = null;
        }
    }

    private void pauseExo() {
        Log.i("MtkMediaPlayer_network", "pauseExo(): Enter");
        if (player != null) {
            if (player.getMtkPlayerControl() != null) {
                player.getMtkPlayerControl().pause();
                Log.d("MtkMediaPlayer_network", "DlnaPlayer_Pause PASS!!");
            }
        }
        Log.i("MtkMediaPlayer_network", "pauseExo(): Leave");
    }

    private int getVideoWidthExo() {
        return videoWidth;
    }

    private int getVideoHeightExo() {
        return videoHeight;
    }

    private boolean isPlayingExo() {
        if (player != null) {
            return player.getMtkPlayerControl().isPlaying();
        } else {
            return false;
        }
    }

    /**
     * A seek to the same position as the previous call within 100 ms of wall-clock time completes
     * at once without seeking: seekTo(5000) followed 50 ms later by seekTo(5000) gives two
     * seek-complete callbacks but one real seek. Otherwise isSeeking is set, so the next ready
     * state reports completion. The time and target are recorded even without a player.
     */
    private void seekToExo(int msec) {
        Log.d("MtkMediaPlayer_network", "seekToExo called : msec=" + msec);

        long systemTime = System.currentTimeMillis();

        if (player != null) {
            // check if seek to same position
            if (systemTime - lastSeekSystemTime < 100 && lastSeekTime == msec) {
                if (eventHandler != null) {
                    eventHandler.sendEmptyMessage(MTK_MEDIA_EXO_ON_SEEK_COMPLETE);
                    Log.d("MtkMediaPlayer_network", "DlnaPlayer_Seek PASS MTK_MEDIA_EXO_ON_SEEK_COMPLETE!!");
                } else {
                    Log.e("MtkMediaPlayer_network", "eventHandler is null");
                }
            } else {
                isSeeking = true;
                player.getMtkPlayerControl().seekTo(msec);
                Log.d("MtkMediaPlayer_network", "DlnaPlayer_Seek PASS seekTo(msec)!!");
            }
        } else {
            Log.e("MtkMediaPlayer_network", "player is null");
        }
        lastSeekSystemTime = systemTime;
        lastSeekTime = msec;
    }

    /**
     * Position from the control, or -1 without a player or control; a position between 3000 and
     * 5000 ms only adds a log line.
     */
    private int getCurrentPositionExo() {
        Log.d("MtkMediaPlayer_network", "getCurrentPositionExo called");
        int currRetTime = -1;
        if (player != null) {
            if (player.getMtkPlayerControl() != null) {
                currRetTime = player.getMtkPlayerControl().getCurrentPosition();
                Log.d("MtkMediaPlayer_network", "getCurrentPositionExo ret:" + currRetTime);
                if (currRetTime > 3000 && currRetTime < 5000) {
                    Log.d("MtkMediaPlayer_network", "DlnaPlayer_Play_To_5S PASS!!");
                }
                return currRetTime;
            }
        }
        return currRetTime;
    }

    // This method can get the duration of the media source.
    private int getDurationExo() {
        // Duration from the control, 0 without a player, with the same DLNA server-duration
        // override and int range as getDuration.
        Log.d("MtkMediaPlayer_network", "getDurationExo called");
        int playerDurationMs = 0;
        if (player != null) {
            if (player.getMtkPlayerControl() != null) {
                playerDurationMs = player.getMtkPlayerControl().getDuration();
            }
        }

        // For DLNA sources, prefer the duration reported by the server
        if (mDataSourceType == DATA_SOURCE_TYPE_DLNA
                && mStreamDuration > 0 && mStreamDuration*1000 != playerDurationMs) {
            playerDurationMs = (int) mStreamDuration * 1000;
            Log.d("MtkMediaPlayer_network", "Server duration" +  playerDurationMs);
        }
        return playerDurationMs;
    }

    /**
     * Releases the player and clears the listeners and Exo source state. Unlike resetExo it does
     * not quit myLooper. Like resetExo, it leaves mOnErrorListener and mOnTimedTextListener set.
     */
    private void releaseExo() {
        Log.d("MtkMediaPlayer_network", "releaseExo() called");
        if (player != null) {
            player.release();
            player = null;
        }
        httpDataSourceCallBack = null;
        mOnPreparedListener = null;
        mOnVideoSizeChangedListener = null;
        mOnBufferingUpdateListener = null;
        mOnSeekCompleteListener = null;
        mOnCompletionListener = null;
        mOnInfoListener = null;
        pcmMediaInfo = null;
        dataSource = null;
        prepared = false;
    }

    /**
     * Releases the player, quits the prepare thread's looper, and clears the listeners, the PCM
     * info, the stream source and prepared. contentType, contentUri, output and cues are kept.
     */
    private void resetExo() {
        Log.d("MtkMediaPlayer_network", "resetExo() called");
        if (player != null) {
            player.release();
            player = null;
        }
        if (myLooper != null) {
            myLooper.quitSafely();
            myLooper = null;
        }
        httpDataSourceCallBack = null;
        mOnPreparedListener = null;
        mOnVideoSizeChangedListener = null;
        mOnBufferingUpdateListener = null;
        mOnSeekCompleteListener = null;
        mOnCompletionListener = null;
        mOnInfoListener = null;
        pcmMediaInfo = null;
        dataSource = null;
        prepared = false;
    }

    // Collects the formats of all video (0), audio (1) and text (2) tracks.
    private MediaFormat[] getMediaFormatsExo() {
        // Builds one flat list with video formats first, then audio, then text, matching the index
        // ranges selectTrackExo uses. Returns null without a player or control, or when a format
        // lookup throws.
        Log.d("MtkMediaPlayer_network", "getTrackInfoExo called");
        List<MediaFormat> formatList = new ArrayList<MediaFormat>();
        MediaFormat[] formats = null;
        try {
            if (player != null) {
                if (player.getMtkPlayerControl() != null) {
                    int trackCount = player.getMtkPlayerControl().getTrackCount(DemoPlayer.TYPE_VIDEO);
                    for (int i = 0; i < trackCount; ++i) {
                        formatList.add(player.getMtkPlayerControl().getTrackFormat(DemoPlayer.TYPE_VIDEO, i));
                    }

                    trackCount = player.getMtkPlayerControl().getTrackCount(DemoPlayer.TYPE_AUDIO);
                    for (int i  = 0; i < trackCount; ++i) {
                        formatList.add(player.getMtkPlayerControl().getTrackFormat(DemoPlayer.TYPE_AUDIO, i));
                    }

                    trackCount = player.getMtkPlayerControl().getTrackCount(DemoPlayer.TYPE_TEXT);
                    for (int i  = 0; i < trackCount; ++i) {
                        formatList.add(player.getMtkPlayerControl().getTrackFormat(DemoPlayer.TYPE_TEXT, i));
                    }
                    formats = new MediaFormat[formatList.size()];
                    formatList.toArray(formats);
                }
            }
        } catch (Exception e) {
            Log.d("MtkMediaPlayer_network", e.toString());
        }
        return formats;
    }

    /**
     * Maps a flat index to a track type and an index within that type. With 1 video, 2 audio and 3
     * text tracks, 0 is video 0, 1 and 2 are audio 0 and 1, and 3 to 5 are text 0 to 2. An index
     * past the end still goes to the text type, so 6 becomes text 3, and a negative index falls in
     * the video branch.
     */
    private void selectTrackExo(int index) {
        Log.d("MtkMediaPlayer_network", "selectTrackExo called. index=" + index);
        if (player != null) {
            if (player.getMtkPlayerControl() != null) {
                int trackType = 0;
                int trackCount_video = 0;
                int trackCount_audio = 0;

                trackCount_video = player.getMtkPlayerControl().getTrackCount(DemoPlayer.TYPE_VIDEO);
                trackCount_audio = player.getMtkPlayerControl().getTrackCount(DemoPlayer.TYPE_AUDIO);

                if (index < trackCount_video) {
                    trackType = 0;
                    player.getMtkPlayerControl().setSelectedTrack(trackType, index);
                } else if (index >= trackCount_video &&
                    index < (trackCount_video + trackCount_audio)) {
                    trackType = 1;
                    index = index - trackCount_video;
                    player.getMtkPlayerControl().setSelectedTrack(trackType, index);
                } else if (index >= (trackCount_video + trackCount_audio)) {
                    trackType = 2;
                    index = index - trackCount_video - trackCount_audio;
                    player.getMtkPlayerControl().setSelectedTrack(trackType, index);
                }
            }
        }
    }

    /**
     * Uses the same flat ranges, but deselects the whole type the index falls in, whichever track
     * within it the index names.
     */
    private void deselectTrackExo(int index) throws IllegalStateException {
        Log.d("MtkMediaPlayer_network", "deselectTrackExo called. index=" + index);
        if (player != null) {
            if (player.getMtkPlayerControl() != null) {
                int trackCount_video = 0;
                int trackCount_audio = 0;

                trackCount_video = player.getMtkPlayerControl().getTrackCount(DemoPlayer.TYPE_VIDEO);
                trackCount_audio = player.getMtkPlayerControl().getTrackCount(DemoPlayer.TYPE_AUDIO);

                if (index < trackCount_video) {
                    player.getMtkPlayerControl().setSelectedTrack(DemoPlayer.TYPE_VIDEO, -1);
                } else if (index >= trackCount_video && index < (trackCount_video+trackCount_audio)) {
                    player.getMtkPlayerControl().setSelectedTrack(DemoPlayer.TYPE_AUDIO, -1);
                } else if (index >= (trackCount_video+trackCount_audio)) {
                    player.getMtkPlayerControl().setSelectedTrack(DemoPlayer.TYPE_TEXT, -1);
                }
            }
        }
    }

    /**
     * Connects with 3-second connect and read timeouts and returns the Content-Type with its
     * parameters removed: application/dash+xml; charset=UTF-8 becomes application/dash+xml.
     * Returns null when the response has no type or an IOException occurs. The connection is
     * disconnected in finally.
     */
    private String getMimeHeader(Uri uri, Map<String, String> headers) {
        HttpURLConnection urlConnection = null;
        String type = null;

        try {
            urlConnection = (HttpURLConnection) new URL(uri.toString()).openConnection();
            urlConnection.setConnectTimeout(3000);
            urlConnection.setReadTimeout(3000);

            urlConnection.connect();
            String mimeType = urlConnection.getContentType();
            if (!TextUtils.isEmpty(mimeType)) {
                type = mimeType.split(";")[0].trim();
            }
        } catch (IOException e) {
            Log.d("MyTest", e.toString());
        } finally {
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }

        return type;
    }

    /**
     * Helper method to get content type from mime type string.
     * @param uri to be parsed to get contentType
     * @param mimeType String type which is got from Http Urlconnect
     * @return 0 for DASH, 1 for smooth streaming, 2 for HLS, 1001 for other content,
     * -1 if the type is unknown.
     */
    private int getContentType(Uri uri, String mimeType) {
        // A known MIME type decides first. The initiator branch, taken for the two WEBINI types or
        // a URI containing webinife, returns TYPE_NATIVE because data is null. Everything else, a
        // null MIME type after a failed probe included, falls back to substrings of the URI. One
        // containing .m3u8 is TYPE_HLS, .mpd is TYPE_DASH, and .ism, or .ssm together with
        // Manifest, is TYPE_SS; anything else is TYPE_NATIVE. The checks use contains, so a match
        // anywhere in the URI, the query included, counts.
        if (null == uri) {
            return TYPE_NATIVE;
        }

        if (DASH_HEADER.equals(mimeType)
                || DASH_MARLIN_HEADER.equals(mimeType)) {
            return TYPE_DASH;
        } else if (MSS_HEADER.equals(mimeType)) {
            return TYPE_SS;
        } else if (HLS_HEADER.equals(mimeType)) {
            return TYPE_HLS;
        } else if (WEBINI_HEADER1.equals(mimeType)
                || WEBINI_HEADER2.equals(mimeType) || uri.toString().contains("webinife")) {
            // the manifest location would come from the response data, which is not fetched
            String data = null;
            if (TextUtils.isEmpty(data)) {
                return TYPE_NATIVE;
            }
            if (data.contains(".mpd")) {
                contentUri = Uri.parse(data);
                return TYPE_DASH;
            } else if (data.contains(".ism")
                    || (data.contains(".ssm") && data.contains("Manifest"))
                    || (data.contains(".smil") && data.contains("Manifest"))) {
                contentUri = Uri.parse(data);
                return TYPE_SS;
            } else {
                return -1;
            }
        } else {
            // Fall back to extension based check:
            return uri.toString().contains(".m3u8") ? TYPE_HLS
                    : uri.toString().contains(".mpd") ? TYPE_DASH
                            : uri.toString().contains(".ism")
                                    || (uri.toString().contains(".ssm") && uri.toString().contains("Manifest"))
                                    ? TYPE_SS : TYPE_NATIVE;
        }
    }

    /**
     * Helper method to get {@link DemoPlayer.RendererBuilder} according to content, drm, url, etc.
     *
     */
    private DemoPlayer.RendererBuilder getRendererBuilder() {
        // SS, HLS and OTHER content pass the URI string and user agent to their builders. DASH
        // also takes a DRM callback chosen by drmType, together with its init data. TYPE_NATIVE
        // gets a DefaultRendererBuilder on the Uri, and any other contentType throws
        // IllegalStateException.
        Log.d("MtkMediaPlayer_network", "getRendererBuilder: context = " + context);
        if (TextUtils.isEmpty(userAgent)) {
            userAgent = "ExoPlayer";
        }
        switch (contentType) {
            case TYPE_SS:
                return new SmoothStreamingRendererBuilder(context, userAgent, contentUri.toString(),
                        new SmoothStreamingTestMediaDrmCallback(laUrl), drmHeader, customData);
            case TYPE_DASH:
                switch (this.drmType) {
                case DRM_TYPE_UNKNOWN://no DRM
                    return new DashRendererBuilder(context, userAgent, contentUri.toString(),
                                                   null, null);
                case DRM_TYPE_WINDWINE://Widevine DRM
                     return new DashRendererBuilder(context, userAgent, contentUri.toString(),
                                                    new WidevineTestMediaDrmCallback("",""), null);
                case DRM_TYPE_PLAYREADY://Playready DRM
                     // The PlayReady header goes through StringToByteArray, the Marlin BB variants
                     // use drmHeader's bytes, and the MS3 variants use the content URI's bytes.
                     return new DashRendererBuilder(context, userAgent, contentUri.toString(),
                                                    new PlayreadyTestMediaDrmCallback(),
                                                    drmHeader == null ? null : StringToByteArray(drmHeader));
                case DRM_TYPE_MARLIN_NAUTILUS_BB://Marlin DRM
                     return new DashRendererBuilder(context, userAgent, contentUri.toString(),
                                                    new MarlinNautilusTestMediaDrmCallback(), drmHeader.getBytes());
                case DRM_TYPE_MARLIN_NAUTILUS_MS3://Marlin DRM, init data taken from the content URI
                     return new DashRendererBuilder(context, userAgent, contentUri.toString(),
                                                    new MarlinNautilusTestMediaDrmCallback(), contentUri.toString().getBytes());
                case DRM_TYPE_MARLIN_INTERTRUST_BB://Marlin DRM for Intertrust
                     return new DashRendererBuilder(context, userAgent, contentUri.toString(),
                                                    new MarlinIntertrustTestMediaDrmCallback(), drmHeader.getBytes());
                case DRM_TYPE_MARLIN_INTERTRUST_MS3://Marlin DRM for Intertrust, init data taken from the content URI
                     return new DashRendererBuilder(context, userAgent, contentUri.toString(),
                                                    new MarlinIntertrustTestMediaDrmCallback(), contentUri.toString().getBytes());                 
                default:
                     throw new IllegalStateException("Unsupported drm type: " + drmType);
                }
            case TYPE_HLS:
                return new HlsRendererBuilder(context, userAgent, contentUri.toString());
            case TYPE_OTHER:
                return new ExtractorRendererBuilder(context, userAgent, contentUri);
            case TYPE_NATIVE:
                return new DefaultRendererBuilder(context, contentUri);
            default:
                throw new IllegalStateException("Unsupported type: " + contentType);
        }
    }

    /**
     * Expands each byte of the string's default-charset encoding into two bytes, the byte followed
     * by 0, so AB gives {0x41, 0, 0x42, 0}. Only the first length() bytes are used, so the result
     * matches UTF-16LE only when each character encodes to a single byte.
     */
    private static byte[] StringToByteArray(String target) {
        byte[] srcArray = target.getBytes();
        byte[] dstArray = new byte[target.length() * 2];
        for (int i = 0; i < target.length(); i++) {
            dstArray[i * 2] = srcArray[i];
            dstArray[i * 2 + 1] = 0;
        }
        return dstArray;
    }

    /**
     * Get the track info array of the ExoPlayer source.
     *
     * @return The array of track info. <br>
     *          A null reference if no track info is available.
     *
     * @throws IllegalStateException if it is called in an invalid state
     */
    public MtkTrackInfo[] mtkGetTrackInfo() throws IllegalStateException {
        // Wraps each format from getTrackInfoExo in an MtkTrackInfo, keeping the flat
        // video-audio-text order. Returns null on the native path or when there are no formats.
        Log.d("MtkMediaPlayer_network", "mtkGetTrackInfo called");
        if (!USE_EXO_PLAYER) {
            Log.d("MtkMediaPlayer_network", "Not work for DLNA cmpb case, binder issue");
            return null;
        }

        MediaFormat[] mediaFormats = getTrackInfoExo();
        MtkTrackInfo[] infoArray = null;
        if (mediaFormats != null && mediaFormats.length > 0) {
            infoArray = new MtkTrackInfo[mediaFormats.length];
            for (int i  = 0; i < mediaFormats.length; i++) {
                infoArray[i] = new MtkTrackInfo(mediaFormats[i]);
            }
        }

        return infoArray;
    }

    /**
     * Same flat list as getMediaFormatsExo, with video, then audio, then text formats. Returns
     * null without a player or when a lookup throws.
     */
    private MediaFormat[] getTrackInfoExo() {
        Log.d("MtkMediaPlayer_network", "getTrackInfoExo called");
        List<MediaFormat> formatList = new ArrayList<MediaFormat>();
        MediaFormat[] formats = null;
        try {
            if (player != null) {
                if (player.getMtkPlayerControl() != null) {
                    // video, audio and text
                    int trackCount = player.getMtkPlayerControl().getTrackCount(DemoPlayer.TYPE_VIDEO);
                    for (int i = 0; i < trackCount; ++i) {
                        formatList.add(player.getMtkPlayerControl().getTrackFormat(DemoPlayer.TYPE_VIDEO, i));
                    }
                    trackCount = player.getMtkPlayerControl().getTrackCount(DemoPlayer.TYPE_AUDIO);
                    for (int i = 0; i < trackCount; ++i) {
                        formatList.add(player.getMtkPlayerControl().getTrackFormat(DemoPlayer.TYPE_AUDIO, i));
                    }
                    trackCount = player.getMtkPlayerControl().getTrackCount(DemoPlayer.TYPE_TEXT);
                    for (int i = 0; i < trackCount; ++i) {
                        formatList.add(player.getMtkPlayerControl().getTrackFormat(DemoPlayer.TYPE_TEXT, i));
                    }
                    formats = new MediaFormat[formatList.size()];
                    formatList.toArray(formats);
                }
            }
        } catch (Exception e) {
            Log.d("MtkMediaPlayer_network", e.toString());
        }

        return formats;
    }

    /**
     * Latest cue list from the caption listener. It is null before any cues arrive, and neither
     * reset nor release clears it.
     */
    public List<Cue> getCues() {
        return cues;
    }

    // Maps a CMPB trick-mode speed to the ExoPlayer speed code, -1 if unsupported.
    private int cmpbSpeedToExoSpeed(int speed) {
        // For example 100000 gives 3 (play), 0 gives 1 (pause), 400000 gives 5, and -200 (SR_1_2X)
        // gives 19. FR_1X, FF_64X and FR_64X are not listed and give -1.
        int rate = -1;
        switch(speed) {
        case PLYER_CTRL_SPEED_FR_32X:
            rate = 13;
            break;
        case PLYER_CTRL_SPEED_FR_16X:
            rate = 12;
            break;
        case PLYER_CTRL_SPEED_FR_8X:
            rate = 11;
            break;
        case PLYER_CTRL_SPEED_FR_4X:
            rate = 10;
            break;
        case PLYER_CTRL_SPEED_FR_2X:
            rate = 9;
            break;
        case PLYER_CTRL_SPEED_SR_1_32X:
            rate = 23;
            break;
        case PLYER_CTRL_SPEED_SR_1_16X:
            rate = 22;
            break;
        case PLYER_CTRL_SPEED_SR_1_8X:
            rate = 21;
            break;
        case PLYER_CTRL_SPEED_SR_1_4X:
            rate = 20;
            break;
        case PLYER_CTRL_SPEED_SR_1_2X:
            rate = 19;
            break;
        case PLYER_CTRL_SPEED_ZERO:
            rate = 1;
            break;
        case PLYER_CTRL_SPEED_SF_1_2X:
            rate = 14;
            break;
        case PLYER_CTRL_SPEED_SF_1_4X:
            rate = 15;
            break;
        case PLYER_CTRL_SPEED_SF_1_8X:
            rate = 16;
            break;
        case PLYER_CTRL_SPEED_SF_1_16X:
            rate = 17;
            break;
        case PLYER_CTRL_SPEED_SF_1_32X:
            rate = 18;
            break;
        case PLYER_CTRL_SPEED_1X:
            rate = 3;
            break;
        case PLYER_CTRL_SPEED_FF_2X:
            rate = 4;
            break;
        case PLYER_CTRL_SPEED_FF_4X:
            rate = 5;
            break;
        case PLYER_CTRL_SPEED_FF_8X:
            rate = 6;
            break;
        case PLYER_CTRL_SPEED_FF_16X:
            rate = 7;
            break;
        case PLYER_CTRL_SPEED_FF_32X:
            rate = 8;
            break;
        default:
            rate = -1;
            break;
        }
        return rate;
    }

    /**
     * Native methods implemented in the mediaplayer_mtk library; their names and signatures must
     * match what the library binds. The boolean queries report success, and their data has to
     * arrive through the setter callbacks before they return, since the getters read the fields
     * straight afterwards.
     */
    private native int native_getBufferPercent();

    private native int native_getCurrentPosition();

    /**
     * Returns the number of audio tracks, 0 for none and negative on failure, as
     * getAllAudioTrackInfo reads it.
     */
    private native int native_getAllAudioTrackInfo(boolean bIsVideo);

    private native boolean native_getVideoCodecInfo();

    private native boolean native_getAudioTrackInfo(boolean bIsVideo);

    private native int native_getCurrentAudioIndex();

    private native boolean native_getMetaDataInfo();

    private final native boolean native_getMetadata(boolean update_only, boolean bIsVideo , android.os.Parcel reply);

    private native boolean native_getSubtitleTrackInfo(int type);

    private native int native_getAllSubtitleTrackInfo();

    private native int native_getAllVideoTrackInfo();

    private native int native_getCurrentSubtitleIndex();

    private native void native_getParameter(int val , android.os.Parcel reply);

    private native boolean native_isLooping();

    private native void native_attachAuxEffect(int effectId);

    private native int native_MTVDECSendCliCommand(String command, int value);

    private native int native_addTimedTextSource(String path);

    private native boolean native_canDoSeek(int speed);

    private native boolean native_canDoTrick(int speed);

    private native void native_deselectTrack(int index);

    private final native void native_finalize();

    private native int native_getAudioSessionId();

    private native int native_getCurrentBytePosition();

    private native boolean native_getDivxChapInfo(int titleIndex, int playlistIndex, int chapterIndex);

    private native boolean native_getDivxDRMInfo(int type);

    private native boolean native_getDivxDisplayInfo(int type, int titleIndex, int playlistIndex, int chapterIndex, int index);

    private native int native_getDivxLastMemoryFileID();

    private native boolean native_getDivxLastMemoryFilePosition();

    private native boolean native_getDivxPlayListInfo(int titleIndex, int playlistIndex);

    private native boolean native_getDivxPositionInfo();

    private native boolean native_getDivxTitleInfo(int titleIndex);

    private native int native_getDivxTitleNum();

    private native int native_getDuration();

    private native byte[] native_getEmbeddedPicture(int pictureType);

    private native Bitmap native_getFrameAt(int msec) throws IllegalStateException;

    private native int native_getPlayMode();

    private native byte[] native_getThumbnailInfo(ThumbnailInfo thumbnailInfo);

    private native int native_getVideoHeight();

    private native int native_getVideoWidth();

    private native boolean native_ifMP3Media();

    /**
     * Called once from the static initializer, before any instance exists.
     */
    private static final native void native_init();

    private final native int native_invoke(Parcel request, Parcel reply);

    /**
     * Mode values for set3DVideoMode.
     */
    public interface ThreeDimensionVideoMode {
        public static final int THREEDIMENSION_VIDEO_TAB_LE_T = 0;
        public static final int THREEDIMENSION_VIDEO_TAB_RE_T = 1;
        public static final int THREEDIMENSION_VIDEO_SBS_LE_L = 2;
        public static final int THREEDIMENSION_VIDEO_SBS_RE_L = 3;
        public static final int THREEDIMENSION_VIDEO_AF_LE_F = 4;
        public static final int THREEDIMENSION_VIDEO_AF_RE_F = 5;
    }

    /**
     * Role values for setPlayerRole.
     */
    public interface PlayerRole {
        int ROLE_AUDIO_PLAYBACK = 0;
        int ROLE_VIDEO_PLAYBACK = 1;
        int ROLE_GET_METADATA   = 2;
    }

    /**
     * Dispatches the native events posted by postEventFromNative to the registered listeners, on
     * the looper chosen in the constructor.
     */
    private class EventHandler extends Handler {
        private MtkMediaPlayer mMtkMediaPlayer;

        public EventHandler(MtkMediaPlayer mp, Looper looper) {
            super(looper);
            mMtkMediaPlayer = mp;
        }

        @Override
        public void handleMessage(Message msg) {

            // Events that arrive while the native handle is 0 are dropped with a warning.
            if (mMtkMediaPlayer.mNativeContext == 0) {
                Log.w("MtkMediaPlayer_network", "EventHandler::handleMessage(), MtkMediaPlayer went away with unhandled events");
                return;
            }

            switch (msg.what) {
            case MEDIA_NOP:
                Log.w("MtkMediaPlayer_network", "EventHandler::handleMessage(), receive MEDIA_NOP");
                break;

            case MEDIA_PREPARED:
                Log.w("MtkMediaPlayer_network", "EventHandler::handleMessage(), receive MEDIA_PREPARED");
                if (mOnPreparedListener != null) {
                    mOnPreparedListener.onPrepared(mMtkMediaPlayer);
                }
                return;

            // Completion also releases the wake state.
            case MEDIA_PLAYBACK_COMPLETE:
                Log.w("MtkMediaPlayer_network", "EventHandler::handleMessage(), receive MEDIA_PLAYBACK_COMPLETE");
                if (mOnCompletionListener != null) {
                    mOnCompletionListener.onCompletion(mMtkMediaPlayer);
                }
                stayAwake(false);
                return;

            // Poll loop: each message reads the native buffer level. At 100 or more, playback
            // starts through native_start, pending polls are removed, and 100 is reported. Below
            // 100 the message is reposted after 500 ms and the highest level so far is reported,
            // so levels of 30 then 25 report 30 twice. On an emulator the level stays 0 and the
            // loop keeps polling.
            case MEDIA_BUFFERING_UPDATE_EX:

                int percent = 0;
                if (!isEmulator()) {
                    try {
                        percent = native_getBufferPercent();
                    } catch (Exception ex) {
                        Log.i("MtkMediaPlayer_network", "handleMessage(): Exception");
                        ex.printStackTrace();
                        percent = 0;
                    }
                } else {
                    Log.i("MtkMediaPlayer_network", "[Emulator] native_getBufferPercent() is called!");
                    percent = 0;
                }

                if (percent >= 100) {
                    try {
                        native_start();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    mEventHandler.removeMessages(MEDIA_BUFFERING_UPDATE_EX);
                    percent = 100;
                } else {
                    // keep polling the buffer level; never report a lower percent than before
                    Message nextPoll = new Message();
                    nextPoll.what = MEDIA_BUFFERING_UPDATE_EX;
                    if (percent > mPreBufferPercent) {
                        mPreBufferPercent = percent;
                    } else {
                        Log.w("MtkMediaPlayer_network", "percent:" + mPreBufferPercent);
                        percent = mPreBufferPercent;
                    }
                    mEventHandler.sendMessageDelayed(nextPoll, 500);
                }

                if (mOnBufferingUpdateListener != null) {
                    mOnBufferingUpdateListener.onBufferingUpdate(mMtkMediaPlayer, percent);
                }
                return;

            case MEDIA_SEEK_COMPLETE:
                Log.w("MtkMediaPlayer_network", "EventHandler::handleMessage(), receive MEDIA_SEEK_COMPLETE");
                if (mOnSeekCompleteListener != null) {
                    Log.w("MtkMediaPlayer_network", "send MEDIA_SEEK_COMPLETE to APP");
                    mOnSeekCompleteListener.onSeekComplete(mMtkMediaPlayer);
                } else {
                    Log.w("MtkMediaPlayer_network", "MEDIA_SEEK_COMPLETE mOnSeekCompleteListener null");
                }
                return;

            case MEDIA_SET_VIDEO_SIZE:
                Log.w("MtkMediaPlayer_network", "EventHandler::handleMessage(), receive MEDIA_SET_VIDEO_SIZE");
                if (mOnVideoSizeChangedListener != null) {
                    mOnVideoSizeChangedListener.onVideoSizeChanged(mMtkMediaPlayer, msg.arg1, msg.arg2);
                }
                return;

            // The error listener's return value decides whether completion follows: an unhandled
            // error also calls the completion listener. The wake state is released either way.
            case MEDIA_ERROR:
                Log.w("MtkMediaPlayer_network", "EventHandler::handleMessage(), receive MEDIA_ERROR");
                Log.e("MtkMediaPlayer_network", "Error (" + msg.arg1 + "," + msg.arg2 + ")");
                if (msg.arg1 == -5002) {
                    Log.i("MtkMediaPlayer_network", "EventHandler::handleMessage(): receive MEDIA_ERROR_FILE_NOT_SUPPORT");
                } else if (msg.arg1 == -5003) {
                    Log.i("MtkMediaPlayer_network", "EventHandler::handleMessage(): receive MEDIA_ERROR_FILE_CORRUPT");
                } else if (msg.arg1 == -5004) {
                    Log.i("MtkMediaPlayer_network", "EventHandler::handleMessage(): receive MEDIA_ERROR_OPEN_FILE_FAILED");
                }

                boolean error_was_handled = false;
                if (mOnErrorListener != null) {
                    error_was_handled = mOnErrorListener.onError(mMtkMediaPlayer, msg.arg1, msg.arg2);
                }
                if (mOnCompletionListener != null && !error_was_handled) {
                    mOnCompletionListener.onCompletion(mMtkMediaPlayer);
                }
                stayAwake(false);
                return;

            // Every info reaches the listener. The known codes are only logged by name, and code
            // 700 is not logged at all.
            case MEDIA_INFO:
                Log.w("MtkMediaPlayer_network", "EventHandler::handleMessage(), receive MEDIA_INFO");
                if (msg.arg1 != 700) {
                    Log.i("MtkMediaPlayer_network", "Info (" + msg.arg1 + "," + msg.arg2 + ")");
                }
                if (msg.arg1 == -5000) {
                    Log.i("MtkMediaPlayer_network", "EventHandler::handleMessage(): receive MEDIA_INFO_VIDEO_ENCODE_FORMAT_UNSUPPORT");
                } else if (msg.arg1 == -5001) {
                    Log.i("MtkMediaPlayer_network", "EventHandler::handleMessage(): receive MEDIA_INFO_AUDIO_ENCODE_FORMAT_UNSUPPORT");
                } else if (msg.arg1 == 702) {
                    Log.i("MtkMediaPlayer_network", "EventHandler::handleMessage(): receive MEDIA_INFO_BUFFERING_END");
                } else if (msg.arg1 == 801) {
                    Log.i("MtkMediaPlayer_network", "EventHandler::handleMessage(): receive MEDIA_INFO_NOT_SEEKABLE");
                } else if (msg.arg1 == -5005) {
                    Log.i("MtkMediaPlayer_network", "EventHandler::handleMessage(): receive MEDIA_INFO_3D_VIDEO_PLAYED");
                } else if (msg.arg1 == -5006) {
                    Log.i("MtkMediaPlayer_network", "EventHandler::handleMessage(): receive MEDIA_INFO_ON_REPLAY");
                } else if (msg.arg1 == -5007) {
                    Log.i("MtkMediaPlayer_network", "EventHandler::handleMessage(): receive MEDIA_INFO_POSITION_UPDATE");
                } else if (msg.arg1 == -5008) {
                    Log.i("MtkMediaPlayer_network", "EventHandler::handleMessage(): receive MEDIA_INFO_AUDIO_ONLY_SERVICE");
                } else if (msg.arg1 == 3) {
                    Log.i("MtkMediaPlayer_network", "EventHandler::handleMessage(): receive MEDIA_INFO_VIDEO_RENDERING_START");
                }
                if (mOnInfoListener != null) {
                    mOnInfoListener.onInfo(mMtkMediaPlayer, msg.arg1, msg.arg2);
                }
                return;

        // Subtitle updates are logged and not passed on.
        case MEDIA_INFO_SUBTITLE_UPDATA:
                Log.w("MtkMediaPlayer_network", "EventHandler::handleMessage(), " + "receive MEDIA_INFO_SUBTITLE_UPDATA");
                return;

                case MEDIA_TIMED_TEXT:
                    Log.w("MtkMediaPlayer_network", "EventHandler::handleMessage(), " + "receive MEDIA_TIMED_TEXT");
                    if (mOnTimedTextListener != null) {
                        if (msg.obj == null) {
                            // means that the text is cleared
                            mOnTimedTextListener.onTimedText(mMtkMediaPlayer, null);
                        } else {
                            if (msg.obj instanceof byte[]) {
                            }
                        }
                    }
                    return;

                default:
                    Log.e("MtkMediaPlayer_network", "EventHandler::handleMessage(), Unknown message type " + msg.what);
                    return;
            }
        }
    }

    private native void native_start() throws IllegalStateException;

    private native void native_stop() throws IllegalStateException;

    private native void native_pause() throws IllegalStateException;

    private native void native_seekToPosition(long msec);

    private native void native_setVideoSurface(Surface surface);

    private native void native_seekTo(int msec) throws IllegalStateException;

    private native void native_step(int step) throws IllegalStateException;

    private native void native_prepare() throws IOException, IllegalStateException;

    private native void native_prepareAsync() throws IllegalStateException;

    private native boolean native_isPlaying();

    private native void native_selectTrack(int index);

    private native boolean native_isMVCVideo();

    private native void native_setSubtitleDataSource(String path);

    private native void native_setSubtitleDataSourceEx(String path, String clientAgent);

    private native boolean native_setTS(int startPts);

    private native void native_set3DVideoMode(int videoMode);

    private native void native_setVolume(float leftVolume, float rightVolume);

    private native boolean native_setParameter(int key, Parcel p);

    private native boolean native_setAudioTrack(final int index);

    private native void native_release();

    private native void native_reset();

    private final native int native_setMetadataFilter(Parcel request);

    private native void native_offSubtitleTrack();

    private native void native_onSubtitleTrack(int index);

    private native int native_setABRepeat(int mode);

    private native void native_setAudioSessionId(int sessionId) throws IllegalArgumentException, IllegalStateException;

    private native void native_setAudioStreamType(int streamType);

    private native void native_setAuxEffectSendLevel(float level);

    private native void native_setDataSource(FileDescriptor fd, long offset, long length) throws IOException,
            IllegalArgumentException, IllegalStateException;

    private native void native_setDataSource(String path) throws IOException, IllegalArgumentException,
            SecurityException, IllegalStateException;

    private native void native_setDataSource(String path, String[] keys, String[] values) throws IOException,
            IllegalArgumentException, SecurityException, IllegalStateException;

    /**
     * Takes no arguments; the stream, size, position and buffer are set on this object just before
     * the call.
     */
    private native void native_setDataSourceByInputStream();

    private native int native_setDivxBtnInfo(int first, int second);

    private native int native_setDivxChapInfo(int first, int second, int third, int fourth);

    private native int native_setDivxFilePosition(int first, int second);

    private native int native_setDivxLastMemoryFilePosition(DivxLastMemoryFilePosition position);

    private native int native_setDivxPlayListInfo(int first, int second, int third, int fourth);

    private native int native_setDivxTitleInfo(int first, int second, int third);

    private native void native_setLooping(boolean looping);

    private native void native_setPcmFlag();

    private native void native_setPcmMediaInfo(PcmMediaInfo info);

    private native int native_setPlayMode(int mode);

    private native void native_setPlayerRole(int role);

    private native void native_setSubtitleAttr(SubtitleAttr attr);

    private native void native_setSvctxPath(String path);

    private native int native_setUnLockPin(int pin);

    private native void native_setVideoRect(int x, int y, int width, int height);

    /**
     * The constructors pass a WeakReference to the player here, the form postEventFromNative
     * expects to get back.
     */
    private final native void native_setup(Object player);

    /**
     * Handles the MTK_MEDIA_EXO_* messages on eventHandler's looper, making the same listener
     * calls for the ExoPlayer path that EventHandler makes for the native one. Returning false for
     * an unknown code lets Handler fall back to its own handleMessage.
     */
    private class ExoHanlderCallback implements Handler.Callback {

        @Override
        public boolean handleMessage(Message msg) {
            switch(msg.what) {
                case MTK_MEDIA_EXO_PREPARE_DONE:
                    if (mOnPreparedListener != null) {
                        Log.d("MtkMediaPlayer_network", "onPrepared called");
                        mOnPreparedListener.onPrepared(MtkMediaPlayer.this);
                    }
                    break;
                // Completion here does not release the wake state, unlike native completion and
                // the error case below.
                case MTK_MEDIA_EXO_END:
                    if (mOnCompletionListener != null) {
                        Log.d("MtkMediaPlayer_network", "onCompletion called");
                        mOnCompletionListener.onCompletion(MtkMediaPlayer.this);
                    }
                    break;
                // As MEDIA_ERROR in EventHandler: the completion listener follows an error that
                // no error listener handled, and the wake state is released.
                case MTK_MEDIA_EXO_ON_ERROR:
                    boolean errorWasHandled = false;
                    if (mOnErrorListener != null) {
                        Log.d("MtkMediaPlayer_network", "onError called: arg1=" + msg.arg1);
                        errorWasHandled = mOnErrorListener.onError(MtkMediaPlayer.this, msg.arg1, msg.arg2);
                    }
                    if (mOnCompletionListener != null && !errorWasHandled) {
                        mOnCompletionListener.onCompletion(MtkMediaPlayer.this);
                    }
                    stayAwake(false);
                    break;
                case MTK_MEDIA_EXO_ON_INFO:
                    if (mOnInfoListener != null) {
                        Log.d("MtkMediaPlayer_network", "onInfo called: arg1=" + msg.arg1);
                        mOnInfoListener.onInfo(MtkMediaPlayer.this, msg.arg1, msg.arg2);
                    }
                    break;
                // The size is read from the fields when the message is handled; the message itself
                // carries no size.
                case MTK_MEDIA_EXO_VIDEO_SIZE_CHANGED:
                    if (mOnVideoSizeChangedListener != null) {
                        mOnVideoSizeChangedListener.onVideoSizeChanged(MtkMediaPlayer.this, videoWidth, videoHeight);
                    }
                    break;
                case MTK_MEDIA_EXO_ON_CUES:
                    if (mOnInfoListener != null) {
                        // New cues are reported to the info listener as what = -5015, extra
                        // = 0. There is no separate callback for them.
                        mOnInfoListener.onInfo(MtkMediaPlayer.this, -5015, 0);
                    }
                    break;
                case MTK_MEDIA_EXO_ON_SEEK_COMPLETE:
                    if (mOnSeekCompleteListener != null) {
                        mOnSeekCompleteListener.onSeekComplete(MtkMediaPlayer.this);
                    }
                    break;
                default:
                    return false;
            }

            return true;
        }
    }

    /**
     * Always returns false, so setSubtitleDataSource reports failure on the ExoPlayer path; the Ex
     * variant below does the same.
     */
    private boolean setSubtitleDataSourceExo(String src) {
        return false;
    }

    private boolean setSubtitleDataSourceExExo(String src, String mlang) {
        return false;
    }
}
