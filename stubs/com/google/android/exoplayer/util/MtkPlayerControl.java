/*
 * Stand-in for the vendor's ExoPlayer v1 addition MtkPlayerControl, the playback control of the
 * Exo path. No registry serves that library: it keeps the tracks, selection, speed and position it
 * is given. Speeds are the vendor's: 1 pause, 2 step, 3 normal play, 4 to 23 trick speeds.
 */
package com.google.android.exoplayer.util;

import com.google.android.exoplayer.MediaFormat;
import com.google.android.exoplayer.text.Cue;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class MtkPlayerControl {

    public interface CaptionListener {
        void onCues(List<Cue> cues);
    }

    public interface Listener {
        void onPrepared();

        void onTrackStateChanged(int rendererIndex, int group, boolean isPlaying);

        void onSeekReadyInTrick();

        void onTrickEnded(int finishedSpeed, int direction);
    }

    /** Tracks by type: 0 video, 1 audio, 2 text. */
    private final List<List<MediaFormat>> tracks = new ArrayList<List<MediaFormat>>();
    private final int[] selectedTracks = new int[3];
    private final List<Listener> listeners = new CopyOnWriteArrayList<Listener>();
    private CaptionListener captionListener;
    private int currentSpeed = 1;
    private int positionMs;
    /** -1 while no media is known. */
    private int durationMs = -1;

    public MtkPlayerControl() {
        for (int type = 0; type < 3; type++) {
            tracks.add(new ArrayList<MediaFormat>());
        }
    }

    public int getTrackCount(int type) {
        return tracks.get(type).size();
    }

    public MediaFormat getTrackFormat(int type, int index) {
        return tracks.get(type).get(index);
    }

    /** -1 when the type is switched off. */
    public int getSelectedTrack(int type) {
        return selectedTracks[type];
    }

    public void setSelectedTrack(int type, int index) {
        selectedTracks[type] = index;
    }

    public void setCaptionListener(CaptionListener listener) {
        captionListener = listener;
    }

    public void addListener(Listener listener) {
        listeners.add(listener);
    }

    public void start() {
        currentSpeed = 3;
    }

    public void pause() {
        currentSpeed = 1;
    }

    public void trick(int speed) {
        currentSpeed = speed;
    }

    public int getCurrentSpeed() {
        return currentSpeed;
    }

    public boolean isPlaying() {
        return currentSpeed >= 3;
    }

    public boolean canTrick(int speed) {
        return durationMs > 0;
    }

    public boolean canSeekForward() {
        return durationMs > 0;
    }

    public boolean canSeekBackward() {
        return durationMs > 0;
    }

    public void seekTo(int positionMs) {
        this.positionMs = positionMs;
    }

    public int getCurrentPosition() {
        return positionMs;
    }

    public int getDuration() {
        return durationMs;
    }

    /** Nothing is buffered while no media is loaded. */
    public int getBufferPercentage() {
        return 0;
    }
}
