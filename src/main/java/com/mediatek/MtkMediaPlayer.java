package com.mediatek;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.os.Parcel;
import com.google.android.exoplayer.audio.AudioCapabilities;
import com.google.android.exoplayer.text.Cue;
import com.google.android.exoplayer.upstream.DefaultHttpDataSource;
import com.mediatek.mmp.util.DivxDrmInfo;
import java.util.List;

/**
 * A MediaPlayer subclass that adds vendor event and error codes, numbered invoke request IDs, DRM
 * and streaming type values, and listeners for tracks, duration, cookies and subtitles.
 */
public class MtkMediaPlayer extends MediaPlayer {
    private static final String TAG = "MtkMediaPlayer";

    /**
     * These are the message codes for player events, numbered from 0 to 10. They are separate from
     * the MEDIA_INFO (200), MEDIA_ERROR (100) and MEDIA_TIMED_TEXT (99) groups below.
     */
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
     * These negative info codes share a block with the MEDIA_INFO_* and MEDIA_ERROR_* values at
     * -5000 to -5008 and -5100. When adding a code, check both groups for a clash.
     */
    public static final int MTK_MEDIA_INFO_VIDEO_ONLY_SERVICE = -5009;
    public static final int MTK_MEDIA_INFO_SCRAMBLED_AUDIO_VIDEO_SERVICE = -5010;
    public static final int MTK_MEDIA_INFO_SCRAMBLED_AUDIO_CLEAR_VIDEO_SERVICE = -5011;
    public static final int MTK_MEDIA_INFO_SCRAMBLED_AUDIO_NO_VIDEO_SERVICE = -5012;
    public static final int MTK_MEDIA_INFO_SCRAMBLED_VIDEO_CLEAR_AUDIO_SERVICE = -5013;
    public static final int MTK_MEDIA_INFO_SCRAMBLED_VIDEO_NO_AUDIO_SERVICE = -5014;
    public static final int MTK_MEDIA_INFO_ON_CUES = -5015;
    public static final int MTK_MEDIA_INFO_CAM_CARD_MISSING = -5101;
    /**
     * Unlike the other MTK codes here, this value is a small positive number. It differs from
     * MEDIA_ERROR_RESOURCE_INTERRUPT (4000).
     */
    public static final int MTK_MEDIA_ERROR_INTERRUPTED = 44;

    /**
     * This block starts at -5000 and continues in the MTK_MEDIA_INFO_* group from -5009, with
     * -5100 and -5101 set apart.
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

    /**
     * Each EXO event is this base plus an offset. For example, PREPARE_DONE is 6000 + 1 = 6001 and
     * ON_ERROR is 6000 + 7 = 6007. Adding a value above 6007 must not reach 6000 + 1000 or any
     * other code range.
     */
    private static final int MTK_MEDIA_EXO_BASE = 6000;
    private static final int MTK_MEDIA_EXO_PREPARE_DONE = MTK_MEDIA_EXO_BASE + 1;/*called when prepare done*/
    private static final int MTK_MEDIA_EXO_ON_INFO = MTK_MEDIA_EXO_BASE + 2;/*called when info is reported*/
    private static final int MTK_MEDIA_EXO_END = MTK_MEDIA_EXO_BASE + 3;/*called when play end*/
    private static final int MTK_MEDIA_EXO_VIDEO_SIZE_CHANGED = MTK_MEDIA_EXO_BASE + 4;/*called when VIDEO size changed*/
    private static final int MTK_MEDIA_EXO_ON_CUES = MTK_MEDIA_EXO_BASE + 5;/*called when cues are reported*/
    private static final int MTK_MEDIA_EXO_ON_SEEK_COMPLETE = MTK_MEDIA_EXO_BASE + 6;/*called when seek completes*/
    private static final int MTK_MEDIA_EXO_ON_ERROR = MTK_MEDIA_EXO_BASE + 7;/*called when an error is reported*/
    private static final int MEDIA_PERIOD_UPDATE = 603;

    private static final int MEDIA_SEEKABLE_RANGE_UPDATE = 602;
    public static final int MEDIA_SUBTITLE_DATA       = 201;
    public static final int MEDIA_META_DATA      = 202;
    public static final int MEDIA_INFO = 200;
    public static final int MEDIA_ERROR        = 100;
    public static final int MEDIA_TIMED_TEXT = 99;


    // 3rd party component listener event
    public static final int MEDIA_INFO_TRACK_ADDED = 3000;
    public static final int MEDIA_INFO_TRACK_REMOVED = 3001;

    /**
     * These are HTTP header names.
     */
    private static final String COOKIE_KEYWORD = "Cookie";
    private static final String MTK_UA_KEYWORD = "User-Agent";

    public static final int MEDIA_INFO_GET_COOKIE = 3002;
    public static final int MEDIA_INFO_SET_COOKIE = 3003;

    public static final int MEDIA_INFO_WEBVTT_DATA_ADDED = 3004;

    /**
     * Add subtitle complete.
     */
    public static final int MEDIA_INFO_ADD_SUBTITLE_COMPLETE = 3006;

    /**
     * This is the interface descriptor of the platform IMediaPlayer binder. A request parcel for
     * invoke starts with this token.
     */
    private static final String IMEDIA_PLAYER = "android.media.IMediaPlayer";

    /**
     * IDs 1 through 7 use the same numbers as the platform MediaPlayer's own invoke requests, so
     * they must keep these values.
     */
    private static final int INVOKE_ID_GET_TRACK_INFO = 1;
    private static final int INVOKE_ID_ADD_EXTERNAL_SOURCE = 2;
    private static final int INVOKE_ID_ADD_EXTERNAL_SOURCE_FD = 3;
    private static final int INVOKE_ID_SELECT_TRACK = 4;
    private static final int INVOKE_ID_DESELECT_TRACK = 5;
    private static final int INVOKE_ID_SET_VIDEO_SCALE_MODE = 6;
    private static final int INVOKE_ID_GET_SELECTED_TRACK = 7;
    /**
     * The vendor IDs fall in blocks: 4096 is 0x1000, 8192 is 0x2000 and 12288 is 0x3000. Keep a
     * new ID inside the block of its group, and do not reuse a number, because the ID alone
     * selects the request.
     */
    private static final int INVOKE_ID_SET_PR_KEY_INFO = 4102;
    private static final int INVOKE_ID_SET_SUB_TITLE_ATTR = 8229;
    private static final int INVOKE_ID_SET_SURFACE_TYPE = 4098;
    private static final int INVOKE_ID_CONFIG_PLAYER = 8227;
    private static final int INVOKE_ID_GET_BUFFER_PRECENT = 8202;
    private static final int INVOKE_ID_SET_PLAY_MODE = 8192;
    private static final int INVOKE_ID_SEEK_TO_POS = 8195;
    private static final int INVOKE_ID_SET_AUD_TRACK = 8193;
    private static final int INVOKE_ID_SET_SUB_TITLE_SRC = 8194;
    private static final int INVOKE_ID_SET_FD = 8213;
    private static final int INVOKE_ID_SET_RECT = 8215;
    private static final int INVOKE_ID_GET_ADDITIONAL_TRACK_INFO = 8214;
    private static final int INVOKE_ID_GET_PROGRAM_START_DATE = 8212;
    private static final int INVOKE_ID_GET_SELECTED_TRACK_INFO = 8211;
    private static final int INVOKE_ID_GET_CUR_SUBTL_IDX = 8225;
    private static final int INVOKE_ID_GET_CUR_AUD_IDX = 8224;
    private static final int INVOKE_ID_GET_SUBTITLE_TRACK_COUNT = 8231;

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
    private static final int INVOKE_ID_SET_ROOT_CERTIFICATE = 8223;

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
    private static boolean is_MMP_UseADPlayer = false;

    public static final String TK_MMP_ADPlayer_FLAG="use.adplayer.in.videoview";
    public static final String TK_MMP_CMPB_FLAG="use.cmpb.in.videoview";

    public static final String ExoPlayerString = "ExoPlayer fake";
    public static final String StreamPlayerString = "StreamPlayer fake";

    private static final boolean FileNeedFd = true;

    /**
     * These are MIME types for DASH, HLS and Smooth Streaming manifests and for PlayReady
     * initiators. WEBINI_HEADER2 is the generic XML type, so it matches more than PlayReady
     * documents.
     */
    private static final String DASH_HEADER = "application/dash+xml";
    private static final String DASH_MARLIN_HEADER = "application/vnd.marlin.drm.actiontoken+xml";
    private static final String HLS_HEADER = "application/vnd.apple.mpegurl";
    private static final String MSS_HEADER = "application/vnd.ms-sstr+xml";
    private static final String WEBINI_HEADER1 = "application/vnd.ms-playready.initiator+xml";
    private static final String WEBINI_HEADER2 = "application/xml";

    public static final int TYPE_DASH = 0;
    public static final int TYPE_SS = 1;
    public static final int TYPE_HLS = 2;
    public static final int TYPE_OTHER = 3;
    /**
     * 1001 lies outside the 0-3 range of the streaming types, so a native type is never mistaken
     * for DASH, SS, HLS or OTHER.
     */
    public static final int TYPE_NATIVE = 1001;

    /**
     * The names of the DRM values differ only by vendor and variant, so the number alone
     * identifies the variant.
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
     * Default is 0, and the other three are distinct single bits: 0x100, 0x200 and 0x400.
     */
    private static final int OUTPUT_VIDEO_Default = 0;
    private static final int OUTPUT_VIDEO_MAIN = 256;
    private static final int OUTPUT_VIDEO_SUB = 512;
    private static final int OUTPUT_GRAPHIC = 1024;

    private static final int PLYER_CTRL_SPEED_ZERO = 0;
    /**
     * Normal speed is 100000, so the fast speeds are whole multiples of it: 2X is 200000 and 64X
     * is 6400000. The reverse speeds use the same magnitudes with a negative sign.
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
     * The slow speeds use a separate scale, from 200 to 3200. They are only told apart from the
     * fast values by magnitude, with a negative sign for the reverse direction.
     */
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

    // Header keys passed to the player for output and resource configuration
    private static String strOf3D = "X-tv-output-3d";
    private static String strOf4K = "X-tv-output-4k";
    private static String strOfOutputPath = "X-tv-output-path";
    private static String strOfPicQuality = "X-tv-output-picture-quality";
    private static String strOfRMPriority = "X-tv-resource-manager-client-priority";
    private static String strOfSWAudioDecoder = "X-tv-assign-software-audio-decoder";
    private static String strOfSWVideoDecoder = "X-tv-assign-software-video-decoder";
    private static String strOfSecure = "X-tv-output-secure";
    private static String strOfWithAudio = "X-tv-with-audio";

    private boolean hasExternalSubtitle;

    private AudioCapabilities audioCapabilities;
    /**
     * An int field starts at 0, which equals TYPE_DASH. The content type therefore reads as DASH
     * until something assigns it.
     */
    private int contentType;
    private Uri contentUri;
    private Context context;
    private String cookie;
    private List<Cue> cues;
    private String customData;
    private String drmHeader;
    /**
     * The default of 0 equals DRM_TYPE_UNKNOWN, so no DRM type is implied until one is assigned.
     */
    private int drmType;
    private DefaultHttpDataSource.Callback httpDataSourceCallBack;
    private String laUrl;
    private DivxDrmInfo mDivxDrmInfo;
    private DurationChangeListener mDurationListener;
    private OnAddSubtitleListener mOnAddSubtitleListener;
    private TrackListener mTrackListener;
    private List<Track> mTracks;
    private WebInterface mWebInterface;
    private String mimeType;
    private Looper myLooper;
    private MediaPlayer.OnBufferingUpdateListener onBufferingUpdateListener;
    private MediaPlayer.OnCompletionListener onCompletionListener;
    private MediaPlayer.OnErrorListener onErrorListener;
    private MediaPlayer.OnInfoListener onInfoListener;
    private MediaPlayer.OnPreparedListener onPreparedlistener;
    private MediaPlayer.OnSeekCompleteListener onSeekCompleteListener;
    private MediaPlayer.OnVideoSizeChangedListener onVideoSizeChangedListener;

    /**
     * Player IDs run from 1 to 8, so 0 matches no player.
     */
    public static final int PLAYER_ID_PV_PLAYER = 1;
    public static final int PLAYER_ID_SONIVOX_PLAYER = 2;
    public static final int PLAYER_ID_STAGEFRIGHT_PLAYER = 3;
    public static final int PLAYER_ID_NU_PLAYER = 4;
    public static final int PLAYER_ID_TEST_PLAYER = 5;
    public static final int PLAYER_ID_CMPB_PLAYER = 6;
    public static final int PLAYER_ID_MTK_STREAM_PLAYER = 7;
    public static final int PLAYER_ID_EXO_PLAYER = 8;

    /**
     * The values from LPCM through DRA are single bits, from 0x1 up to 0x4000, so they can be
     * combined into one mask.
     */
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
    /**
     * 0x2001 sets the same bits as DTS_HD | LPCM, and 0x2002 the same bits as DTS_HD | ADPCM. A
     * bitmask test for LPCM, ADPCM or DTS_HD also matches these two values. Only equality tells
     * them apart.
     */
    public static final int AUDIO_ENCODE_FORMAT_DTS_EXPRESS        = 0x00002001;
    public static final int AUDIO_ENCODE_FORMAT_DTS_NORMAL         = 0x00002002;

    /**
     * Both callbacks take a List<Track>, and each Track is tied to the player that created it.
     */
    public interface TrackListener {
        void onTracksAdded(List<Track> tracks);

        void onTracksRemoved(List<Track> tracks);
    }

    public interface DurationChangeListener {

        /**
         * The duration is passed as a double together with the player that reported it.
         */
        void onDurationChanged(MediaPlayer mp, double duration);
    }

    public interface WebInterface {

        /**
         * The cookie getter and setter take the request URL.
         */
        void setCookie(String url, String cookie);

        String getCookie(String url);

        String getUserAgent();

    }

    public interface OnAddSubtitleListener {

        /**
         * Reports the outcome of adding a subtitle as an int.
         */
        void onAddSubtitle(int result);
    }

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
     * 0x107 is 263 in decimal.
     */
    public static final int MEDIA_ERROR_DRM_NOT_SUPPORTED = 0x107;

    /**
     * This is an inner, non-static class, so each Track needs an enclosing MtkMediaPlayer instance
     * to be created. Its fields are set only by the constructors and have no setters.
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
         * Kind 0 matches no TRACK_KIND_* value, since those start at 1. A track built this way can
         * therefore be told apart from a parsed one by its kind.
         */
        Track () {
            mTrackInfo = null;
            mTrackIndex = 0;
            mTrackId = null;
            mTrackKind = 0;
            mIsSelected = false;
        }

        /**
         * Fields are read from the parcel in a fixed order: int index, string id, int kind, int
         * selected flag. This order must match the writer, or every later field is misread. Any
         * positive flag counts as selected, so both 0 and negative values mean not selected.
         */
        public Track(MtkTrackInfo info, Parcel p) {
            mTrackInfo = info;
            mTrackIndex = p.readInt();
            mTrackId = p.readString();
            mTrackKind = p.readInt();
            mIsSelected = (p.readInt() > 0);
        }
    }
}
