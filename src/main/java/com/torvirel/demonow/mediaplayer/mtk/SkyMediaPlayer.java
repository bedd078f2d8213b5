/*
 * Adapts a com.mediatek MtkMediaPlayer to IMediaInterface by forwarding every call, with its
 * arguments unchanged, to one instance created in the constructor. Return values, declared
 * IOExceptions and listener registration pass straight through, so call order and state rules are
 * those of MtkMediaPlayer itself.
 */
package com.torvirel.demonow.mediaplayer.mtk;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.SurfaceHolder;

import com.mediatek.MtkMediaPlayer;
import com.torvirel.demonow.mediaplayer.IMediaInterface;

import java.io.FileDescriptor;
import java.io.IOException;
import java.util.Map;

public class SkyMediaPlayer implements IMediaInterface {
    private static int CMPB_PLAYER = 6;
    /**
     * Assigned only in the constructor and never reassigned, so every method acts on the same
     * underlying player for the wrapper's whole life, including after release.
     */
    private MtkMediaPlayer mtkMediaPlayer;

    /**
     * Building the wrapper builds the underlying player at once, so whatever MtkMediaPlayer's
     * constructor costs or throws happens here.
     */
    public SkyMediaPlayer() {
        mtkMediaPlayer = new MtkMediaPlayer();
    }

    @Override
    public void reset() {
        mtkMediaPlayer.reset();
    }

    /**
     * 释放播放器所有资源
     */
    @Override
    public void release() {
        mtkMediaPlayer.release();
    }

    @Override
    public void setDataSource(String path) throws IOException {
        mtkMediaPlayer.setDataSource(path);
    }

    @Override
    public void setDataSource(Context context, Uri uri, Map<String, String> headers) throws IOException {
        mtkMediaPlayer.setDataSource(context, uri, headers);
    }

    @Override
    public void setDataSource(FileDescriptor fd, long offset, long length) throws IOException {
        mtkMediaPlayer.setDataSource(fd, offset, length);
    }

    @Override
    public void setType(int type) {
        // setType maps onto the differently named setPlayerType, and the int is passed through
        // without any check.
        mtkMediaPlayer.setPlayerType(type);
    }

    @Override
    public void setAudioStreamType(int streamtype) {
        mtkMediaPlayer.setAudioStreamType(streamtype);
    }

    @Override
    public void setVolume(float leftVolume, float rightVolume) {
        mtkMediaPlayer.setVolume(leftVolume, rightVolume);
    }

    @Override
    public void setPlayerRole(int role) {
        // The role value is forwarded as given, without validation here.
        mtkMediaPlayer.setPlayerRole(role);
    }

    @Override
    public void setDisplay(SurfaceHolder sh) {
        mtkMediaPlayer.setDisplay(sh);
    }

    @Override
    public void setScreenOnWhilePlaying(boolean screenOn) {
        mtkMediaPlayer.setScreenOnWhilePlaying(screenOn);
    }

    @Override
    public void prepare() throws IOException {
        mtkMediaPlayer.prepare();
    }

    @Override
    public void prepareAsync() {
        mtkMediaPlayer.prepareAsync();
    }

    @Override
    public boolean isPlaying() {
        return mtkMediaPlayer.isPlaying();
    }

    @Override
    public void start() {
        mtkMediaPlayer.start();
    }

    @Override
    public void pause() {
        mtkMediaPlayer.pause();
    }

    @Override
    public void stop() {
        mtkMediaPlayer.stop();
    }

    @Override
    public void setOnCompletionListener(MediaPlayer.OnCompletionListener listener) {
        // Listeners are the standard MediaPlayer callback types handed to MtkMediaPlayer as is,
        // and a null argument is passed on rather than rejected here.
        mtkMediaPlayer.setOnCompletionListener(listener);
    }

    @Override
    public void setOnErrorListener(MediaPlayer.OnErrorListener listener) {
        mtkMediaPlayer.setOnErrorListener(listener);
    }

    @Override
    public void setOnPreparedListener(MediaPlayer.OnPreparedListener listener) {
        mtkMediaPlayer.setOnPreparedListener(listener);
    }
}
