package com.mediatek.mmp;
import android.media.TimedText;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Parcel;
import android.util.Log;
import android.view.Surface;
import com.mediatek.SubtitleAttr;
import com.mediatek.mmp.util.DivxLastMemoryFilePosition;
import com.mediatek.mmp.util.PcmMediaInfo;
import java.io.FileDescriptor;
import java.io.IOException;
import java.io.InputStream;

/**
 * Java front end of a native player. Listeners are set as fields, and native events arrive as
 * Messages whose what code selects the callback.
 */
public class MtkMediaPlayer {

    private EventHandler mEventHandler;
    private OnPreparedListener mOnPreparedListener;
    private OnCompletionListener mOnCompletionListener;
    private OnBufferingUpdateListener mOnBufferingUpdateListener;
    private OnSeekCompleteListener mOnSeekCompleteListener;
    private OnVideoSizeChangedListener mOnVideoSizeChangedListener;
    private OnErrorListener mOnErrorListener;
    private OnInfoListener mOnInfoListener;
    private OnTimedTextListener mOnTimedTextListener;
    /**
     * Highest buffering percent reported so far. The buffering case only ever raises it, and uses
     * it to keep reported progress from going backwards.
     */
    private int mPreBufferPercent = 0;
    private long mNativeContext;
    /**
     * Width and height start at 1 rather than 0 and are what the size-changed callback in
     * ExoHanlderCallback reports.
     */
    private int videoWidth = 1;
    private int videoHeight = 1;
    private boolean isSeekable = false;

    public interface OnPreparedListener {
        /**
         * Called when the media file is ready for playback.
         *
         * @param mp the MediaPlayer that is ready for playback
         */
        void onPrepared(MtkMediaPlayer mp);
    }

    public interface OnErrorListener {
        /**
         * Called to indicate an error.
         *
         * @param mp    the MediaPlayer the error pertains to
         * @param what  the type of error that has occurred
         * @param extra an extra code, specific to the error
         * @return True if the method handled the error, false if it didn't.
         * Returning false, or not having an OnErrorListener at all, will
         * cause the OnCompletionListener to be called.
         */
        boolean onError(MtkMediaPlayer mp, int what, int extra);
    }

    public interface OnInfoListener {
        /**
         * Called to indicate an info or a warning.
         *
         * @param mp    the MediaPlayer the info pertains to.
         * @param what  the type of info or warning.
         * @param extra an extra code, specific to the info.
         * @return True if the method handled the info, false if it didn't.
         */
        boolean onInfo(MtkMediaPlayer mp, int what, int extra);
    }

    public interface OnSeekCompleteListener {
        void onSeekComplete(MtkMediaPlayer mp);
    }

    public interface OnBufferingUpdateListener {
        /**
         * Called to update status in buffering a media stream.
         * Received buffering status is 0-100.
         *
         * @param mp      the MediaPlayer of which audio buffering has been updated.
         * @param percent update audio buffering percent, from 0 to 100
         */
        void onBufferingUpdate(MtkMediaPlayer mp, int percent);
    }

    public interface OnCompletionListener {
        void onCompletion(MtkMediaPlayer mp);
    }

    public interface OnVideoSizeChangedListener {
        /**
         * Called to indicate video size is changed.
         *
         * @param mp     the MediaPlayer which relative video size has been changed.
         * @param width  the width of video.
         * @param height the height of video.
         */
        void onVideoSizeChanged(MtkMediaPlayer mp, int width, int height);
    }

    public interface OnTimedTextListener {
        public void onTimedText(MtkMediaPlayer mp, TimedText text);
    }

    public interface ThreeDimensionVideoMode {
        public static final int THREEDIMENSION_VIDEO_TAB_LE_T = 0;
        public static final int THREEDIMENSION_VIDEO_TAB_RE_T = 1;
        public static final int THREEDIMENSION_VIDEO_SBS_LE_L = 2;
        public static final int THREEDIMENSION_VIDEO_SBS_RE_L = 3;
        public static final int THREEDIMENSION_VIDEO_AF_LE_F = 4;
        public static final int THREEDIMENSION_VIDEO_AF_RE_F = 5;
    }

    public interface PlayerRole {
        int ROLE_AUDIO_PLAYBACK = 0;
        int ROLE_VIDEO_PLAYBACK = 1;
        int ROLE_GET_METADATA   = 2;
    }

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

        int getMediaType();
    }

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

    /**
     * Dispatches native events by msg.what on the looper passed in. Every listener callback
     * therefore runs on that looper's thread, and each listener is optional.
     */
    private class EventHandler extends Handler {
        private MtkMediaPlayer mMtkMediaPlayer;

        public EventHandler(MtkMediaPlayer mp, Looper looper) {
            super(looper);
            mMtkMediaPlayer = mp;
        }

        @Override
        public void handleMessage(Message msg) {

            // A zero native context means the native player has already been released, so any
            // queued event is dropped without reaching a listener.
            if (mMtkMediaPlayer.mNativeContext == 0) {
                Log.w("MtkMediaPlayer_network", "EventHandler::handleMessage(), MtkMediaPlayer went away with unhandled events");
                return;
            }

            switch (msg.what) {
            case 0: // MEDIA_NOP
                Log.w("MtkMediaPlayer_network", "EventHandler::handleMessage(), receive MEDIA_NOP");
                break;

            case 1: // MEDIA_PREPARED
                Log.w("MtkMediaPlayer_network", "EventHandler::handleMessage(), receive MEDIA_PREPARED");
                if (mOnPreparedListener != null) {
                    mOnPreparedListener.onPrepared(mMtkMediaPlayer);
                }
                return;

            case 2: // MEDIA_PLAYBACK_COMPLETE
                Log.w("MtkMediaPlayer_network", "EventHandler::handleMessage(), receive MEDIA_PLAYBACK_COMPLETE");
                if (mOnCompletionListener != null) {
                    mOnCompletionListener.onCompletion(mMtkMediaPlayer);
                }
                // Completion always ends with stayAwake(false), even when no completion listener
                // is set.
                stayAwake(false);
                return;

            case 10: // MEDIA_BUFFERING_UPDATE

                int percent = 0;
                // On the emulator the native buffer query is skipped and the reading is 0.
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

                // The buffering level is polled, not pushed: each message 10 reads the level once
                // and, while below 100, schedules the next read. At 100 or more, playback is
                // started, pending polls are cancelled and the value is clamped, so 130 is
                // reported as 100.
                if (percent >= 100) {
                    try {
                        // A failure to start is only printed; the polling still stops and
                        // listeners still receive 100.
                        native_start();
                    } catch (Exception localException2) {
                        localException2.printStackTrace();
                    }
                    // Removing queued message 10 ends the polling chain. Without it, a poll
                    // already in the queue would read the level again and could schedule further
                    // reads after playback has started.
                    mEventHandler.removeMessages(10);
                    percent = 100;
                } else {
                    // keep polling the buffer level; never report a lower percent than before
                    Message msg1 = new Message();
                    msg1.what = 10;
                    // The reported percent never goes down. With a previous 40 and a fresh reading
                    // of 30, listeners get 40 again; a reading of 55 raises the stored level to
                    // 55. A failed or skipped native read yields 0, so it too reports the last
                    // stored level.
                    if (percent > mPreBufferPercent) {
                        mPreBufferPercent = percent;
                    } else {
                        Log.w("MtkMediaPlayer_network", "percent:" + mPreBufferPercent);
                        percent = mPreBufferPercent;
                    }
                    // Each poll reschedules itself 500 ms later, so there are at most two reads
                    // per second. Since 0 never reaches 100, polling goes on every 500 ms for as
                    // long as the reads keep returning 0.
                    mEventHandler.sendMessageDelayed(msg1, 500);
                }

                if (mOnBufferingUpdateListener != null) {
                    mOnBufferingUpdateListener.onBufferingUpdate(mMtkMediaPlayer, percent);
                }
                return;

            case 4: // MEDIA_SEEK_COMPLETE
                Log.w("MtkMediaPlayer_network", "EventHandler::handleMessage(), receive MEDIA_SEEK_COMPLETE");
                if (mOnSeekCompleteListener != null) {
                    Log.w("MtkMediaPlayer_network", "send MEDIA_SEEK_COMPLETE to APP");
                    mOnSeekCompleteListener.onSeekComplete(mMtkMediaPlayer);
                } else {
                    Log.w("MtkMediaPlayer_network", "MEDIA_SEEK_COMPLETE mOnSeekCompleteListener null");
                }
                return;

            case 5: // MEDIA_SET_VIDEO_SIZE
                Log.w("MtkMediaPlayer_network", "EventHandler::handleMessage(), receive MEDIA_SET_VIDEO_SIZE");
                if (mOnVideoSizeChangedListener != null) {
                    mOnVideoSizeChangedListener.onVideoSizeChanged(mMtkMediaPlayer, msg.arg1, msg.arg2);
                }
                return;

            case 100: // MEDIA_ERROR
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
                // The completion listener is the fallback for an error. It runs when no error
                // listener is set or when onError returns false, as the OnErrorListener contract
                // states. Wake state is released in either case.
                if (mOnCompletionListener != null && !error_was_handled) {
                    mOnCompletionListener.onCompletion(mMtkMediaPlayer);
                }
                stayAwake(false);
                return;

            case 200: // MEDIA_INFO
                Log.w("MtkMediaPlayer_network", "EventHandler::handleMessage(), receive MEDIA_INFO");
                // Code 700 is left out of the generic log line but is still passed to the info
                // listener below.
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
                // The listener's return value is ignored; the message is consumed either way.
                if (mOnInfoListener != null) {
                    mOnInfoListener.onInfo(mMtkMediaPlayer, msg.arg1, msg.arg2);
                }
                return;

        // Subtitle updates are only logged; no listener is notified.
        case 900: // MEDIA_SUBTITLE_UPDATA
                Log.w("MtkMediaPlayer_network", "EventHandler::handleMessage(), " + "receive MEDIA_INFO_SUBTITLE_UPDATA");
                return;

                case 99: // MEDIA_TIMED_TEXT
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

    public interface DataSource {
        public boolean isSeekable();

        public com.mediatek.MtkMediaPlayer.DataSourceType getSourceType();

        public long getSourceSize();

        public InputStream newInputStream();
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

    private final native void native_setup(Object player);

    /**
     * Handler.Callback that maps message codes 6001 to 6007 onto the same listeners EventHandler
     * uses. Unlike EventHandler, it does not check the native context first.
     */
    private class ExoHanlderCallback implements Handler.Callback {

        @Override
        public boolean handleMessage(Message msg) {
            switch(msg.what) {
                case 6001: // prepared
                    if (mOnPreparedListener != null) {
                        Log.d("MtkMediaPlayer_network", "onPrepared called");
                        mOnPreparedListener.onPrepared(MtkMediaPlayer.this);
                    }
                    break;
                case 6003: // completion
                    if (mOnCompletionListener != null) {
                        Log.d("MtkMediaPlayer_network", "onCompletion called");
                        mOnCompletionListener.onCompletion(MtkMediaPlayer.this);
                    }
                    break;
                // Unlike MEDIA_ERROR in EventHandler, this ignores the return value of onError. It
                // never falls back to the completion listener and does not call stayAwake.
                case 6007: // error
                    if (mOnErrorListener != null) {
                        Log.d("MtkMediaPlayer_network", "onError called: arg1=" + msg.arg1);
                        mOnErrorListener.onError(MtkMediaPlayer.this, msg.arg1, msg.arg2);
                    }
                    break;
                case 6002: // info
                    if (mOnInfoListener != null) {
                        Log.d("MtkMediaPlayer_network", "onInfo called: arg1=" + msg.arg1);
                        mOnInfoListener.onInfo(MtkMediaPlayer.this, msg.arg1, msg.arg2);
                    }
                    break;
                case 6004: // video size changed
                    if (mOnVideoSizeChangedListener != null) {
                        // The size comes from the videoWidth and videoHeight fields, not from the
                        // message arguments. Until those fields change, listeners receive 1 x 1.
                        mOnVideoSizeChangedListener.onVideoSizeChanged(MtkMediaPlayer.this, videoWidth, videoHeight);
                    }
                    break;
                case 6005: // rendering started
                    if (mOnInfoListener != null) {
                        // Rendering start is reported to the info listener as what = -5015, extra
                        // = 0. There is no separate callback for it.
                        mOnInfoListener.onInfo(MtkMediaPlayer.this, -5015, 0);
                    }
                    break;
                case 6006: // seek complete
                    if (mOnSeekCompleteListener != null) {
                        mOnSeekCompleteListener.onSeekComplete(MtkMediaPlayer.this);
                    }
                    break;
                default:
                    // Returning false for an unknown code lets the Handler's own handleMessage
                    // process the message. Every known code is consumed by returning true.
                    return false;
            }

            return true;
        }
    }

    private boolean setSubtitleDataSourceExo(String src) {
        return false;
    }

    private boolean setSubtitleDataSourceExExo(String src, String mlang) {
        return false;
    }

}
