/*
 * Stand-in for the vendor's ExoPlayer v1 addition MtkPlayerControl, the playback control of the
 * Exo path. No registry serves that library: it takes its tracks and the duration from the
 * renderers the player prepares, keeps the selection and speed, moves the position with the clock
 * at the speed's rate and tells its listeners when a trick reaches the end or the start. Speeds are
 * the vendor's: 1 pause, 2 step, 3 normal play, 4 to 8 fast forward 2x to 32x, 9 to 13 fast
 * reverse, 14 to 18 slow forward 1/2x to 1/32x, 19 to 23 slow reverse.
 */
package com.google.android.exoplayer.util;

import android.os.Handler;
import android.os.SystemClock;
import com.google.android.exoplayer.MediaFormat;
import com.google.android.exoplayer.TrackRenderer;
import com.google.android.exoplayer.text.Cue;
import java.io.IOException;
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
    /** The position at the last speed change or seek, and the clock's time then. */
    private int positionMs;
    private long positionClockMs;
    /** -1 while no media is known. */
    private int durationMs = -1;
    /** On the player's thread, as the player's own handler. */
    private final Handler handler = new Handler();
    private final Runnable trickEnded = new Runnable() {
        @Override
        public void run() {
            for (Listener listener : listeners) {
                listener.onTrickEnded(currentSpeed, rate(currentSpeed) > 0 ? 1 : 0);
            }
        }
    };

    public MtkPlayerControl() {
        for (int type = 0; type < 3; type++) {
            tracks.add(new ArrayList<MediaFormat>());
        }
    }

    /**
     * Called by the player with its renderers (0 video, 1 audio, 2 text): prepares them and takes
     * the tracks each plays; the longest track gives the duration.
     */
    public void prepare(TrackRenderer[] renderers) throws IOException {
        long durationUs = -1;
        for (int type = 0; type < 3; type++) {
            tracks.get(type).clear();
            if (renderers[type] != null) {
                tracks.get(type).addAll(renderers[type].prepare());
            }
            for (MediaFormat format : tracks.get(type)) {
                durationUs = Math.max(durationUs, format.durationUs);
            }
        }
        durationMs = durationUs < 0 ? -1 : (int) (durationUs / 1000);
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
        trick(3);
    }

    public void pause() {
        trick(1);
    }

    public void trick(int speed) {
        positionMs = getCurrentPosition();
        positionClockMs = SystemClock.elapsedRealtime();
        currentSpeed = speed;
        scheduleTrickEnd();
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
        positionClockMs = SystemClock.elapsedRealtime();
        scheduleTrickEnd();
    }

    /** At a trick speed, once: direction 1 when the clock carries the position to the end, 0 when to the start. */
    private void scheduleTrickEnd() {
        handler.removeCallbacks(trickEnded);
        double rate = rate(currentSpeed);
        if (currentSpeed != 3 && rate != 0 && durationMs > 0) {
            int distanceMs = rate > 0 ? durationMs - getCurrentPosition() : getCurrentPosition();
            handler.postDelayed(trickEnded, (long) Math.ceil(distanceMs / Math.abs(rate)));
        }
    }

    /** Kept between 0 and the duration once that is known. */
    public int getCurrentPosition() {
        long position = positionMs + (long) ((SystemClock.elapsedRealtime() - positionClockMs) * rate(currentSpeed));
        if (durationMs >= 0) {
            position = Math.min(position, durationMs);
        }
        return (int) Math.max(position, 0);
    }

    private static double rate(int speed) {
        if (speed == 3) {
            return 1;
        } else if (speed >= 4 && speed <= 8) {
            return 1 << (speed - 3);
        } else if (speed >= 9 && speed <= 13) {
            return -(1 << (speed - 8));
        } else if (speed >= 14 && speed <= 18) {
            return 1.0 / (1 << (speed - 13));
        } else if (speed >= 19 && speed <= 23) {
            return -1.0 / (1 << (speed - 18));
        }
        return 0;
    }

    public int getDuration() {
        return durationMs;
    }

    /** No samples are loaded here, so nothing counts as buffered. */
    public int getBufferPercentage() {
        return 0;
    }
}
