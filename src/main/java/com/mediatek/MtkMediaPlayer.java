/*
 * Gives callers one MediaPlayer API over two back ends, chosen per instance by setPlayerType: the
 * platform player, extended for player types 6 and 7 through invoke request parcels, or an
 * ExoPlayer DemoPlayer built during prepare. Most public methods test USE_EXO_PLAYER and call
 * either the superclass or an Exo counterpart, so the type must be set before the data source and
 * listeners are given. Each native extension writes the interface token, an invoke id and its
 * arguments into a parcel and reads the reply in a fixed order. Native events pass through
 * MtkMPCallback, hooked in by reflection; Exo events become messages on eventHandler, handled by
 * ExoHanlderCallback.
 */
package com.mediatek;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Parcel;
import android.text.TextUtils;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;
import com.google.android.exoplayer.ExoPlaybackException;
import com.google.android.exoplayer.MediaFormat;
import com.google.android.exoplayer.audio.AudioCapabilities;
import com.google.android.exoplayer.chunk.Format;
import com.google.android.exoplayer.demo.DemoUtil;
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
import com.google.android.exoplayer.util.MtkPlayerControl;
import com.google.android.exoplayer.util.Util;
import com.mediatek.mmp.util.DivxChapInfo;
import com.mediatek.mmp.util.DivxDisplayInfo;
import com.mediatek.mmp.util.DivxDrmInfo;
import com.mediatek.mmp.util.DivxLastMemoryFilePosition;
import com.mediatek.mmp.util.DivxPlayListInfo;
import com.mediatek.mmp.util.DivxPositionInfo;
import com.mediatek.mmp.util.DivxTitleInfo;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Extends MediaPlayer rather than wrapping it, so the native path reuses the superclass's invoke,
 * data source and listener machinery on this same object, while the Exo path drives its own
 * DemoPlayer held in player and still ends release and reset in the superclass.
 */
public class MtkMediaPlayer extends MediaPlayer {
    private static final String TAG = "MtkMediaPlayer";

    public static final int MEDIA_NOP = 0;
    public static final int MEDIA_PREPARED = 1;
    public static final int MEDIA_PLAYBACK_COMPLETE = 2;
    public static final int MEDIA_BUFFERING_UPDATE = 3;
    public static final int MEDIA_SEEK_COMPLETE = 4;
    public static final int MEDIA_SET_VIDEO_SIZE = 5;
    public static final int MEDIA_STARTED          = 6;
    public static final int MEDIA_PAUSED          = 7;
    public static final int MEDIA_STOPPED  = 8;
    public static final int MEDIA_SKIPPED  = 9;
    public static final int MEDIA_BUFFERING_UPDATE_EX = 10;

    /*******************
     *  MKTPLAYER Info *
     * *****************/
    public static final int MTK_MEDIA_INFO_VID_INFO_UPDATE = 1004;
    public static final int MTK_MEDIA_INFO_PIX_INFO_UPDATE = 1005;
    public static final int MTK_MEDIA_INFO_CHAP_CHANGED = 1006;
    public static final int MTK_MEDIA_INFO_TITLE_CHANGED = 1007;

    /**
     * Negative codes here and in the next group are what values for OnInfoListener or
     * OnErrorListener. On the Exo path, info 3 from DemoPlayer leads to -5008 when only audio
     * tracks exist and -5009 when only video tracks exist, and -5015 reaches the info listener
     * each time new cues arrive.
     */
    public static final int MTK_MEDIA_INFO_VIDEO_ONLY_SERVICE = -5009;
    public static final int MTK_MEDIA_INFO_SCRAMBLED_AUDIO_VIDEO_SERVICE = -5010;
    public static final int MTK_MEDIA_INFO_SCRAMBLED_AUDIO_CLEAR_VIDEO_SERVICE = -5011;
    public static final int MTK_MEDIA_INFO_SCRAMBLED_AUDIO_NO_VIDEO_SERVICE = -5012;
    public static final int MTK_MEDIA_INFO_SCRAMBLED_VIDEO_CLEAR_AUDIO_SERVICE = -5013;
    public static final int MTK_MEDIA_INFO_SCRAMBLED_VIDEO_NO_AUDIO_SERVICE = -5014;
    public static final int MTK_MEDIA_INFO_ON_CUES = -5015;
    public static final int MTK_MEDIA_INFO_CAM_CARD_MISSING = -5101;
    public static final int MTK_MEDIA_ERROR_INTERRUPTED = 44;

    /**
     * onError in prepareExo maps Exo failures onto these values: -5003 for an ExoPlaybackException
     * caused by IllegalArgumentException, -5002 for I/O failures or media with no tracks, and 4000
     * for a cause of IllegalStateException.
     */
    public static final int MEDIA_INFO_VIDEO_ENCODE_FORMAT_UNSUPPORT = -5000;
    public static final int MEDIA_INFO_AUDIO_ENCODE_FORMAT_UNSUPPORT = -5001;
    public static final int MEDIA_ERROR_FILE_NOT_SUPPORT = -5002;
    public static final int MEDIA_ERROR_FILE_CORRUPT = -5003;
    public static final int MEDIA_ERROR_OPEN_FILE_FAILED = -5004;
    public static final int MEDIA_INFO_3D_VIDEO_PLAYED = -5005;
    public static final int MEDIA_INFO_ON_REPLAY = -5006;
    public static final int MEDIA_INFO_POSITION_UPDATE = -5007;
    public static final int MEDIA_INFO_AUDIO_ONLY_SERVICE = -5008;
    public static final int MEDIA_INFO_VIDEO_REPLAY_DONE = -5100;
    public static final int MEDIA_ERROR_RESOURCE_INTERRUPT = 4000;

    private static final int MTK_MEDIA_EXO_BASE = 6000;
    /**
     * What values posted to eventHandler from DemoPlayer callbacks and consumed by
     * ExoHanlderCallback; the base of 6000 yields 6001 to 6007, and being private they are only
     * used inside this class.
     */
    private static final int MTK_MEDIA_EXO_PREPARE_DONE = MTK_MEDIA_EXO_BASE + 1;/*called when prepare done*/
    private static final int MTK_MEDIA_EXO_ON_INFO = MTK_MEDIA_EXO_BASE + 2;/*called when info is reported*/
    private static final int MTK_MEDIA_EXO_END = MTK_MEDIA_EXO_BASE + 3;/*called when play end*/
    private static final int MTK_MEDIA_EXO_VIDEO_SIZE_CHANGED = MTK_MEDIA_EXO_BASE + 4;/*called when VIDEO size changed*/
    private static final int MTK_MEDIA_EXO_ON_CUES = MTK_MEDIA_EXO_BASE + 5;/*called when cues are reported*/
    private static final int MTK_MEDIA_EXO_ON_SEEK_COMPLETE = MTK_MEDIA_EXO_BASE + 6;/*called when seek completes*/
    private static final int MTK_MEDIA_EXO_ON_ERROR = MTK_MEDIA_EXO_BASE + 7;/*called when an error is reported*/
    /**
     * MtkMPCallback answers 603 by calling onTracksRemoved and then onTracksAdded with the same
     * mTracks list.
     */
    private static final int MEDIA_PERIOD_UPDATE = 603;

    private static final int MEDIA_SEEKABLE_RANGE_UPDATE = 602;
    /**
     * MEDIA_INFO (200) is the what value that MtkMPCallback hands back to the platform handler
     * instead of consuming.
     */
    public static final int MEDIA_SUBTITLE_DATA       = 201;
    public static final int MEDIA_META_DATA      = 202;
    public static final int MEDIA_INFO = 200;
    public static final int MEDIA_ERROR        = 100;
    public static final int MEDIA_TIMED_TEXT = 99;


    // 3rd party component listener event
    public static final int MEDIA_INFO_TRACK_ADDED = 3000;
    /**
     * MtkMPCallback consumes 3000 and 3001 by passing mTracks to the TrackListener; with no
     * listener or no list the message is still consumed.
     */
    public static final int MEDIA_INFO_TRACK_REMOVED = 3001;

    private static final String COOKIE_KEYWORD = "Cookie";
    private static final String MTK_UA_KEYWORD = "User-Agent";

    /**
     * 3002 asks this side for the cookie of a URL carried in a parcel and is answered with an
     * INVOKE_ID_SET_COOKIE or INVOKE_ID_SET_COOKIE_RETURN_NULL request; 3003 hands a URL and a
     * cookie to WebInterface.setCookie.
     */
    public static final int MEDIA_INFO_GET_COOKIE = 3002;
    public static final int MEDIA_INFO_SET_COOKIE = 3003;

    /**
     * For 3004, arg1 is an index into mTracks and obj a parcel holding a cue count followed by
     * that many WebVTTCue records.
     */
    public static final int MEDIA_INFO_WEBVTT_DATA_ADDED = 3004;

    /**
     * Add subtitle complete.
     */
    public static final int MEDIA_INFO_ADD_SUBTITLE_COMPLETE = 3006;

    /**
     * Written as the interface token at the head of every request parcel built in this class,
     * before the invoke id.
     */
    private static final String IMEDIA_PLAYER = "android.media.IMediaPlayer";

    /**
     * Each request carries one of these ids right after the token, then the id's arguments; the
     * reply is read back in the order the calling method expects, e.g. INVOKE_ID_GET_TRACK_INFO
     * replies with a typed array of MtkTrackInfo.
     */
    private static final int INVOKE_ID_GET_TRACK_INFO = 1;
    private static final int INVOKE_ID_ADD_EXTERNAL_SOURCE = 2;
    private static final int INVOKE_ID_ADD_EXTERNAL_SOURCE_FD = 3;
    private static final int INVOKE_ID_SELECT_TRACK = 4;
    private static final int INVOKE_ID_DESELECT_TRACK = 5;
    private static final int INVOKE_ID_SET_VIDEO_SCALE_MODE = 6;
    private static final int INVOKE_ID_GET_SELECTED_TRACK = 7;
    private static final int INVOKE_ID_SET_PR_KEY_INFO = 4102;
    private static final int INVOKE_ID_SET_SUB_TITLE_ATTR = 8229;
    private static final int INVOKE_ID_SET_SURFACE_TYPE = 4098;
    private static final int INVOKE_ID_CONFIG_PLAYER = 8227;
    private static final int INVOKE_ID_GET_BUFFER_PRECENT = 8202;
    private static final int INVOKE_ID_SET_PLAY_MODE = 8192;
    private static final int INVOKE_ID_SEEK_TO_POS = 8195;
    private static final int INVOKE_ID_SET_AUD_TRACK = 8193;
    private static final int INVOKE_ID_SET_SUB_TITLE_SRC = 8194;
    /**
     * Sent by several setDataSource paths and by getFileDescription: the request carries only a
     * file descriptor, or, from a content URI with a known length, the descriptor plus start
     * offset and declared length as two longs.
     */
    private static final int INVOKE_ID_SET_FD = 8213;
    private static final int INVOKE_ID_SET_RECT = 8215;
    private static final int INVOKE_ID_GET_ADDITIONAL_TRACK_INFO = 8214;
    private static final int INVOKE_ID_GET_PROGRAM_START_DATE = 8212;
    private static final int INVOKE_ID_GET_SELECTED_TRACK_INFO = 8211;
    private static final int INVOKE_ID_GET_CUR_SUBTL_IDX = 8225;
    private static final int INVOKE_ID_GET_CUR_AUD_IDX = 8224;
    private static final int INVOKE_ID_GET_SUBTITLE_TRACK_COUNT = 8231;

    /**
     * Ids 4096 to 4100 carry the header-driven settings sent by parseHeaders, each with one int
     * argument.
     */
    private static final int INVOKE_ID_SET_SWVideoDecoder = 4096;
    private static final int INVOKE_ID_SET_SWAudioDecoder = 4097;
    private static final int INVOKE_ID_SET_RM_Priority = 4099;
    private static final int INVOKE_ID_SET_WITH_AUDIO = 4100;
    private static final int INVOKE_ID_SET_AV_UNBLOCK = 8226;
    private static final int INVOKE_ID_SET_PIP_STATUS = 8228;
    private static final int INVOKE_ID_SET_COOKIE = 8219;
    private static final int INVOKE_ID_SET_URL_BEFORE_SEEK = 8230;

    private static final int INVOKE_ID_SET_TS = 8198;

    private static final int INVOKE_ID_GET_IS_TS_FORMAT = 4101;
    private static final int INVOKE_ID_GET_DRM_OPL = 4103;
    private static final int INVOKE_ID_GET_LAURL = 4104;
    private static final int INVOKE_ID_GET_DRM_ENCRYPTED = 4105;
    private static final int INVOKE_ID_GET_MTK_TRACK_INFO = 4106;
    private static final int INVOKE_ID_SET_PLAY_ROLE = 8196;
    private static final int INVOKE_ID_SET_AB_REPEAT = 8197;
    private static final int INVOKE_ID_STEP = 8199;
    private static final int INVOKE_ID_GET_PLAY_MODE = 8201;
    private static final int INVOKE_ID_GET_MP3_FILE = 8203;
    private static final int INVOKE_ID_GET_SEEKABLE = 8204;
    private static final int INVOKE_ID_GET_TRICKABLE = 8205;
    private static final int INVOKE_ID_GET_BYTE_POS = 8206;
    private static final int INVOKE_ID_GET_DOWNLOAD_RATE = 8207;
    private static final int INVOKE_ID_SET_SVCTX = 8208;
    private static final int INVOKE_ID_SET_ON_OFF_SUBTITLE = 8209;
    private static final int INVOKE_ID_SET_PVR_PATH = 8210;
    private static final int INVOKE_ID_SET_SUB_TITLE_PATH = 8216;
    private static final int INVOKE_ID_GET_BUFFER_STATUS = 8217;
    private static final int INVOKE_ID_GET_SEEKABLE_RANGE = 8218;
    private static final int INVOKE_ID_SET_COOKIE_RETURN_NULL = 8220;
    private static final int INVOKE_ID_SET_CLIENT_CERTIFICATE = 8221;
    /**
     * Sent after a network data source is set when setUseCustomRootCertificates(true) was called
     * and mCAStore is not empty; it carries only mCAStore.get(0).
     */
    private static final int INVOKE_ID_SET_ROOT_CERTIFICATE = 8223;

    /**
     * Divx ids 12288 to 12302 are only sent on the native path with mPlayerType 6 or 7; otherwise
     * the Divx methods return 0, -1 or null without building a request.
     */
    private static final int INVOKE_ID_SET_DIVX_DRM_INFO = 12288;
    private static final int INVOKE_ID_GET_DIVX_DRM_INFO = 12289;
    private static final int INVOKE_ID_GET_DIVX_TITLE_INFO = 12290;
    private static final int INVOKE_ID_SET_DIVX_TITLE_INFO = 12291;
    private static final int INVOKE_ID_GET_DIVX_CHAP_INFO = 12292;
    private static final int INVOKE_ID_SET_DIVX_CHAP_INFO = 12293;
    private static final int INVOKE_ID_GET_DIVX_PLAYLIST_INFO = 12294;
    private static final int INVOKE_ID_SET_DIVX_PLAYLIST_INFO = 12295;
    private static final int INVOKE_ID_GET_DIVX_TITLE_NUM = 12296;
    private static final int INVOKE_ID_GET_DIVX_POS_INFO = 12297;
    private static final int INVOKE_ID_SET_NAV_BTN_INFO = 12298;
    private static final int INVOKE_ID_GET_NAV_DISP_INFO = 12299;
    private static final int INVOKE_ID_GET_FILE_ID = 12300;
    private static final int INVOKE_ID_GET_FILE_POS = 12301;
    private static final int INVOKE_ID_SET_FILE_POS = 12302;

    /*******************
     *  ADPlayer Info *
     * *****************/
    public static final String TK_MMP_ADPlayer_FLAG="use.adplayer.in.videoview";
    public static final String TK_MMP_CMPB_FLAG="use.cmpb.in.videoview";

    public static final String ExoPlayerString = "ExoPlayer fake";
    public static final String StreamPlayerString = "StreamPlayer fake";

    private static final boolean FileNeedFd = true;

    /**
     * getContentType compares the Content-Type MIME type from getMimeHeader, case-sensitively,
     * against literal copies of these strings to pick the Exo renderer builder.
     */
    private static final String DASH_HEADER = "application/dash+xml";
    private static final String DASH_MARLIN_HEADER = "application/vnd.marlin.drm.actiontoken+xml";
    private static final String HLS_HEADER = "application/vnd.apple.mpegurl";
    private static final String MSS_HEADER = "application/vnd.ms-sstr+xml";
    private static final String WEBINI_HEADER1 = "application/vnd.ms-playready.initiator+xml";
    private static final String WEBINI_HEADER2 = "application/xml";

    /**
     * contentType values: getContentType returns one of them and getRendererBuilder switches on
     * it. A non-http scheme such as file or content gets TYPE_NATIVE without any network request.
     */
    public static final int TYPE_DASH = 0;
    public static final int TYPE_SS = 1;
    public static final int TYPE_HLS = 2;
    public static final int TYPE_OTHER = 3;
    public static final int TYPE_NATIVE = 1001;

    /**
     * drmType chooses the DASH DRM callback in getRendererBuilder; its default 0 is
     * DRM_TYPE_UNKNOWN, which builds a DASH player without a DRM callback.
     */
    public static final int DRM_TYPE_UNKNOWN = 0;
    public static final int DRM_TYPE_WINDWINE = 1;
    public static final int DRM_TYPE_PLAYREADY = 2;
    public static final int DRM_TYPE_MARLIN_NAUTILUS_BB = 3;
    public static final int DRM_TYPE_MARLIN_NAUTILUS_MS3 = 4;
    public static final int DRM_TYPE_MARLIN_INTERTRUST_BB = 5;
    public static final int DRM_TYPE_MARLIN_INTERTRUST_MS3 = 6;

    public static final int MT_AUD_DEC_MAIN = 0;
    public static final int MTAUDDEC_CH_INPUT_DEC = 21;

    /**
     * parseHeaders sends the literal 256, 512 or 1024 matching these for the output path header,
     * or 0 when the header is absent or unrecognised.
     */
    private static final int OUTPUT_VIDEO_Default = 0;
    private static final int OUTPUT_VIDEO_MAIN = 256;
    private static final int OUTPUT_VIDEO_SUB = 512;
    private static final int OUTPUT_GRAPHIC = 1024;

    /**
     * Speeds are scaled by 100000 for the forward and reverse multipliers, so FF_4X is 4 x 100000
     * = 400000 and FR_8X is -800000; slow speeds use the divisor times 100, so SF_1_4X is 400 and
     * SR_1_16X is -1600.
     */
    private static final int PLYER_CTRL_SPEED_ZERO = 0;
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
    private static final int PLYER_CTRL_SPEED_SF_1_2X = 200;
    private static final int PLYER_CTRL_SPEED_SF_1_4X = 400;
    private static final int PLYER_CTRL_SPEED_SF_1_8X = 800;
    private static final int PLYER_CTRL_SPEED_SF_1_16X = 1600;
    private static final int PLYER_CTRL_SPEED_SF_1_32X = 3200;
    private static final int PLYER_CTRL_SPEED_SR_1_2X = -200;
    private static final int PLYER_CTRL_SPEED_SR_1_4X = -400;
    private static final int PLYER_CTRL_SPEED_SR_1_8X = -800;
    private static final int PLYER_CTRL_SPEED_SR_1_16X = -1600;
    private static final int PLYER_CTRL_SPEED_SR_1_32X = -3200;

    /**
     * These are the header keys read by parseHeaders. Keys must match exactly as map keys, while
     * their values are compared without regard to case.
     */
    // Header keys passed to the player for output and resource configuration
    private static String strOf3D = "X-tv-output-3d";
    private static String strOf4K = "X-tv-output-4k";
    /**
     * parseHeaders reads the output path, both decoder keys, the priority key and the with-audio
     * key; parseHeadersExo reads only the output path.
     */
    private static String strOfOutputPath = "X-tv-output-path";
    private static String strOfPicQuality = "X-tv-output-picture-quality";
    private static String strOfRMPriority = "X-tv-resource-manager-client-priority";
    private static String strOfSWAudioDecoder = "X-tv-assign-software-audio-decoder";
    private static String strOfSWVideoDecoder = "X-tv-assign-software-video-decoder";
    private static String strOfSecure = "X-tv-output-secure";
    private static String strOfWithAudio = "X-tv-with-audio";

    /**
     * Set by either Exo subtitle source method; prepareExo then asks DemoUtil.scanExternalSubtitle
     * for subtitle entries based on contentUri, but only when the renderer builder is a
     * DefaultRendererBuilder.
     */
    private boolean hasExternalSubtitle;

    private AudioCapabilities audioCapabilities;
    /**
     * One of the TYPE_ constants, chosen by setDataSourceExo and read by getRendererBuilder each
     * time prepareExo builds a player.
     */
    private int contentType;
    /**
     * The Exo source URI; getContentType can replace it with a resolved manifest URL before the
     * builder uses it.
     */
    private Uri contentUri;
    private Context context;
    /**
     * Last cookie fetched from mWebInterface in getMimeHeader; without a WebInterface the previous
     * value is sent with the next header request.
     */
    private String cookie;
    /**
     * Most recent cue list from the caption listener, null until the first report; getCues hands
     * it out as is.
     */
    private List<Cue> cues;
    private String customData;
    /**
     * Passed to the SmoothStreaming builder and, for DASH, turned into license bytes for
     * DRM_TYPE_PLAYREADY and the two _BB DRM types.
     */
    private String drmHeader;
    /**
     * Read only by getRendererBuilder when contentType is TYPE_DASH.
     */
    private int drmType;
    /**
     * Built by setWebInterfaceExo, handed to each renderer builder in prepareExo, and cleared by
     * releaseExo and resetExo.
     */
    private DefaultHttpDataSource.Callback httpDataSourceCallBack;
    /**
     * License URL given to SmoothStreamingTestMediaDrmCallback when contentType is TYPE_SS.
     */
    private String laUrl;
    /**
     * Holds the record built by the last successful getDivxDRMInfo call.
     */
    private DivxDrmInfo mDivxDrmInfo;
    private DurationChangeListener mDurationListener;
    private OnAddSubtitleListener mOnAddSubtitleListener;
    /**
     * Notified from MtkMPCallback on track added, track removed and period update messages.
     */
    private TrackListener mTrackListener;
    /**
     * getTracksExo is the method in this class that fills this list; the setDataSource paths clear
     * it before opening a network source.
     */
    private List<Track> mTracks;
    /**
     * Supplies the user agent and cookies for network sources on both paths and answers the native
     * cookie messages in MtkMPCallback.
     */
    private WebInterface mWebInterface;
    /**
     * MIME type from the Content-Type response header, written by the header thread in
     * setDataSourceExo.
     */
    private String mimeType;
    /**
     * Looper of the thread started by prepareAsync; stopExo and resetExo quit it so that thread's
     * loop returns.
     */
    private Looper myLooper;
    /**
     * Exo-path listeners: the setOn...Listener methods store them here instead of in the
     * superclass, and ExoHanlderCallback calls them on eventHandler's thread.
     */
    private MediaPlayer.OnBufferingUpdateListener onBufferingUpdateListener;
    private MediaPlayer.OnCompletionListener onCompletionListener;
    private MediaPlayer.OnErrorListener onErrorListener;
    private MediaPlayer.OnInfoListener onInfoListener;
    private MediaPlayer.OnPreparedListener onPreparedlistener;
    private MediaPlayer.OnSeekCompleteListener onSeekCompleteListener;
    private MediaPlayer.OnVideoSizeChangedListener onVideoSizeChangedListener;

    public static final int PLAYER_ID_PV_PLAYER = 1;
    public static final int PLAYER_ID_SONIVOX_PLAYER = 2;
    public static final int PLAYER_ID_STAGEFRIGHT_PLAYER = 3;
    public static final int PLAYER_ID_NU_PLAYER = 4;
    public static final int PLAYER_ID_TEST_PLAYER = 5;
    public static final int PLAYER_ID_CMPB_PLAYER = 6;
    public static final int PLAYER_ID_MTK_STREAM_PLAYER = 7;
    public static final int PLAYER_ID_EXO_PLAYER = 8;

    public static final int AUDIO_ENCODE_FORMAT_LPCM               = 0x00000001;
    public static final int AUDIO_ENCODE_FORMAT_ADPCM              = 0x00000002;
    public static final int AUDIO_ENCODE_FORMAT_MP3                = 0x00000004;
    public static final int AUDIO_ENCODE_FORMAT_MPEG1_LAYER1_2     = 0x00000008;
    public static final int AUDIO_ENCODE_FORMAT_AC3                = 0x00000010;
    public static final int AUDIO_ENCODE_FORMAT_AAC                = 0x00000020;
    public static final int AUDIO_ENCODE_FORMAT_HE_AAC             = 0x00000040;
    public static final int AUDIO_ENCODE_FORMAT_WMA                = 0x00000080;
    public static final int AUDIO_ENCODE_FORMAT_CDDA               = 0x00000100;
    public static final int AUDIO_ENCODE_FORMAT_REALAUDIO8_LBR     = 0x00000200;
    public static final int AUDIO_ENCODE_FORMAT_DD51               = 0x00000400;
    public static final int AUDIO_ENCODE_FORMAT_DDPLUS             = 0x00000800;
    public static final int AUDIO_ENCODE_FORMAT_DTS_5_1            = 0x00001000;
    public static final int AUDIO_ENCODE_FORMAT_DTS_HD             = 0x00002000;
    public static final int AUDIO_ENCODE_FORMAT_DRA                = 0x00004000;
    public static final int AUDIO_ENCODE_FORMAT_DTS_EXPRESS        = 0x00002001;
    public static final int AUDIO_ENCODE_FORMAT_DTS_NORMAL         = 0x00002002;

    /**
     * Each callback receives the whole mTracks list, not only the tracks that changed.
     */
    public interface TrackListener {
        void onTracksAdded(List<Track> tracks);

        void onTracksRemoved(List<Track> tracks);
    }

    public interface DurationChangeListener {

        void onDurationChanged(MediaPlayer mp, double duration);
    }

    /**
     * On the native path consulted when a network source is set and when the native side asks for
     * or hands over a cookie; on the Exo path also wrapped in httpDataSourceCallBack for the HTTP
     * data source.
     */
    public interface WebInterface {

        void setCookie(String url, String cookie);

        String getCookie(String url);

        String getUserAgent();

    }

    /**
     * Kind codes stored in Track.mTrackKind; getTracksExo uses 4 (TRACK_KIND_MAIN) for video and
     * audio and 7 (TRACK_KIND_SUBTITLES) for text.
     */
    public static final int TRACK_KIND_ALTERNATIVE = 1;
    public static final int TRACK_KIND_CAPTIONS = 2;
    public static final int TRACK_KIND_DESCRIPTION = 3;
    public static final int TRACK_KIND_MAIN = 4;
    public static final int TRACK_KIND_MAIN_DESC = 5;
    public static final int TRACK_KIND_SIGN = 6;
    public static final int TRACK_KIND_SUBTITLES = 7;
    public static final int TRACK_KIND_TRANSLATION = 8;
    public static final int TRACK_KIND_COMMENTARY = 9;
    public static final int TRACK_KIND_CHAPTERS = 10;
    public static final int TRACK_KIND_METADATA = 11;

    public static final int MEDIA_ERROR_DECODE = -1011;
    /**
     * 0x107 is 263, the code onError in prepareExo sends for an UnsupportedDrmException.
     */
    public static final int MEDIA_ERROR_DRM_NOT_SUPPORTED = 0x107;

    /**
     * Inner class, so each Track holds a reference to the MtkMediaPlayer that built it; its four
     * fields come from a parcel laid out as index, id string, kind, selected flag.
     */
    public class Track {
        private MtkTrackInfo mTrackInfo;
        private int mTrackIndex;
        private String mTrackId;
        private int mTrackKind;
        private boolean mIsSelected;


        /**
         * Returns the MtkTrackInfo.
         */
        public MtkTrackInfo getTrackInfo() {
            return mTrackInfo;
        }

        /**
         * Returns the index of the track.
         */
        public int getIndex() {
            return mTrackIndex;
        }

        /**
         * Returns the ID string of the track.
         */
        public String getId() {
            return mTrackId;
        }

        /**
         * Returns the type of the track.
         */
        public int getKind() {
            return mTrackKind;
        }

        /**
         * Returns whether the track is selected.
         */
        public boolean isSelected() {
            return mIsSelected;
        }

        /**
         * Package-private empty track: no info, index 0, no id, kind 0, not selected.
         */
        Track () {
            mTrackInfo = null;
            mTrackIndex = 0;
            mTrackId = null;
            mTrackKind = 0;
            mIsSelected = false;
        }

        /**
         * Reads in the order index, id, kind, selected, so the parcel must be positioned at its
         * first int; any selected value above 0 counts as selected, e.g. 1 gives true while 0 or
         * -1 give false.
         */
        public Track(MtkTrackInfo info, Parcel p) {
            mTrackInfo = info;
            mTrackIndex = p.readInt();
            mTrackId = p.readString();
            mTrackKind = p.readInt();
            mIsSelected = (p.readInt() > 0);
        }
    }

    private int mVolumeHandle = -1;

    /**
     * Created by a constructor only on the Exo branch, bound to the constructing thread's looper
     * or else the main looper, so Exo listener callbacks run on that thread whichever thread
     * DemoPlayer reports from.
     */
    private Handler eventHandler;
    /**
     * Enables sending the first mCAStore entry after a network source is set; changed only through
     * setUseCustomRootCertificates.
     */
    private boolean mUseCA = false;
    /**
     * Static, so every instance shares it and each constructor overwrites it from the system
     * property; when true, both setPlayerType overloads force mPlayerType to 0.
     */
    private static boolean is_MMP_UseADPlayer;
    /**
     * The Exo player, created by prepareExo and released and nulled by prepareExo itself, stopExo,
     * releaseExo and resetExo.
     */
    private DemoPlayer player;
    /**
     * Kept so a DemoPlayer created after setSurface or setDisplay still receives the surface in
     * prepareExo.
     */
    private Surface surface;
    /**
     * Seekable range for the Exo path; getSeekableTimeRangeExo wraps it in a one-element array, or
     * returns null while it is null.
     */
    private TimeRange timeRange;
    private String userAgent;
    /**
     * Output path name given to DemoPlayer.setOutputPath before each prepare; parseHeadersExo
     * changes it, and it starts as main video.
     */
    private String output = "OUTPUT_VIDEO_MAIN";
    /**
     * Latest bitrate estimate from onBandwidthSample; getDownloadRateExo divides it by 1024 x
     * 1024.
     */
    private double bitRate = 0.0D;
    /**
     * Set when DemoPlayer reports info 3 and cleared by releaseExo and resetExo; ready-state
     * handling in onStateChanged does nothing until it is true.
     */
    private boolean prepared = false;
    /**
     * Set by seekToExo; the next ready state after preparation posts a seek-complete message and
     * clears it.
     */
    private boolean isSeeking = false;
    /**
     * True between a buffering state reported while not tricking and the next ready state, so
     * buffering end is only posted after a buffering start.
     */
    private boolean buffering = false;
    /**
     * Given to the superclass by setOnInfoListener on the native path; it handles the replay and
     * rendering-start codes itself, then forwards every info code to the application's listener in
     * mLis.
     */
    private OnInfoListener mInfoListener = new OnInfoListener() {
        @Override
        public boolean onInfo(MediaPlayer mp, int what, int extra) {
            Log.d("MtkMediaPlayer", "onInfo what = " + what + " rep = -5006");
            // For -5006 the framework's private mIndexTrackPairs and mInbandTrackIndices fields
            // are replaced by fresh instances of their declared types.
            if (what == MEDIA_INFO_ON_REPLAY) {
                // Reset the framework's cached track tables so they get rebuilt.
                try {
                    Class<?> mediaPlayerClass = Class.forName("android.media.MediaPlayer");
                    Field indexTrackPairs = mediaPlayerClass.getDeclaredField("mIndexTrackPairs");
                    Field inbandTrackIndices = mediaPlayerClass.getDeclaredField("mInbandTrackIndices");
                    indexTrackPairs.setAccessible(true);
                    inbandTrackIndices.setAccessible(true);
                    synchronized (indexTrackPairs) {
                        // newInstance needs a concrete declared type with a no-argument
                        // constructor; if it fails, the catch below prints the exception and any
                        // table not yet replaced stays as it was.
                        indexTrackPairs.set(mp, indexTrackPairs.getType().newInstance());
                        inbandTrackIndices.set(mp, inbandTrackIndices.getType().newInstance());
                    }
                    Log.d("MtkMediaPlayer",
                            "mIndexTrackPairs  = " + indexTrackPairs.get(mp) + " mInbandTrackIndices = "
                            + inbandTrackIndices.get(mp));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (what == MEDIA_INFO_VIDEO_RENDERING_START) {
                Log.i("MtkMediaPlayer", "EventHandler::handleMessage(): receive MEDIA_INFO_VIDEO_RENDERING_START");
            }
            // The return value tells the framework whether the info was handled; without an
            // application listener false is returned.
            if (MtkMediaPlayer.this.mLis != null) {
                return MtkMediaPlayer.this.mLis.onInfo(mp, what, extra);
            }
            return false;
        }
    };
    /**
     * The callback the framework handler held before a constructor installed MtkMPCallback; null
     * when none was set or the hook failed.
     */
    private Handler.Callback mMediaPlayerOrgCb = null;

    /**
     * Takes the hook branch every time: USE_EXO_PLAYER is still false here because only
     * setPlayerType changes it, so this constructor does not create eventHandler.
     */
    public MtkMediaPlayer() {
        // Replaces the list created by the field initializer with an empty raw ArrayList; the CA
        // store starts empty either way.
        this.mCAStore = new ArrayList();
        this.mUseCA = false;

        // getProperty returns -1 when the property is missing, empty or not a number, so only the
        // exact value 1 selects the AD player.
        int ret = getProperty(TK_MMP_ADPlayer_FLAG);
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
                // Reads MediaPlayer's private mEventHandler from this object, then reuses the
                // Field variable for Handler's private mCallback; both need setAccessible because
                // they are private.
                Field eHandler = MediaPlayer.class.getDeclaredField("mEventHandler");
                eHandler.setAccessible(true);
                Handler vPlayEventHdlr = (Handler) eHandler.get(this);
                eHandler = Handler.class.getDeclaredField("mCallback");
                eHandler.setAccessible(true);
                // With no framework handler there is nothing to hook, and mMediaPlayerOrgCb stays
                // null.
                if(vPlayEventHdlr != null){
                    mMediaPlayerOrgCb = (Handler.Callback)eHandler.get(vPlayEventHdlr);
                    // Handler.dispatchMessage offers each message to mCallback first and skips the
                    // handler's own handleMessage when it returns true, so MtkMPCallback sees
                    // every framework event before the platform code does.
                    eHandler.set(vPlayEventHdlr, new MtkMPCallback());
                }
            }catch(Exception e){
                Log.w("MtkMediaPlayer", "MtkMediaPlayer get callback Exception " + e.toString());
            }
        }else {
            // Exo branch: handler on the current thread's looper, else the main looper; with
            // neither, eventHandler stays null and the Exo messages whose senders check it are
            // dropped.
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

    /**
     * setPlayerType runs before the property is read below, so the static is_MMP_UseADPlayer it
     * consults still holds the value left by the previous construction, or false for the first
     * one; the branch then follows the USE_EXO_PLAYER it just set.
     */
    public MtkMediaPlayer(int type) {
        setPlayerType(type);
        this.mCAStore = new ArrayList();
        this.mUseCA = false;

        int ret = getProperty(TK_MMP_ADPlayer_FLAG);
        Log.d("MtkMediaPlayer", "use.adplayer.in.videoview=" + ret);
        if (1 == ret) {
            is_MMP_UseADPlayer = true;
        }else{
            is_MMP_UseADPlayer = false;
        }
        // Same hook-or-handler choice as the no-argument constructor, except that a type of 8 has
        // already switched on USE_EXO_PLAYER and takes the Exo branch.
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

    /**
     * A start and end pair filled from two consecutive doubles in a reply; getBufferedTimeRange
     * and getSeekableTimeRange return it in a one-element array.
     */
    public static class TimeRange {
        public double start;
        public double end;
    }

    /**
     * Maps the enum to the scaled speed ints sent to the native player and fed to
     * cmpbSpeedToExoSpeed; e.g. SPEED_FF_8X gives 800000 and SPEED_SR_1_2X gives -200. A null
     * speed throws NullPointerException at the switch.
     */
    private int convertSpeedToInt(PlayerSpeed speed)
    {
        int speed_int = PLYER_CTRL_SPEED_ZERO;

        Log.i("MtkMediaPlayer", "getSpeed(): speed = "+speed);

        switch (speed) {
        case SPEED_FR_32X:
            speed_int = PLYER_CTRL_SPEED_FR_32X;
            break;
        case SPEED_FR_16X:
            speed_int = PLYER_CTRL_SPEED_FR_16X;
            break;
        case SPEED_FR_8X:
            speed_int = PLYER_CTRL_SPEED_FR_8X;
            break;
        case SPEED_FR_4X:
            speed_int = PLYER_CTRL_SPEED_FR_4X;
            break;
        case SPEED_FR_2X:
            speed_int = PLYER_CTRL_SPEED_FR_2X;
            break;
        case SPEED_FF_2X:
            speed_int = PLYER_CTRL_SPEED_FF_2X;
            break;
        case SPEED_FF_4X:
            speed_int = PLYER_CTRL_SPEED_FF_4X;
            break;
        case SPEED_FF_8X:
            speed_int = PLYER_CTRL_SPEED_FF_8X;
            break;
        case SPEED_FF_16X:
            speed_int = PLYER_CTRL_SPEED_FF_16X;
            break;
        case SPEED_FF_32X:
            speed_int = PLYER_CTRL_SPEED_FF_32X;
            break;

        case SPEED_1X:
            speed_int = PLYER_CTRL_SPEED_1X;
            break;

        case SPEED_SF_1_2X:
            speed_int = PLYER_CTRL_SPEED_SF_1_2X;
            break;
        case SPEED_SF_1_4X:
            speed_int = PLYER_CTRL_SPEED_SF_1_4X;
            break;
        case SPEED_SF_1_8X:
            speed_int = PLYER_CTRL_SPEED_SF_1_8X;
            break;
        case SPEED_SF_1_16X:
            speed_int = PLYER_CTRL_SPEED_SF_1_16X;
            break;
        case SPEED_SF_1_32X:
            speed_int = PLYER_CTRL_SPEED_SF_1_32X;
            break;

        case SPEED_SR_1_2X:
            speed_int = PLYER_CTRL_SPEED_SR_1_2X;
            break;
        case SPEED_SR_1_4X:
            speed_int = PLYER_CTRL_SPEED_SR_1_4X;
            break;
        case SPEED_SR_1_8X:
            speed_int = PLYER_CTRL_SPEED_SR_1_8X;
            break;
        case SPEED_SR_1_16X:
            speed_int = PLYER_CTRL_SPEED_SR_1_16X;
            break;
        case SPEED_SR_1_32X:
            speed_int = PLYER_CTRL_SPEED_SR_1_32X;
            break;
        // SPEED_ZERO has no case and lands here, keeping the initial 0, which equals
        // PLYER_CTRL_SPEED_ZERO.
        default:
            break;
        }
        return speed_int;
    }

    /**
     * Inverse of convertSpeedToInt for the 22 values it produces; anything else, such as the 64X
     * constants or -1 from getPlayModeExo, becomes SPEED_ZERO.
     */
    private PlayerSpeed convertSpeedFromInt(int speed_int)
    {
        Log.i("MtkMediaPlayer", "convertSpeedFromInt(): speed = "+speed_int);

        PlayerSpeed speed = PlayerSpeed.SPEED_ZERO;

        switch (speed_int) {
        case PLYER_CTRL_SPEED_FR_32X:
            speed = PlayerSpeed.SPEED_FR_32X;
            break;
        case PLYER_CTRL_SPEED_FR_16X:
            speed = PlayerSpeed.SPEED_FR_16X;
            break;
        case PLYER_CTRL_SPEED_FR_8X:
            speed = PlayerSpeed.SPEED_FR_8X;
            break;
        case PLYER_CTRL_SPEED_FR_4X:
            speed = PlayerSpeed.SPEED_FR_4X;
            break;
        case PLYER_CTRL_SPEED_FR_2X:
            speed = PlayerSpeed.SPEED_FR_2X;
            break;
        case PLYER_CTRL_SPEED_FF_2X:
            speed = PlayerSpeed.SPEED_FF_2X;
            break;
        case PLYER_CTRL_SPEED_FF_4X:
            speed = PlayerSpeed.SPEED_FF_4X;
            break;
        case PLYER_CTRL_SPEED_FF_8X:
            speed = PlayerSpeed.SPEED_FF_8X;
            break;
        case PLYER_CTRL_SPEED_FF_16X:
            speed = PlayerSpeed.SPEED_FF_16X;
            break;
        case PLYER_CTRL_SPEED_FF_32X:
            speed = PlayerSpeed.SPEED_FF_32X;
            break;

        case PLYER_CTRL_SPEED_ZERO:
            speed = PlayerSpeed.SPEED_ZERO;
            break;

        case PLYER_CTRL_SPEED_1X:
            speed = PlayerSpeed.SPEED_1X;
            break;

        case PLYER_CTRL_SPEED_SF_1_2X:
            speed = PlayerSpeed.SPEED_SF_1_2X;
            break;
        case PLYER_CTRL_SPEED_SF_1_4X:
            speed = PlayerSpeed.SPEED_SF_1_4X;
            break;
        case PLYER_CTRL_SPEED_SF_1_8X:
            speed = PlayerSpeed.SPEED_SF_1_8X;
            break;
        case PLYER_CTRL_SPEED_SF_1_16X:
            speed = PlayerSpeed.SPEED_SF_1_16X;
            break;
        case PLYER_CTRL_SPEED_SF_1_32X:
            speed = PlayerSpeed.SPEED_SF_1_32X;
            break;

        case PLYER_CTRL_SPEED_SR_1_2X:
            speed = PlayerSpeed.SPEED_SR_1_2X;
            break;
        case PLYER_CTRL_SPEED_SR_1_4X:
            speed = PlayerSpeed.SPEED_SR_1_4X;
            break;
        case PLYER_CTRL_SPEED_SR_1_8X:
            speed = PlayerSpeed.SPEED_SR_1_8X;
            break;
        case PLYER_CTRL_SPEED_SR_1_16X:
            speed = PlayerSpeed.SPEED_SR_1_16X;
            break;
        case PLYER_CTRL_SPEED_SR_1_32X:
            speed = PlayerSpeed.SPEED_SR_1_32X;
            break;
        default:
            break;
        }
        return speed;
    }

    /**
     * Same request shape as the other private setters that follow: token, id, one int argument.
     * The reply is not read and 0 is returned whether or not invoke succeeded; both parcels are
     * recycled in finally on every outcome.
     */
    private int assignSWVideoDecoder(boolean value)
    {
        Parcel request = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        int ret;

        try {
            request.writeInterfaceToken(IMEDIA_PLAYER);
            request.writeInt(INVOKE_ID_SET_SWVideoDecoder);
            request.writeInt(value ? 1 : 0);
            invoke(request, reply);
        } catch (Exception e) {
            Log.w("MtkMediaPlayer", "assignSWVideoDecoder Exception ");
        }finally {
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
            request.writeInterfaceToken(IMEDIA_PLAYER);
            request.writeInt(INVOKE_ID_SET_SWAudioDecoder);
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

    /**
     * Sends the 0, 256, 512 or 1024 chosen by parseHeaders, logging entry and exit around the
     * request.
     */
    private int setSurfaceType(int value)
    {
        Log.d("MtkMediaPlayer", "setSurfaceType Enter ");
        Parcel request = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        int ret;

        try {
            request.writeInterfaceToken(IMEDIA_PLAYER);
            request.writeInt(INVOKE_ID_SET_SURFACE_TYPE);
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

    /**
     * Public, unlike its neighbours: on the native path it sends the pin with
     * INVOKE_ID_SET_AV_UNBLOCK for any player type and returns 0; on the Exo path it returns 0
     * without a request.
     */
    public int setUnLockPin(int pin)
    {
        Log.d("MtkMediaPlayer", "setUnLockPin");
        if(USE_EXO_PLAYER) {
            return 0;
        }
        Parcel request = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        int ret;

        try {
            request.writeInterfaceToken(IMEDIA_PLAYER);
            request.writeInt(INVOKE_ID_SET_AV_UNBLOCK);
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

    /**
     * Carries the integer parsed from the resource-manager priority header.
     */
    private int setRMPriority(int value)
    {
        Parcel request = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        int ret;

        try {
            request.writeInterfaceToken(IMEDIA_PLAYER);
            request.writeInt(INVOKE_ID_SET_RM_Priority);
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

    /**
     * Sends 1 or 0 from the with-audio header.
     */
    private int setWithAudio(boolean value)
    {
        Parcel request = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        int ret;

        try {
            request.writeInterfaceToken(IMEDIA_PLAYER);
            request.writeInt(INVOKE_ID_SET_WITH_AUDIO);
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
     * Forwards configuration headers to the native player. With a non-null map the surface type is
     * sent first, as 0 when there is no output path key; the other keys are sent only when
     * present. A null map sends nothing.
     */
    private void parseHeaders(Map<String, String> headers){
        Log.d("MtkMediaPlayer", "parseHeaders Enter");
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
                // An unmatched value leaves valueOfOutputPath at 0, e.g. "OUTPUT_PIP" sends 0,
                // while "output_graphic" sends 1024.
                boolean isVideoMain = value.equalsIgnoreCase("OUTPUT_VIDEO_MAIN");
                boolean isVideoSub = value.equalsIgnoreCase("OUTPUT_VIDEO_SUB");
                boolean isGraphic = value.equalsIgnoreCase("OUTPUT_GRAPHIC");
                if(isVideoMain) {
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

            // Any value other than a case-insensitive "true", e.g. "yes", sends false.
            value = headers.get(strOfSWVideoDecoder);
            if(value != null) {
                Log.d("MtkMediaPlayer", "AssignSWVideoDecoder: " + value);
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
                // parseInt is outside the try, so a non-numeric priority such as "high" throws
                // NumberFormatException out of parseHeaders; the with-audio key after it is then
                // skipped, and the setDataSource callers catch and log the exception.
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

    /**
     * Same as the three-argument overload with a null header map.
     */
    @Override
    public void setDataSource(Context context, Uri uri)
            throws IOException, IllegalArgumentException, SecurityException, IllegalStateException {
        Log.e("MtkMediaPlayer", "setDataSource(Context context, Uri uri) API:1");
        setDataSource(context, uri, null);
        return;
    }

    /**
     * Root CA strings added by addCustomRootCertificate in insertion order; the setDataSource
     * paths send only the first entry.
     */
    private List<String> mCAStore = new ArrayList<String>();

    /**
     * Declared in the same order as PLAYER_ID_PV_PLAYER to PLAYER_ID_EXO_PLAYER, so each
     * constant's ordinal plus one equals its id; setPlayerType(PlayerType) maps them explicitly
     * rather than by ordinal.
     */
    public static enum  PlayerType {
        PV_PLAYER,
        SONIVOX_PLAYER,
        STAGEFRIGHT_PLAYER,
        NU_PLAYER,
        TEST_PLAYER,
        CMPB_PLAYER,
        MTK_STREAM_PLAYER,
        EXO_PLAYER
    }

    /**
     * set the player type to MtkMediaPlayer
     * @param playerType
     */
    public int setPlayerType(int playerType) {
        // Stores the id as given, even one outside 1 to 8 such as 9, which matches no branch below
        // and leaves the native path with no type-specific handling. USE_EXO_PLAYER is cleared
        // first, so only id 8 ends on the Exo path.
        Log.d("MtkMediaPlayer", "Set player type " + playerType);
        mPlayerType = playerType;
        // With the AD player forced the type becomes 0 before the checks below, so even 8 then
        // leaves USE_EXO_PLAYER false.
        if (is_MMP_UseADPlayer) {
            mPlayerType = 0;
        }

        USE_EXO_PLAYER = false;

        if (PLAYER_ID_PV_PLAYER == mPlayerType) {
            Log.d("MtkMediaPlayer", "playertype: PV_PLAYER");
        } else if (PLAYER_ID_SONIVOX_PLAYER == mPlayerType) {
            Log.d("MtkMediaPlayer", "playertype: SONIVOX_PLAYER");
        } else if (PLAYER_ID_STAGEFRIGHT_PLAYER == mPlayerType) {
            Log.d("MtkMediaPlayer", "playertype: STAGEFRIGHT_PLAYER");
        } else if (PLAYER_ID_NU_PLAYER == mPlayerType) {
            Log.d("MtkMediaPlayer", "playertype: NU_PLAYER");
        } else if (PLAYER_ID_TEST_PLAYER == mPlayerType) {
            Log.d("MtkMediaPlayer", "playertype: TEST_PLAYER");
        } else if (PLAYER_ID_CMPB_PLAYER == mPlayerType) {
            Log.d("MtkMediaPlayer", "playertype: CMPB_PLAYER");
        } else if (PLAYER_ID_MTK_STREAM_PLAYER == mPlayerType) {
            Log.d("MtkMediaPlayer", "playertype: MTK_STREAM_PLAYER");
        } else if (PLAYER_ID_EXO_PLAYER == mPlayerType) {
            Log.d("MtkMediaPlayer", "playertype: PLAYER_ID_EXO_PLAYER");
            USE_EXO_PLAYER = true;
        } else {
            Log.d("MtkMediaPlayer", "playertype: 0");
        }
        return 0;
    }

    /**
     * set the player type to MtkMediaPlayer
     * @param playerType
     */
    public int setPlayerType(PlayerType playerType) {
        // Unlike the int overload, USE_EXO_PLAYER is decided from the enum before the AD-player
        // override, so EXO_PLAYER selects the Exo path even when mPlayerType is then forced to 0.
        // A null argument matches nothing and gives type 0.
        Log.d("MtkMediaPlayer", "Set player type " + playerType);
        USE_EXO_PLAYER = false;
        if (PlayerType.PV_PLAYER == playerType) {
            mPlayerType = PLAYER_ID_PV_PLAYER;
            Log.d("MtkMediaPlayer", "playertype: PLAYER_ID_PV_PLAYER");
        } else if (PlayerType.SONIVOX_PLAYER == playerType) {
            mPlayerType = PLAYER_ID_SONIVOX_PLAYER;
            Log.d("MtkMediaPlayer", "playertype: PLAYER_ID_SONIVOX_PLAYER");
        } else if (PlayerType.STAGEFRIGHT_PLAYER == playerType) {
            mPlayerType = PLAYER_ID_STAGEFRIGHT_PLAYER;
            Log.d("MtkMediaPlayer", "playertype: PLAYER_ID_STAGEFRIGHT_PLAYER");
        } else if (PlayerType.NU_PLAYER == playerType) {
            mPlayerType = PLAYER_ID_NU_PLAYER;
            Log.d("MtkMediaPlayer", "playertype: PLAYER_ID_NU_PLAYER");
        } else if (PlayerType.TEST_PLAYER == playerType) {
            mPlayerType = PLAYER_ID_TEST_PLAYER;
            Log.d("MtkMediaPlayer", "playertype: PLAYER_ID_TEST_PLAYER");
        } else if (PlayerType.CMPB_PLAYER == playerType) {
            mPlayerType = PLAYER_ID_CMPB_PLAYER;
            Log.d("MtkMediaPlayer", "playertype: PLAYER_ID_CMPB_PLAYER");
        } else if (PlayerType.MTK_STREAM_PLAYER == playerType) {
            mPlayerType = PLAYER_ID_MTK_STREAM_PLAYER;
            Log.d("MtkMediaPlayer", "playertype: PLAYER_ID_MTK_STREAM_PLAYER");
        } else if (PlayerType.EXO_PLAYER == playerType) {
            mPlayerType = PLAYER_ID_EXO_PLAYER;
            Log.d("MtkMediaPlayer", "playertype: PLAYER_ID_EXO_PLAYER");
            USE_EXO_PLAYER = true;
        } else {
            mPlayerType = 0;
        }

        if (is_MMP_UseADPlayer) {
            mPlayerType = 0;
        }
        return 0;
    }

    @Override
    /**
     * set the data source to MtkMediaPlayer
     * @param context
     * @param uri
     * @param headers
     * @throws IOException
     * @throws IllegalArgumentException
     * @throws SecurityException
     * @throws IllegalStateException
     */
    public void setDataSource(Context context, Uri uri, Map<String, String> headers)
        throws IOException, IllegalArgumentException, SecurityException, IllegalStateException {
        // Native path: plain or file URIs go to setDataSource(String); other schemes are opened
        // through the ContentResolver and, failing that, set as a URL with cookie and user agent
        // headers. For types 6 and 7 configPlayer is then sent, and parseHeaders runs on every
        // native call.
        Log.d("MtkMediaPlayer", "setDataSource(Context context, Uri uri, Map<String, String> headers) API:2");
        if (!USE_EXO_PLAYER) {
            final String scheme = uri.getScheme();
            // A null scheme treats the URI as a bare path; for types 6 and 7 configPlayer is then
            // sent once inside setDataSource(String) and again below.
            if (scheme == null || scheme.equals("file")) {
                setDataSource(uri.getPath());
            } else {
                AssetFileDescriptor fd = null;
                // set when the content can't be opened on the client side
                boolean clientSideFailed = false;
                try {
                    // FileNotFoundException from openAssetFileDescriptor is an IOException, so an
                    // unreadable or unknown content URI sets clientSideFailed and falls through to
                    // the URL path.
                    ContentResolver resolver = context.getContentResolver();
                    fd = resolver.openAssetFileDescriptor(uri, "r");
                    if (fd != null) {
                        {
                            String srccontent = uri.getPath();

                            if (srccontent != null && mPlayerType != -1) {
                               if (PLAYER_ID_CMPB_PLAYER == mPlayerType) {
                                   srccontent = "https://mtk://" + "player_type=" + 6 + srccontent;
                               } else if (PLAYER_ID_MTK_STREAM_PLAYER == mPlayerType) {
                                   srccontent = "https://mtk://" + "player_type=" + 7 + srccontent;
                               }
                            }

                            Log.e("MtkMediaPlayer", "setDataSource(String path): NewPath " + srccontent);
                            // Registers the prefixed path with the caller's headers map; other
                            // types instead hand the descriptor itself to the superclass below.
                            if ((PLAYER_ID_CMPB_PLAYER == mPlayerType) || (PLAYER_ID_MTK_STREAM_PLAYER == mPlayerType)) {
                                Map<String, String> cmpb_headers = new HashMap<String, String>();
                                cmpb_headers.put("fake", "fake");
                                super.setDataSource(srccontent, headers);
                            }
                        }
                        // a negative declared length means the whole file is used
                        if (fd.getDeclaredLength() < 0
                            && ((PLAYER_ID_CMPB_PLAYER == mPlayerType) || (PLAYER_ID_MTK_STREAM_PLAYER == mPlayerType))) {
                            // Whole-file case: only the descriptor is written after the id.
                            Parcel request = Parcel.obtain();
                            Parcel reply = Parcel.obtain();
                            try {
                                request.writeInterfaceToken(IMEDIA_PLAYER);
                                request.writeInt(INVOKE_ID_SET_FD);    // set file descriptor
                                Log.d("MtkMediaPlayer", "INVOKE_ID_SET_FD 1");
                                request.writeFileDescriptor(fd.getFileDescriptor());
                                invoke(request, reply);
                            } catch (Exception e) {
                                Log.e("MtkMediaPlayer", "IllegalArgumentException");
                                Log.d("MtkMediaPlayer", "If crash, need APP add try catch");
                                // IllegalArgumentException is not one of the two exceptions caught
                                // below, so it reaches the caller after the finally blocks recycle
                                // the parcels and close fd.
                                throw new IllegalArgumentException("setDataSource Failed!");
                            } finally {
                                request.recycle();
                                reply.recycle();
                            }
                        } else if ((PLAYER_ID_CMPB_PLAYER == mPlayerType) || (PLAYER_ID_MTK_STREAM_PLAYER == mPlayerType)) {
                            // Partial-file case: the descriptor, then start offset and declared
                            // length as longs, e.g. an asset at offset 4096 with 10000 bytes sends
                            // 4096 and 10000.
                            Parcel request = Parcel.obtain();
                            Parcel reply = Parcel.obtain();
                            try {
                                request.writeInterfaceToken(IMEDIA_PLAYER);
                                request.writeInt(INVOKE_ID_SET_FD);    // set file descriptor
                                Log.d("MtkMediaPlayer", "INVOKE_ID_SET_FD 2");
                                request.writeFileDescriptor(fd.getFileDescriptor());
                                request.writeLong(fd.getStartOffset());
                                request.writeLong(fd.getDeclaredLength());
                                invoke(request, reply);
                            } catch (Exception e) {
                                Log.e("MtkMediaPlayer", "IllegalArgumentException");
                                throw new IllegalArgumentException("setDataSource Failed!");
                            } finally {
                                request.recycle();
                                reply.recycle();
                            }

                        } else {
                            // Other player types play the opened descriptor itself.
                            super.setDataSource(fd);
                        }
                    }
                } catch (SecurityException ex) {
                    // A SecurityException from the resolver is treated the same as an I/O failure.
                    clientSideFailed = true;
                } catch (IOException ex) {
                    clientSideFailed = true;
                } finally {
                    // Closes the descriptor on every outcome once the request has been made,
                    // including after a thrown IllegalArgumentException.
                    if (fd != null) {
                        fd.close();
                    }
                }

                // Fallback for URIs the resolver could not open: the URI string goes to
                // setDataSource(String, Map), which prefixes it for types 6 and 7 and runs
                // parseHeaders itself, so parseHeaders runs twice on this path.
                if (clientSideFailed) {
                    Log.d("MtkMediaPlayer", "Couldn't open file on client side, trying server side");

                    // mTracks is emptied, not set to null, so TrackListener callbacks afterwards
                    // receive an empty list.
                    if (mTracks != null) {
                        mTracks.clear();
                    }

                    if (mWebInterface != null) {
                        String userAgent = mWebInterface.getUserAgent();
                        String cookie = mWebInterface.getCookie(uri.toString());
                        if (userAgent != null) {
                            // Entries are put into the caller's map, so with a WebInterface set
                            // the map must be non-null and mutable, and the caller sees the added
                            // entries afterwards.
                            headers.put("User-Agent", userAgent);
                            Log.d("MtkMediaPlayer", "User-Agent:" + userAgent);
                        }
                        if (cookie != null) {
                            headers.put("Cookie", cookie);
                            Log.d("MtkMediaPlayer", "Cookie:" + cookie);
                        }
                    }
                    setDataSource(uri.toString(), headers);
                    // Only the first stored CA is sent; a failure is printed and ignored.
                    if ((true == mUseCA) && 0 != mCAStore.size()) {
                        Parcel request = Parcel.obtain();
                        Parcel reply = Parcel.obtain();
                        try {
                            request.writeInterfaceToken(IMEDIA_PLAYER);
                            request.writeInt(INVOKE_ID_SET_ROOT_CERTIFICATE);    // only the first CA store entry is passed
                            request.writeString(mCAStore.get(0));
                            invoke(request, reply);
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            request.recycle();
                            reply.recycle();
                        }
                    }
                }
            }
            // configPlayer gets 1 for a path that starts with "/" and ends with "ssif" in any
            // case, e.g. "/mnt/Movie.SSIF", and 0 otherwise.
            if ((PLAYER_ID_CMPB_PLAYER == mPlayerType) || (PLAYER_ID_MTK_STREAM_PLAYER == mPlayerType)) {
                String srccontent = uri.getPath();
                srccontent = srccontent.toLowerCase();
                int  isSSIF = 0;
                if (srccontent.startsWith("/")) {
                    if (srccontent.endsWith("ssif")) {
                        isSSIF = 1;
                    }
                }
                configPlayer(isSSIF);
            }
            // parseHeaders failures, including a bad priority number, are logged and do not fail
            // setDataSource.
            try {
                parseHeaders(headers);
            } catch (Exception e) {
                Log.w("MtkMediaPlayer", "setDataSource Exception ");
            }
        } else {
            // The Exo path ignores the CA store and the ContentResolver and only records the URI,
            // content type and output path.
            setDataSourceExo(context, uri, headers);
        }
    }

    @Override
    /**
     * set the data source to MtkMediaPlayer
     * @param path
     * @throws IOException
     * @throws IllegalArgumentException
     * @throws SecurityException
     * @throws IllegalStateException
     */
    public void setDataSource(String path)
        throws IOException, IllegalArgumentException, SecurityException, IllegalStateException {
        Log.e("MtkMediaPlayer", "setDataSource(String path) API:3");
        if (!USE_EXO_PLAYER) {

            String newPath = path;

            if (path != null && mPlayerType != -1) {
               if (PLAYER_ID_CMPB_PLAYER == mPlayerType) {
                   newPath = "https://mtk://" + "player_type=" + 6 + path;
               } else if (PLAYER_ID_MTK_STREAM_PLAYER == mPlayerType) {
                   newPath = "https://mtk://" + "player_type=" + 7 + path;
               }
            }

            Log.e("MtkMediaPlayer", "setDataSource(String path): NewPath " + newPath);

            boolean isHttp = false;
            boolean mtkPass = false;
            String srccontent = path.toLowerCase();
            if (srccontent.endsWith(".pvr") || srccontent.endsWith(".tshift")) {
                mtkPass = true;
            }

            if (srccontent.startsWith("http://") || srccontent.startsWith("https://")) {
                Log.e("MtkMediaPlayer", "setDataSource(String path): http= true ");
                isHttp = true;
            } else {
                Log.e("MtkMediaPlayer", "setDataSource(String path): http= false ");
                isHttp = false;
            }
            if (isHttp) {
                if ((PLAYER_ID_CMPB_PLAYER == mPlayerType) || (PLAYER_ID_MTK_STREAM_PLAYER == mPlayerType)) {
                    // Network source for types 6 and 7: headers are built fresh from
                    // mWebInterface, since this overload has no header map of its own.
                    if (mTracks != null) {
                        mTracks.clear();
                    }

                    if (mWebInterface != null) {
                        Map<String, String> nhead = new HashMap<String, String>();
                        String userAgent = mWebInterface.getUserAgent();
                        String cookie = mWebInterface.getCookie(path);
                        if (userAgent != null) {
                            nhead.put("User-Agent", userAgent);
                            Log.d("MtkMediaPlayer", "User-Agent:" + userAgent);
                        }
                        if (cookie != null) {
                            nhead.put("Cookie", cookie);
                            Log.d("MtkMediaPlayer", "Cookie:" + cookie);
                        }
                        super.setDataSource(newPath, nhead);
                    } else {
                        // Without a WebInterface the prefixed URL is set with no headers.
                        super.setDataSource(newPath);
                    }

                    // The CA step runs only for types 6 and 7 on this network path; other types
                    // skip it.
                    if (true == mUseCA && 0 != mCAStore.size()) {
                        Parcel request = Parcel.obtain();
                        Parcel reply = Parcel.obtain();
                        try {
                            request.writeInterfaceToken(IMEDIA_PLAYER);
                            request.writeInt(INVOKE_ID_SET_ROOT_CERTIFICATE);    // only the first CA store entry is passed
                            request.writeString(mCAStore.get(0));
                            invoke(request, reply);
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            request.recycle();
                            reply.recycle();
                        }
                    }
                } else {
                    // Other types hand the plain URL to the superclass without cookie or user
                    // agent.
                    super.setDataSource(path);
                }
            } else if (mtkPass) {
                Map<String, String> nhead = new HashMap<String, String>();
                nhead.put("fake", "fake");
                super.setDataSource(newPath, nhead);
            } else if (mtkPass == false && isHttp == false) {
                if ((PLAYER_ID_CMPB_PLAYER == mPlayerType) || (PLAYER_ID_MTK_STREAM_PLAYER == mPlayerType)) {
                    Map<String, String> nhead = new HashMap<String, String>();
                    nhead.put("fake", "fake");
                    super.setDataSource(newPath, nhead);

                    try {
                        File flvFile = new File(path);
                        Log.e("MtkMediaPlayer", "setDataSource(String path): file.exists()" + flvFile.exists());
                        FileInputStream fis = new FileInputStream(flvFile);
                        FileDescriptor fd = fis.getFD();
                        Parcel request = Parcel.obtain();
                        Parcel reply = Parcel.obtain();
                        try {
                            request.writeInterfaceToken(IMEDIA_PLAYER);
                            request.writeInt(INVOKE_ID_SET_FD);    // set file descriptor
                            Log.d("MtkMediaPlayer", "INVOKE_ID_SET_FD 3");
                            request.writeFileDescriptor(fd);
                            invoke(request, reply);
                        } catch (Exception e) {
                            Log.e("MtkMediaPlayer", "IllegalArgumentException");
                            Log.d("MtkMediaPlayer", "If crash, need APP add try catch");
                            throw new IllegalArgumentException("setDataSource Failed!");
                        } finally {
                            request.recycle();
                            reply.recycle();
                            // The stream is closed once the request is done; this finally is
                            // reached only after the FileInputStream opened, while an opening
                            // failure goes straight to the outer catch.
                            fis.close();
                        }
                    } catch (Exception e) {
                        // Also catches the inner IllegalArgumentException and throws a new one
                        // with the same message.
                        Log.e("MtkMediaPlayer", "IllegalArgumentException");
                        Log.d("MtkMediaPlayer", "If crash, need APP add try catch");
                        throw new IllegalArgumentException("setDataSource Failed!");
                    }
                } else {
                    super.setDataSource(path);
                }
            }
            if ((PLAYER_ID_CMPB_PLAYER == mPlayerType) || (PLAYER_ID_MTK_STREAM_PLAYER == mPlayerType)) {
                String lowerPath = path.toLowerCase();
                int  isSSIF = 0;
                if (lowerPath.startsWith("/")) {
                    if (lowerPath.endsWith("ssif")) {
                        isSSIF = 1;
                    }
                }
                configPlayer(isSSIF);
            }
        } else {
            // Exo path: the string is parsed into a URI with no context and no headers.
            setDataSourceExo(path);
        }
    }

    @Override
    /**
     * set the data source to MtkMediaPlayer
     * @param path
     * @param headers
     * @throws IOException
     * @throws IllegalArgumentException
     * @throws SecurityException
     * @throws IllegalStateException
     */
    public void setDataSource(String path, Map<String, String> headers)
                              throws IOException, IllegalArgumentException, SecurityException, IllegalStateException {
        // Same classification as setDataSource(String), but the caller's headers are passed on
        // every branch, no WebInterface headers or CA are added, and parseHeaders runs at the end.
        // A null path throws NullPointerException at toLowerCase.
        Log.e("MtkMediaPlayer", "setDataSource(String path, Map<String, String> headers) API:4");
        if (!USE_EXO_PLAYER) {
            String newPath  = path;
            boolean isHttp = false;
            boolean mtkPass = false;
            if (path != null && mPlayerType != -1) {
               if (PLAYER_ID_CMPB_PLAYER == mPlayerType) {
                   newPath = "https://mtk://" + "player_type=" + 6 + path;
               } else if (PLAYER_ID_MTK_STREAM_PLAYER == mPlayerType) {
                   newPath = "https://mtk://" + "player_type=" + 7 + path;
               }
            }

            Log.e("MtkMediaPlayer", "setDataSource(String path): NewPath " + newPath);
            String srccontent = path.toLowerCase();
            if (srccontent.endsWith(".pvr") || srccontent.endsWith(".tshift")) {
                mtkPass = true;
            }

            if (srccontent.startsWith("http://") || srccontent.startsWith("https://")) {
                Log.e("MtkMediaPlayer", "setDataSource(): http= true ");
                isHttp = true;
            } else {
                Log.e("MtkMediaPlayer", "setDataSource(): http= false ");
                isHttp = false;
            }
            // Network source: types 6 and 7 get the prefixed URL, others the plain path, both with
            // the caller's headers.
            if (isHttp) {
                if ((PLAYER_ID_CMPB_PLAYER == mPlayerType) || (PLAYER_ID_MTK_STREAM_PLAYER == mPlayerType)) {
                    super.setDataSource(newPath, headers);
                } else {
                    super.setDataSource(path, headers);
                }
            } else if (mtkPass) {
                super.setDataSource(newPath, headers);
            } else if (mtkPass == false && isHttp == false) {
                if ((PLAYER_ID_CMPB_PLAYER == mPlayerType) || (PLAYER_ID_MTK_STREAM_PLAYER == mPlayerType)) {
                    // Local file for types 6 and 7: register the prefixed path, then send the
                    // file's descriptor; failures become IllegalArgumentException as in the
                    // one-argument overload.
                    super.setDataSource(newPath, headers);
                    try {
                        File flvFile = new File(path);
                        Log.e("MtkMediaPlayer", "setDataSource(String path): file.exists()" + flvFile.exists());
                        FileInputStream fis = new FileInputStream(flvFile);
                        FileDescriptor fd = fis.getFD();
                        Parcel request = Parcel.obtain();
                        Parcel reply = Parcel.obtain();
                        try {
                            request.writeInterfaceToken(IMEDIA_PLAYER);
                            request.writeInt(INVOKE_ID_SET_FD);    // set file descriptor
                            Log.d("MtkMediaPlayer", "INVOKE_ID_SET_FD 4");
                            request.writeFileDescriptor(fd);
                            invoke(request, reply);
                        } catch (Exception e) {
                            Log.e("MtkMediaPlayer", "IllegalArgumentException");
                            Log.d("MtkMediaPlayer", "If crash, need APP add try catch");
                            throw new IllegalArgumentException("setDataSource Failed!");
                       } finally {
                            request.recycle();
                            reply.recycle();
                            fis.close();
                       }
                    } catch (Exception e) {
                        Log.e("MtkMediaPlayer", "IllegalArgumentException");
                        Log.d("MtkMediaPlayer", "If crash, need APP add try catch");
                        throw new IllegalArgumentException("setDataSource Failed!");
                    }
                } else {
                    super.setDataSource(path, headers);
                }
            }

            if ((PLAYER_ID_CMPB_PLAYER == mPlayerType) || (PLAYER_ID_MTK_STREAM_PLAYER == mPlayerType)) {
                String lowerPath = path.toLowerCase();
                int  isSSIF = 0;
                if (lowerPath.startsWith("/")) {
                    if (lowerPath.endsWith("ssif")) {
                        isSSIF = 1;
                    }
                }
                configPlayer(isSSIF);
            }
            try {
                parseHeaders(headers);
            } catch (Exception e) {
                Log.w("MtkMediaPlayer", "setDataSource Exception ");
            }
        } else {
            // Exo path: the parsed URI and the headers go to setDataSourceExo, where
            // parseHeadersExo reads the output path key from them.
            setDataSourceExo(path, headers);
        }
    }

    /**
     * Interface definition of a callback to be invoked to communication for subtitle.
     */
    public interface OnAddSubtitleListener {
        /**
         * MtkMPCallback calls onAddSubtitle with msg.arg1 when the native player reports 3006.
         */
        void onAddSubtitle(int test);
    }

    /**
     * Register a callback to be invoked to communicated addSubtitle source.
     *
     * @param listener the callback that will be run
     */
    public void setOnAddSubtitleListener(OnAddSubtitleListener listener) {
        mOnAddSubtitleListener = listener;
    }

    /**
     * Check     MtkMediaPlayer is ts format or not.
     * @return boolean
     */
    public boolean isTsFormat() {
        // Native types 6 and 7 ask the player; a reply of 1 or more means TS, and a failure or any
        // other type gives false. The Exo path logs an UnsupportedOperationException created only
        // for its stack trace and returns false without throwing.
        if (!USE_EXO_PLAYER) {
            if ((PLAYER_ID_CMPB_PLAYER == mPlayerType) || (PLAYER_ID_MTK_STREAM_PLAYER == mPlayerType)) {
                Parcel request = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                int res;
                try {
                    request.writeInterfaceToken(IMEDIA_PLAYER);
                    request.writeInt(INVOKE_ID_GET_IS_TS_FORMAT);
                    invoke(request, reply);
                    res = reply.readInt();
                } catch (Exception e) {
                    e.printStackTrace();
                    return false;
                } finally {
                    request.recycle();
                    reply.recycle();
                }
                if (res >= 1) {
                    return true;
                } else {
                    return false;
                }
            } else {
                return false;
            }
        } else {
            Log.e("MtkMediaPlayer", "isTsFormat is not supported ", new UnsupportedOperationException());
            return false;
        }
    }

    /**
     * Check MtkMediaPlayer is drm decrypted or not.
     * @return boolean
     */
    public boolean isDrmEncrypt() {
        // Same pattern as isTsFormat with INVOKE_ID_GET_DRM_ENCRYPTED: true only for a reply of 1
        // or more.
        if (!USE_EXO_PLAYER) {
            if ((PLAYER_ID_CMPB_PLAYER == mPlayerType) || (PLAYER_ID_MTK_STREAM_PLAYER == mPlayerType)) {
                Parcel request = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                int res;
                try {
                    request.writeInterfaceToken(IMEDIA_PLAYER);
                    request.writeInt(INVOKE_ID_GET_DRM_ENCRYPTED);
                    invoke(request, reply);
                    res = reply.readInt();
                } catch (Exception e) {
                    e.printStackTrace();
                    return false;
                } finally {
                    request.recycle();
                    reply.recycle();
                }
                if (res >= 1) {
                   return true;
                } else {
                   return false;
                }
            } else {
                return false;
            }
        } else {
            Log.e("MtkMediaPlayer", "isDrmDecrypt is not supported ", new UnsupportedOperationException());
            return false;
        }
    }

    /**
     * -1 until setPlayerType runs and 0 when the AD player override applies; most native
     * extensions act only for PLAYER_ID_CMPB_PLAYER (6) and PLAYER_ID_MTK_STREAM_PLAYER (7).
     */
    private int mPlayerType = -1;

    /**
     * Get PROPL Info for DRM
     * @return array of five info values
     */
    public int[] getPROPLInfo() {
        // The reply holds five ints read into propl in order; if invoke or a read fails, the array
        // is still returned with the values read so far and zeros after them. null for other types
        // and on the Exo path.
        if (!USE_EXO_PLAYER) {
            if (PLAYER_ID_CMPB_PLAYER != mPlayerType && PLAYER_ID_MTK_STREAM_PLAYER != mPlayerType) {
                return null;
            }
            int propl[] = new int[5];
            Parcel request = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                request.writeInterfaceToken(IMEDIA_PLAYER);
                request.writeInt(INVOKE_ID_GET_DRM_OPL);
                invoke(request, reply);
                propl[0] = reply.readInt();
                propl[1] = reply.readInt();
                propl[2] = reply.readInt();
                propl[3] = reply.readInt();
                propl[4] = reply.readInt();

            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                request.recycle();
                reply.recycle();
            }
            return propl;
        }
        else {
            Log.e("MtkMediaPlayer", "getPROPLInfo is not supported ",new UnsupportedOperationException());
            return null;
        }
    }

    /**
     * Get the license acquisition URL for DRM
     */
     public String getLAURL() {
        // The reply is one string; null when the request fails, for other types, and on the Exo
        // path.
        if (!USE_EXO_PLAYER) {
            if (PLAYER_ID_CMPB_PLAYER != mPlayerType && PLAYER_ID_MTK_STREAM_PLAYER != mPlayerType) {
                return null;
            }
            String laUrl = null;
            Parcel request = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                request.writeInterfaceToken(IMEDIA_PLAYER);
                request.writeInt(INVOKE_ID_GET_LAURL);
                invoke(request, reply);
                laUrl = reply.readString();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                request.recycle();
                reply.recycle();
            }

            return laUrl;
        }
        else {
            Log.e("MtkMediaPlayer", "getlaurl is not supported ",new UnsupportedOperationException());
            return null;
        }
    }

    /**
     * Set Private Key Info for DRM
     * @param infoid Key Id
     * @param encodeData encoded Key Info,
     * @param encodeHashData hash of the encoded Key Info,
     * @return true if setPrKeyInfo successfully
     */
    public boolean setPrKeyInfo(int infoid, byte[] encodeData, byte[] encodeHashData) {
        // Writes the id and both arrays with writeByteArray, which records each length before the
        // bytes and -1 for a null array; true only when the reply int is 1 or more.
        if (!USE_EXO_PLAYER) {
            if (PLAYER_ID_CMPB_PLAYER != mPlayerType && PLAYER_ID_MTK_STREAM_PLAYER != mPlayerType) {
                return false;
            }
            boolean fgRet = false;
            Parcel request = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                request.writeInterfaceToken(IMEDIA_PLAYER);
                request.writeInt(INVOKE_ID_SET_PR_KEY_INFO);
                request.writeInt(infoid);
                request.writeByteArray(encodeData);
                request.writeByteArray(encodeHashData);
                invoke(request, reply);
                int success = reply.readInt();
                if (success < 1) {
                    fgRet = false;
                } else {
                    fgRet = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                request.recycle();
                reply.recycle();
            }
            return fgRet;
        }
        else {
            Log.e("MtkMediaPlayer", "setPrKeyInfo",new UnsupportedOperationException());
            return false;
        }
    }

    /**
     * Sets the external svctx path to player.
     * @return Native return value, or -1 on failure when the path names no known svctx
     */
    public int setSvctxPath(String svctxPath) {
        // The substring check gives -1 for a path naming neither main_svctx nor sub_svctx, but the
        // reply replaces that value whenever invoke and readInt succeed, so the check decides the
        // result only when the request fails. svctxPath must be non-null. Other types and the Exo
        // path return 0.
        int i4Ret = 0;
        if (!USE_EXO_PLAYER) {
            if (PLAYER_ID_CMPB_PLAYER != mPlayerType && PLAYER_ID_MTK_STREAM_PLAYER != mPlayerType) {
                return 0;
            }
            int dependId = svctxPath.indexOf("main_svctx");
            int switchId = svctxPath.indexOf("sub_svctx");
            i4Ret = (dependId != -1 || switchId != -1)? 0 : -1;
            Parcel request = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                request.writeInterfaceToken(IMEDIA_PLAYER);
                request.writeInt(INVOKE_ID_SET_SVCTX);
                request.writeString(svctxPath);

                invoke(request, reply);
                i4Ret = reply.readInt();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                request.recycle();
                reply.recycle();
            }
        }
        return i4Ret;
    }

    /**
     * Set Play speed mode
     * When the Exo player is used, this forwards to setPlayModeExo
     * @return Native return value
     * @param speed the PlayerSpeed which is defined in MtkMediaPlayer
     */
    public int setPlayMode(PlayerSpeed speed){
        // Native types 6 and 7 send the scaled speed from convertSpeedToInt and return the reply
        // int; other native types return 0 without a request. The Exo path returns 0 on success
        // and -1 when there is no player or the speed cannot be trick-played.
        Log.i("MtkMediaPlayer", "setSpeed(): Enter");
        Log.i("MtkMediaPlayer", "setSpeed():  , speed = " + speed);
        if (!USE_EXO_PLAYER) {
            if (PLAYER_ID_CMPB_PLAYER != mPlayerType && PLAYER_ID_MTK_STREAM_PLAYER != mPlayerType) {
                return 0;
            }
            int ret = 0;
            int modebit = convertSpeedToInt(speed);
            Parcel request = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                request.writeInterfaceToken(IMEDIA_PLAYER);
                request.writeInt(INVOKE_ID_SET_PLAY_MODE);
                request.writeInt(modebit);

                invoke(request, reply);
                ret = reply.readInt();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                request.recycle();
                reply.recycle();
            }
            Log.i("MtkMediaPlayer", "setSpeed(): ret=" + ret);
            Log.i("MtkMediaPlayer", "setSpeed(): Leave");
            return ret;
        }
        else {
            return setPlayModeExo(speed);
        }
    }

    /**
     * Get Play speed mode
     * When the Exo player is used, this asks getPlayModeExo
     * @return Get current play speed
     */
    public PlayerSpeed getPlayMode(){
        // Native: the reply int is mapped back to the enum, so an unknown value or a failed
        // request (ret stays 0) gives SPEED_ZERO. Exo: the -1 returned for no player or an
        // unmapped speed also gives SPEED_ZERO.
        if (!USE_EXO_PLAYER) {
            if (PLAYER_ID_CMPB_PLAYER != mPlayerType && PLAYER_ID_MTK_STREAM_PLAYER != mPlayerType) {
                return PlayerSpeed.SPEED_ZERO;
            }
            int ret = 0;
            Parcel request = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                request.writeInterfaceToken(IMEDIA_PLAYER);
                request.writeInt(INVOKE_ID_GET_PLAY_MODE);

                invoke(request, reply);
                ret = reply.readInt();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                request.recycle();
                reply.recycle();
            }

            return convertSpeedFromInt(ret);
        }
        else {
            return convertSpeedFromInt(getPlayModeExo());
        }
    }

    /**
     * Selects the audio track.
     * @return true if the native player accepted the track
     */
    public boolean setAudioTrack(int audioChannel) {
        // Other native types report true without a request. On the Exo path the index selects an
        // audio track, and 255 turns audio off.
        Log.i("MtkMediaPlayer", "setAudioTrack(): Enter");
        Log.i("MtkMediaPlayer", "setAudioTrack():  , track = " + audioChannel);

        if (!USE_EXO_PLAYER) {
            if (PLAYER_ID_CMPB_PLAYER != mPlayerType && PLAYER_ID_MTK_STREAM_PLAYER != mPlayerType) {
                return true;
            }
            boolean fgRet = false;
            Parcel request = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                request.writeInterfaceToken(IMEDIA_PLAYER);
                request.writeInt(INVOKE_ID_SET_AUD_TRACK);
                request.writeInt(audioChannel);

                invoke(request, reply);
                int ret = reply.readInt();
                if (ret < 1) {
                    fgRet = false;
                } else {
                    fgRet = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                request.recycle();
                reply.recycle();
            }
            Log.i("MtkMediaPlayer", "setAudioTrack(): fgRet=" + fgRet);
            Log.i("MtkMediaPlayer", "setAudioTrack(): Leave");
            return fgRet;
        }
        else {
            return setAudioTrackExo(audioChannel);
        }
    }

    /**
     * Get Buffer percentage
     */
    public int getBufferPercent(){
        // Sent for every native player type; a failed request gives 0. The Exo path returns
        // DemoPlayer's buffer percentage, or -1 without a player.
        if (!USE_EXO_PLAYER) {
            int percent = 0;
            Parcel request = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                request.writeInterfaceToken(IMEDIA_PLAYER);
                request.writeInt(INVOKE_ID_GET_BUFFER_PRECENT);
                invoke(request, reply);
                percent = reply.readInt();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                request.recycle();
                reply.recycle();
            }
            return percent;
        }
        else {
            return getBufferPercentExo();
        }
    }

    /**
     * Turn on Subtitle track
     * This method is for current subtitle track
     *
     * @return true if turn on successfully
     *             false if turn on fail
     */
    public boolean onSubtitleTrack() {
        Log.i("MtkMediaPlayer", "onSubtitleTrack");
        // Turns on track 0.
        return onSubtitleTrack(true, 0);
    }
    /**
     * Turn on or off Subtitle track
     * This method is for designated subtitle track id
     * @param enable true to turn on, false to turn off
     * @param value subtitle track id
     *
     * @return true if successful
     *             false if failed
     */
    public boolean onSubtitleTrack(boolean enable, int value) {
        // enable is sent as 255 or 0 before the track id. On the Exo path the id is ignored:
        // turning on selects the first text track, turning off deselects the text group.
        Log.i("MtkMediaPlayer", "onSubtitleTrack(int value) called. value=" + value);
        if (!USE_EXO_PLAYER) {
            if (PLAYER_ID_CMPB_PLAYER != mPlayerType && PLAYER_ID_MTK_STREAM_PLAYER != mPlayerType) {
                return true;
            }
            boolean fgRet = false;
            Parcel request = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                request.writeInterfaceToken(IMEDIA_PLAYER);
                request.writeInt(INVOKE_ID_SET_ON_OFF_SUBTITLE);
                request.writeInt(enable ? 255 : 0);
                request.writeInt(value);

                invoke(request, reply);
                int ret = reply.readInt();
                if (ret < 1) {
                    fgRet = false;
                } else {
                    fgRet = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                request.recycle();
                reply.recycle();
            }
            return fgRet;
        }
        else {
            return onSubtitleTrackExo(enable,value);
        }
    }

    /**
     * Turn off Subtitle track
     * This method is for current subtitle track
     *
     * @return true if turn off successfully
     *             false if turn off fail
     */
    public boolean offSubtitleTrack() {
        Log.i("MtkMediaPlayer", "offSubtitleTrack");
        // Turns off with track id 0.
        return onSubtitleTrack(false, 0);
    }

    /**
     * Native types 6 and 7 send the subtitle URI and return true when the reply is 1 or more;
     * other native types return true without a request. The Exo path only sets hasExternalSubtitle
     * and keeps no path.
     */
    public boolean setSubtitleDataSource(String UriSub) {
        Log.d("MtkMediaPlayer", "setSubtitleDataSource called. uri=" + UriSub);
        if (!USE_EXO_PLAYER) {
            if (PLAYER_ID_CMPB_PLAYER != mPlayerType && PLAYER_ID_MTK_STREAM_PLAYER != mPlayerType) {
                return true;
            }
            boolean fgRet = false;
            Parcel request = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                request.writeInterfaceToken(IMEDIA_PLAYER);
                request.writeInt(INVOKE_ID_SET_SUB_TITLE_PATH);
                request.writeString(UriSub);

                invoke(request, reply);
                int ret = reply.readInt();
                if (ret < 1) {
                    fgRet =  false;
                } else {
                    fgRet = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                request.recycle();
                reply.recycle();
            }
            return fgRet;
        }
        else {
            return setSubtitleDataSourceExo(UriSub);
        }
    }

    /**
     * Add an external subtitle source together with its index file.
     *
     * @param UriSub the URI of the subtitle input file
     * @param UriIdx the URI of the index table input file
     * @return true if the native player accepted the source
     */
    public boolean setSubtitleDataSourceEx(String UriSub,String UriIdx) {
        // Same as setSubtitleDataSource but sends the index URI after the subtitle URI with
        // INVOKE_ID_SET_SUB_TITLE_SRC.
        Log.d("MtkMediaPlayer", "setSubtitleDataSourceEx called. UriSub="+UriSub+"UriIdx="+UriIdx);
        if (!USE_EXO_PLAYER) {
            if (PLAYER_ID_CMPB_PLAYER != mPlayerType && PLAYER_ID_MTK_STREAM_PLAYER != mPlayerType) {
                return true;
            }
            boolean fgRet = false;
            Parcel request = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                request.writeInterfaceToken(IMEDIA_PLAYER);
                request.writeInt(INVOKE_ID_SET_SUB_TITLE_SRC);
                request.writeString(UriSub);
                request.writeString(UriIdx);

                invoke(request, reply);
                int ret = reply.readInt();
                if (ret < 1) {
                    fgRet = false;
                } else {
                    fgRet = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                request.recycle();
                reply.recycle();
            }
            return fgRet;
        }
        else {
            return setSubtitleDataSourceExExo(UriSub, UriIdx);
        }

    }


    /**
     * Asks whether the current media is an MP3 file.
     * @return true if the native player reports MP3 media
     */
    public boolean ifMP3Media() {
        if (!USE_EXO_PLAYER) {
            if (PLAYER_ID_CMPB_PLAYER != mPlayerType && PLAYER_ID_MTK_STREAM_PLAYER != mPlayerType) {
                return false;
            }
             boolean fgRet = false;

            Parcel request = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                request.writeInterfaceToken(IMEDIA_PLAYER);
                request.writeInt(INVOKE_ID_GET_MP3_FILE);

                invoke(request, reply);
                int success = reply.readInt();
                if (success < 1) {
                    fgRet =  false;
                } else {
                    fgRet = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                request.recycle();
                reply.recycle();
            }
            return fgRet;
        }
        else {
            // The Exo path has no MP3 check and reports false.
            return false;
        }
    }

    /**
     * Seeks to the specified position.
     * @param position the position to seek to
     * @return Success or not
     */
    public boolean seekToPosition(long position) {
        // Sent for every native player type, with the position as a long; the Exo path returns
        // false and does not seek.
        if (!USE_EXO_PLAYER) {
            boolean fgRet = false;

            Parcel request = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                request.writeInterfaceToken(IMEDIA_PLAYER);
                request.writeInt(INVOKE_ID_SEEK_TO_POS);
                request.writeLong(position);

                invoke(request, reply);
                int success = reply.readInt();
                if (success < 1) {
                    fgRet =  false;
                } else {
                    fgRet = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                request.recycle();
                reply.recycle();
            }
            return fgRet;
        }
        else {
            return false;
        }
    }

    /**
     * Set the player role.
     * @return true if the native player accepted the role
     */
    public boolean setPlayerRole(int playerRole) {
        // playerRole is one of the PlayerRole values 0 to 2; other native types and the Exo path
        // report true without a request.
        if (!USE_EXO_PLAYER) {
            if (PLAYER_ID_CMPB_PLAYER != mPlayerType && PLAYER_ID_MTK_STREAM_PLAYER != mPlayerType) {
                return true;
            }
            boolean fgRet = false;
            Parcel request = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                request.writeInterfaceToken(IMEDIA_PLAYER);
                request.writeInt(INVOKE_ID_SET_PLAY_ROLE);
                request.writeInt(playerRole);
                invoke(request, reply);
                int ret = reply.readInt();
                if (ret < 1) {
                    fgRet = false;
                } else {
                    fgRet = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                request.recycle();
                reply.recycle();
            }
            return fgRet;
        }
        else {
            return true;
        }
    }

    public static enum ABRpeatType
    {
        ABREPEAT_TYPE_NONE,
        ABREPEAT_TYPE_A,
        ABREPEAT_TYPE_B,
        ABREPEAT_TYPE_CANCEL_ALL;
   }

    /**
     * Maps NONE, A, B and CANCEL_ALL to 0 to 3; null falls to the last else and sends 0, since the
     * comparisons use == and do not dereference eAB. Example: ABREPEAT_TYPE_B sends 2. The Exo
     * path returns false.
     */
    public boolean setABRepeat(ABRpeatType eAB) {
        if (!USE_EXO_PLAYER) {
            if (PLAYER_ID_CMPB_PLAYER != mPlayerType && PLAYER_ID_MTK_STREAM_PLAYER != mPlayerType) {
                return true;
            }
            boolean fgRet = false;
            int num = 0;
            if (ABRpeatType.ABREPEAT_TYPE_NONE == eAB)          num = 0;
            else if (ABRpeatType.ABREPEAT_TYPE_A == eAB)        num = 1;
            else if (ABRpeatType.ABREPEAT_TYPE_B == eAB)        num = 2;
            else if (ABRpeatType.ABREPEAT_TYPE_CANCEL_ALL == eAB) num = 3;
            else num = 0;
            Parcel request = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                request.writeInterfaceToken(IMEDIA_PLAYER);
                request.writeInt(INVOKE_ID_SET_AB_REPEAT);
                request.writeInt(num);
                invoke(request, reply);
                int ret = reply.readInt();
                if (ret < 1) {
                    fgRet = false;
                } else {
                    fgRet = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                request.recycle();
                reply.recycle();
            }
            return fgRet;
        }
        else {
            return false;
        }
    }


    /**
     * Select TS priority
     * @return true if the native player accepted it
     */
    public boolean setTS(int pri) {
        // Sends the priority unchanged; true when the reply is 1 or more, false for the Exo path.
        if (!USE_EXO_PLAYER) {
            if (PLAYER_ID_CMPB_PLAYER != mPlayerType && PLAYER_ID_MTK_STREAM_PLAYER != mPlayerType) {
                return true;
            }
            boolean fgRet = false;
            Parcel request = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                request.writeInterfaceToken(IMEDIA_PLAYER);
                request.writeInt(INVOKE_ID_SET_TS);
                request.writeInt(pri);
                invoke(request, reply);
                int ret = reply.readInt();
                if (ret < 1) {
                    fgRet = false;
                } else {
                    fgRet = true;
                }

            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                request.recycle();
                reply.recycle();
            }
            return fgRet;
        }
        else {
            return false;
        }
    }

    /**
     * Ask whether trick play at the given speed is possible
     * @return Possible or not
     */
    public boolean canDoTrick(PlayerSpeed playerSpeed) {
        // Native: sent for every player type with the scaled speed, e.g. SPEED_FF_2X as 200000.
        // Exo: decided locally by canDoTrickExo.
        Log.i("MtkMediaPlayer", "canDoTrick():, speed = " + playerSpeed);
        if (!USE_EXO_PLAYER) {
            int modebit = convertSpeedToInt(playerSpeed);

            boolean fgRet = false;

            Parcel request = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                request.writeInterfaceToken(IMEDIA_PLAYER);
                request.writeInt(INVOKE_ID_GET_TRICKABLE);
                request.writeInt(modebit);
                invoke(request, reply);
                int ret = reply.readInt();
                if (ret < 1) {
                    fgRet =  false;
                } else {
                    fgRet = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                request.recycle();
                reply.recycle();
            }
            return fgRet;
        }
        else {
            return canDoTrickExo(playerSpeed);
        }
    }

    /**
     * Ask whether seeking at the given speed is possible
     * @return Possible or not
     */
    public boolean canDoSeek(PlayerSpeed playerSpeed) {
        // The native request carries the speed; canDoSeekExo ignores it and checks only duration
        // and trick state.
        Log.i("MtkMediaPlayer", "canDoSeek(), speed = " + playerSpeed);
        if (!USE_EXO_PLAYER) {
            int modebit = convertSpeedToInt(playerSpeed);

            boolean fgRet = false;

            Parcel request = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                request.writeInterfaceToken(IMEDIA_PLAYER);
                request.writeInt(INVOKE_ID_GET_SEEKABLE);
                request.writeInt(modebit);
                invoke(request, reply);
                int ret = reply.readInt();
                if (ret < 1) {
                    fgRet =  false;
                } else {
                    fgRet = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                request.recycle();
                reply.recycle();
            }
            return fgRet;
        }
        else {
            return canDoSeekExo();
        }
    }


    /**
     * The native path throws IllegalStateException when the reply is below 1 or the request fails;
     * the Exo path reports failure as false instead.
     */
    public boolean step(int direction) throws IllegalStateException {

        Log.i("MtkMediaPlayer", "step Enter");
        if (!USE_EXO_PLAYER) {
            boolean fgRet = false;
            Parcel request = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                request.writeInterfaceToken(IMEDIA_PLAYER);
                request.writeInt(INVOKE_ID_STEP);
                request.writeInt(direction);
                invoke(request, reply);
                int ret = reply.readInt();
                if (ret < 1) {
                    fgRet =  false;
                } else {
                    fgRet = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                request.recycle();
                reply.recycle();
            }

            if (fgRet == false) {
                Log.d("MtkMediaPlayer", "If crash, need APP add try catch");
                throw new IllegalStateException("MtkMediaPlayer : step error");
            }
            Log.i("MtkMediaPlayer", "step Leave");
            return fgRet;
        }
        else {
            return stepExo();
        }
    }

    /**
     * Native types 6 and 7 send the id with INVOKE_ID_SELECT_TRACK; on the Exo path the id indexes
     * the text tracks and 255 turns them off.
     */
    public boolean setSubtitleTrack(int track_id) {
        if (!USE_EXO_PLAYER) {
            if (PLAYER_ID_CMPB_PLAYER != mPlayerType && PLAYER_ID_MTK_STREAM_PLAYER != mPlayerType) {
                return true;
            }
            boolean fgRet = false;
            Parcel request = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                request.writeInterfaceToken(IMEDIA_PLAYER);
                request.writeInt(INVOKE_ID_SELECT_TRACK);
                request.writeInt(track_id);
                invoke(request, reply);
                int ret = reply.readInt();
                if (ret < 1) {
                    fgRet = false;
                } else {
                    fgRet = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                request.recycle();
                reply.recycle();
            }
            return fgRet;
        }else{
            return setSubtitleTrackExo(track_id);
        }
    }

    /**
     * 0 for other native types and when the request fails, -1 on the Exo path.
     */
    public int getCurrentBytePosition() {
        int result = 0;
        if (!USE_EXO_PLAYER) {
            if (PLAYER_ID_CMPB_PLAYER != mPlayerType && PLAYER_ID_MTK_STREAM_PLAYER != mPlayerType) {
                return result;
            }
            Parcel request = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                request.writeInterfaceToken(IMEDIA_PLAYER);
                request.writeInt(INVOKE_ID_GET_BYTE_POS);
                invoke(request, reply);
                result = reply.readInt();
            } catch(Exception ex) {
                ex.printStackTrace();
            } finally {
                request.recycle();
                reply.recycle();
            }
            return result;
        } else {
            return -1; // not support exo player.
        }
    }

    /**
     * Parses the reply according to infoType and caches the result in mDivxDrmInfo. Returns null
     * for a player type other than 6 or 7, for a null infoType, when the request fails, or on the
     * exo path.
     */
    public DivxDrmInfo getDivxDRMInfo(DivxDrmInfoType infoType, int indicator) {
        if (!USE_EXO_PLAYER) {
            if (PLAYER_ID_CMPB_PLAYER != mPlayerType && PLAYER_ID_MTK_STREAM_PLAYER != mPlayerType) {
                return null;
            }
        int result = 0;
        Log.i("MtkMediaPlayer", "getDivxDRMInfo(): occur");

        if (DivxDrmInfoType.DIVX_DRM_BASIC != infoType
            && DivxDrmInfoType.DIVX_DRM_REGISTRATION != infoType
            && DivxDrmInfoType.DIVX_DRM_UI_HELP != infoType) {
            DivxDrmInfoType fallbackType = DivxDrmInfoType.DIVX_DRM_DACT;
        }

        Parcel request = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            request.writeInterfaceToken(IMEDIA_PLAYER);
            request.writeInt(INVOKE_ID_GET_DIVX_DRM_INFO);
            request.writeInt(indicator);
            invoke(request, reply);
            // Reply layout depends on infoType: DIVX_DRM_BASIC three ints, DIVX_DRM_REGISTRATION
            // thirteen, DIVX_DRM_UI_HELP one, DIVX_DRM_DACT nine; each is wrapped in a new
            // DivxDrmInfo stored in mDivxDrmInfo before being returned.
            if (DivxDrmInfoType.DIVX_DRM_BASIC == infoType) {
                int u1Flag      = reply.readInt();
                int u1UseCount  = reply.readInt();
                int u1UseLimit  = reply.readInt();
                Log.i("MtkMediaPlayer", "getDivxDRMInfo():DIVX_DRM_BASIC");
                Log.i("MtkMediaPlayer", "u1Flag" + u1Flag);
                Log.i("MtkMediaPlayer", "u1UseCount" +u1UseCount);
                Log.i("MtkMediaPlayer", "u1UseLimit" +u1UseLimit);
                mDivxDrmInfo = new DivxDrmInfo(u1Flag, u1UseCount, u1UseLimit);
            } else if (DivxDrmInfoType.DIVX_DRM_REGISTRATION == infoType) {
                int i;
                int DivxCfg[] = new int[13];
                Log.i("MtkMediaPlayer", "getDivxDRMInfo():DIVX_DRM_REGISTRATION");
                for (i = 0; i < 13; i++) {
                    DivxCfg[i] = reply.readInt();
                    Log.i("MtkMediaPlayer", "getDivxDRMInfo():DIVX_DRM_REGISTRATION" +DivxCfg[i]);
                }
                mDivxDrmInfo = new DivxDrmInfo(
                    DivxCfg[0],
                    DivxCfg[1],
                    DivxCfg[2],
                    DivxCfg[3],
                    DivxCfg[4],
                    DivxCfg[5],
                    DivxCfg[6],
                    DivxCfg[7],
                    DivxCfg[8],
                    DivxCfg[9],
                    DivxCfg[10],
                    DivxCfg[11],
                    DivxCfg[12]);
            } else if (DivxDrmInfoType.DIVX_DRM_UI_HELP == infoType) {
                int divxUiDrmHelp  = reply.readInt();
                Log.i("MtkMediaPlayer", "getDivxDRMInfo():DIVX_DRM_UI_HELP" +divxUiDrmHelp);
                mDivxDrmInfo = new DivxDrmInfo(divxUiDrmHelp);
            } else if (DivxDrmInfoType.DIVX_DRM_DACT == infoType) {
                int i;
                int DivxDrmDactCfg[] = new int[9];
                Log.i("MtkMediaPlayer", "getDivxDRMInfo():DIVX_DRM_DACT");
                for (i = 0; i < 9; i++) {
                    DivxDrmDactCfg[i] = reply.readInt();
                    Log.i("MtkMediaPlayer", "getDivxDRMInfo():DIVX_DRM_DACT" +DivxDrmDactCfg[i]);
                }
                mDivxDrmInfo = new  DivxDrmInfo(
                    DivxDrmDactCfg[0],
                    DivxDrmDactCfg[1],
                    DivxDrmDactCfg[2],
                    DivxDrmDactCfg[3],
                    DivxDrmDactCfg[4],
                    DivxDrmDactCfg[5],
                    DivxDrmDactCfg[6],
                    DivxDrmDactCfg[7],
                    DivxDrmDactCfg[8]);
            } else {
                // Reached only for a null infoType, since each of the four enum values has a
                // branch above.
                result = -1;
                Log.i("MtkMediaPlayer", "getDivxDRMInfo(), Please check your input type");
            }
        } catch(Exception ex) {
            ex.printStackTrace();
            result = -1;
        } finally {
            request.recycle();
            reply.recycle();
        }
        // result goes negative in the branch above, or when invoke or a read throws; then null is
        // returned rather than whatever mDivxDrmInfo held from an earlier call.
        if (0 <= result) {
            Log.i("MtkMediaPlayer", "getDivxDRMInfo(): return instance");
            return mDivxDrmInfo;
        } else {
            Log.e("MtkMediaPlayer", "getDivxDRMInfo(): native return failed");
            return null;
        }
        } else {
            return null; // not support exo player.
        }
    }

    /**
     * get title information
     * @param u4TitleIdx title index
     * @return DivxTitleInfo instance
     */
    public DivxTitleInfo getDivxTitleInfo(int u4TitleIdx) throws UnsupportedOperationException {
        // Returns a DivxTitleInfo even on failure: a failed invoke gives title index 0 with zero
        // counts, while a failed read after a good invoke keeps the requested index with zeros.
        // Other native types and the Exo path return null.
        if (!USE_EXO_PLAYER) {
            if (PLAYER_ID_CMPB_PLAYER != mPlayerType && PLAYER_ID_MTK_STREAM_PLAYER != mPlayerType) {
                return null;
            }
        int u4PlaylistNum = 0;
        int fgHidden = 0;

        Parcel request = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            try {
                request.writeInterfaceToken(IMEDIA_PLAYER);
                request.writeInt(INVOKE_ID_GET_DIVX_TITLE_INFO);
                request.writeInt(u4TitleIdx);
                invoke(request, reply);
            } catch(Exception ex) {
                // a failed request reports title index 0
                u4TitleIdx = 0;
                throw ex;
            }
            u4PlaylistNum = reply.readInt();
            fgHidden = reply.readInt();
        } catch(Exception ex) {
            ex.printStackTrace();
        } finally {
            request.recycle();
            reply.recycle();
        }

        Log.i("MtkMediaPlayer", "getDivxDRMInfo(): u4PlaylistNum:" + u4PlaylistNum);
        return new DivxTitleInfo(u4TitleIdx, u4PlaylistNum, fgHidden);
        } else {
            return null; // not support exo player.
        }
    }

    /**
     * set title information
     * @param divxTitleInfo DivxTitleInfo instance
     * @return value divx native function response
     */
    public int setDivxTitleInfo(DivxTitleInfo divxTitleInfo) throws UnsupportedOperationException {
        // Writes the title index, playlist count and hidden flag; a null argument throws inside
        // the try and is caught, so the result is 0 like any failure. The Exo path returns 0.
        if (!USE_EXO_PLAYER) {
            if (PLAYER_ID_CMPB_PLAYER != mPlayerType && PLAYER_ID_MTK_STREAM_PLAYER != mPlayerType) {
                return 0;
            }
        int result = 0;
        Parcel request = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            request.writeInterfaceToken(IMEDIA_PLAYER);
            request.writeInt(INVOKE_ID_SET_DIVX_TITLE_INFO);
            request.writeInt(divxTitleInfo.u4TitleIdx);
            request.writeInt(divxTitleInfo.u4PlaylistNum);
            request.writeInt(divxTitleInfo.fgHidden);
            invoke(request, reply);

            result = reply.readInt();
        } catch(Exception ex) {
            ex.printStackTrace();
        } finally {
            request.recycle();
            reply.recycle();
        }
        return result;
        } else {
            return 0; // not support exo player.
        }
    }

    /**
     * Get chapter information
     * @param divxTitleIndex title index
     * @param divxPlaylistIndex play list index
     * @param divxChapterIndex chapter index
     * @return DivxChapInfo instance
     */
    public DivxChapInfo getDivxChapInfo(int divxTitleIndex, int divxPlaylistIndex, int divxChapterIndex) {
        // The returned indices all come from the reply, not the arguments, so a failed request
        // gives a record of four zeros.
        if (!USE_EXO_PLAYER) {
            if (PLAYER_ID_CMPB_PLAYER != mPlayerType && PLAYER_ID_MTK_STREAM_PLAYER != mPlayerType) {
                return null;
            }
        int u4TitleIdx = 0;
        int u4PlaylistIdx = 0;
        int u4ChapIdx = 0;
        int fgHidden = 0;

        Parcel request = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            request.writeInterfaceToken(IMEDIA_PLAYER);
            request.writeInt(INVOKE_ID_GET_DIVX_CHAP_INFO);
            request.writeInt(divxTitleIndex);
            request.writeInt(divxPlaylistIndex);
            request.writeInt(divxChapterIndex);

            invoke(request, reply);

            u4TitleIdx = reply.readInt();
            u4PlaylistIdx = reply.readInt();
            u4ChapIdx = reply.readInt();
            fgHidden = reply.readInt();
        } catch(Exception ex) {
            ex.printStackTrace();
        } finally {
            request.recycle();
            reply.recycle();
        }

        return new DivxChapInfo(u4TitleIdx, u4PlaylistIdx, u4ChapIdx, fgHidden);
        } else {
            return null; // not support exo player.
        }
    }

    /**
     * Set chapter information
     * @param divxChapInfo DivxChapInfo instance
     * @return value divx native function response
     */
    public int setDivxChapInfo(DivxChapInfo divxChapInfo) {
        // Writes title, playlist, chapter and hidden in the order getDivxChapInfo reads them; 0 on
        // failure or for other types, -1 on the Exo path.
        if (!USE_EXO_PLAYER) {
            if (PLAYER_ID_CMPB_PLAYER != mPlayerType && PLAYER_ID_MTK_STREAM_PLAYER != mPlayerType) {
                return 0;
            }
        int result = 0;
        Parcel request = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            request.writeInterfaceToken(IMEDIA_PLAYER);
            request.writeInt(INVOKE_ID_SET_DIVX_CHAP_INFO);
            request.writeInt(divxChapInfo.u4TitleIdx);
            request.writeInt(divxChapInfo.u4PlaylistIdx);
            request.writeInt(divxChapInfo.u4ChapIdx);
            request.writeInt(divxChapInfo.fgHidden);

            invoke(request, reply);
            result = reply.readInt();
        } catch(Exception ex) {
            ex.printStackTrace();
        } finally {
            request.recycle();
            reply.recycle();
        }
        return result;

        } else {
            return -1; // not support exo player.
        }
    }

    /**
     * Get play list information
     * @param divxTitleIndex title index
     * @param divxPlaylistIndex play list index
     * @return DivxPlayListInfo instance
     */
    public DivxPlayListInfo getDivxPlayListInfo(int divxTitleIndex, int divxPlaylistIndex) {
        // As in getDivxTitleInfo, a failed invoke zeroes both indices while a failed read keeps
        // the requested ones; chapter count and hidden flag stay 0.
        if (!USE_EXO_PLAYER) {
            if (PLAYER_ID_CMPB_PLAYER != mPlayerType && PLAYER_ID_MTK_STREAM_PLAYER != mPlayerType) {
                return null;
            }
        int u4ChapNum = 0;
        int fgHidden = 0;

        Parcel request = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            try {
                request.writeInterfaceToken(IMEDIA_PLAYER);
                request.writeInt(INVOKE_ID_GET_DIVX_PLAYLIST_INFO);
                request.writeInt(divxTitleIndex);
                request.writeInt(divxPlaylistIndex);

                invoke(request, reply);
            } catch(Exception ex) {
                // a failed request reports title and play list index 0
                divxTitleIndex = 0;
                divxPlaylistIndex = 0;
                throw ex;
            }

            u4ChapNum = reply.readInt();
            fgHidden = reply.readInt();
        } catch(Exception ex) {
            ex.printStackTrace();
        } finally {
            request.recycle();
            reply.recycle();
        }

        return new DivxPlayListInfo(divxTitleIndex, divxPlaylistIndex, u4ChapNum, fgHidden);
        } else {
            return null; // not support exo player.
        }
    }

    /**
     * Set play list information
     * @param divxPlayListInfo DivxPlayListInfo instance
     * @return value divx native function response
     */
    public int setDivxPlayListInfo(DivxPlayListInfo divxPlayListInfo) {
        // Sends title index, playlist index, chapter count and hidden flag; 0 on failure or for
        // other types, -1 on the Exo path.
        if (!USE_EXO_PLAYER) {
            if (PLAYER_ID_CMPB_PLAYER != mPlayerType && PLAYER_ID_MTK_STREAM_PLAYER != mPlayerType) {
                return 0;
            }
        int result = 0;
        Parcel request = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            request.writeInterfaceToken(IMEDIA_PLAYER);
            request.writeInt(INVOKE_ID_SET_DIVX_PLAYLIST_INFO);
            request.writeInt(divxPlayListInfo.u4TitleIdx);
            request.writeInt(divxPlayListInfo.u4PlaylistIdx);
            request.writeInt(divxPlayListInfo.u4ChapterNum);
            request.writeInt(divxPlayListInfo.fgHidden);

            invoke(request, reply);

            result = reply.readInt();
        } catch(Exception ex) {
            ex.printStackTrace();
        } finally {
            request.recycle();
            reply.recycle();
        }
        return result;
        } else {
            return -1; // not support exo player.
        }
    }

    /**
     * The reply is one int; 0 for other types or on failure, -1 on the Exo path.
     */
    public int getDivxTitleNum() {
        if (!USE_EXO_PLAYER) {
            if (PLAYER_ID_CMPB_PLAYER != mPlayerType && PLAYER_ID_MTK_STREAM_PLAYER != mPlayerType) {
                return 0;
            }
        int titleNum = 0;

        Parcel request = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            request.writeInterfaceToken(IMEDIA_PLAYER);
            request.writeInt(INVOKE_ID_GET_DIVX_TITLE_NUM);

            invoke(request, reply);

            titleNum = reply.readInt();
        } catch(Exception ex) {
            ex.printStackTrace();
        } finally {
            request.recycle();
            reply.recycle();
        }
        return titleNum;
    } else {
        return -1; // not support exo player.
    }
    }

    /**
     * The reply is the title, playlist and chapter indices; fields not read because of a failure
     * stay 0.
     */
    public DivxPositionInfo getDivxPositionInfo() {
        if (!USE_EXO_PLAYER) {
            if (PLAYER_ID_CMPB_PLAYER != mPlayerType && PLAYER_ID_MTK_STREAM_PLAYER != mPlayerType) {
                return null;
            }
        int u4TitleIdx = 0;
        int u4PlaylistIdx = 0;
        int u4ChapIdx = 0;

        Parcel request = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            request.writeInterfaceToken(IMEDIA_PLAYER);
            request.writeInt(INVOKE_ID_GET_DIVX_POS_INFO);

            invoke(request, reply);

            u4TitleIdx = reply.readInt();
            u4PlaylistIdx = reply.readInt();
            u4ChapIdx = reply.readInt();

        } catch(Exception ex) {
            ex.printStackTrace();
        } finally {
            request.recycle();
            reply.recycle();
        }
        return new DivxPositionInfo(u4TitleIdx, u4PlaylistIdx, u4ChapIdx);
        } else {
            return null; // not support exo player.
        }
    }

    /**
     * The returned record echoes the five request values and adds the reply's result int, subtitle
     * settings string, chip id and version string; failed reads leave 0 or null.
     */
    public DivxDisplayInfo getDivxDisplayInfo(int displayMode, int u4AspectRatio, int u4TvSystem, int u4WebWord_x, int u4WebWord_y) {
        if (!USE_EXO_PLAYER) {
            if (PLAYER_ID_CMPB_PLAYER != mPlayerType && PLAYER_ID_MTK_STREAM_PLAYER != mPlayerType) {
                return null;
            }
        int result = 0;
        String szSubtitleSettings = null;
        int u4ChipID = 0;
        String szSubVersion = null;

        Parcel request = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            request.writeInterfaceToken(IMEDIA_PLAYER);
            request.writeInt(INVOKE_ID_GET_NAV_DISP_INFO);
            request.writeInt(displayMode);
            request.writeInt(u4AspectRatio);
            request.writeInt(u4TvSystem);
            request.writeInt(u4WebWord_x);
            request.writeInt(u4WebWord_y);

            invoke(request, reply);

            result = reply.readInt();

            szSubtitleSettings = reply.readString();
            u4ChipID = reply.readInt();
            szSubVersion = reply.readString();

        } catch(Exception ex) {
            ex.printStackTrace();
        } finally {
            request.recycle();
            reply.recycle();
        }
        return new DivxDisplayInfo(displayMode, u4AspectRatio, u4TvSystem, u4WebWord_x, u4WebWord_y, result, szSubtitleSettings, u4ChipID, szSubVersion);
        } else {
            return null; // not support exo player.
        }
    }

    /**
     * Sends the button id and index and returns the reply int; 0 on failure or for other types, -1
     * on the Exo path.
     */
    public int setDivxBtnInfo(int btnId, int index) {
        if (!USE_EXO_PLAYER) {
            if (PLAYER_ID_CMPB_PLAYER != mPlayerType && PLAYER_ID_MTK_STREAM_PLAYER != mPlayerType) {
                return 0;
            }
        int result = 0;

        Parcel request = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            request.writeInterfaceToken(IMEDIA_PLAYER);
            request.writeInt(INVOKE_ID_SET_NAV_BTN_INFO);
            request.writeInt(btnId);
            request.writeInt(index);

            invoke(request, reply);

            result = reply.readInt();

        } catch(Exception ex) {
            ex.printStackTrace();
        } finally {
            request.recycle();
            reply.recycle();
        }
        return result;
    } else {
        return -1; // not support exo player.
    }
    }

    /**
     * get the last memory file id
     * @return the file id
     */
    public long getDivxLastMemoryFileID() {
        // The reply is a long; 0 on failure or for other types, -1 on the Exo path.
        if (!USE_EXO_PLAYER) {
            if (PLAYER_ID_CMPB_PLAYER != mPlayerType && PLAYER_ID_MTK_STREAM_PLAYER != mPlayerType) {
                return 0;
            }
        long result = 0;

        Parcel request = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            request.writeInterfaceToken(IMEDIA_PLAYER);
            request.writeInt(INVOKE_ID_GET_FILE_ID);

            invoke(request, reply);

            result = reply.readLong();

        } catch(Exception ex) {
            ex.printStackTrace();
        } finally {
            request.recycle();
            reply.recycle();
        }
        return result;
    } else {
        return -1; // not support exo player.
    }
    }

    public DivxLastMemoryFilePosition getDivxLastMemoryFilePosition() {
        if (USE_EXO_PLAYER) {
            return null;
        }

        // Empty then-branch: only types 6 and 7 continue past this check.
        if (mPlayerType == PLAYER_ID_CMPB_PLAYER ||
            mPlayerType == PLAYER_ID_MTK_STREAM_PLAYER) {
        } else {
            return null;
        }

        Parcel request = Parcel.obtain();
        Parcel reply = Parcel.obtain();

        // Reply layout, in order: ui8_clip_id as a long; five ints from ui4_title_idx to
        // ui2_sub_idx; six longs from ui8_aud_pts_info to ui8_frame_position; two ints
        // i4_temporal_reference and ui2_decoding_order; two longs ui8_stc and
        // ui8_frame_position_disp; then ui4_timestap as an int. Values after a failed read stay 0
        // and the record is still returned.
        long ui8_clip_id                  = 0;
        int  ui4_title_idx                = 0;
        int  ui4_playlist_idx             = 0;
        int  ui4_chap_idx                 = 0;
        int  ui2_aud_idx                  = 0;
        int  ui2_sub_idx                  = 0;
        long ui8_aud_pts_info             = 0;
        long ui8_aud_frame_position       = 0;
        long ui8_i_pts_info               = 0;
        long ui8_pts_info                 = 0;
        long ui8_i_frame_position         = 0;
        long ui8_frame_position           = 0;
        int  i4_temporal_reference        = 0;
        int  ui2_decoding_order           = 0;
        long ui8_stc                      = 0;
        long ui8_frame_position_disp      = 0;
        int  ui4_timestap                 = 0;
        try {
            request.writeInterfaceToken(IMEDIA_PLAYER);
            // Invoke id: get last memory position
            request.writeInt(INVOKE_ID_GET_FILE_POS);
            invoke(request, reply);

            ui8_clip_id = reply.readLong();
            Log.d("MtkMediaPlayer","ui8_clip_id =" + ui8_clip_id);

            ui4_title_idx = reply.readInt();
            Log.d("MtkMediaPlayer","ui4_title_idx =" + ui4_title_idx);

            ui4_playlist_idx = reply.readInt();
            Log.d("MtkMediaPlayer","ui4_playlist_idx =" + ui4_playlist_idx);

            ui4_chap_idx = reply.readInt();
            Log.d("MtkMediaPlayer","ui4_chap_idx =" + ui4_chap_idx);

            ui2_aud_idx = reply.readInt();
            Log.d("MtkMediaPlayer","ui2_aud_idx =" + ui2_aud_idx);

            ui2_sub_idx = reply.readInt();
            Log.d("MtkMediaPlayer","ui2_aud_idx =" + ui2_aud_idx);

            ui8_aud_pts_info = reply.readLong();
            Log.d("MtkMediaPlayer","ui8_aud_pts_info =" + ui8_aud_pts_info);

            ui8_aud_frame_position = reply.readLong();
            Log.d("MtkMediaPlayer","ui8_aud_frame_position =" + ui8_aud_frame_position);

            ui8_i_pts_info = reply.readLong();
            Log.d("MtkMediaPlayer","ui8_i_pts_info =" + ui8_i_pts_info);

            ui8_pts_info = reply.readLong();
            Log.d("MtkMediaPlayer","ui8_pts_info =" + ui8_pts_info);

            ui8_i_frame_position = reply.readLong();
            Log.d("MtkMediaPlayer","ui8_i_frame_position =" + ui8_i_frame_position);

            ui8_frame_position = reply.readLong();
            Log.d("MtkMediaPlayer","ui8_frame_position =" + ui8_frame_position);

            i4_temporal_reference = reply.readInt();
            Log.d("MtkMediaPlayer","i4_temporal_reference =" + i4_temporal_reference);

            ui2_decoding_order = reply.readInt();
            Log.d("MtkMediaPlayer","ui2_decoding_order =" + ui2_decoding_order);

            ui8_stc = reply.readLong();
            Log.d("MtkMediaPlayer","ui8_stc =" + ui8_stc);

            ui8_frame_position_disp = reply.readLong();
            Log.d("MtkMediaPlayer","ui8_frame_position_disp =" + ui8_frame_position_disp);

            ui4_timestap = reply.readInt();
            Log.d("MtkMediaPlayer","ui4_timestap =" + ui4_timestap);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            request.recycle();
            reply.recycle();
        }
        return new DivxLastMemoryFilePosition(
                ui8_clip_id,
                ui4_title_idx,
                ui4_playlist_idx,
                ui4_chap_idx,
                ui2_aud_idx,
                ui2_sub_idx,
                ui8_aud_pts_info,
                ui8_aud_frame_position,
                ui8_i_pts_info,
                ui8_pts_info,
                ui8_i_frame_position,
                ui8_frame_position,
                i4_temporal_reference,
                ui2_decoding_order,
                ui8_stc,
                ui8_frame_position_disp,
                ui4_timestap
                );
    }

    /**
     * Writes a flag of 3 and then the 17 fields in the same order getDivxLastMemoryFilePosition
     * reads them, so a fetched record can be sent back unchanged. Returns the reply int, 0 on
     * failure or for other types, -1 on the Exo path; a null record is caught as a failure.
     */
    public int setDivxLastMemoryFilePosition(DivxLastMemoryFilePosition position) {
        if (USE_EXO_PLAYER) {
            return -1;
        }
        if (mPlayerType == PLAYER_ID_CMPB_PLAYER ||
            mPlayerType == PLAYER_ID_MTK_STREAM_PLAYER) {
        } else {
            return 0;
        }

        Parcel request = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            request.writeInterfaceToken(IMEDIA_PLAYER);
            // Invoke id: set memory position
            request.writeInt(INVOKE_ID_SET_FILE_POS);
            // Divx multi-file flag
            request.writeInt(3);
            request.writeLong(position.ui8_clip_id);
            request.writeInt(position.ui4_title_idx);
            request.writeInt(position.ui4_playlist_idx);
            request.writeInt(position.ui4_chap_idx);
            request.writeInt(position.ui2_aud_idx);
            request.writeInt(position.ui2_sub_idx);
            request.writeLong(position.ui8_aud_pts_info);
            request.writeLong(position.ui8_aud_frame_position);
            request.writeLong(position.ui8_i_pts_info);
            request.writeLong(position.ui8_pts_info);
            request.writeLong(position.ui8_i_frame_position);
            request.writeLong(position.ui8_frame_position);
            request.writeInt(position.i4_temporal_reference);
            request.writeInt(position.ui2_decoding_order);
            request.writeLong(position.ui8_stc);
            request.writeLong(position.ui8_frame_position_disp);
            request.writeInt(position.ui4_timestap);
            invoke(request, reply);

            // The reply is returned from inside the try; the finally block still recycles both
            // parcels.
            return reply.readInt();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            request.recycle();
            reply.recycle();
        }
        return 0;
    }

    /**
     * Shares INVOKE_ID_SET_FILE_POS with setDivxLastMemoryFilePosition but sends the caller's flag
     * followed by the position widened to a long, e.g. 500 as 500L.
     */
    public int setDivxFilePosition(int flag, int position) {
        if (USE_EXO_PLAYER) {
            return -1;
        }
        if (mPlayerType == PLAYER_ID_CMPB_PLAYER ||
            mPlayerType == PLAYER_ID_MTK_STREAM_PLAYER) {
        } else {
            return 0;
        }

        Parcel request = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            request.writeInterfaceToken(IMEDIA_PLAYER);
            // Invoke id: set memory position
            request.writeInt(INVOKE_ID_SET_FILE_POS);
            request.writeInt(flag);
            request.writeLong(position);
            invoke(request, reply);

            return reply.readInt();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            request.recycle();
            reply.recycle();
        }
        return 0;
    }

    /**
     * Runs the getprop shell command as a child process and parses its first output line as an
     * int: "1" gives 1, while no output, an empty line or a value like "true" gives -1. The child
     * is destroyed once the line is read or the attempt fails.
     */
    public static int getProperty(String propName) {
        String getPropCmd = "getprop " + propName;
        Process p = null;
        String line = null;
        try {
            p = Runtime.getRuntime().exec(getPropCmd);
            BufferedReader reader = new BufferedReader(new InputStreamReader(p.getInputStream()));
            line = reader.readLine();
            Log.w("MtkMediaPlayer", "line =" + line);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (p != null) {
                p.destroy();
            }
        }

        Log.w("MtkMediaPlayer", propName + "line =" + line);
        if ((line != null) && (line.length() > 0)) {
            try {
                // Integer.valueOf throws NumberFormatException for non-numeric text, caught below;
                // the Integer result is unboxed for the int return.
                return Integer.valueOf(line);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return -1;
    }

    /**
     * Runs setprop with propName appended as one command string and waits for it to exit, then
     * reads the same string back with getprop and parses it as getProperty does, returning -1 when
     * nothing numeric comes back.
     */
    public static int setProperty(String propName) {
        String setPropCmd = "setprop " + propName;
        Process p = null;
        String line = null;
        try {
            p = Runtime.getRuntime().exec(setPropCmd);
            p.waitFor();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (p != null) {
                p.destroy();
            }
        }

        String readPropCmd = "getprop " + propName;
        try {
            p = Runtime.getRuntime().exec(readPropCmd);
            BufferedReader reader = new BufferedReader(new InputStreamReader(p.getInputStream()));
            line = reader.readLine();
            Log.w("MtkMediaPlayer", "line =" + line);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (p != null) {
                p.destroy();
            }
        }

        Log.w("MtkMediaPlayer", propName + line);
        if ((line != null) && (line.length() > 0)) {
            try {
                return Integer.valueOf(line);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return -1;
    }

    /**
     * Returns the number of audio tracks.
     *
     * @throws IllegalStateException if it is called in an invalid state.
     */
    public int getAllAudioTrackCount() throws IllegalStateException {

        // Counts track type 2 in mtkGetTrackInfo's array; a null or empty array gives 0. On the
        // Exo path the array is built from DemoPlayer's formats.
        Log.d("MtkMediaPlayer", "getAllAudioTrackCount");
        MtkTrackInfo tracks[] = mtkGetTrackInfo();

        int count = 0;
        if (tracks != null && (tracks.length > 0)) {
            for (MtkTrackInfo track : tracks) {
                // 2: audio track
                if (track.getTrackType() == 2) {
                    ++count;
                }
            }
        }
        return count;
    }

    /**
     * Counts tracks whose type is 4 or 3; for example, two type-4 tracks and one type-3 track give
     * 3.
     */
    public int getAllSubtitleTrackCount() throws IllegalStateException {

        Log.d("MtkMediaPlayer", "getAllSubtitleTrackCount");
        MtkTrackInfo tracks[] = mtkGetTrackInfo();

        int count = 0;
        if (tracks != null && (tracks.length > 0)) {
            for (MtkTrackInfo track : tracks) {
                int type = track.getTrackType();
                Log.d("MtkMediaPlayer", "getTrackType" + type);
                // 4: subtitle track, 3: timed text track
                if (type == 4 ||
                    type == 3) {
                    ++count;
                }
            }
        }
        return count;
    }

    /**
     * Returns an string of audio track codec type for the MODE_PLAYBACK.
     *
     * @return String of audio track codec type.If no audio exist, return null.
     * @throws IllegalStateException if it is called in an invalid state.
     */
    public String getAudioCodecType(int index) throws IllegalStateException {

        Log.d("MtkMediaPlayer", "getAudioCodecType");
        MtkTrackInfo tracks[] = mtkGetTrackInfo();

        int count = 0;
        // Only audio tracks are counted, so index 0 returns the first audio track. A negative
        // index, or one past the last audio track, returns null.
        if (tracks != null && (tracks.length > 0) && (index < tracks.length)) {
            for (MtkTrackInfo track : tracks) {
                // Example: tracks typed video, audio, audio with index 1; the first audio track
                // only raises count to 1, and the second one matches and returns its KEY_MIME.
                if(track.getTrackType() == 2 && index == count) {
                    String mimetype = track.getFormat().getString(android.media.MediaFormat.KEY_MIME);
                    Log.i("MtkMediaPlayer", "mimetype=" + mimetype);
                    return mimetype;
                } else if (track.getTrackType() == 2) {
                    ++count;
                }
            }
        }

        return null;
    }

    /**
     * Returns an string of video track codec type for the MODE_PLAYBACK.
     *
     * @return String of video track codec type.If no video exist, return null.
     * @throws IllegalStateException if it is called in an invalid state.
     */
    public String getVideoCodecType() throws IllegalStateException {

        // Returns the KEY_MIME of the first type-1 track; later video tracks are not examined.
        Log.d("MtkMediaPlayer", "getVideoCodecType");
        MtkTrackInfo tracks[] = mtkGetTrackInfo();

        if (tracks != null && (tracks.length > 0)) {
            for (MtkTrackInfo track : tracks) {
                // 1: video track
                if (track.getTrackType() == 1) {
                    String mimetype = track.getFormat().getString(android.media.MediaFormat.KEY_MIME);
                    Log.i("MtkMediaPlayer", "mimetype=" + mimetype);
                    return mimetype;
                }
            }
        }

        return null;
    }

    /**
     * Examines only the first type-1 track: 1 when its MIME type equals one of the two strings
     * below ignoring case, otherwise 0, including for a null MIME type or no video track.
     */
    public int checkCurrentVideoStreamIsDolby() throws IllegalStateException {

        Log.d("MtkMediaPlayer", "checkCurrentVideoStreamIsDolby");
        MtkTrackInfo tracks[] = mtkGetTrackInfo();

        if (tracks != null && (tracks.length > 0)) {
            for (MtkTrackInfo track : tracks) {
                if (track.getTrackType() == 1) {
                    String mimetype = track.getFormat().getString(android.media.MediaFormat.KEY_MIME);
                    Log.i("MtkMediaPlayer", "mimetype=" + mimetype);
                    if (mimetype == null) {
                    } else if (mimetype.equalsIgnoreCase("video/dobly-vision.h264")
                        || mimetype.equalsIgnoreCase("video/dobly-vision.h265")) {
                            return 1;
                        }
                    break;
                }
            }
        }

        return 0;
    }

    /**
     * Picks the audio track whose position among type-2 tracks equals getCurrentAudioIndex and
     * maps its MIME type: 1 for the four ac3 forms, 2 for the four eac3 forms, 3, 4 and 5 for the
     * three dts forms, 0 otherwise. Example: index 1 over video, aac audio and eac3-stereo audio
     * gives 2.
     */
    public int checkCurrentAudioStreamIsDolby() throws IllegalStateException {

        Log.d("MtkMediaPlayer", "checkCurrentAudioStreamIsDolby");
        int current_audio_index = getCurrentAudioIndex();
        MtkTrackInfo tracks[] = mtkGetTrackInfo();

        int count = 0;
        // The bound check compares against the total track count, not the audio count; an index of
        // -1 or one past the last audio track matches nothing and gives 0.
        if (tracks != null && (tracks.length > 0) && (current_audio_index < tracks.length)) {
            for (MtkTrackInfo track : tracks) {
                if(track.getTrackType() == 2 && current_audio_index == count) {
                    String mimetype = track.getFormat().getString(android.media.MediaFormat.KEY_MIME);
                    Log.i("MtkMediaPlayer", "mimetype=" + mimetype);
                    if (mimetype == null) {
                        break;
                    } else if (mimetype.equalsIgnoreCase("audio/ac3-mono")
                        || mimetype.equalsIgnoreCase("audio/ac3-stereo")
                        || mimetype.equalsIgnoreCase("audio/ac3-dualmono")
                        || mimetype.equalsIgnoreCase("audio/ac3-surround")) {
                            return 1;
                        } else if (mimetype.equalsIgnoreCase("audio/eac3-mono")
                            || mimetype.equalsIgnoreCase("audio/eac3-stereo")
                            || mimetype.equalsIgnoreCase("audio/eac3-dualmono")
                            || mimetype.equalsIgnoreCase("audio/eac3-surround")) {
                                return 2;
                            } else if (mimetype.equalsIgnoreCase("audio/x-dts")) {
                                return 3;
                            } else if (mimetype.equalsIgnoreCase("audio/vnd.dts.hd")) {
                                return 4;
                            } else if (mimetype.equalsIgnoreCase("audio/vnd.dts.express")) {
                                return 5;
                            }
                }
                if (track.getTrackType() == 2) {
                    ++count;
                }
            }
        }

        return 0;
    }

    /**
     * Native types 6 and 7 return the reply int; other types, the Exo path and failures return 0.
     */
    public int getSubtitleTrackCount() {
        if (USE_EXO_PLAYER) {
            return 0;
        }
        if (mPlayerType == PLAYER_ID_CMPB_PLAYER ||
            mPlayerType == PLAYER_ID_MTK_STREAM_PLAYER) {
        } else {
            return 0;
        }

        Parcel request = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            request.writeInterfaceToken(IMEDIA_PLAYER);
            // Invoke id: get subtitle track count
            request.writeInt(INVOKE_ID_GET_SUBTITLE_TRACK_COUNT);
            invoke(request, reply);
            return reply.readInt();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            request.recycle();
            reply.recycle();
        }
        return 0;
    }

    /**
     * Types 6 and 7 route the path to setSubtitleDataSource and drop both the MIME type and its
     * boolean result; other native types use the superclass; the Exo path returns without doing
     * anything.
     */
    @Override
    public void addTimedTextSource(String path, String mimeType)
            throws IOException, IllegalArgumentException, IllegalStateException {
        Log.d("MtkMediaPlayer", "addTimedTextSource API1 called. path=" + path + "; mimeType=" + mimeType);
        if (USE_EXO_PLAYER) {
            return;
        }
        if (mPlayerType != PLAYER_ID_CMPB_PLAYER &&
            mPlayerType != PLAYER_ID_MTK_STREAM_PLAYER) {
            super.addTimedTextSource(path, mimeType);
        } else {
            setSubtitleDataSource(path);
        }
    }

    @Override
    public void addTimedTextSource(Context context, Uri uri, String mimeType)
            throws IOException, IllegalArgumentException, IllegalStateException {
        Log.d("MtkMediaPlayer", "addTimedTextSource API2 called. uri=" + uri.toString() + "; mimeType="
                + mimeType);

        if (USE_EXO_PLAYER) {
            return;
        }
        if (mPlayerType != PLAYER_ID_CMPB_PLAYER &&
            mPlayerType != PLAYER_ID_MTK_STREAM_PLAYER) {
            super.addTimedTextSource(context, uri, mimeType);
        } else {
            // Only the URI's path is passed, so the context, scheme and query are dropped on this
            // branch.
            setSubtitleDataSource(uri.getPath());
        }
    }

    /**
     * Last reply to the descriptor request in getFileDescription; it keeps its previous value,
     * initially -1, when that request fails.
     */
    private int mFD = -1;
    /**
     * Volumes recorded by setVolume on the native path.
     */
    private float mLeftVolume = 1.0F;
    private float mRightVolume = 1.0F;
    /**
     * Per instance and changed only by setPlayerType. Every dual-path method reads it at call
     * time, so changing the type after a source or listener has been set sends later calls to the
     * other back end.
     */
    private boolean USE_EXO_PLAYER = false;

    /**
     * Exo: index within the audio tracks, -1 without a player. Native: the reply int for types 6
     * and 7, 0 for other types and on failure.
     */
    public int getCurrentAudioIndex() {
        if (USE_EXO_PLAYER) {
            return getCurrentAudioIndexExo();
        } else {
            // Only the player types 6 and 7 report track indices
            if (PLAYER_ID_CMPB_PLAYER != mPlayerType && PLAYER_ID_MTK_STREAM_PLAYER != mPlayerType) {
                return 0;
            }
            Parcel request = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            int index = 0;
            try {
                request.writeInterfaceToken(IMEDIA_PLAYER);
                request.writeInt(INVOKE_ID_GET_CUR_AUD_IDX);
                invoke(request, reply);
                index = reply.readInt();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                request.recycle();
                reply.recycle();
            }

            return index;
        }
    }

    /**
     * Exo: DemoPlayer's selected text index, -1 without a player. Native: the reply int for types
     * 6 and 7, 0 for other types and on failure.
     */
    public int getCurrentSubtitleIndex() {
        if (USE_EXO_PLAYER) {
            return getCurrentSubtitleIndexExo();
        } else {
            if (PLAYER_ID_CMPB_PLAYER != mPlayerType && PLAYER_ID_MTK_STREAM_PLAYER != mPlayerType) {
                return 0;
            }
            Parcel request = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            int index = 0;
            try {
                request.writeInterfaceToken(IMEDIA_PLAYER);
                request.writeInt(INVOKE_ID_GET_CUR_SUBTL_IDX);
                invoke(request, reply);
                index = reply.readInt();
            } catch (Exception e) {
                Log.w("MtkMediaPlayer", "getCurrentSubtitleIndex catch exception: " + e.toString());
                index = 0;
            } finally {
                request.recycle();
                reply.recycle();
            }
            return index;
        }
    }

    /**
     * Sends configPara (1 for an ssif path, 0 otherwise) with INVOKE_ID_CONFIG_PLAYER; the native
     * path returns 0 whether or not invoke succeeds, and the Exo path -1.
     */
    private int configPlayer(int configPara) throws IllegalStateException {
        if (USE_EXO_PLAYER) {
            return -1;
        } else {
            Parcel request = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            int ret = 0;
            try {
                request.writeInterfaceToken(IMEDIA_PLAYER);
                request.writeInt(INVOKE_ID_CONFIG_PLAYER);
                request.writeInt(configPara);

                invoke(request, reply);
            } catch (Exception e) {
                ret = 0;
                e.printStackTrace();
            } finally {
                request.recycle();
                reply.recycle();
            }
            return ret;
        }
    }

    /**
     * Sends status with INVOKE_ID_SET_PIP_STATUS for any native type; returns 0 on the native path
     * whatever happens, -1 on the Exo path.
     */
    public int setPipStatus(int status) throws IllegalStateException {
        if (USE_EXO_PLAYER) {
            return -1;
        } else {
            Parcel request = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            int ret = 0;
            try {
                request.writeInterfaceToken(IMEDIA_PLAYER);
                request.writeInt(INVOKE_ID_SET_PIP_STATUS);
                request.writeInt(status);
                invoke(request, reply);
            } catch (Exception e) {
                ret = 0;
                e.printStackTrace();
            } finally {
                request.recycle();
                reply.recycle();
            }
            return ret;
        }
    }

    /**
     * Writes the mask, then one block per set bit in the fixed order 1, 4, 8, 0x10, 0x20, 0x80,
     * 0x40, 0x100, each block starting with its bit value. Example: mask 0x11 sends 17, then 1
     * with offset type and value, then 16 with A, R, G, B. A set bit 2 has no block and travels
     * only inside the mask. attr must be non-null, since getMask runs before the try.
     */
    public boolean setSubtitleAttr(SubtitleAttr attr) throws IllegalStateException {
        if (USE_EXO_PLAYER) {
            return false;
        } else {
            Parcel request = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            int ret = 0;
            int i4Mask = attr.getMask();
            try {
                request.writeInterfaceToken(IMEDIA_PLAYER);
                request.writeInt(INVOKE_ID_SET_SUB_TITLE_ATTR);

                request.writeInt(i4Mask);
                Log.d("MtkMediaPlayer", "setSubtitleAttr i4Mask" + i4Mask);
                // Each flagged attribute is written as its flag followed by its values
                if ((i4Mask & 1) != 0) {
                    Log.d("MtkMediaPlayer", "setSubtitleAttr FLAG_TIME_OFFSET");
                    request.writeInt(1);
                    request.writeInt(attr.mTimeOffset.mTimeOffsetType);
                    request.writeInt(attr.mTimeOffset.mOffsetValue);
                }
                if ((i4Mask & 4) != 0) {
                    Log.d("MtkMediaPlayer", "setSubtitleAttr FLAG_FONT_INFO");
                    request.writeInt(4);
                    request.writeInt(attr.mFontInfo.mFontSizeType);
                    request.writeInt(attr.mFontInfo.mCustomSize);
                }
                if ((i4Mask & 8) != 0) {

                    Log.d("MtkMediaPlayer", "setSubtitleAttr FLAG_BG_COLOR");
                    request.writeInt(8);
                    request.writeInt(attr.mBgColor.mA);
                    request.writeInt(attr.mBgColor.mR);
                    request.writeInt(attr.mBgColor.mG);
                    request.writeInt(attr.mBgColor.mB);
                }
                if ((i4Mask & 0x10) != 0) {

                    Log.d("MtkMediaPlayer", "setSubtitleAttr FLAG_TEXT_COLOR");
                    request.writeInt(16);
                    request.writeInt(attr.mTextColor.mA);
                    request.writeInt(attr.mTextColor.mR);
                    request.writeInt(attr.mTextColor.mG);
                    request.writeInt(attr.mTextColor.mB);
                }
                if ((i4Mask & 0x20) != 0) {

                    Log.d("MtkMediaPlayer", "setSubtitleAttr FLAG_EDGE_COLOR");
                    request.writeInt(32);
                    request.writeInt(attr.mEdgColor.mA);
                    request.writeInt(attr.mEdgColor.mR);
                    request.writeInt(attr.mEdgColor.mG);
                    request.writeInt(attr.mEdgColor.mB);
                }

                if ((i4Mask & 0x80) != 0) {

                    Log.d("MtkMediaPlayer", "setSubtitleAttr FLAG_DISPLAY_OFFSET");
                    request.writeInt(128);
                    request.writeInt((attr.mDisplayOffset.mX));
                    request.writeInt((attr.mDisplayOffset.mY));
                }
                if ((i4Mask & 0x40) != 0) {
                    Log.d("MtkMediaPlayer", "setSubtitleAttr FLAG_DISPLAY_RECT");
                    request.writeInt(64);
                    request.writeInt((attr.mDisplayRect.mX));
                    request.writeInt((attr.mDisplayRect.mY));
                    request.writeInt((attr.mDisplayRect.mW));
                    request.writeInt((attr.mDisplayRect.mH));
                }
                if ((i4Mask & 0x100) != 0) {
                    Log.d("MtkMediaPlayer", "setSubtitleAttr FLAG_FONT_ENC");
                    request.writeInt(256);
                    // Each SbtlFontEnc constant maps to a number from 0 to 22 in the order of the
                    // checks below; a null or unlisted value sends 0, the same as
                    // SBTL_FONT_ENC_AUTO.
                    int fontEnc = 0;

                    if (SubtitleAttr.SbtlFontEnc.SBTL_FONT_ENC_AUTO == attr.mFontEnc) {
                        fontEnc = 0;
                        Log.d("MtkMediaPlayer", "setSubtitleAttr FLAG_FONT_ENC. IMTK_PB_CTRL_SBTL_FONT_ENC_AUTO");
                    } else if (SubtitleAttr.SbtlFontEnc.SBTL_FONT_ENC_UTF8 == attr.mFontEnc) {
                        fontEnc = 1;
                        Log.d("MtkMediaPlayer", "setSubtitleAttr FLAG_FONT_ENC. IMTK_PB_CTRL_SBTL_FONT_ENC_UTF8");
                    } else if (SubtitleAttr.SbtlFontEnc.SBTL_FONT_ENC_UTF16 == attr.mFontEnc) {
                        fontEnc = 2;
                        Log.d("MtkMediaPlayer", "setSubtitleAttr FLAG_FONT_ENC. IMTK_PB_CTRL_SBTL_FONT_ENC_UTF16");
                    } else if (SubtitleAttr.SbtlFontEnc.SBTL_FONT_ENC_BIG5 == attr.mFontEnc) {
                        fontEnc = 3;
                        Log.d("MtkMediaPlayer", "setSubtitleAttr FLAG_FONT_ENC. IMTK_PB_CTRL_SBTL_FONT_ENC_BIG5");
                    } else if (SubtitleAttr.SbtlFontEnc.SBTL_FONT_ENC_GB == attr.mFontEnc) {
                        fontEnc = 4;
                        Log.d("MtkMediaPlayer", "setSubtitleAttr FLAG_FONT_ENC. IMTK_PB_CTRL_SBTL_FONT_ENC_GB");
                    } else if (SubtitleAttr.SbtlFontEnc.SBTL_FONT_ENC_GB18030 == attr.mFontEnc) {
                        fontEnc = 5;
                        Log.d("MtkMediaPlayer", "setSubtitleAttr FLAG_FONT_ENC. IMTK_PB_CTRL_SBTL_FONT_ENC_GB18030");
                    } else if (SubtitleAttr.SbtlFontEnc.SBTL_FONT_ENC_CODEPAGE1250 == attr.mFontEnc) {
                        fontEnc = 6;
                        Log.d("MtkMediaPlayer", "setSubtitleAttr FLAG_FONT_ENC. IMTK_PB_CTRL_SBTL_FONT_ENC_CODEPAGE1250");
                    } else if (SubtitleAttr.SbtlFontEnc.SBTL_FONT_ENC_CODEPAGE1251 == attr.mFontEnc) {
                        fontEnc = 7;
                        Log.d("MtkMediaPlayer", "setSubtitleAttr FLAG_FONT_ENC. IMTK_PB_CTRL_SBTL_FONT_ENC_CODEPAGE1251");
                    } else if (SubtitleAttr.SbtlFontEnc.SBTL_FONT_ENC_CODEPAGE1252 == attr.mFontEnc) {
                        fontEnc = 8;
                        Log.d("MtkMediaPlayer", "setSubtitleAttr FLAG_FONT_ENC. IMTK_PB_CTRL_SBTL_FONT_ENC_CODEPAGE1252");
                    } else if (SubtitleAttr.SbtlFontEnc.SBTL_FONT_ENC_CODEPAGE1253 == attr.mFontEnc) {
                        fontEnc = 9;
                        Log.d("MtkMediaPlayer", "setSubtitleAttr FLAG_FONT_ENC. IMTK_PB_CTRL_SBTL_FONT_ENC_CODEPAGE1253");
                    } else if (SubtitleAttr.SbtlFontEnc.SBTL_FONT_ENC_CODEPAGE1254 == attr.mFontEnc) {
                        fontEnc = 10;
                        Log.d("MtkMediaPlayer", "setSubtitleAttr FLAG_FONT_ENC. IMTK_PB_CTRL_SBTL_FONT_ENC_CODEPAGE1254");
                    } else if (SubtitleAttr.SbtlFontEnc.SBTL_FONT_ENC_CODEPAGE1255 == attr.mFontEnc) {
                        fontEnc = 11;
                        Log.d("MtkMediaPlayer", "setSubtitleAttr FLAG_FONT_ENC. IMTK_PB_CTRL_SBTL_FONT_ENC_CODEPAGE1255");
                    } else if (SubtitleAttr.SbtlFontEnc.SBTL_FONT_ENC_CODEPAGE1256 == attr.mFontEnc) {
                        fontEnc = 12;
                        Log.d("MtkMediaPlayer", "setSubtitleAttr FLAG_FONT_ENC. IMTK_PB_CTRL_SBTL_FONT_ENC_CODEPAGE1256");
                    } else if (SubtitleAttr.SbtlFontEnc.SBTL_FONT_ENC_CODEPAGE1257 == attr.mFontEnc) {
                        fontEnc = 13;
                        Log.d("MtkMediaPlayer", "setSubtitleAttr FLAG_FONT_ENC. IMTK_PB_CTRL_SBTL_FONT_ENC_CODEPAGE1257");
                    } else if (SubtitleAttr.SbtlFontEnc.SBTL_FONT_ENC_CODEPAGE1258 == attr.mFontEnc) {
                        fontEnc = 14;
                        Log.d("MtkMediaPlayer", "setSubtitleAttr FLAG_FONT_ENC. IMTK_PB_CTRL_SBTL_FONT_ENC_CODEPAGE1258");
                    } else if (SubtitleAttr.SbtlFontEnc.SBTL_FONT_ENC_ISO8859_2 == attr.mFontEnc) {
                        fontEnc = 15;
                        Log.d("MtkMediaPlayer", "setSubtitleAttr FLAG_FONT_ENC. IMTK_PB_CTRL_SBTL_FONT_ENC_ISO8859_2");
                    } else if (SubtitleAttr.SbtlFontEnc.SBTL_FONT_ENC_ISO8859_5 == attr.mFontEnc) {
                        fontEnc = 16;
                        Log.d("MtkMediaPlayer", "setSubtitleAttr FLAG_FONT_ENC. IMTK_PB_CTRL_SBTL_FONT_ENC_ISO8859_5");
                    } else if (SubtitleAttr.SbtlFontEnc.SBTL_FONT_ENC_ISO8859_7 == attr.mFontEnc) {
                        fontEnc = 17;
                        Log.d("MtkMediaPlayer", "setSubtitleAttr FLAG_FONT_ENC. IMTK_PB_CTRL_SBTL_FONT_ENC_ISO8859_7");
                    } else if (SubtitleAttr.SbtlFontEnc.SBTL_FONT_ENC_ISO8859_8 == attr.mFontEnc) {
                        fontEnc = 18;
                        Log.d("MtkMediaPlayer", "setSubtitleAttr FLAG_FONT_ENC. IMTK_PB_CTRL_SBTL_FONT_ENC_ISO8859_8");
                    } else if (SubtitleAttr.SbtlFontEnc.SBTL_FONT_ENC_ISO8859_9 == attr.mFontEnc) {
                        fontEnc = 19;
                        Log.d("MtkMediaPlayer", "setSubtitleAttr FLAG_FONT_ENC. IMTK_PB_CTRL_SBTL_FONT_ENC_ISO8859_9");
                    } else if (SubtitleAttr.SbtlFontEnc.SBTL_FONT_ENC_ISO8859_16 == attr.mFontEnc) {
                        fontEnc = 20;
                        Log.d("MtkMediaPlayer", "setSubtitleAttr FLAG_FONT_ENC. IMTK_PB_CTRL_SBTL_FONT_ENC_ISO8859_16");
                    } else if (SubtitleAttr.SbtlFontEnc.SBTL_FONT_ENC_KOI8_R == attr.mFontEnc) {
                        fontEnc = 21;
                        Log.d("MtkMediaPlayer", "setSubtitleAttr FLAG_FONT_ENC. IMTK_PB_CTRL_SBTL_FONT_ENC_KOI8_R");
                    } else if (SubtitleAttr.SbtlFontEnc.SBTL_FONT_ENC_ASCI == attr.mFontEnc) {
                        fontEnc = 22;
                        Log.d("MtkMediaPlayer", "setSubtitleAttr FLAG_FONT_ENC. IMTK_PB_CTRL_SBTL_FONT_ENC_ASCI");
                    }
                    Log.d("MtkMediaPlayer", "setSubtitleAttr FLAG_FONT_ENC. fontEnc:" + fontEnc);
                    request.writeInt(fontEnc);
                }
                invoke(request, reply);
                ret = reply.readInt();
            } catch (Exception e) {
                ret = 0;
                e.printStackTrace();
            } finally {
                request.recycle();
                reply.recycle();
            }
            // true only when the reply int is 1 or more; any exception yields false.
            return ret >= 1 ? true : false;
        }
    }

    @Override
    public void start() throws IllegalStateException {
        Log.d("MtkMediaPlayer", "start() called");
        if (!USE_EXO_PLAYER) {
            super.start();
        } else {
            // startExo does nothing until prepareExo has built the player.
            startExo();
        }
    }

    /**
     * On the Exo path the volume is neither applied nor recorded.
     */
    @Override
    public void setVolume(float leftVolume, float rightVolume) {
        Log.d("MtkMediaPlayer", "setVolume left=" + leftVolume + ", right=" + rightVolume);
        if (!USE_EXO_PLAYER) {
        setVolume_l(leftVolume, rightVolume);
            mLeftVolume = leftVolume;
            mRightVolume = rightVolume;
        }
    }

    private void setVolume_l(float leftVolume, float rightVolume) {
        Log.d("MtkMediaPlayer", "setVolume_l left=" + leftVolume + ", right=" + rightVolume);
        if (!USE_EXO_PLAYER) {
        // Both branches call super.setVolume; the player type only changes what is logged.
        if (PLAYER_ID_CMPB_PLAYER == mPlayerType || PLAYER_ID_MTK_STREAM_PLAYER == mPlayerType) {
            Log.d("MtkMediaPlayer", "TV API setVolume " + leftVolume);
            Log.d("MtkMediaPlayer", "Android Flow setVolume" + leftVolume);
            super.setVolume(leftVolume, rightVolume);
        } else {
            Log.d("MtkMediaPlayer", "Android Flow setVolume" + leftVolume);
            super.setVolume(leftVolume, rightVolume);
        }
    }
    }

    @Override
    public void release() {
        if (!USE_EXO_PLAYER) {
            super.release();
        } else {
            // releaseExo ends in super.release as well, after releasing DemoPlayer and clearing
            // stored listeners.
            releaseExo();
        }

    }

    @Override
    public void reset() {
        if (!USE_EXO_PLAYER) {
            super.reset();
        } else {
            // resetExo also quits the prepareAsync looper before calling super.reset.
            resetExo();
        }

    }

    @Override
    public void setDisplay(SurfaceHolder sh) {
        Log.d("MtkMediaPlayer", "setDisplay");
        if (!USE_EXO_PLAYER) {
            super.setDisplay(sh);
        } else {
            // A null holder is ignored, so the previous surface stays in use; setSurface below
            // instead accepts null and passes it on.
            if (sh != null) {
                surface = sh.getSurface();
                if (player != null) {
                    player.setSurface(surface);
                }
            }
        }
    }

    @Override
    public void setSurface(Surface surface) {
        Log.d("MtkMediaPlayer", "setSurface");
        if (!USE_EXO_PLAYER) {
            super.setSurface(surface);
        } else {
            // Stored first so a player created later by prepareExo also receives it.
            this.surface = surface;
            if (player != null) {
                player.setSurface(surface);
            }
        }
    }

    /**
     * Hands the file's descriptor to the native player.
     *
     * @return the value the native player replies with, kept in mFD.
     */
    public int getFileDescription(String path) {
        Log.e("MtkMediaPlayer", "getFileDescription(String path) API");
        String NewPath = null;
        String PLAYER_TYPE = "player_type=";      //player type
        StringBuilder sbAgent = new StringBuilder("");
        //Bind player type to Java layer.
        if (path != null) {
            sbAgent.append("https://mtk://");
            sbAgent.append(PLAYER_TYPE);
            sbAgent.append("6");
            sbAgent.append(path);
            NewPath = sbAgent.toString();
        }else{
            NewPath = path;
        }
        Log.e("MtkMediaPlayer", "getFileDescription(String path): NewPath " + NewPath);

        Map<String, String> headers = new HashMap<>();
        headers.clear();
        headers.put("fake", "fake");
        try {
            // A failure here reaches the caller, like a failure of the descriptor step below.
            super.setDataSource(NewPath, headers);
        } catch (Exception ex) {
            Log.e("MtkMediaPlayer", "IllegalArgumentException");
            throw new IllegalArgumentException("setDataSource Failed!");
        }
        // The descriptor is then sent with INVOKE_ID_SET_FD and the reply int kept in mFD; a
        // failed invoke is only printed, leaving mFD at its previous value.
        try {
            File file = new File(path);
            Log.e("MtkMediaPlayer", "setDataSource(String path): file.exists()" + file.exists());
            FileInputStream fInputStream = new FileInputStream(file);
            FileDescriptor fd = fInputStream.getFD();

            //setDataSourceFD for stream mode
            Parcel request = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                request.writeInterfaceToken(IMEDIA_PLAYER);
                request.writeInt(INVOKE_ID_SET_FD);
                Log.d("MtkMediaPlayer", "INVOKE_ID_SET_FD 3");
                request.writeFileDescriptor(fd);
                invoke(request, reply);
                mFD = reply.readInt();
            } catch (Exception e) {
                e.printStackTrace();
            } finally{
                request.recycle();
                reply.recycle();
            }

            // Closed after the request; opening failures, including a missing file, reach the
            // catch below and become IllegalArgumentException.
            fInputStream.close();
        } catch (Exception ex2) {
            //need APP add try catch to avoid exception
            Log.e("MtkMediaPlayer", "IllegalArgumentException");
            Log.d("MtkMediaPlayer", "If crash, need APP add try catch");
            throw new IllegalArgumentException("setDataSource Failed!");
        }
        return mFD;
    }

    /**
     * Native: the reply double divided by 1024, e.g. 2048 gives 2.0, or 0 when the request fails.
     * Exo: the last bandwidth estimate divided by 1024 x 1024, e.g. 3145728 gives 3.0.
     */
    public double getDownloadRate() {
        if (!USE_EXO_PLAYER) {
        double rate = 0;
        Parcel request = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            request.writeInterfaceToken(IMEDIA_PLAYER);
            request.writeInt(INVOKE_ID_GET_DOWNLOAD_RATE);

            invoke(request, reply);
            rate = reply.readDouble()/1024;
        } catch (Exception e) {
            e.printStackTrace();
        } finally{
            request.recycle();
            reply.recycle();
        }
        return rate;
    } else {
        return getDownloadRateExo();
    }
}

    /**
     * The Exo path only validates and stores the mode in videoScalingMode; modes other than the
     * two scale-to-fit values throw IllegalArgumentException.
     */
    @Override
    public void setVideoScalingMode(int mode) {
        Log.d("MtkMediaPlayer", "setVideoScalingMode:mode=" + mode);
        if (!USE_EXO_PLAYER) {
        super.setVideoScalingMode(mode);
        } else {
            setVideoScalingModeExo(mode);
    }
    }

    /**
     * The Exo path logs an UnsupportedOperationException for its stack trace and returns normally
     * without setting a source.
     */
    @Override
    public void setDataSource(FileDescriptor fd) throws IOException,
            IllegalArgumentException, IllegalStateException {
            Log.d("MtkMediaPlayer", "setDataSource(FileDescriptor fd) API:5");
        if (!USE_EXO_PLAYER) {
        super.setDataSource(fd);
        } else {
            Log.e("MtkMediaPlayer", "setDataSource(FileDescriptor fd) is not supported ",
                    new UnsupportedOperationException());
        }
    }

    /**
     * Starts as the cropping mode; setVideoScalingModeExo overwrites it.
     */
    private int videoScalingMode = VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING;

    // Listener the application set, forwarded by mInfoListener
    private OnInfoListener mLis = null;

    /**
     * Same split as the one-argument descriptor overload: the Exo path logs and returns without a
     * source.
     */
    public void setDataSource(FileDescriptor fd, long offset, long length)
            throws IOException, IllegalArgumentException, IllegalStateException,
            UnsupportedOperationException {
        Log.d("MtkMediaPlayer","setDataSource(FileDescriptor fd, long offset, long length) API:6");
        if (USE_EXO_PLAYER)  {
            Log.e("MtkMediaPlayer", "setDataSource(FileDescriptor fd, long offset, long length) is not supported ", new UnsupportedOperationException());
        }else{
            super.setDataSource(fd,offset,length);
        }
    }

    /**
     * Records the URI and context, decides contentType and reads the output path header. Non-http
     * schemes become TYPE_NATIVE without a request, while http and https fetch the Content-Type
     * header first. A null URI throws IllegalArgumentException.
     */
    private void setDataSourceExo(Context context, Uri uri, Map<String, String> headers) throws IOException {
        if (uri == null) {
            Log.d("MtkMediaPlayer","If crash, need APP add try catch");
            throw new IllegalArgumentException("uri is null");
        }
        Log.d("MtkMediaPlayer","setDataSourceExo: uri="+uri.toString());
        contentUri = uri;
        this.context = context;
        String scheme = contentUri.getScheme();
        if (!"http".equals(scheme) && !"https".equals(scheme)) {
            contentType = TYPE_NATIVE;
        } else {
            String strUrl = contentUri.toString();
            // Fetch the MIME header off the calling thread and wait for it
            Thread retrieveHeaderThread = new Thread() {
                @Override
                public void run() {
                    mimeType = getMimeHeader(contentUri, headers);
                    Log.d("MtkMediaPlayer","mimeType="+mimeType);
                    contentType = getContentType(contentUri, mimeType);
                    Log.d("MtkMediaPlayer","contentType="+mimeType);
                }
            };
            // The request runs on a new thread because Android throws NetworkOnMainThreadException
            // for network access on the main thread; join then makes this method wait, for roughly
            // the 3000 ms connect timeout plus the 3000 ms read timeout at worst.
            retrieveHeaderThread.start();
            try {
                retrieveHeaderThread.join();
            } catch (InterruptedException e) {
                // If interrupted, the method goes on while the header thread may still be writing
                // mimeType and contentType.
                e.printStackTrace();
            }
        }
        parseHeadersExo(headers);
    }

    private void setDataSourceExo( String path )
            throws IOException {
        // String sources are parsed with Uri.parse and carry no context or headers.
        setDataSourceExo( null, Uri.parse(path), null);
    }

    private void setDataSourceExo( String path, Map<String, String>headers )
            throws IOException {
        setDataSourceExo( null, Uri.parse(path), headers);
    }

    /**
     * Updates output only for a recognised value, stored in canonical upper case, e.g.
     * "output_video_sub" becomes "OUTPUT_VIDEO_SUB"; a missing key or unknown value keeps the
     * previous output.
     */
    private void parseHeadersExo(Map<String, String> headers) {
        Log.d("MtkMediaPlayer", "parseHeadersExo Enter");
        String valueOfOutputPath;
        if (headers != null) {
            valueOfOutputPath = headers.get(strOfOutputPath);
            if (valueOfOutputPath != null) {
                Log.d("MtkMediaPlayer", "parseHeaders valueOfOutputPath: " + valueOfOutputPath);
                boolean bMainVideo = valueOfOutputPath.equalsIgnoreCase("OUTPUT_VIDEO_MAIN");
                boolean bSubVideo = valueOfOutputPath.equalsIgnoreCase("OUTPUT_VIDEO_SUB");
                boolean bGraphic = valueOfOutputPath.equalsIgnoreCase("OUTPUT_GRAPHIC");
                if (bMainVideo) {
                    output ="OUTPUT_VIDEO_MAIN";
                    Log.d("MtkMediaPlayer", "parseHeaders OUTPUT_VIDEO_MAIN case");
                } else if (bSubVideo) {
                    output ="OUTPUT_VIDEO_SUB";
                    Log.d("MtkMediaPlayer", "parseHeaders OUTPUT_VIDEO_SUB case");
                } else if (bGraphic) {
                    output ="OUTPUT_GRAPHIC";
                    Log.d("MtkMediaPlayer", "parseHeaders OUTPUT_GRAPHIC case");
                }
            }
        }
        Log.d("MtkMediaPlayer", "parseHeadersExo Leave!!");
    }

    @Override
    public void prepare()
            throws IOException, IllegalStateException {
        Log.d("MtkMediaPlayer","prepare");
        if (USE_EXO_PLAYER)  {
            // prepareExo runs on the calling thread here; prepareAsync instead gives it a thread
            // with its own looper.
            prepareExo();
        }else{
            super.prepare();
        }
    }

    @Override
    public void prepareAsync()
            throws IllegalStateException{
        Log.d("MtkMediaPlayer","prepareAsync");
        if (USE_EXO_PLAYER)  {
            // The new thread prepares a looper, remembers it in myLooper, builds the player and
            // then blocks in Looper.loop until stopExo or resetExo quits that looper.
            new Thread(){
                @Override
                public void run(){
                    Looper.prepare();
                    myLooper = Looper.myLooper();
                    prepareExo();
                    Looper.loop();
                }
            }.start();
        }else{
            super.prepareAsync();
        }
    }

    public void stop()
            throws IllegalStateException {
        Log.d("MtkMediaPlayer","stop");
        if (USE_EXO_PLAYER)  {
            // stopExo releases the player and quits the prepareAsync looper but keeps the stored
            // listeners, so a later prepare reuses them.
            stopExo();
        }else{
            super.stop();
        }
    }

    public void pause()
            throws IllegalStateException {
        Log.d("MtkMediaPlayer","pause");
        if (USE_EXO_PLAYER) {
            pauseExo();
        }else{
            super.pause();
        }
    }

    // Not supported with ExoPlayer
    public void setWakeMode(Context context, int mode){
        // Wake mode, screen-on, next player, stream type, audio attributes, looping, session id
        // and aux effects reach the superclass only on the native path; on the Exo path these
        // calls have no effect.
        if (!USE_EXO_PLAYER) {
            super.setWakeMode(context, mode);
        }
    }

    public void setScreenOnWhilePlaying(boolean screenOn){
        if (!USE_EXO_PLAYER) {
            super.setScreenOnWhilePlaying(screenOn);
        }
    }

    public int getVideoWidth(){
        if(!USE_EXO_PLAYER){
            return super.getVideoWidth();
        }
        // Exo width and height are the last values from onVideoSizeChanged, 1 by 1 until the first
        // report.
        return getVideoWidthExo();
    }

    public int getVideoHeight(){
        if(!USE_EXO_PLAYER){
            return super.getVideoHeight();
        }
        return getVideoHeightExo();
    }

    public boolean isPlaying(){
        if(!USE_EXO_PLAYER){
            return super.isPlaying();
        }
        // On the Exo path, false until prepareExo has built the player.
        return isPlayingExo();
    }

    public void seekTo(int msec)
            throws IllegalStateException{
        Log.d("MtkMediaPlayer","seekTo called : msec="+msec);
        if(!USE_EXO_PLAYER) {
            super.seekTo(msec);
        }else {
            // seekToExo sets isSeeking, so completion is reported at the next ready state.
            seekToExo(msec);
        }
    }

    public int getCurrentPosition(){
        if(!USE_EXO_PLAYER){
            return super.getCurrentPosition();
        }
        // -1 on the Exo path without a player; the duration below gives 0 in that case.
        return getCurrentPositionExo();
    }

    public int getDuration(){
        Log.d("MtkMediaPlayer","getDuration called");
        if(!USE_EXO_PLAYER){
            return super.getDuration();
        }
        return getDurationExo();
    }

    public  void setNextMediaPlayer(MediaPlayer next) {
        if (!USE_EXO_PLAYER) {
            super.setNextMediaPlayer(next);
        }
    }

    public void setAudioStreamType(int streamtype) {
        if (!USE_EXO_PLAYER) {
            super.setAudioStreamType(streamtype);
        }
    }

    public void setAudioAttributes(AudioAttributes attr)
            throws IllegalArgumentException{
        if (!USE_EXO_PLAYER) {
            super.setAudioAttributes(attr);
        }
    }

    public void setLooping(boolean looping){
        if (!USE_EXO_PLAYER) {
            super.setLooping(looping);
        }
    }

    public boolean isLooping(){
        if (!USE_EXO_PLAYER) {
            return super.isLooping();
        }
        // Looping is not offered on the Exo path, so false is reported.
        return false;
    }

    public void setAudioSessionId(int sessionId)
            throws IllegalArgumentException,IllegalStateException{
        if (!USE_EXO_PLAYER) {
            super.setAudioSessionId(sessionId);
        }
    }

    public int getAudioSessionId(){
        if (USE_EXO_PLAYER) {
            return -1;
        }else{
            return super.getAudioSessionId();
        }
    }

    public void attachAuxEffect(int effectId){
        if (!USE_EXO_PLAYER) {
            super.attachAuxEffect(effectId);
        }
    }

    public void setAuxEffectSendLevel(float level){
        if (!USE_EXO_PLAYER) {
            super.setAuxEffectSendLevel(level);
        }
    }

    public TrackInfo[] getTrackInfo()
            throws IllegalStateException{
        Log.d("MtkMediaPlayer","getTrackInfo called");
        if (!USE_EXO_PLAYER) {
            return super.getTrackInfo();
        }
        // The Exo path returns null; mtkGetTrackInfo gives its tracks as MtkTrackInfo instead.
        return null;
    }

    /**
     * Sends INVOKE_ID_GET_TRACK_INFO for any native type and builds an MtkTrackInfo array from the
     * reply with its CREATOR; any failure yields null.
     */
    private MtkTrackInfo[] getInbandTrackInfo()
            throws IllegalStateException {
        Parcel request = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            request.writeInterfaceToken(IMEDIA_PLAYER);
            request.writeInt(INVOKE_ID_GET_TRACK_INFO);
            invoke(request, reply);
            return reply.createTypedArray(MtkTrackInfo.CREATOR);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            request.recycle();
            reply.recycle();
        }
        return null;
    }


    /**
     * Exo: wraps each DemoPlayer format in an MtkTrackInfo in video, audio, text order, e.g. one
     * video and two audio tracks give three entries; null when there is no player or no track.
     * Native: getInbandTrackInfo.
     */
    public MtkTrackInfo[] mtkGetTrackInfo()
            throws IllegalStateException{
        Log.d("MtkMediaPlayer","mtkGetTrackInfo called");
        if (USE_EXO_PLAYER) {
            MediaFormat[] exoTrackInfo = getTrackInfoExo();
            if ((exoTrackInfo != null) && (exoTrackInfo.length > 0)) {
                MtkTrackInfo[] trackInfo = new MtkTrackInfo[exoTrackInfo.length];
                for (int i = 0; i < exoTrackInfo.length; i++) {
                    trackInfo[i] = new MtkTrackInfo(exoTrackInfo[i]);
                }
                return trackInfo;
            } else {
                return null;
            }
        } else{
            return getInbandTrackInfo();
        }
    }

    public void addTimedTextSource(FileDescriptor fd, String mimeType)
            throws IllegalArgumentException,IllegalStateException{
        if (USE_EXO_PLAYER) {
            Log.e("MtkMediaPlayer", "addTimedTextSource is not supported ", new UnsupportedOperationException());
        } else{
            super.addTimedTextSource(fd, mimeType);
        }
    }

    public void addTimedTextSource(FileDescriptor fd, long offset, long length, String mimeType) throws IllegalArgumentException, IllegalStateException{
        if (USE_EXO_PLAYER) {
            Log.e("MtkMediaPlayer", "addTimedTextSource is not supported ", new UnsupportedOperationException());
        } else{
            super.addTimedTextSource(fd, offset, length, mimeType);
        }
    }

    public int getSelectedTrack(int trackType)
            throws IllegalStateException{
        if (USE_EXO_PLAYER) {
            // Exo: a flat index over video, audio and text tracks, as described on
            // getSelectedTrackExo.
            return getSelectedTrackExo(trackType);
        } else{
            return super.getSelectedTrack(trackType);
        }
    }

    public void selectTrack(int index)
            throws IllegalStateException{
        if (USE_EXO_PLAYER) {
            // Exo: the flat index is split into a group and an index within it by selectTrackExo.
            selectTrackExo( index);
        } else{
            super.selectTrack(index);
        }
    }

    /**
     * Exo: deselecting any index in a group turns that whole group off.
     */
    public void deselectTrack(int index)
            throws IllegalStateException {
        if (!USE_EXO_PLAYER) {
            super.deselectTrack(index);
        } else {
            deselectTrackExo(index);
        }
    }

    /**
     * The superclass finalize runs only on the native path.
     */
    protected void finalize(){
        if (!USE_EXO_PLAYER) {
            super.finalize();
        }
    }

    // Event listeners: kept locally when ExoPlayer is used
    public void setOnPreparedListener(OnPreparedListener listener){
        // The path is chosen when the listener is set: one registered before setPlayerType selects
        // Exo sits in the superclass and receives no Exo events, and one stored here is not seen
        // by the superclass.
        if (USE_EXO_PLAYER) {
            onPreparedlistener = listener;
        } else{
            super.setOnPreparedListener(listener);
        }
    }

    public void setOnCompletionListener(OnCompletionListener listener){
        if (USE_EXO_PLAYER) {
            onCompletionListener = listener;
        } else{
            super.setOnCompletionListener(listener);
        }
    }

    public void setOnBufferingUpdateListener(OnBufferingUpdateListener listener){
        if (USE_EXO_PLAYER) {
            onBufferingUpdateListener = listener;
        } else {
            super.setOnBufferingUpdateListener(listener);
        }
    }

    public void setOnSeekCompleteListener(OnSeekCompleteListener listener){
        if (USE_EXO_PLAYER) {
            onSeekCompleteListener = listener;
        } else{
            super.setOnSeekCompleteListener(listener);
        }
    }

    public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener){
        if (USE_EXO_PLAYER) {
            onVideoSizeChangedListener = listener;
        } else{
            super.setOnVideoSizeChangedListener(listener);
        }
    }

    /**
     * Dropped on the Exo path; cues there are signalled as info -5015 and read with getCues.
     */
    public void setOnTimedTextListener(OnTimedTextListener listener){
        if (!USE_EXO_PLAYER) {
            super.setOnTimedTextListener(listener);
        }
    }

    public void setOnErrorListener(OnErrorListener listener){
        if (USE_EXO_PLAYER) {
            onErrorListener = listener;
        } else{
            super.setOnErrorListener(listener);
        }
    }

    public void setOnInfoListener(OnInfoListener listener) {
        // The Exo path stores the listener directly, bypassing mInfoListener and its replay
        // handling; ExoHanlderCallback calls it with Exo info codes and with -5015 for cues.
        if (USE_EXO_PLAYER) {
            onInfoListener = listener;
        } else {
            // The platform player is given mInfoListener, not the application's listener.
            this.mLis = listener;
            super.setOnInfoListener(mInfoListener);
        }
    }


    // Exo Play trick mode
    private boolean stepExo()
    {
        // Steps only when trick mode 2 is possible, the duration is positive, and either there is
        // no video track or a video track is selected; success posts a seek-complete message right
        // away.
        Log.d("MtkMediaPlayer", "stepExo called.");
        boolean isOK = false;
        if ((player!=null) && (player.getMtkPlayerControl() != null))
        {
            // 2: step trick mode
            if (player.getMtkPlayerControl().canTrick(2) && player.getMtkPlayerControl().getDuration() > 0)
            {
                // 0: video track type
                if ((player.getMtkPlayerControl().getTrackCount(DemoPlayer.TYPE_VIDEO) <= 0)
                        || (player.getMtkPlayerControl().getSelectedTrack(DemoPlayer.TYPE_VIDEO) != -1))
                {
                    player.getMtkPlayerControl().trick(2);
                    isOK = true;
                    if (eventHandler != null)
                    {
                        Log.d("MtkMediaPlayer", "sendEmptyMessage MTK_MEDIA_EXO_ON_SEEK_COMPLETE");
                        eventHandler.sendEmptyMessage(MTK_MEDIA_EXO_ON_SEEK_COMPLETE);
                    }
                }
            }
        }
        Log.i("MtkMediaPlayer","stepExo Leave");
        return isOK;
    }

    private void setVideoScalingModeExo(int mode) {
        if (mode != VIDEO_SCALING_MODE_SCALE_TO_FIT && mode != VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING) {
            String msg = "Scaling mode " + mode + " is not supported";
            Log.d("MtkMediaPlayer","If crash, need APP add try catch");
            throw new IllegalArgumentException(msg);
        }
        videoScalingMode = mode;
    }

    /**
     * Maps the scaled speed with cmpbSpeedToExoSpeed: 1 pauses, 3 starts, anything else is a trick
     * speed checked by canDoTrickExo first. Example: 400000 (FF_4X) maps to 5 and calls trick(5);
     * 6400000 (FF_64X) maps to -1, converts back to SPEED_ZERO, fails the trick check and returns
     * -1.
     */
    public int setPlayModeExo(int speed) {
        Log.i("MtkMediaPlayer", "setPlayModeExo(): speed = " + speed);
        if (player != null && player.getMtkPlayerControl() != null) {
            int exoSpeed = cmpbSpeedToExoSpeed(speed);
            // 1: pause, 3: normal play, others: trick speeds
            if (exoSpeed == 1) {
                player.getMtkPlayerControl().pause();
            } else if (exoSpeed == 3) {
                player.getMtkPlayerControl().start();
            } else {
                if (!canDoTrickExo(convertSpeedFromInt(speed))) {
                    return -1;
                }
                player.getMtkPlayerControl().trick(exoSpeed);
            }
            return 0;
        }
        return -1;
    }

    /**
     * Enum entry point used by setPlayMode; converts to the scaled int first.
     */
    public int setPlayModeExo(PlayerSpeed speed) {
        return setPlayModeExo(convertSpeedToInt(speed));
    }

    /**
     * Inverse of cmpbSpeedToExoSpeed for Exo speeds 1 and 3 to 23; speed 2 (step trick mode), any
     * other value and a missing player give -1.
     */
    public int getPlayModeExo() {
        int playMode = -1;
        if (player != null && player.getMtkPlayerControl() != null) {
            // Map the ExoPlayer speed back to the CMPB speed value
            switch (player.getMtkPlayerControl().getCurrentSpeed()) {
                case 1:
                    playMode = PLYER_CTRL_SPEED_ZERO;
                    break;
                case 3:
                    playMode = PLYER_CTRL_SPEED_1X;
                    break;
                case 4:
                    playMode = PLYER_CTRL_SPEED_FF_2X;
                    break;
                case 5:
                    playMode = PLYER_CTRL_SPEED_FF_4X;
                    break;
                case 6:
                    playMode = PLYER_CTRL_SPEED_FF_8X;
                    break;
                case 7:
                    playMode = PLYER_CTRL_SPEED_FF_16X;
                    break;
                case 8:
                    playMode = PLYER_CTRL_SPEED_FF_32X;
                    break;
                case 9:
                    playMode = PLYER_CTRL_SPEED_FR_2X;
                    break;
                case 10:
                    playMode = PLYER_CTRL_SPEED_FR_4X;
                    break;
                case 11:
                    playMode = PLYER_CTRL_SPEED_FR_8X;
                    break;
                case 12:
                    playMode = PLYER_CTRL_SPEED_FR_16X;
                    break;
                case 13:
                    playMode = PLYER_CTRL_SPEED_FR_32X;
                    break;
                case 14:
                    playMode = PLYER_CTRL_SPEED_SF_1_2X;
                    break;
                case 15:
                    playMode = PLYER_CTRL_SPEED_SF_1_4X;
                    break;
                case 16:
                    playMode = PLYER_CTRL_SPEED_SF_1_8X;
                    break;
                case 17:
                    playMode = PLYER_CTRL_SPEED_SF_1_16X;
                    break;
                case 18:
                    playMode = PLYER_CTRL_SPEED_SF_1_32X;
                    break;
                case 19:
                    playMode = PLYER_CTRL_SPEED_SR_1_2X;
                    break;
                case 20:
                    playMode = PLYER_CTRL_SPEED_SR_1_4X;
                    break;
                case 21:
                    playMode = PLYER_CTRL_SPEED_SR_1_8X;
                    break;
                case 22:
                    playMode = PLYER_CTRL_SPEED_SR_1_16X;
                    break;
                case 23:
                    playMode = PLYER_CTRL_SPEED_SR_1_32X;
                    break;
                default:
                    break;
            }
        }
        return playMode;
    }

    /**
     * Index 0 to count-1 selects that audio track and 255 turns audio off; anything else, or no
     * player, returns false. With three audio tracks, 2 is accepted and 3 rejected.
     */
    private boolean setAudioTrackExo(int trackIndex) {
        if (player!=null && player.getMtkPlayerControl() != null) {
            // 1: audio track type
            if(trackIndex >= 0 && trackIndex < player.getMtkPlayerControl().getTrackCount(DemoPlayer.TYPE_AUDIO)) {
                player.getMtkPlayerControl().setSelectedTrack(DemoPlayer.TYPE_AUDIO, trackIndex);
                return true;
            } else if(trackIndex == 255){
                player.getMtkPlayerControl().setSelectedTrack(DemoPlayer.TYPE_AUDIO, -1);
                return true;
            }
        }

        return false;
    }

    private int getBufferPercentExo() {
        if (player!=null && player.getMtkPlayerControl() != null) {
            return player.getMtkPlayerControl().getBufferPercentage();
        }
        return -1;
    }

    /**
     * trackIndex is not used: on selects text track 0 when any text track exists, off deselects
     * the text group.
     */
    private boolean onSubtitleTrackExo(boolean onoff, int trackIndex) {
        if (player!=null && player.getMtkPlayerControl() != null) {
            // 2: subtitle track type
            if (true == onoff) {
                if(player.getMtkPlayerControl().getTrackCount(DemoPlayer.TYPE_TEXT) > 0) {
                    player.getMtkPlayerControl().setSelectedTrack(DemoPlayer.TYPE_TEXT, 0);
                    return true;
                }
            } else if (false == onoff) {
                player.getMtkPlayerControl().setSelectedTrack(DemoPlayer.TYPE_TEXT, -1);
                return true;
            }
        }
        return false;
    }

    /**
     * Only flags that an external subtitle exists; the path is not kept, and prepareExo later
     * scans for subtitles from contentUri.
     */
    private boolean setSubtitleDataSourceExo(String path) {
        hasExternalSubtitle = true;
        return true;
    }

    /**
     * The second parameter receives the index URI from setSubtitleDataSourceEx; like the path, it
     * is not kept.
     */
    private boolean setSubtitleDataSourceExExo(String path, String mimeType) {
        hasExternalSubtitle = true;
        return true;
    }

    /**
     * False without a player or with a non-positive duration; otherwise true only for speeds that
     * map to Exo values 4 to 23, so SPEED_1X (3) and SPEED_ZERO (1) are not trick speeds. Example:
     * SPEED_FR_2X maps to 9 and passes.
     */
    private boolean canDoTrickExo(PlayerSpeed speed) {
        if (player!=null && player.getMtkPlayerControl() != null) {
            if (player.getMtkPlayerControl().getDuration() <= 0) {
                 return false;
            }
        } else {
            return false;
        }
        int tmpSpeed = cmpbSpeedToExoSpeed(convertSpeedToInt(speed));
        if ((tmpSpeed < 4) || (tmpSpeed > 23)) {
            return false;
        }
        return true;
    }

    /**
     * True when there is no player yet; false for a non-positive duration or while a trick speed
     * or step is active.
     */
    private boolean canDoSeekExo() {
        if (player == null || player.getMtkPlayerControl() == null) {
            return true; // return true by default
        } else if (player.getMtkPlayerControl().getDuration() <= 0) {
            return false;
        }

        return !isTrickingExo();
    }

    /**
     * Speed 2 and the range 4 to 23 count as tricking; 1 and 3 do not.
     */
    private boolean isTrickingExo() {
        boolean trick = false;
        if (player != null && player.getMtkPlayerControl() != null) {
            int trickSpeed = player.getMtkPlayerControl().getCurrentSpeed();

            if (trickSpeed == 2 || (trickSpeed >= 4 && trickSpeed <= 23)) {
            trick = true;
            }
        }
        return trick;
    }

    /**
     * Index 0 to count-1 selects a text track and 255 deselects the text group; anything else, or
     * no player, returns false.
     */
    private boolean setSubtitleTrackExo(int track){
        Log.d("MtkMediaPlayer", "setSubtitleTrackExo called. track=" + track);
        if (player != null && player.getMtkPlayerControl() != null) {
            if (track >= 0 && track < player.getMtkPlayerControl().getTrackCount(DemoPlayer.TYPE_TEXT)) {
                player.getMtkPlayerControl().setSelectedTrack(DemoPlayer.TYPE_TEXT, track);
                return true;
            } else if (track == 255) {
                // 255 turns the subtitle off
                player.getMtkPlayerControl().setSelectedTrack(DemoPlayer.TYPE_TEXT, -1);
                return true;
            }
        }

        return false;
    }

    /**
     * A null interface leaves the previous interface and callback in place. The callback passes
     * only the first of the cookie strings to WebInterface.setCookie and answers the key store
     * path requests with fixed system file paths.
     */
    private void setWebInterfaceExo(WebInterface webIF){
        if (webIF != null) {
            mWebInterface = webIF;
            httpDataSourceCallBack = new DefaultHttpDataSource.Callback() {
                @Override
                public void setCookie(String url, String[] cookies) {
                    mWebInterface.setCookie(url, cookies[0]);
                }

                @Override
                public String getCookie(String url) {
                    return mWebInterface.getCookie(url);
                }

                @Override
                public String getSSLKeyPath() {
                    return "/system/etc/security/client.bks";
                }

                @Override
                public String getSSLKeyStorePath() {
                    return "/system/etc/security/client.cer";
                }

                @Override
                public String getSSLPassword() {
                    return "<SSL_KEYSTORE_PASSWORD>";
                }
            };
        }
    }

    /**
     * Lists video, then audio, then text tracks with one running index, e.g. one video, two audio
     * and one text track get indices 0 to 3. Video and audio use kind 4, text kind 7; a track is
     * marked selected when its group index equals the group's selection.
     */
    private List<Track> getTracksExo(){
        Log.d("MtkMediaPlayer", "getTracksExo called.");
        List<Track> tracks = new ArrayList<>();

        try {
            if (player != null && player.getMtkPlayerControl() != null) {
                int videoTrackCount = player.getMtkPlayerControl().getTrackCount(DemoPlayer.TYPE_VIDEO);
                int overAllTrackIndex = 0;
                for (int trackIdx = 0; trackIdx < videoTrackCount; trackIdx++) {
                    tracks.add(buildTrackExo(1,
                                             player.getMtkPlayerControl().getTrackFormat(DemoPlayer.TYPE_VIDEO, trackIdx),
                                             overAllTrackIndex,
                                             "video",
                                             4,
                                             trackIdx == player.getMtkPlayerControl().getSelectedTrack(DemoPlayer.TYPE_VIDEO) ? 1 : 0 ));
                    overAllTrackIndex++;
                }

                int audioTrackCount = player.getMtkPlayerControl().getTrackCount(DemoPlayer.TYPE_AUDIO);
                for (int trackIdx = 0; trackIdx < audioTrackCount; trackIdx++) {
                    tracks.add(buildTrackExo(2,
                                             player.getMtkPlayerControl().getTrackFormat(DemoPlayer.TYPE_AUDIO, trackIdx),
                                             overAllTrackIndex,
                                             "audio",
                                             4,
                                             trackIdx == player.getMtkPlayerControl().getSelectedTrack(DemoPlayer.TYPE_AUDIO) ? 1 : 0 ));
                    overAllTrackIndex++;
                }

                int textTrackCount = player.getMtkPlayerControl().getTrackCount(DemoPlayer.TYPE_TEXT);
                for (int trackIdx = 0; trackIdx < textTrackCount; trackIdx++) {
                    tracks.add(buildTrackExo(3,
                                             player.getMtkPlayerControl().getTrackFormat(DemoPlayer.TYPE_TEXT, trackIdx),
                                             overAllTrackIndex,
                                             "subtitle",
                                             7,
                                             trackIdx == player.getMtkPlayerControl().getSelectedTrack(DemoPlayer.TYPE_TEXT) ? 1 : 0));
                    overAllTrackIndex++;
                }

                // On success the new list replaces mTracks; on an exception mTracks is set to null
                // while the partly built list is still returned.
                if (mTracks != null) {
                    mTracks.clear();
                    mTracks = null;
                }
                mTracks = tracks;
            }
        } catch (Exception e) {
            Log.e("MtkMediaPlayer", e.toString());
            if (mTracks != null) {
                mTracks.clear();
                mTracks = null;
            }

        }
        return tracks;
    }

    /**
     * Serialises index, id, kind and selected into a fresh parcel in the order Track's parcel
     * constructor reads them, rewinding with setDataPosition(0) so reading starts at the index.
     * Types 3 and 4 build a TextTrack whose cue listener only logs; getTracksExo passes 3 for
     * text.
     */
    private Track buildTrackExo(int type,
                                MediaFormat mediaFormat,
                                int index,
                                String id,
                                int kind,
                                int isSelected){
        MtkTrackInfo trackInfo =  new MtkTrackInfo(mediaFormat);
        Parcel in = Parcel.obtain();
        in.writeInt(index);
        in.writeString(id);
        in.writeInt(kind);
        in.writeInt(isSelected);
        in.setDataPosition(0);
        Track track = null;
        if (type == 3 || type == 4) {
            track = new TextTrack(trackInfo, in);
            ((TextTrack)track).setCueListener(new CuesListener() {
                public void onNewCues(TextTrack track, List<TextTrackCue> cues) {
                    Log.d("MtkMediaPlayer", "onNewCues called.");
                    if (track != null) {
                        Log.d("MtkMediaPlayer", "track index=" + track.getIndex());
                        if (cues != null && cues.size() > 0) {
                            for (TextTrackCue cue: cues) {
                                Log.d("MtkMediaPlayer", "onNewCues cue=" + ((Eia608Cue) cue).getText());
                            }
                        }
                    }
                }
            });
        } else {
            track = new Track(trackInfo, in);
        }
        return track;
    }

    private int getCurrentAudioIndexExo(){
        if (player != null && player.getMtkPlayerControl() != null) {
            return player.getMtkPlayerControl().getSelectedTrack(DemoPlayer.TYPE_AUDIO);
        }
        return -1;
    }

    private int getCurrentSubtitleIndexExo(){
        if (player != null && player.getMtkPlayerControl() != null) {
            return player.getMtkPlayerControl().getSelectedTrack(DemoPlayer.TYPE_TEXT);
        }

        return -1;
    }

    private double getDownloadRateExo(){
        return bitRate/(1024*1024);
    }

    private TimeRange[] getSeekableTimeRangeExo(){
        if (timeRange != null) {
            return new TimeRange[]{timeRange};
        } else {
            return null;
        }
    }

    private void startExo() {
        if (player != null && player.getMtkPlayerControl() != null) {
            player.getMtkPlayerControl().start();
        }
    }

    /**
     * Rebuilds the Exo player from scratch: any old player is released, a renderer builder is
     * chosen from contentType, listeners are attached, the output path set and prepare called, and
     * the surface attached with playWhenReady false, so playback waits for start().
     */
    private void prepareExo() {
        if (player != null) {
            player.release();
            player = null;
        }

        // getRendererBuilder throws IllegalStateException for an unknown content or DRM type; by
        // then the old player is already released and player is null.
        DemoPlayer.RendererBuilder rb = getRendererBuilder();
        rb.setHttpDataSourceCallback(httpDataSourceCallBack);
        // External subtitles are added only for TYPE_NATIVE sources, which use
        // DefaultRendererBuilder.
        if (rb instanceof DefaultRendererBuilder && hasExternalSubtitle) {
                String[] subtitles = DemoUtil.scanExternalSubtitle(contentUri);
                ((DefaultRendererBuilder)rb).addExternalSubtitle(subtitles);
        }

        player = new DemoPlayer(rb);

        player.addListener(new DemoPlayer.Listener() {
            // Turns a DemoPlayer exception into an error or info code and posts it; codec failures
            // may also re-prepare the player. Starting values: category error, code -5002,
            // codecType 0.
            public void onError(Exception e) {
                String category = "error";
                int type = -5002;
                // codec error type: 1 video, 0 audio
                int codecType = 0;

                // 263 for an UnsupportedDrmException; -5003 when an ExoPlaybackException wraps
                // IllegalArgumentException.
                if (e instanceof UnsupportedDrmException) {
                    type = 263;
                } else if (e instanceof ExoPlaybackException) {
                    if (e.getCause() instanceof IllegalArgumentException) {
                        type = -5003;
                    } else {
                        // Codec type 1 with video tracks becomes info -5001, codec type 0 with
                        // audio tracks info -5000; without tracks of that kind the default error
                        // -5002 stands.
                        codecType = ((ExoPlaybackException) e).codecErrorType;
                        if (codecType == 1) {
                            if (player.getTrackCount(DemoPlayer.TYPE_VIDEO) != 0) {
                                type = -5001;
                                category = "info";
                            }
                        } else if (codecType == 0) {
                            if (player.getTrackCount(DemoPlayer.TYPE_AUDIO) != 0) {
                                type = -5000;
                                category = "info";
                            }
                        } else {

                            // Other codec types: an IOException cause gives -5002,
                            // IllegalStateException gives 4000, no tracks at all gives -5002, and
                            // anything else 1.
                            if (e.getCause() instanceof IOException) {
                                type = -5002;
                            } else if (e.getCause() instanceof IllegalStateException) {
                                type = 4000;
                            } else {
                                if (player != null && player.getMtkPlayerControl() != null
                                        && player.getMtkPlayerControl().getTrackCount(DemoPlayer.TYPE_VIDEO) == 0
                                        && player.getMtkPlayerControl().getTrackCount(DemoPlayer.TYPE_AUDIO) == 0) {
                                    type = -5002;
                                } else {
                                    type = 1;
                                }
                            }
                        }
                    }
                } else if (e instanceof IOException) {
                    category = "error";
                    type = -5002;
                } else {
                    // Exceptions of any other class are reported as error 1.
                    type = 1;
                }

                // An error with a listener is posted and ends the method, so no re-prepare
                // follows; an info code is posted and processing continues.
                if ("error".equals(category) && onErrorListener != null) {
                    Message msg = Message.obtain();
                    msg.what = MTK_MEDIA_EXO_ON_ERROR;
                    msg.arg1 = type;
                    msg.arg2 = 0;

                    eventHandler.sendMessage(msg);
                    return;
                } else if ("info".equals(category) && onInfoListener != null) {
                    Message msg = Message.obtain();
                    msg.what = MTK_MEDIA_EXO_ON_INFO;
                    msg.arg1 = type;
                    msg.arg2 = 0;

                    eventHandler.sendMessage(msg);
                }

                // codecType starts at 0, so any exception not returned above, e.g. an IOException
                // with no error listener, also reaches this re-prepare step.
                if (codecType == 1 || codecType == 0) {
                    boolean[] bRendererUnSupported = player.getRenderersUnsupported();
                    // When entries 0 and 1 of getRenderersUnsupported are both true nothing is
                    // retried.
                    if ((bRendererUnSupported[1] && bRendererUnSupported[0]) == true) {
                        return;
                    }
                    Log.i("MtkMediaPlayer", "Catch MediaCodec error, try to replay it!");
                    // Re-prepares with the same output path and surface, paused, as at the end of
                    // prepareExo.
                    player.setOutputPath(output);
                    player.prepare();

                    if (player != null) {
                        player.setSurface(surface);
                        player.setPlayWhenReady(false);
                    }
                }
            }

            public void onStateChanged(boolean playWhenReady, int state) {
                switch(state) {
                    // State 3 posts buffering start unless a trick speed or step is active, and
                    // marks buffering so the end can be posted later.
                    case 3:
                        if (eventHandler != null && !isTrickingExo()) {
                            buffering = true;
                            Message msg = Message.obtain();
                            msg.what = MTK_MEDIA_EXO_ON_INFO;
                            msg.arg1 = MEDIA_INFO_BUFFERING_START;
                            msg.arg2 = 0;

                            eventHandler.sendMessage(msg);
                        }
                        break;
                    // State 4 does nothing before preparation has finished; afterwards it posts
                    // buffering end if buffering started, then seek complete if seekToExo is
                    // pending.
                    case 4:
                        if (eventHandler != null && prepared == true) {
                            if (buffering == true) {
                                buffering = false;
                                Message msg = Message.obtain();
                                msg.what = MTK_MEDIA_EXO_ON_INFO;
                                msg.arg1 = MEDIA_INFO_BUFFERING_END;
                                msg.arg2 = 0;

                                eventHandler.sendMessage(msg);
                            }
                            if (isSeeking == true) {
                                eventHandler.sendEmptyMessage(MTK_MEDIA_EXO_ON_SEEK_COMPLETE);
                                isSeeking = false;
                            }
                        }
                        break;
                    // State 5 with no video and no audio track posts error -5002; otherwise it
                    // posts the end message that becomes onCompletion.
                    case 5:
                        if (eventHandler != null) {
                            if (player != null && player.getMtkPlayerControl() != null &&
                                player.getMtkPlayerControl().getTrackCount(DemoPlayer.TYPE_VIDEO) == 0 &&
                                player.getMtkPlayerControl().getTrackCount(DemoPlayer.TYPE_AUDIO) == 0) {
                                Message msg = Message.obtain();
                                msg.what = MTK_MEDIA_EXO_ON_ERROR;
                                msg.arg1 = MEDIA_ERROR_FILE_NOT_SUPPORT;
                                msg.arg2 = 0;

                                eventHandler.sendMessage(msg);
                            } else {
                                Message msg = Message.obtain();
                                msg.what = MTK_MEDIA_EXO_END;
                                eventHandler.sendMessage(msg);
                            }
                        }
                        break;
                    default:
                        break;
                }
            }

            // Stores the size before posting so ExoHanlderCallback reads the new values; rotation
            // and pixel ratio are not used.
            public void onVideoSizeChanged(int width, int height, int UnappliedRotationDegrees, float pixelWidthHeightRatio) {
                videoWidth = width;
                videoHeight = height;

                if (eventHandler != null) {
                    eventHandler.sendEmptyMessage(MTK_MEDIA_EXO_VIDEO_SIZE_CHANGED);
                }
            }

            // Info 3 marks the player prepared and posts, in this order, prepare done, then
            // audio-only (-5008) or video-only (-5009) only when there are no text tracks, then
            // not seekable when neither direction can seek, then video rendering start. One
            // handler keeps that order for the listeners.
            public void onInfo(int what) {
                if (what == 3) {
                    int videoTrackCount = 0;
                    int audioTrackCount = 0;
                    int textTrackCount = 0;
                    if (player != null && player.getMtkPlayerControl() != null) {
                        videoTrackCount = player.getMtkPlayerControl().getTrackCount(DemoPlayer.TYPE_VIDEO);
                        audioTrackCount = player.getMtkPlayerControl().getTrackCount(DemoPlayer.TYPE_AUDIO);
                        textTrackCount = player.getMtkPlayerControl().getTrackCount(DemoPlayer.TYPE_TEXT);
                    }
                    Log.d("MtkMediaPlayer", "videoTrackCount=" + videoTrackCount + ", audioTrackCount=" + audioTrackCount + ", textTrackCount=" + textTrackCount);
                    // Set before the handler check, so ready-state handling works even when
                    // eventHandler is null.
                    prepared = true;
                    if (eventHandler == null) {
                        return;
                    }
                    eventHandler.sendEmptyMessage(MTK_MEDIA_EXO_PREPARE_DONE);
                    if (textTrackCount == 0) {
                        if (videoTrackCount == 0 && audioTrackCount != 0) {
                            Log.d("MtkMediaPlayer", "send audio only message");
                            Message msg = Message.obtain();
                            msg.what = MTK_MEDIA_EXO_ON_INFO;
                            msg.arg1 = MEDIA_INFO_AUDIO_ONLY_SERVICE;
                            msg.arg2 = 0;

                            eventHandler.sendMessage(msg);
                        } else if (audioTrackCount == 0 && videoTrackCount != 0) {
                            Log.d("MtkMediaPlayer", "send video only message");
                            Message msg = Message.obtain();
                            msg.what = MTK_MEDIA_EXO_ON_INFO;
                            msg.arg1 = MTK_MEDIA_INFO_VIDEO_ONLY_SERVICE;
                            msg.arg2 = 0;

                            eventHandler.sendMessage(msg);
                        }
                    }

                    if (player != null && player.getMtkPlayerControl() != null
                         && !player.getMtkPlayerControl().canSeekForward()
                         && !player.getMtkPlayerControl().canSeekBackward()) {
                       Message msg = Message.obtain();
                       msg.what = MTK_MEDIA_EXO_ON_INFO;
                       msg.arg1 = MEDIA_INFO_NOT_SEEKABLE;
                       msg.arg2 = 0;

                       eventHandler.sendMessage(msg);
                    }

                    Message msg = Message.obtain();
                    msg.what = MTK_MEDIA_EXO_ON_INFO;
                    msg.arg1 = MEDIA_INFO_VIDEO_RENDERING_START;
                    msg.arg2 = 0;

                    eventHandler.sendMessage(msg);
                }
            }
        });

        player.setInfoListener(new DemoPlayer.InfoListener() {
            public void onBandwidthSample(int elapsedMs, long bytes, long bitrateEstimate) {
                // The only InfoListener callback that does anything; the others are empty.
                bitRate = bitrateEstimate;
            }

            public void onDroppedFrames(int count, long elapsed) {
            }

            public void onLoadStarted(int sourceId, long length, int type, int trigger, Format format,
                                             long mediaStartTimeMs, long mediaEndTimeMs) {
            }

            public void onLoadCompleted(int sourceId, long bytesLoaded, int type, int trigger,
                                               Format format, long mediaStartTimeMs, long mediaEndTimeMs,
                                               long elapsedRealtimeMs, long loadDurationMs) {
            }

            public void onVideoFormatEnabled(Format format, int trigger,long mediaTimeMs) {
            }

            public void onAudioFormatEnabled(Format format, int trigger, long mediaTimeMs) {
            }

            public void onDecoderInitialized(String decoderName,
                                                    long elapsedRealtimeMs, long initializationDurationMs) {
            }

            public void onAvailableRangeChanged(int sourceId, com.google.android.exoplayer.TimeRange availableRange) {
            }
        });

        // Cues are dropped while tricking; otherwise the list is stored in cues and a message is
        // posted whose handler reports -5015 to onInfoListener, which can then call getCues.
        // ExoHanlderCallback does not read the list placed in obj.
        player.getMtkPlayerControl().setCaptionListener(new MtkPlayerControl.CaptionListener() {
            public void onCues(List<Cue> cues) {
                Log.d("MtkMediaPlayer", "onCues called");
                if (isTrickingExo() == true) {
                    Log.v("MtkMediaPlayer", "Tricking...don't show subtitles");
                    return;
                }

                MtkMediaPlayer.this.cues = cues;
                if (cues != null && cues.size() > 0) {
                    Log.d("MtkMediaPlayer", "cues != null; cues.size = " + cues.size());
                    for (Cue cue: cues) {
                        Log.d("MtkMediaPlayer", "cue.text=" + String.valueOf(cue.text));
                    }
                }
                // send message
                if (eventHandler != null) {
                    Message msg = Message.obtain();
                    msg.what = MTK_MEDIA_EXO_ON_CUES;
                    msg.obj = cues;
                    eventHandler.sendMessage(msg);
                }
            }

        });


        player.getMtkPlayerControl().addListener(new MtkPlayerControl.Listener() {
            public void onPrepared() {
            }

            public void onTrackStateChanged(int rendererIndex, int group, boolean isPlaying) {
            }

            public void onSeekReadyInTrick() {
            }

            // A trick that ends with direction 0 posts info -5100 when video tracks exist, else
            // -5006; any other direction posts the end message that becomes onCompletion.
            public void onTrickEnded(int finishedSpeed, int direction) {
                if (player != null && player.getMtkPlayerControl() != null) {
                    Message msg = Message.obtain();
                    if (direction == 0) {
                        msg.what = MTK_MEDIA_EXO_ON_INFO;
                        if (player.getMtkPlayerControl().getTrackCount(DemoPlayer.TYPE_VIDEO) > 0) {
                            msg.arg1 = MEDIA_INFO_VIDEO_REPLAY_DONE;
                        } else {
                            msg.arg1 = MEDIA_INFO_ON_REPLAY;
                        }

                        msg.arg2 = 0;
                    } else {
                        msg.what = MTK_MEDIA_EXO_END;
                    }
                    eventHandler.sendMessage(msg);
                }
            }

        });

        // The output path is applied before prepare; the surface and paused state follow it.
        player.setOutputPath(output);

        player.prepare();

        if (player != null) {
            player.setSurface(surface);
            player.setPlayWhenReady(false);
        }
    }

    /**
     * Releases DemoPlayer and quits the prepareAsync looper; stored listeners and the prepared
     * flag are kept.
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
        if (player != null && player.getMtkPlayerControl() != null) {
            player.getMtkPlayerControl().pause();
        }
    }

    private int getVideoWidthExo(){
        return videoWidth;
    }

    private int getVideoHeightExo(){
        return videoHeight;
    }

    private boolean isPlayingExo(){
        if (player != null) {
            return player.getMtkPlayerControl().isPlaying();
        } else {
            return false;
        }
    }

    public static class ByteRange {
        public long offset;
        public long length;
    }

    /**
     * Without a player the seek is ignored and no completion is posted.
     */
    private void seekToExo(int msec) {
        Log.d("MtkMediaPlayer", "seekToExo called : msec=" + msec);
        if (player != null) {
            isSeeking = true;
            player.getMtkPlayerControl().seekTo(msec);
        }
    }

    private int getCurrentPositionExo() {
        Log.d("MtkMediaPlayer", "getCurrentPositionExo called");
        return (player != null && player.getMtkPlayerControl() != null)
                ? player.getMtkPlayerControl().getCurrentPosition() : -1;
    }

    private int getDurationExo() {
        Log.d("MtkMediaPlayer", "getDurationExo called");
        return (player != null && player.getMtkPlayerControl() != null) ? player.getMtkPlayerControl().getDuration() : 0;
    }

    /**
     * Releases DemoPlayer, drops the HTTP callback and the stored prepared, size, buffering, seek,
     * completion and info listeners, clears prepared, then releases the superclass.
     */
    private void releaseExo() {
        Log.d("MtkMediaPlayer", "releaseExo() called");
        if (player != null ) {
            player.release();
            player = null;
        }
        httpDataSourceCallBack = null;
        onPreparedlistener = null;
        onVideoSizeChangedListener = null;
        onBufferingUpdateListener = null;
        onSeekCompleteListener = null;
        onCompletionListener = null;
        onInfoListener = null;
        prepared = false;
        super.release();
    }

    /**
     * Like releaseExo but also quits the prepareAsync looper and ends in super.reset, so the
     * object can be given a new source.
     */
    private void resetExo() {
        Log.d("MtkMediaPlayer", "resetExo() called");
        if (player != null) {
            player.release();
            player = null;
        }
        if (myLooper != null) {
            myLooper.quitSafely();
            myLooper = null;
        }
        httpDataSourceCallBack = null;
        onPreparedlistener = null;
        onVideoSizeChangedListener = null;
        onBufferingUpdateListener = null;
        onSeekCompleteListener = null;
        onCompletionListener = null;
        onInfoListener = null;
        prepared = false;
        super.reset();
    }

    /**
     * Flat indexes put video tracks first, then audio, then text. With 2 video and 3 audio tracks,
     * selected audio track 1 is reported as 3 and text track 0 as 5. A group switched off gives -1.
     */
    private int getSelectedTrackExo(int trackType) {
        Log.d("MtkMediaPlayer", "getSelectedTrackExo called. trackType=" + trackType);
        if (player != null && player.getMtkPlayerControl() != null) {
            int videoTracks = player.getMtkPlayerControl().getTrackCount(DemoPlayer.TYPE_VIDEO);
            int audioTracks = player.getMtkPlayerControl().getTrackCount(DemoPlayer.TYPE_AUDIO);
            int selected;
            switch (trackType) {
                case MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_VIDEO:
                    // Video indexes are already flat since video comes first; an unknown track
                    // type or no player gives -1.
                    return player.getMtkPlayerControl().getSelectedTrack(DemoPlayer.TYPE_VIDEO);
                case MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_AUDIO:
                    selected = player.getMtkPlayerControl().getSelectedTrack(DemoPlayer.TYPE_AUDIO);
                    return selected < 0 ? -1 : selected + videoTracks;
                case MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_TIMEDTEXT:
                case MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_SUBTITLE:
                    selected = player.getMtkPlayerControl().getSelectedTrack(DemoPlayer.TYPE_TEXT);
                    return selected < 0 ? -1 : selected + videoTracks + audioTracks;
                default:
                    return -1;
            }
        }
        return -1;
    }

    /**
     * Collects formats in video, audio, text order, matching the flat indexes of
     * getSelectedTrackExo and selectTrackExo. Null without a player or after an exception; an
     * empty array when the player has no tracks.
     */
    private MediaFormat[] getTrackInfoExo() {
        Log.d("MtkMediaPlayer", "getTrackInfoExo called");
        List<MediaFormat> trackInfo = new ArrayList<>();
        MediaFormat[] array = null;
        try {
            if (player != null && player.getMtkPlayerControl() != null) {
                // Video, audio and text track groups.
                MtkPlayerControl control = player.getMtkPlayerControl();
                int videoTracks = control.getTrackCount(DemoPlayer.TYPE_VIDEO);
                for (int i = 0; i < videoTracks; i++) {
                    trackInfo.add(player.getMtkPlayerControl().getTrackFormat(DemoPlayer.TYPE_VIDEO, i));
                }
                int audioTracks = player.getMtkPlayerControl().getTrackCount(DemoPlayer.TYPE_AUDIO);
                for (int i = 0; i < audioTracks; i++) {
                    trackInfo.add(player.getMtkPlayerControl().getTrackFormat(DemoPlayer.TYPE_AUDIO, i));
                }
                int textTracks =  player.getMtkPlayerControl().getTrackCount(DemoPlayer.TYPE_TEXT);
                for (int i = 0; i < textTracks; i++) {
                    trackInfo.add(player.getMtkPlayerControl().getTrackFormat(DemoPlayer.TYPE_TEXT, i));
                }
                array = new MediaFormat[trackInfo.size()];
                trackInfo.toArray(array);
            }
        } catch (Exception e) {
            Log.d("MtkMediaPlayer", e.toString());
        }
        return array;
    }

    /**
     * Splits a flat index by group sizes: with 2 video and 3 audio tracks, 1 selects video 1, 4
     * selects audio 2 and 6 selects text 1. Negative indexes fall in the video branch, and the
     * text branch has no upper bound.
     */
    private void selectTrackExo(int index) {
        Log.d("MtkMediaPlayer", "selectTrackExo called. index=" + index);
        if (player != null && player.getMtkPlayerControl() != null) {
            int videoTracks = player.getMtkPlayerControl().getTrackCount(DemoPlayer.TYPE_VIDEO);
            int audioTracks = player.getMtkPlayerControl().getTrackCount(DemoPlayer.TYPE_AUDIO);
            if (index < videoTracks) {
                player.getMtkPlayerControl().setSelectedTrack(DemoPlayer.TYPE_VIDEO, index);
            } else if (index >= videoTracks && index < (videoTracks + audioTracks)) {
                player.getMtkPlayerControl().setSelectedTrack(DemoPlayer.TYPE_AUDIO,
                        index - videoTracks);
            } else if (index >= (videoTracks + audioTracks)) {
                player.getMtkPlayerControl().setSelectedTrack(DemoPlayer.TYPE_TEXT,
                        index - videoTracks - audioTracks);
            }
        }
    }

    /**
     * Uses the same split as selectTrackExo but turns the index's whole group off with -1.
     */
    private void deselectTrackExo(int index) throws IllegalStateException {
        Log.d("MtkMediaPlayer", "deselectTrackExo called. index=" + index);
        if (player != null && player.getMtkPlayerControl() != null) {
            int videoTracks = player.getMtkPlayerControl().getTrackCount(DemoPlayer.TYPE_VIDEO);
            int audioTracks = player.getMtkPlayerControl().getTrackCount(DemoPlayer.TYPE_AUDIO);
            // -1 disables the track group.
            if (index < videoTracks) {
                player.getMtkPlayerControl().setSelectedTrack(DemoPlayer.TYPE_VIDEO, -1);
            } else  if (index >= videoTracks && index < (videoTracks + audioTracks)) {
                player.getMtkPlayerControl().setSelectedTrack(DemoPlayer.TYPE_AUDIO, -1);
            } else  if (index >= (videoTracks + audioTracks)) {
                player.getMtkPlayerControl().setSelectedTrack(DemoPlayer.TYPE_TEXT, -1);
            }
        }
    }

    /**
     * Gives little-endian UTF-16 only when every character encodes to one byte in the default
     * charset: "AB" gives 0x41 0x00 0x42 0x00. Used for DRM_TYPE_PLAYREADY DASH sources.
     */
    private static byte[] StringToByteArray(String str) {
        byte[] byte_Array = str.getBytes();
        // Parse string & convert to UTF16 format by adding additional 0 for each char.
        byte[] byte_Array_UTF16 = new byte[str.length() * 2];
        for (int i = 0, j = 0; i < str.length(); i++, j += 2) {
            byte_Array_UTF16[j] = byte_Array[i];
            byte_Array_UTF16[j + 1] = 0;
        }
        return byte_Array_UTF16;
    }

    /**
     * Opens a connection to the URI, adds cookie and user agent from mWebInterface, and returns
     * the Content-Type value before any parameters, e.g. "application/dash+xml; charset=utf-8"
     * gives "application/dash+xml". Returns null on an I/O error or a missing header.
     */
    private String getMimeHeader(Uri uri, Map<String, String> headers) {
        String mimeType = null;
        HttpURLConnection urlConnection = null;
        try {
            // The cast holds because setDataSourceExo calls this only for http and https URIs.
            urlConnection = (HttpURLConnection) new URL(uri.toString()).openConnection();
            urlConnection.setConnectTimeout(3000 /* milliseconds */);
            urlConnection.setReadTimeout(3000 /* milliseconds */);
            // The values land in the userAgent and cookie fields, so getRendererBuilder later uses
            // this user agent; without a WebInterface the previous field values are sent.
            if (mWebInterface != null) {
                userAgent = mWebInterface.getUserAgent();
                cookie = mWebInterface.getCookie(uri.toString());
            }
            if (!TextUtils.isEmpty(cookie)) {
                urlConnection.addRequestProperty("Cookie", cookie);
            }
            if (!TextUtils.isEmpty(userAgent)) {
                urlConnection.addRequestProperty("User-Agent", userAgent);
            }
            urlConnection.connect();

            String type = urlConnection.getContentType();
            if (!TextUtils.isEmpty(type)) {
                mimeType = type.split(";")[0].trim();
            }
        } catch (IOException e) {
            Log.d("MyTest", e.toString());
        } finally {
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
        return mimeType;
    }

    private int getContentType(Uri uri, String theMimeType){
        if (uri == null) {
            return TYPE_NATIVE;
        }
        String VND_MPEGURL="application/vnd.apple.mpegurl";
        String mimeType = theMimeType;
        String contentHeader = mimeType;
        if (!"application/dash+xml".equals(contentHeader)
                && !"application/vnd.marlin.drm.actiontoken+xml".equals(contentHeader)) {
            if (!"application/vnd.ms-sstr+xml".equals(contentHeader)){
                if (VND_MPEGURL.equals(contentHeader)){
                    return TYPE_HLS;
                }else if ("application/vnd.ms-playready.initiator+xml".equals(contentHeader)
                        || "application/xml".equals(contentHeader)
                        || uri.toString().contains("webinife")){
                    // The manifest URL is never resolved here, so this path always ends as a normal type.
                    String manifestUrl = null;
                    if (TextUtils.isEmpty(manifestUrl)){
                        return TYPE_NATIVE;
                    }
                    if (manifestUrl.contains(".mpd")){
                        contentUri = Uri.parse(manifestUrl);
                        return TYPE_DASH;
                    }else if (manifestUrl.contains(".ism")
                            || (manifestUrl.contains(".ssm") && manifestUrl.contains("Manifest"))
                            || (manifestUrl.contains(".smil") && manifestUrl.contains("Manifest"))){
                        contentUri = Uri.parse(manifestUrl);
                        return TYPE_SS;
                    }
                    return -1;
                }else if (uri.toString().contains(".m3u8")) {
                    return TYPE_HLS;
                }
                else if (uri.toString().contains(".mpd")) {
                    return TYPE_DASH;
                }
                else if (uri.toString().contains(".ism")
                        || (uri.toString().contains(".ssm") && uri.toString().contains("Manifest"))){
                    return TYPE_SS;
                }
            } else {
                return TYPE_SS;
            }
        }
        else {
            return TYPE_DASH;
        }

        return TYPE_NATIVE;
    }

    /**
     * Fills in a default user agent from Util.getUserAgent when none was fetched, then picks a
     * builder by contentType; for DASH, drmType picks the DRM callback and license bytes. Unknown
     * content or DRM types throw IllegalStateException.
     */
    private DemoPlayer.RendererBuilder getRendererBuilder() {
        if (TextUtils.isEmpty(userAgent)) {
            userAgent = Util.getUserAgent(context, "ExoPlayer");
        }
        switch (contentType) {
            case TYPE_SS:
                return new SmoothStreamingRendererBuilder(context, userAgent, contentUri.toString(),
                        new SmoothStreamingTestMediaDrmCallback(laUrl), drmHeader, customData);
            case TYPE_DASH:
                switch (drmType) {
                    case DRM_TYPE_UNKNOWN:
                        return new DashRendererBuilder(context, userAgent, contentUri.toString(),
                                null, null);
                    case DRM_TYPE_WINDWINE:
                        return new DashRendererBuilder(context, userAgent, contentUri.toString(),
                                new WidevineTestMediaDrmCallback("", ""), null);
                    case DRM_TYPE_PLAYREADY:
                        // A null drmHeader gives no license bytes; otherwise the header is widened
                        // by StringToByteArray.
                        byte[] integratedWidevineLicense = drmHeader == null ? null : StringToByteArray(drmHeader);
                        return new DashRendererBuilder(context, userAgent, contentUri.toString(),
                                new PlayreadyTestMediaDrmCallback(), integratedWidevineLicense);
                    case DRM_TYPE_MARLIN_NAUTILUS_BB:
                        // The _BB types take drmHeader's bytes in the default charset, so
                        // drmHeader must be non-null; the _MS3 types send the content URL's bytes
                        // instead.
                        return new DashRendererBuilder(context, userAgent, contentUri.toString(),
                                new MarlinNautilusTestMediaDrmCallback(), drmHeader.getBytes());
                    case DRM_TYPE_MARLIN_NAUTILUS_MS3:
                        return new DashRendererBuilder(context, userAgent, contentUri.toString(),
                                new MarlinNautilusTestMediaDrmCallback(), contentUri.toString().getBytes());
                    case DRM_TYPE_MARLIN_INTERTRUST_BB:
                        return new DashRendererBuilder(context, userAgent, contentUri.toString(),
                                new MarlinIntertrustTestMediaDrmCallback(), drmHeader.getBytes());
                    case DRM_TYPE_MARLIN_INTERTRUST_MS3:
                        return new DashRendererBuilder(context, userAgent, contentUri.toString(),
                                new MarlinIntertrustTestMediaDrmCallback(), contentUri.toString().getBytes());
                    default:
                        Log.d("MtkMediaPlayer", "If crash, need APP add try catch");
                        throw new IllegalStateException("Unsupported drm type: " + drmType);
                }

            case TYPE_HLS:
                return new HlsRendererBuilder(context, userAgent, contentUri.toString());
            case TYPE_OTHER:
                return new ExtractorRendererBuilder(context, userAgent, contentUri);
            case TYPE_NATIVE:
                return new DefaultRendererBuilder(context, contentUri);
            default:
                Log.d("MtkMediaPlayer", "If crash, need APP add try catch");
                throw new IllegalStateException("Unsupported type: " + contentType);
        }
    }

    /**
     * Returns an Eia608Cue holding the cue text for application/eia-608 and null for any other
     * MIME type.
     */
    private TextTrackCue exoCueToTextTrackCue(String mimeType, Cue cue) {
        Log.d("MtkMediaPlayer", "getTextTrackCueExo called. mimeType=" + mimeType);
        if ("application/eia-608".equals(mimeType)) {
            return  new Eia608Cue(cue.text.toString());
        } else if ("text/vtt".equals(mimeType)) {
            // WebVTT cues are not converted.
        }
        return null;
    }

    /**
     * May be null before the first cue report; the list is the one the caption listener received,
     * not a copy.
     */
    public List<Cue> getCues() {
        return cues;
    }

    /**
     * Set the WebInterface that supplies the user agent and cookies
     * @param webInterface The WebInterface object
     */
    public void setWebInterface(WebInterface webInterface) {
        // Native: the interface is stored, and null clears it. Exo: it is also wrapped in
        // httpDataSourceCallBack, and null leaves the previous interface in place.
        if (!USE_EXO_PLAYER) {
            this.mWebInterface = webInterface;
        } else {
            setWebInterfaceExo(webInterface);
        }
    }

    /**
     * Set the TrackListener
     * @param listener The TrackListener object
     */
    public void setTrackListener(TrackListener listener) {
        // The listener is stored and MtkMPCallback calls it for native track messages; the log
        // line carries an exception only for its stack trace.
        Log.d("MtkMediaPlayer", "setTrackListener called");
        Log.e("MtkMediaPlayer", "TrackListener is not used  now", new UnsupportedOperationException());
        this.mTrackListener = listener;
    }

    public void setDurationChangeListener(DurationChangeListener listener) {
        Log.d("MtkMediaPlayer", "setDurationChangeListener called");
        Log.e("MtkMediaPlayer", "DurationChangeListener is not used  now", new UnsupportedOperationException());
        this.mDurationListener = listener;
    }

    /**
     * Get Time Range of buffered contents
     * @return the Time Range Object
     */
    public TimeRange[] getBufferedTimeRange() {
        // Native: one range read as start then end doubles, for any player type; a failed request
        // leaves 0 and 0. Exo: null.
        if (USE_EXO_PLAYER == false) {
            Parcel request = Parcel.obtain();
            Parcel reply = Parcel.obtain();

            TimeRange bufferedTime[] = new TimeRange[1];
            bufferedTime[0] = new TimeRange();
            try {
                request.writeInterfaceToken(IMEDIA_PLAYER);
                request.writeInt(INVOKE_ID_GET_BUFFER_STATUS);
                invoke(request, reply);
                bufferedTime[0].start = reply.readDouble();
                bufferedTime[0].end = reply.readDouble();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                request.recycle();
                reply.recycle();
            }
            return bufferedTime;
        } else {
            return null;
        }

    }

    /**
     * Get Time Range of seekable contents
     * @return the Time Range Object
     */
    public TimeRange[] getSeekableTimeRange() {
        // Same layout as getBufferedTimeRange with INVOKE_ID_GET_SEEKABLE_RANGE; the Exo path
        // returns timeRange wrapped, or null.
        if (USE_EXO_PLAYER == false) {
            Parcel request = Parcel.obtain();
            Parcel reply = Parcel.obtain();

            TimeRange bufferedTime[] = new TimeRange[1];
            bufferedTime[0] = new TimeRange();
            try {
                request.writeInterfaceToken(IMEDIA_PLAYER);
                request.writeInt(INVOKE_ID_GET_SEEKABLE_RANGE);
                invoke(request, reply);
                bufferedTime[0].start = reply.readDouble();
                bufferedTime[0].end = reply.readDouble();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                request.recycle();
                reply.recycle();
            }
            return bufferedTime;
        } else {
            return getSeekableTimeRangeExo();
        }

    }

    /**
     * Byte ranges of buffered contents are not reported.
     * @return always null
     */
    public TimeRange[] getBufferedByteRange() {
        return null;
    }

    /**
     * Byte ranges of seekable contents are not reported.
     * @return always null
     */
    public TimeRange[] getSeekableByteRange() {
        return null;
    }

    /**
     * Get start date reported by the native player
     * @return the start date, NaN when none is reported, -1 on the ExoPlayer path
     */
    public double getStartDate() {
        Log.d("MtkMediaPlayer", "getStartDate called");
        double value = -1;
        if (USE_EXO_PLAYER == false) {
            Parcel request = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                request.writeInterfaceToken(IMEDIA_PLAYER);
                request.writeInt(INVOKE_ID_GET_PROGRAM_START_DATE);
                invoke(request, reply);
                value = reply.readDouble();
            } catch (Exception e) {
                e.printStackTrace();
                value = 0;
            } finally {
                request.recycle();
                reply.recycle();
            }
            // A failed request sets 0 in the catch, so a failure and a reported 0 both come back
            // as NaN.
            value = (value == 0) ? Double.NaN : value;
            Log.d("MtkMediaPlayer", "getStartDate ret=" + value);
            return value;
        } else {
            return value;
        }
    }

    /**
     * Add a custom root certificate to the stored CAs
     */
    public void addCustomRootCertificate(byte[] rootCA) {
        // Decodes the bytes with the platform default charset and appends; duplicates are kept,
        // and only the list's first entry is ever sent, so the first CA added after the last clear
        // wins.
        String ca = new String(rootCA);
        Log.d("MtkMediaPlayer", "add CA = " + ca);
        mCAStore.add(ca);
    }

    /**
     * Clear the stored CAs
     */
    public void clearCustomRootCertificates() {
        Log.d("MtkMediaPlayer", "clear all CAs.");
        mCAStore.clear();
    }

    /**
     * Set whether or not use custom CA, default is false
     * @param use the result to use custom CA or not
     */
    public void setUseCustomRootCertificates(boolean use) {
        // Takes effect at the next network setDataSource on the native path; the Exo path does not
        // read it.
        Log.d("MtkMediaPlayer", "set use root certificate to " + use);
        this.mUseCA = use;
    }

    /**
     * Table: 1 pause, 3 normal, 4 to 8 fast forward 2x to 32x, 9 to 13 fast reverse 2x to 32x, 14
     * to 18 slow forward 1/2 to 1/32, 19 to 23 slow reverse 1/2 to 1/32. Unlisted values such as
     * the 64X and FR_1X constants give -1. Example: -800000 (FR_8X) gives 11.
     */
    private int cmpbSpeedToExoSpeed(int cmpbSpeed) {
        int exoSpeed = -1;
        switch (cmpbSpeed) {
            case PLYER_CTRL_SPEED_FR_2X:
                exoSpeed = 9;
                break;
            case PLYER_CTRL_SPEED_FR_4X:
                exoSpeed = 10;
                break;
            case PLYER_CTRL_SPEED_FR_8X:
                exoSpeed = 11;
                break;
            case PLYER_CTRL_SPEED_FR_16X:
                exoSpeed = 12;
                break;
            case PLYER_CTRL_SPEED_FR_32X:
                exoSpeed = 13;
                break;
            case PLYER_CTRL_SPEED_ZERO:
                exoSpeed = 1;
                break;
            case PLYER_CTRL_SPEED_1X:
                exoSpeed = 3;
                break;
            case PLYER_CTRL_SPEED_FF_2X:
                exoSpeed = 4;
                break;
            case PLYER_CTRL_SPEED_FF_4X:
                exoSpeed = 5;
                break;
            case PLYER_CTRL_SPEED_FF_8X:
                exoSpeed = 6;
                break;
            case PLYER_CTRL_SPEED_FF_16X:
                exoSpeed = 7;
                break;
            case PLYER_CTRL_SPEED_FF_32X:
                exoSpeed = 8;
                break;
            case PLYER_CTRL_SPEED_SR_1_2X:
                exoSpeed = 19;
                break;
            case PLYER_CTRL_SPEED_SR_1_4X:
                exoSpeed = 20;
                break;
            case PLYER_CTRL_SPEED_SR_1_8X:
                exoSpeed = 21;
                break;
            case PLYER_CTRL_SPEED_SR_1_16X:
                exoSpeed = 22;
                break;
            case PLYER_CTRL_SPEED_SR_1_32X:
                exoSpeed = 23;
                break;
            case PLYER_CTRL_SPEED_SF_1_2X:
                exoSpeed = 14;
                break;
            case PLYER_CTRL_SPEED_SF_1_4X:
                exoSpeed = 15;
                break;
            case PLYER_CTRL_SPEED_SF_1_8X:
                exoSpeed = 16;
                break;
            case PLYER_CTRL_SPEED_SF_1_16X:
                exoSpeed = 17;
                break;
            case PLYER_CTRL_SPEED_SF_1_32X:
                exoSpeed = 18;
                break;
            default:
                break;
        }
        return exoSpeed;
    }

    private void setPlayerDualMono() {
    }

    public enum DataSourceType {
        SOURCE_TYPE_LOCAL,
        SOURCE_TYPE_DLNA,
        SOURCE_TYPE_SAMBA,
        SOURCE_TYPE_BESTV
    }

    /**
     * Role codes sent unchanged by setPlayerRole.
     */
    public interface PlayerRole {
        public static final int ROLE_AUDIO_PLAYBACK = 0;
        public static final int ROLE_VIDEO_PLAYBACK = 1;
        public static final int ROLE_GET_METADATA = 2;
    };

    /**
     * convertSpeedToInt gives each constant its scaled int and cmpbSpeedToExoSpeed maps that on;
     * the enum has no 64x entries, so those scaled constants come back as SPEED_ZERO.
     */
    public enum PlayerSpeed {
        // [-32, -16, -8, -4, -2, 0, 1, 2, 4, 8, 16, 32]

        // fast reverse
        SPEED_FR_32X,
        SPEED_FR_16X,
        SPEED_FR_8X,
        SPEED_FR_4X,
        SPEED_FR_2X,

        // stop
        SPEED_ZERO,

        // normal playback
        SPEED_1X,

        // fast forward
        SPEED_FF_2X,
        SPEED_FF_4X,
        SPEED_FF_8X,
        SPEED_FF_16X,
        SPEED_FF_32X,

        // slow forward
        SPEED_SF_1_2X,
        SPEED_SF_1_4X,
        SPEED_SF_1_8X,
        SPEED_SF_1_16X,
        SPEED_SF_1_32X,

        // slow reverse
        SPEED_SR_1_2X,
        SPEED_SR_1_4X,
        SPEED_SR_1_8X,
        SPEED_SR_1_16X,
        SPEED_SR_1_32X,
    };

    /**
     * The DivX DRM info types.
     */
    public enum DivxDrmInfoType {
        /**
         * Basic info
         */
        DIVX_DRM_BASIC,
        /**
         * The DivX DRM Registration Code
         */
        DIVX_DRM_REGISTRATION,
        /**
         * The reply for this type is a single int.
         */
        DIVX_DRM_UI_HELP,
        /**
         * The DivX DRM Deactivation Code
         */
        DIVX_DRM_DACT,
    };

    /**
     * Start at 1 by 1 and change only in onVideoSizeChanged.
     */
    private int videoWidth = 1;
    private int videoHeight = 1;

    /**
     * Called by MtkMPCallback with cues parsed from a WebVTT data message, and by the logging
     * listener that buildTrackExo installs.
     */
    public interface CuesListener {
        public void onNewCues(TextTrack ttrack,
                              List<TextTrackCue> cues);
    }

    public interface CueBase extends TextTrackCue {
        String getText();
    }

    public interface VTTCue extends TextTrackCue {
        String getText();
        String getSettings();
    }

    /**
     * Base cue shape; start and end times are doubles read straight from parcels.
     */
    public interface TextTrackCue {
        public String getId();
        public double getStartTime();
        public double getEndTime();
    }

    /**
     * Built from a parcel laid out as id, start, end, text; mSettings has no parcel field and
     * stays null.
     */
    public class WebVTTCue implements VTTCue {
        private String mId;
        private double mStartTime;
        private double mEndTime;
        private String mText;
        private String mSettings;

        public String getId() {
            return mId;
        }

        public double getStartTime() {
            return mStartTime;
        }

        public double getEndTime() {
            return mEndTime;
        }

        public String getText() {
            return mText;
        }

        public String getSettings() {
            return mSettings;
        }

        public WebVTTCue() {
            mId = null;
            mStartTime = 0;
            mEndTime = 0;
            mText = null;
            mSettings = null;
        }

        // read Id, startTime, endTime, Text
        public WebVTTCue(Parcel in) {
            mId = in.readString();
            mStartTime = in.readDouble();
            mEndTime = in.readDouble();
            mText = in.readString();
        }
    }

    /**
     * Adds a public cue listener that MtkMPCallback reads directly; isMultiplexed returns true for
     * every instance since nothing changes the private flag.
     */
    public class TextTrack extends Track {
        public CuesListener mLitener = null;
        private boolean mIsMultiplexed = true;

        public boolean isMultiplexed() {
            return mIsMultiplexed;
        }

        public void setCueListener(CuesListener listener) {
            mLitener = listener;
        }

        TextTrack(MtkTrackInfo mtkTrackInfo, Parcel in) {
            super(mtkTrackInfo, in);
        }
    }

    /**
     * Installed as the framework event handler's callback; returning true consumes a message,
     * false lets the platform handler process it.
     */
    private class MtkMPCallback implements Handler.Callback {

        public boolean handleMessage(Message msg) {
            Field field = null;

            // check if MediaPlayer has been released
            try {
                // mNativeContext is 0 once the native player is gone, and every event is then
                // consumed unhandled. If the field cannot be read the check is skipped and
                // handling continues.
                field = MediaPlayer.class.getDeclaredField("mNativeContext");
                field.setAccessible(true);
                long nativeValue = (long) field.get(MtkMediaPlayer.this);

                if (nativeValue == 0) {
                    Log.w("MtkMediaPlayer", "mtkmediaplayer went away with unhandled events");
                    return true;
                }
            } catch (Exception e) {
                Log.w("MtkMediaPlayer", "MtkMPCallback try to access mNativeContext: " + e.toString());
            }

            switch (msg.what) {
            // Platform info messages go on to the superclass handler and reach mInfoListener from
            // there.
            case MEDIA_INFO:
                return false;
            // The vendor what values handled below are consumed by the true returned after the
            // switch, even when no listener is set.
            case MEDIA_INFO_ADD_SUBTITLE_COMPLETE: // subtitle added
                Log.d("MtkMediaPlayer", "receive MEDIA_INFO_ADD_SUBTITLE_COMPLETE");
                if (mOnAddSubtitleListener != null) {
                    mOnAddSubtitleListener.onAddSubtitle(msg.arg1);
                }
                break;
            case MEDIA_INFO_TRACK_ADDED: // track added
                Log.d("MtkMediaPlayer", "MEDIA_INFO_TRACK_ADDED");
                if (mTrackListener != null && mTracks != null) {
                    mTrackListener.onTracksAdded(mTracks);
                }
                break;
            case MEDIA_INFO_TRACK_REMOVED: // track removed
                Log.d("MtkMediaPlayer", "MEDIA_INFO_TRACK_REMOVED");
                if (mTrackListener != null && mTracks != null) {
                    mTrackListener.onTracksRemoved(mTracks);
                }
                break;
            case MEDIA_PERIOD_UPDATE: // period update
                Log.d("MtkMediaPlayer", "MEDIA_PERIOD_UPDATE");
                if (mTrackListener != null) {
                    if (mTracks != null) {
                        mTrackListener.onTracksRemoved(mTracks);
                    }
                    if (mTracks != null) {
                        mTrackListener.onTracksAdded(mTracks);
                    }
                }
                break;
            case MEDIA_INFO_WEBVTT_DATA_ADDED: // WebVTT cues arrived
                Log.d("MtkMediaPlayer", "MEDIA_INFO_WEBVTT_DATA_ADDED, track id = " + msg.arg1);
                int trackIndex = msg.arg1;
                // Index 0 and indexes at or past the list size skip the data without logging; a
                // selected TextTrack with a cue listener gets the parsed cues.
                if (mTracks != null && trackIndex < mTracks.size() && trackIndex > 0) {
                    TextTrack textTrack = (TextTrack) mTracks.get(trackIndex);
                    if (textTrack != null && textTrack instanceof TextTrack &&
                        textTrack.isSelected() && textTrack.mLitener != null && msg.obj != null) {
                        // Parcel layout: a cue count, then per cue the id string, start and end
                        // doubles and text string, e.g. a count of 2 yields two WebVTTCue entries.
                        Parcel in = (Parcel) msg.obj;
                        int cueNum = in.readInt();
                        List<TextTrackCue> cuesList = new ArrayList<TextTrackCue>();
                        for (int i = 0; i < cueNum; i++) {
                            WebVTTCue cue = new WebVTTCue(in);
                            cuesList.add(cue);
                        }
                        textTrack.mLitener.onNewCues(textTrack, cuesList);
                    } else {
                        Log.d("MtkMediaPlayer", "drop webvtt data.");
                    }
                }
                break;
            case MEDIA_INFO_GET_COOKIE: // native asks for the cookie of a url
                // Answers with a new request: INVOKE_ID_SET_COOKIE with the cookie when
                // WebInterface returns a non-empty one for the URL in msg.obj, otherwise
                // INVOKE_ID_SET_COOKIE_RETURN_NULL.
                Parcel reply = Parcel.obtain();
                Parcel request = Parcel.obtain();
                request.writeInterfaceToken(IMEDIA_PLAYER);
                if (mWebInterface == null || msg.obj == null) {
                    request.writeInt(INVOKE_ID_SET_COOKIE_RETURN_NULL);
                } else {
                    if (msg.obj instanceof Parcel) {
                        Parcel in = (Parcel) msg.obj;
                        String url = in.readString();
                        String cookie = mWebInterface.getCookie(url);
                        if (cookie != null && cookie.length() != 0) {
                            request.writeInt(INVOKE_ID_SET_COOKIE);
                            request.writeString(cookie);
                        } else {
                            request.writeInt(INVOKE_ID_SET_COOKIE_RETURN_NULL);
                        }
                    }
                }
                try {
                    invoke(request, reply);
                } catch (Exception e) {
                    Log.w("MtkMediaPlayer", "MtkMediaPlayer get callback Exception " + e.toString());
                } finally {
                    request.recycle();
                    reply.recycle();
                }
                break;
            case MEDIA_INFO_SET_COOKIE: // native hands over a cookie to store
                // The parcel carries the URL string, then the cookie string.
                if (mWebInterface != null && msg.obj != null && msg.obj instanceof Parcel) {
                    Parcel in = (Parcel) msg.obj;
                    String url = in.readString();
                    String cookie = in.readString();
                    mWebInterface.setCookie(url, cookie);
                }
                break;
            default:
                return false;
            }
            return true;
        }
    }

    /**
     * Runs on eventHandler's looper and calls the stored Exo listeners with this player; each
     * handled what returns true.
     */
    private class ExoHanlderCallback implements Handler.Callback {

        public boolean handleMessage(Message msg) {
            switch (msg.what) {
            case MTK_MEDIA_EXO_PREPARE_DONE: {
                if (onPreparedlistener != null) {
                    Log.d("MtkMediaPlayer", "onPrepared called");
                    onPreparedlistener.onPrepared(MtkMediaPlayer.this);
                }
                break;
            }
            case MTK_MEDIA_EXO_ON_INFO: {
                if (onInfoListener != null) {
                    Log.d("MtkMediaPlayer", "onInfo called: arg1=" + msg.arg1);
                    onInfoListener.onInfo(MtkMediaPlayer.this, msg.arg1, msg.arg2);
                }
                break;
            }
            case MTK_MEDIA_EXO_END: {
                if (onCompletionListener != null) {
                    Log.d("MtkMediaPlayer", "onCompletion called");
                    onCompletionListener.onCompletion(MtkMediaPlayer.this);
                }
                break;
            }
            case MTK_MEDIA_EXO_VIDEO_SIZE_CHANGED: {
                if (onVideoSizeChangedListener != null) {
                    onVideoSizeChangedListener.onVideoSizeChanged(MtkMediaPlayer.this, videoWidth, videoHeight);
                }
                break;
            }
            case MTK_MEDIA_EXO_ON_CUES: {
                if (onInfoListener != null) {
                    onInfoListener.onInfo(MtkMediaPlayer.this, MTK_MEDIA_INFO_ON_CUES, 0);
                }
                break;
            }
            case MTK_MEDIA_EXO_ON_SEEK_COMPLETE: {
                if (onSeekCompleteListener != null) {
                    onSeekCompleteListener.onSeekComplete(MtkMediaPlayer.this);
                }
                break;
            }
            // As with MediaPlayer, when onError returns false or no error listener is set,
            // onCompletion follows.
            case MTK_MEDIA_EXO_ON_ERROR: {
                boolean errorWasHandled = false;
                if (onErrorListener != null) {
                    Log.d("MtkMediaPlayer", "onError called: arg1=" + msg.arg1);
                    errorWasHandled = onErrorListener.onError(MtkMediaPlayer.this, msg.arg1, msg.arg2);
                }
                if (onCompletionListener != null && !errorWasHandled) {
                    onCompletionListener.onCompletion(MtkMediaPlayer.this);
                }
                break;
            }
            default:
                return false;
            }
            return true;
        }
    }
}
