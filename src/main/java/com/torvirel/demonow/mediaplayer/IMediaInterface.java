/*
 * Declares a player abstraction whose method names and signatures follow
 * android.media.MediaPlayer, including its nested listener types, so callers can drive playback
 * and receive callbacks without depending on a particular player class. SkyMediaPlayer is one
 * implementation.
 */
package com.torvirel.demonow.mediaplayer;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.SurfaceHolder;

import java.io.FileDescriptor;
import java.io.IOException;
import java.util.Map;

/**
 * 媒体接口
 */
public interface IMediaInterface {

    public void reset();

    public void release();

    public void setDataSource(String path) throws IOException;

    /**
     * Three overloads take a path string, a Uri with request headers and a Context, or a byte
     * range of an open file descriptor, and each may throw IOException.
     */
    public void setDataSource(Context context, Uri uri, Map<String, String> headers) throws IOException;

    public void setDataSource(FileDescriptor fd, long offset, long length) throws IOException;

    public void setType(int type);

    public void setAudioStreamType(int streamtype);

    public void setVolume(float leftVolume, float rightVolume);

    public void setPlayerRole(int role);

    public void setDisplay(SurfaceHolder sh);

    public void setScreenOnWhilePlaying(boolean screenOn);

    public void prepare() throws IOException;

    public void prepareAsync();

    public boolean isPlaying();

    public void start();

    public void pause();

    public void stop();

    public void setOnCompletionListener(MediaPlayer.OnCompletionListener listener);

    public void setOnErrorListener(MediaPlayer.OnErrorListener listener);

    public void setOnPreparedListener(MediaPlayer.OnPreparedListener listener);
}
