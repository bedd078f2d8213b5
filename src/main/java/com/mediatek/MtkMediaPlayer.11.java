package com.mediatek;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.os.Parcel;
import android.util.Log;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class MtkMediaPlayer extends MediaPlayer {

    public enum PlayerType {
        PV_PLAYER,
        SONIVOX_PLAYER,
        STAGEFRIGHT_PLAYER,
        NU_PLAYER,
        TEST_PLAYER,
        CMPB_PLAYER,
        MTK_STREAM_PLAYER,
        EXO_PLAYER
    }

    public enum DataSourceType {
        SOURCE_TYPE_LOCAL,
        SOURCE_TYPE_DLNA,
        SOURCE_TYPE_SAMBA,
        SOURCE_TYPE_BESTV
    }

    public interface PlayerRole {
        public static final int ROLE_AUDIO_PLAYBACK = 0;
        public static final int ROLE_VIDEO_PLAYBACK = 1;
        public static final int ROLE_GET_METADATA = 2;
    };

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
        DIVX_DRM_UI_HELP,
        /**
         * The DivX DRM Deactivation Code
         */
        DIVX_DRM_DACT,
    };

    public enum ABRpeatType {
        ABREPEAT_TYPE_NONE,
        ABREPEAT_TYPE_A,
        ABREPEAT_TYPE_B,
        ABREPEAT_TYPE_CANCEL_ALL
    };

    private OnSeekCompleteListener onSeekCompleteListener;
    private OnPreparedListener onPreparedlistener;
    private OnCompletionListener onCompletionListener;
    private OnInfoListener onInfoListener;
    private OnErrorListener onErrorListener;
    private OnVideoSizeChangedListener onVideoSizeChangedListener;
    /**
     * Both dimensions start at 1, and these are the values reported on message 6004.
     */
    private int videoWidth = 1;
    private int videoHeight = 1;

    public interface OnAddSubtitleListener {
        void onAddSubtitle(int index);
    }

    private OnAddSubtitleListener mOnAddSubtitleListener;

    public interface CuesListener {
        public void onNewCues(TextTrack ttrack,
                              List<TextTrackCue> cues);
    }

    public interface TrackListener {
        public void onTracksAdded(List<Track> tracks);
        public void onTracksRemoved(List<Track> tracks);
    }

    private TrackListener mTrackListener;
    private List<Track> mTracks;

    public interface CueBase extends TextTrackCue {
        String getText();
    }

    public interface VTTCue extends TextTrackCue {
        String getText();
        String getSettings();
    }

    public interface TextTrackCue {
        public String getId();
        public double getStartTime();
        public double getEndTime();
    }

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

    public class Track {
        private MtkTrackInfo mTrackInfo;
        private int mTrackIndex;
        private String mTrackId;
        private int mTrackKind;
        private boolean mIsSelected;

        public MtkTrackInfo getTrackInfo() {
            return mTrackInfo;
        }

        public int getIndex() {
            return mTrackIndex;
        }

        public String getId() {
            return mTrackId;
        }

        public int getKind() {
            return mTrackKind;
        }

        public boolean isSelected() {
            return mIsSelected;
        }

        Track() {
            mTrackInfo = null;
            mTrackIndex = 0;
            mTrackId = null;
            mTrackKind = 0;
            mIsSelected = false;
        }

        /**
         * The reader must consume index, id, kind and the selected flag in exactly this order. Any
         * positive flag value means the track is selected.
         */
        public Track(MtkTrackInfo mtkTrackInfo, Parcel in) {
            mTrackInfo = mtkTrackInfo;
            mTrackIndex = in.readInt();
            mTrackId = in.readString();
            mTrackKind = in.readInt();
            if (in.readInt() > 0) {
                mIsSelected = true;
            } else {
                mIsSelected = false;
            }
        }
    }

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

    public interface WebInterface {
        public String getCookie(String url);
        public void setCookie(String url, String cookie);
        public String getUserAgent();
    }

    private WebInterface mWebInterface;
    private String cookie;

    private class MtkMPCallback implements Handler.Callback {

        /**
         * Each message first checks that the player has not been released, so no listener runs
         * against a released player. If the reflective read fails, the warning is logged and the
         * message is still dispatched below.
         */
        public boolean handleMessage(Message msg) {
            Field field = null;

            // check if MediaPlayer has been released
            try {
                field = MediaPlayer.class.getDeclaredField("mNativeContext");
                field.setAccessible(true);
                // A zero native context marks the player as released. Returning true consumes the
                // message, so it is dropped without further handling.
                long nativeValue = (long) field.get(MtkMediaPlayer.this);

                if (nativeValue == 0) {
                    Log.w("MtkMediaPlayer", "mtkmediaplayer went away with unhandled events");
                    return true;
                }
            } catch (Exception e) {
                Log.w("MtkMediaPlayer", "MtkMPCallback try to access mNativeContext: " + e.toString());
            }

            switch (msg.what) {
            // Returning false leaves this message unconsumed, so the Handler's own handleMessage
            // still receives it.
            case 200:
                int firstAddedSBIndex = msg.arg1;
                return false;
            case 3006: // subtitle added
                Log.d("MtkMediaPlayer", "receive MEDIA_INFO_ADD_SUBTITLE_COMPLETE");
                if (mOnAddSubtitleListener != null) {
                    mOnAddSubtitleListener.onAddSubtitle(msg.arg1);
                }
                break;
            case 3000: // track added
                Log.d("MtkMediaPlayer", "MEDIA_INFO_TRACK_ADDED");
                // The whole current track list is passed, not just the tracks that changed.
                if (mTrackListener != null && mTracks != null) {
                    mTrackListener.onTracksAdded(mTracks);
                }
                break;
            case 3001: // track removed
                Log.d("MtkMediaPlayer", "MEDIA_INFO_TRACK_REMOVED");
                if (mTrackListener != null && mTracks != null) {
                    mTrackListener.onTracksRemoved(mTracks);
                }
                break;
            case 603: // period update
                Log.d("MtkMediaPlayer", "MEDIA_PERIOD_UPDATE");
                if (mTrackListener != null) {
                    if (mTracks != null) {
                        // A period update is reported as a removal followed by an addition of the
                        // same list, so listeners rebuild their track state. Swapping the two
                        // calls would leave listeners with the tracks removed.
                        mTrackListener.onTracksRemoved(mTracks);
                    }
                    if (mTracks != null) {
                        mTrackListener.onTracksAdded(mTracks);
                    }
                }
                break;
            case 3004: // WebVTT cues arrived
                Log.d("MtkMediaPlayer", "MEDIA_INFO_WEBVTT_DATA_ADDED, track id = " + msg.arg1);
                int value = msg.arg1;
                // Index 0 is never treated as a WebVTT track here; only indices from 1 to size - 1
                // are looked up.
                if (mTracks != null && value < mTracks.size() && value > 0) {
                    TextTrack textTrack = (TextTrack) mTracks.get(value);
                    if (textTrack != null && textTrack instanceof TextTrack &&
                        textTrack.isSelected() && textTrack.mLitener != null && msg.obj != null) {
                        Parcel in = (Parcel) msg.obj;
                        // The parcel holds a cue count followed by that many cues, and the read
                        // order has to match the writer's. With a count of 2, two WebVTTCue
                        // records are read one after another from the same parcel.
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
            case 3002: // native asks for the cookie of a url
                // The reply to native is sent back through invoke(). It starts with the interface
                // token and then a status int. The status 8219 is followed by the cookie string.
                // The status 8220 is sent alone, both when no cookie is available and when an
                // empty string comes back.
                Parcel reply = Parcel.obtain();
                Parcel request = Parcel.obtain();
                request.writeInterfaceToken("android.media.IMediaPlayer");
                if (mWebInterface == null || msg.obj == null) {
                    request.writeInt(8220);
                } else {
                    // If msg.obj is not a Parcel, the request carries only the interface token and
                    // no status.
                    if (msg.obj instanceof Parcel) {
                        Parcel in = (Parcel) msg.obj;
                        String url = in.readString();
                        String cookie = mWebInterface.getCookie(url);
                        if (cookie != null && cookie.length() != 0) {
                            request.writeInt(8219);
                            request.writeString(cookie);
                        } else {
                            request.writeInt(8220);
                        }
                    }
                }
                try {
                    invoke(request, reply);
                    request.recycle();
                    reply.recycle();
                } catch (Exception e) {
                    Log.w("MtkMediaPlayer", "MtkMediaPlayer get callback Exception " + e.toString());
                }
                break;
            case 3003: // native hands over a cookie to store
                // The parcel holds the url first and then the cookie, and both are read in that
                // order.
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
     * Maps the player's numbered events onto the standard MediaPlayer listener callbacks. A known
     * message whose listener is null is still consumed and silently dropped. Unknown messages
     * return false, so the Handler's own handling receives them.
     */
    private class ExoHanlderCallback implements Handler.Callback {

        public boolean handleMessage(Message msg) {
            switch (msg.what) {
            case 6001: {
                if (onPreparedlistener != null) {
                    Log.d("MtkMediaPlayer", "onPrepared called");
                    onPreparedlistener.onPrepared(MtkMediaPlayer.this);
                }
                break;
            }
            case 6002: {
                if (onInfoListener != null) {
                    Log.d("MtkMediaPlayer", "onInfo called: arg1=" + msg.arg1);
                    onInfoListener.onInfo(MtkMediaPlayer.this, msg.arg1, msg.arg2);
                }
                break;
            }
            case 6003: {
                if (onCompletionListener != null) {
                    Log.d("MtkMediaPlayer", "onCompletion called");
                    onCompletionListener.onCompletion(MtkMediaPlayer.this);
                }
                break;
            }
            case 6004: {
                if (onVideoSizeChangedListener != null) {
                    // Sends the stored width and height, not msg.arg1 and msg.arg2.
                    onVideoSizeChangedListener.onVideoSizeChanged(MtkMediaPlayer.this, videoWidth, videoHeight);
                }
                break;
            }
            case 6005: {
                if (onInfoListener != null) {
                    // Reported to the info listener as what = -5015 with extra = 0. Message
                    // arguments are not forwarded here.
                    onInfoListener.onInfo(MtkMediaPlayer.this, -5015, 0);
                }
                break;
            }
            case 6006: {
                if (onSeekCompleteListener != null) {
                    onSeekCompleteListener.onSeekComplete(MtkMediaPlayer.this);
                }
                break;
            }
            case 6007: {
                if (onErrorListener != null) {
                    Log.d("MtkMediaPlayer", "onError called: arg1=" + msg.arg1);
                    onErrorListener.onError(MtkMediaPlayer.this, msg.arg1, msg.arg2);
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
