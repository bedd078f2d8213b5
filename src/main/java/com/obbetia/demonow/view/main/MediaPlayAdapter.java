/*
 * Wraps a platform media player to loop a list of video paths on a SurfaceView. Playback is driven
 * by callbacks: surfaceCreated attaches the display and prepares the current entry, onPrepared
 * marks the player ready and starts it through play, and onCompletion moves to the next entry and
 * prepares again, wrapping to the first. play, pause and pauseOrPlay act only after preparation,
 * and they report to the OnPlayStatusChangeListener. Errors from the player, or from opening a
 * file, may show a toast and then close the owning activity, so the context passed in must be a
 * MainActivity.
 */
package com.obbetia.demonow.view.main;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.Toast;

import com.mediatek.MtkMediaPlayer;
import com.mediatek.twoworlds.tv.MtkTvUtil;
import com.torvirel.demonow.R;
import com.torvirel.demonow.mediaplayer.mtk.SkyMediaPlayer;
import com.torvirel.demonow.util.FileUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class MediaPlayAdapter {

    /**
     * Bundled asset played in place of the system function video when that file does not exist.
     */
    public final static String ASSETS_FILE_NAME = "demonow_function_video.mp4";
    public static final String TAG = "MediaPlayAdapter";
    private Context context;
    private SkyMediaPlayer mPlayer;
    private AudioManager mAudioManager;
    private AssetManager assetManager;
    private SurfaceView surfaceView;
    private SurfaceHolder surfaceHolder;
    private OnPlayStatusChangeListener statusChangeListener;

    /**
     * Tracks whether a surface is attached, so setDisplay passes only real changes on to the
     * player.
     */
    private boolean mHasDisplay = false;
    /**
     * True from onPrepared until the next reset or release, and play and pause do nothing while it
     * is false.
     */
    private boolean mInitialized = false;
    /**
     * Index into videoSources of the entry being played; setDataSource does not reset it.
     */
    private int curPosition = 0;
    /**
     * Cached size of videoSources, used by playNext to wrap around.
     */
    private int curMoviesNum = 0;
    private List<String> videoSources = new ArrayList<>();

    public MediaPlayAdapter(Context c, SurfaceView surfaceView) {
        this.context = c;
        this.surfaceView = surfaceView;
        // init registers the holder callback that starts preparation, so surfaceView must be
        // non-null.
        init();
    }

    private void init() {
        mPlayer = new SkyMediaPlayer();
        assetManager = context.getAssets();
        mAudioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE); //音频管理者
        surfaceHolder = surfaceView.getHolder();                               //SurfaceView容器对象
        surfaceView.getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        surfaceHolder.addCallback(mSurfaceHolderCallback);
        surfaceView.setKeepScreenOn(true);
        setOverScanDefault();
    }

    /**
     * Resets the player, reattaches the listeners, opens the entry at position and starts async
     * preparation. position must index an existing entry, and playback begins later in
     * preparedListener.
     */
    private void prepareMediaForPlaying(int position) {
        //播放前的准备工作
        reset();
        //设置音频流的类型
        mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        //媒体文件播放完毕的监听事件
        mPlayer.setOnCompletionListener(completionListener);
        //播放准备
        mPlayer.setOnPreparedListener(preparedListener);
        //错误监听
        mPlayer.setOnErrorListener(errorListener);

        //设置数据源
        try {
            // The system function path falls back to the bundled asset, opened by offset and
            // length, when that file is missing. This is how the path that setData adds for a
            // missing file still plays.
            if (TextUtils.equals(videoSources.get(position), "/system/obbetia/obbetia_demonow_function.mp4")
                    && !FileUtils.isFileExisted("/system/obbetia/obbetia_demonow_function.mp4")) {
                AssetFileDescriptor fileDescriptor = assetManager.openFd(ASSETS_FILE_NAME);
                mPlayer.setDataSource(fileDescriptor.getFileDescriptor(), fileDescriptor.getStartOffset(), fileDescriptor.getLength());
                fileDescriptor.close();
            } else {
                mPlayer.setDataSource(videoSources.get(position));
            }
        } catch (IOException e) {
            e.printStackTrace();
            // A video that cannot be opened ends playback like the player's open-failed error.
            handleError(MtkMediaPlayer.MEDIA_ERROR_OPEN_FILE_FAILED);
            return;
        }

        // Returns at once, and preparedListener runs when the player is ready.
        mPlayer.prepareAsync();
        mPlayer.setScreenOnWhilePlaying(true);
    }

    public void setDataSource(String videoSource) {
        videoSources.clear();
        videoSources.add(videoSource);
        curMoviesNum = videoSources.size();
    }

    /**
     * Copies the entries, so the presenter later clearing its own list does not change what plays.
     */
    public void setDataSource(List<String> videos) {
        videoSources.clear();
        videoSources.addAll(videos);
        curMoviesNum = videoSources.size();
    }

    private void setDisplay(SurfaceHolder sh) {
        // surfaceCreated passes a holder and surfaceDestroyed passes null, and only a switch
        // between the two reaches the player.
        boolean hasDisplay = mHasDisplay;
        mHasDisplay = (sh != null);
        if (hasDisplay != mHasDisplay) {
            mPlayer.setDisplay(sh);
        }
    }

    /**
     * Clearing the ready flag makes play and pause ignore the player until the next onPrepared.
     */
    public void reset() {
        if (mInitialized) {
            mInitialized = false;
        }
        mPlayer.reset();
    }

    /**
     * Called from both onKeyDown and onDestroy. It releases the player, abandons audio focus and
     * drops the surface references, and nothing here creates the player again.
     */
    public void release() {
        if (mInitialized) {
            mInitialized = false;
        }
        mHasDisplay = false;
        //清除对象mPlayer
        mPlayer.release();
        mAudioManager.abandonAudioFocus(mOnAudioFocusChangeListener);
        if (surfaceHolder != null) {
            surfaceHolder = null;

        }
        if (surfaceView != null) {
            surfaceView = null;
        }

    }

    public void play() {
        // request audio focus for playback
        int result = mAudioManager.requestAudioFocus(mOnAudioFocusChangeListener,
                AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        // Without focus the call returns before touching the player, so there is no start and no
        // onPlay.
        if (result != AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
            Log.e(TAG, "playMediaItem cannot obtain audio focus!");
            return;
        }
        // Starts only when prepared and not already playing, so repeated calls do not fire onPlay
        // again.
        if (mInitialized && !mPlayer.isPlaying()) {
            mPlayer.start();
            if (statusChangeListener != null)
                statusChangeListener.onPlay();
        }
    }

    public void pause() {
        if (mInitialized && mPlayer.isPlaying()) {
            mPlayer.pause();
            if (statusChangeListener != null)
                statusChangeListener.onPaused();
        }
    }

    /**
     * Advances with wraparound: with 3 entries the order is 0, 1, 2, 0. With one entry the same
     * video is prepared again.
     */
    private void playNext() {
        curPosition++;
        if (curPosition == curMoviesNum) {
            curPosition = 0;
        }
        prepareMediaForPlaying(curPosition);
    }

    public void pauseOrPlay() {
        // Pauses a playing player; otherwise it defers to play, which does nothing until
        // preparation ends.
        if (mInitialized && mPlayer.isPlaying()) {
            mPlayer.pause();
            if (statusChangeListener != null)
                statusChangeListener.onPaused();
        } else {
            play();
        }
    }

    private void setOverScanDefault() {
        if (TextUtils.equals(context.getPackageName(), "com.torvirel.demonow")) {
            MtkTvUtil util = MtkTvUtil.getInstance();
            util.setOverScan(0, 0);                                                  //设置边界的程度
            util.setOverScan(1, 0);
            util.setOverScan(2, 0);
            util.setOverScan(3, 0);
        }
    }

    MediaPlayer.OnPreparedListener preparedListener = new MediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(MediaPlayer mediaPlayer) {
            // The flag is set before play because play checks it.
            mInitialized = true;
            play();
        }
    };

    MediaPlayer.OnCompletionListener completionListener = new MediaPlayer.OnCompletionListener() {

        @Override
        public void onCompletion(MediaPlayer mediaPlayer) {
            // Each finished video is followed by the next, so the list loops until an error or an
            // exit.
            playNext();
        }
    };

    private AudioManager.OnAudioFocusChangeListener mOnAudioFocusChangeListener = new AudioManager
            .OnAudioFocusChangeListener() {

        @Override
        public void onAudioFocusChange(int focusChange) {

            switch (focusChange) {
                case AudioManager.AUDIOFOCUS_GAIN:
                    Log.d(TAG, "AUDIOFOCUS_GAIN");
                    break;

                // Permanent loss only abandons focus and playback goes on. Transient loss pauses,
                // regained focus is only logged, and ducking is ignored.
                case AudioManager.AUDIOFOCUS_LOSS:
                    Log.d(TAG, "AUDIOFOCUS_LOSS");
                    mAudioManager.abandonAudioFocus(mOnAudioFocusChangeListener);
                    break;

                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                    Log.d(TAG, "AUDIOFOCUS_LOSS_TRANSIENT");
                    pause();
                    break;

                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                    break;
            }
        }
    };

    /**
     * Returning true marks the error as handled, so the player does not call onCompletion and
     * playNext does not run.
     */
    MediaPlayer.OnErrorListener errorListener = (mediaPlayer, what, extra) -> {
        Log.i(TAG, "onError: what = " + what + ",extra = " + extra);
        return handleError(what);
    };

    private boolean handleError(int what) {
        // Unknown and not-supported errors fall through to the open-failed case, so they log each
        // label on the way and show the not-supported toast. Every branch broadcasts the finish
        // action when isFromTV is set, finishes the activity and returns true.
        switch (what) {
            case MediaPlayer.MEDIA_ERROR_UNKNOWN:
                Log.d(TAG, "enter onError:  MEDIA_INFO_UNKNOWN");
            case MtkMediaPlayer.MEDIA_ERROR_FILE_NOT_SUPPORT:
                Log.d(TAG, "enter onError:  MEDIA_ERROR_FILE_NOT_SUPPORT");
            case MtkMediaPlayer.MEDIA_ERROR_OPEN_FILE_FAILED:
                Log.d(TAG, "enter onError:  MEDIA_ERROR_OPEN_FILE_FAILED");
                Toast.makeText(context, context.getResources().getString(R.string.video_file_notsupport), Toast.LENGTH_SHORT).show();
                ((MainActivity) context).sendBroadcastToOceanusTV();
                ((MainActivity) context).finish();
                return true;
            // Corrupt files get their own toast text.
            case MtkMediaPlayer.MEDIA_ERROR_FILE_CORRUPT:
                Log.d(TAG, "enter onError:  MEDIA_ERROR_FILE_CORRUPT");
                Toast.makeText(context, context.getResources().getString(R.string.video_file_corrupt), Toast.LENGTH_SHORT).show();
                ((MainActivity) context).sendBroadcastToOceanusTV();
                ((MainActivity) context).finish();
                return true;
            // A resource interrupt closes the activity without a toast.
            case MtkMediaPlayer.MEDIA_ERROR_RESOURCE_INTERRUPT:
                ((MainActivity) context).sendBroadcastToOceanusTV();
                ((MainActivity) context).finish();
                return true;
            default:
                Log.d(TAG, "enter onError:  Unknown error");
                ((MainActivity) context).sendBroadcastToOceanusTV();
                ((MainActivity) context).finish();
                return true;
        }
    }
    SurfaceHolder.Callback mSurfaceHolderCallback = new SurfaceHolder.Callback() {
        @Override
        public void surfaceCreated(SurfaceHolder surfaceHolder) {
            Log.d(TAG, "surfaceCreated: ");
            // The surface is attached before preparation so the video has somewhere to render. A
            // recreated surface restarts the current entry from preparation.
            setDisplay(surfaceHolder);
            prepareMediaForPlaying(curPosition);
        }

        @Override
        public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
            Log.d(TAG, "surfaceChanged: ");
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
            Log.d(TAG, "surfaceDestroyed: ");
            // Only detaches the display, and the player is neither paused nor reset here.
            setDisplay(null);
        }
    };

    /**
     * The listener may stay null, and every callback site checks for that.
     */
    public void setStatusChangeListener(OnPlayStatusChangeListener listener) {
        statusChangeListener = listener;
    }
}
