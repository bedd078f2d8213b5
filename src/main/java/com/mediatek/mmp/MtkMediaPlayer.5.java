package com.mediatek.mmp;

import android.graphics.Bitmap;
import android.media.TimedText;
import android.os.Parcel;
import android.util.Log;
import com.mediatek.AudioTrackInfo;
import com.mediatek.SubtitleTrackInfo;
import com.mediatek.mmp.util.MetaDataInfo;
import com.mediatek.mmp.util.PcmMediaInfo;
import java.io.InputStream;

/**
 * Each public method first checks the static USE_EXO_PLAYER flag. On the native path, isEmulator()
 * turns most native calls into log-only no-ops that return a neutral value (false, 0 or null).
 */
public class MtkMediaPlayer {
    private static final String TAG = "MtkMediaPlayer_network";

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
        Log.i(TAG, "release(): Enter");

        // The wake state is cleared before the surface screen-on state is updated, so the update
        // sees the player as no longer awake.
        stayAwake(false);
        updateSurfaceScreenOn();

        if (USE_EXO_PLAYER) {
            releaseExo();
        } else {

            if (isEmulator()) {
                Log.i(TAG, "[Emulator] native_release() is called!");
            } else {

                // The read is cancelled and the stream closed before any state is cleared, so an
                // in-flight read cannot see a null mInputStream or zeroed positions.
                cancelRead();
                closeStream();
                Log.i(TAG, " mIsReadAborting " + mIsReadAborting);
                // Wait until the pending read has been aborted
                while (mIsReadAborting == true) {
                    Log.i(TAG,"Library abortRead not return, just wait");
                    Log.i(TAG,"Can't release instance. Release will make crash.");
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
                // Listeners and stream state are cleared before native_release, so no callback
                // reaches a listener after the native player is gone. A native exception is only
                // logged, and release still returns normally.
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
        Log.i(TAG, "reset(): Enter");

        // Only the wake state is dropped here. Unlike release, reset does not call
        // updateSurfaceScreenOn.
        stayAwake(false);
        if (!USE_EXO_PLAYER) {

            if (isEmulator()) {
                Log.i(TAG, "[Emulator] native_reset() is called!");
            } else {

                // Same order as release: cancel the read, close the stream, then reset the native
                // side. The listeners are cleared only after native_reset has been attempted.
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
        if (!USE_EXO_PLAYER) {
            if (isEmulator()) {
                Log.i(TAG, "[Emulator] native_setAudioStreamType() is called!");
                return;
            }
            try {
                // A native failure is logged and swallowed, so the caller gets no signal that the
                // stream type was not applied. The same applies to the other void setters below.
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
                // An exception is reported the same way as looping being off: both return false.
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
        if (!USE_EXO_PLAYER) {
            if (isEmulator()) {
                Log.i(TAG, "[Emulator] native_getFrameAt() is called!");
                return null;
            }

            // No try/catch here: any exception from native_getFrameAt, including the declared
            // IllegalStateException, reaches the caller.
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
        if (!USE_EXO_PLAYER) {
            if (isEmulator()) {
                Log.i(TAG, "[Emulator] native_setAudioSessionId() is called!");
                return;
            }

            // Exceptions from the native call propagate to the caller, matching the declared
            // IllegalArgumentException and IllegalStateException.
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
        if (!USE_EXO_PLAYER) {
            if (isEmulator()) {
                Log.i(TAG, "[Emulator] native_getAudioSessionId() is called!");
                // Emulator and native-exception cases return 0. Only the ExoPlayer branch returns
                // the documented -1.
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

        if (!USE_EXO_PLAYER) {
            // The parcel is obtained before the emulator check so that a single recycle call
            // covers both paths.
            Parcel p = Parcel.obtain();
            boolean ret = false;

            // The value is sent as a string in a Parcel. On the emulator nothing is sent and the
            // result stays false. The parcel is recycled on every path through this branch.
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

            p.writeInt(value);
            try {
                ret = native_setParameter(parameter, p);
            } catch (Exception ex) {
                Log.i(TAG, "Exception");
                ex.printStackTrace();
            } finally {
                p.recycle();
                Log.i(TAG, "setParameter(int, int): Leave");
                return ret;
            }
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

        if (!USE_EXO_PLAYER) {
            // The filled Parcel is returned without being recycled, so the caller owns it and must
            // recycle it. On the emulator, or after a native exception, it comes back empty rather
            // than null. It is null only on the ExoPlayer path.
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
            // If native_getParameter did not run or did not write anything, the parcel is empty
            // and readString yields null.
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
            // If nothing was written (emulator or native exception), readInt on the empty parcel
            // yields 0, overwriting the -1 above. So -1 comes back only from the ExoPlayer branch.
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

    @Override
    protected void finalize() {
        // Exceptions from native_finalize are caught and logged, so finalize never throws.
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

    /**
     * Registers a callback to be invoked when the status of a network
     * stream's buffer has changed.
     *
     * @param listener the callback that will be run
     */
    public void setOnBufferingUpdateListener(OnBufferingUpdateListener listener)
    {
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
        mOnErrorListener = listener;
    }

    /**
     * Registers a callback to be invoked when an info is available.
     *
     * @param listener the callback that will be run
     */
    public void setOnInfoListener(OnInfoListener listener)
    {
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
        // ret starts false, so every path that skips or fails the native call ends in a null
        // return.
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

            // mMetaDataInfo is returned only when the native call reports success. On the
            // emulator, or after an exception, ret stays false and the result is null, even if the
            // field holds an earlier value.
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

            // Same rule as getMetaDataInfo: mAudioTrackInfo is handed out only when the native
            // call succeeds, otherwise null.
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

            // Zero tracks and a negative native failure code both return an empty array, so
            // callers can iterate without a null check. The ExoPlayer branch returns null instead.
            if (num == 0) {
                Log.i(TAG, "getAllAudioTrackInfo(): no subtitle found");
                return new AudioTrackInfo[0];
            } else if (num < 0) {
                Log.e(TAG, "getAllAudioTrackInfo(): native return failed");
                return new AudioTrackInfo[0];
            } else {
                // Returns the shared array field itself, so callers and later queries see the same
                // instance.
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
            // No emulator guard and no try/catch: native exceptions propagate, and the emulator
            // path still calls into native code. On ExoPlayer, the track change is delegated to
            // setAudioTrackExo rather than rejected.
            boolean fgRet = native_setAudioTrack(TrackId);

            Log.i(TAG, "setAudioTrack(): fgRet=" + fgRet);
            Log.i(TAG, "setAudioTrack(): Leave");

            return fgRet;
        } else {
            return setAudioTrackExo(TrackId);
        }
    }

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

            // mSubtitleTrackInfo is returned only when the native lookup succeeds. A failure or
            // the emulator path gives null.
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

/*
 * ---------------------------------------------------------------------------
 *
 *                              Member variables
 *
 * ---------------------------------------------------------------------------
*/

    private OnPreparedListener mOnPreparedListener;
    private OnCompletionListener mOnCompletionListener;
    private OnSeekCompleteListener mOnSeekCompleteListener;
    private OnBufferingUpdateListener mOnBufferingUpdateListener;
    private OnVideoSizeChangedListener mOnVideoSizeChangedListener;
    private OnTimedTextListener mOnTimedTextListener;
    private OnErrorListener mOnErrorListener;
    private OnInfoListener mOnInfoListener;
    /**
     * reset clears all its pending messages. release does not touch it.
     */
    private EventHandler mEventHandler;
    private MetaDataInfo mMetaDataInfo;
    private PcmMediaInfo pcmMediaInfo;
    private AudioTrackInfo mAudioTrackInfo;
    private AudioTrackInfo[] mAudioTrackInfoArray;
    private SubtitleTrackInfo mSubtitleTrackInfo;

    /**
     * Cleared by reset and release along with mInputStream.
     */
    private DataSource mDataSource = null; // InputSteam
    private InputStream  mInputStream   = null;
    /**
     * Set while a read abort is outstanding. release waits on it before tearing down the native
     * player.
     */
    private boolean mIsReadAborting = false;
    /**
     * These three fields are zeroed by both reset and release, together with mInputStream, so a
     * later data source starts from position 0.
     */
    private int mStreamReadBufferSize = 0;
    private long mStreamCurPos = 0L;
    private long mStreamSize = 0L;

    /**
     * Static, so one setting governs every instance. Changing it while players exist switches
     * which path their later calls take.
     */
    private static boolean USE_EXO_PLAYER;
}
