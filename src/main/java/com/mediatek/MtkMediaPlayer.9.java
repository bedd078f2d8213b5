package com.mediatek;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Parcel;
import android.util.Log;
import android.view.Surface;

import com.google.android.exoplayer.ExoPlaybackException;
import com.google.android.exoplayer.MediaFormat;
import com.google.android.exoplayer.chunk.Format;
import com.google.android.exoplayer.demo.DemoUtil;
import com.google.android.exoplayer.demo.player.DefaultRendererBuilder;
import com.google.android.exoplayer.demo.player.DemoPlayer;
import com.google.android.exoplayer.drm.UnsupportedDrmException;
import com.google.android.exoplayer.text.Cue;
import com.google.android.exoplayer.upstream.DefaultHttpDataSource;
import com.google.android.exoplayer.util.MtkPlayerControl;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class MtkMediaPlayer extends MediaPlayer {

    /**
     * A track's fields are read once from a Parcel and have no setters afterwards.
     */
    public class Track {
        private MtkTrackInfo mTrackInfo = null;
        public MtkTrackInfo getTrackInfo() { return mTrackInfo; }

        // parcelable format
        // | int index | String id | int kind | int selected |
        private int mTrackIndex = 0;
        private String mTrackId = null;
        private int mTrackKind = 0;
        private boolean mIsSelected = false;
        public int getIndex() { return mTrackIndex; }
        public String getId() { return mTrackId; }
        public int getKind() { return mTrackKind; }
        public boolean isSelected() { return mIsSelected; }

        Track() {}

        /**
         * Reads in the same order that buildTrackExo writes; reordering either side shifts every
         * field.
         */
        public Track(MtkTrackInfo trackinfo, Parcel in) {
            mTrackInfo = trackinfo;
            mTrackIndex = in.readInt();
            mTrackId = in.readString();
            mTrackKind = in.readInt();
            // Any positive value counts as selected; zero or a negative value does not.
            mIsSelected = (in.readInt() > 0)? true : false;
        }
    }

    public interface TextTrackCue {
        public double getStartTime();
        public double getEndTime();
        public String getId();
    }

    public interface CuesListener {
        public void onNewCues(TextTrack track, List<TextTrackCue> cues);
    }

    public class TextTrack extends Track {
        private boolean mIsMultiplexed = true;
        public boolean isMultiplexed() { return mIsMultiplexed; }

        public void setCueListener(CuesListener listener) { mLitener = listener; }
        public CuesListener mLitener = null;

        TextTrack(MtkTrackInfo trackinfo, Parcel in) {
            super(trackinfo, in);
        }
    }

    private DemoPlayer player = null;
    private Surface surface = null;
    private Looper myLooper = null;
    private Handler eventHandler = null;
    private List<Track> mTracks = null;
    private WebInterface mWebInterface = null;
    private DefaultHttpDataSource.Callback httpDataSourceCallBack = null;
    private String output = "OUTPUT_VIDEO_MAIN";
    private int videoWidth = 1;
    private int videoHeight = 1;
    private double bitRate = 0;
    private boolean prepared = false;
    private boolean isSeeking = false;

    private Uri contentUri;
    private boolean hasExternalSubtitle;
    private TimeRange timeRange;
    private List<Cue> cues;

    private MediaPlayer.OnInfoListener onInfoListener;
    private MediaPlayer.OnErrorListener onErrorListener;
    private boolean buffering = false;

    public static class TimeRange {
        public double start;
        public double end;
    }

    public interface WebInterface {
        public void setCookie(String url, String cookie);
        public String getCookie(String url);
        public String getUserAgent();
    }

    /**
     * With no player or control this allows seeking. A duration of 0 or less blocks it, and so
     * does trick play.
     */
    private boolean canDoSeekExo() {
        if (player == null || player.getMtkPlayerControl() == null) {
            return true; // return true by default
        } else if (player.getMtkPlayerControl().getDuration() <= 0) {
            return false;
        }

        boolean check = !isTrickingExo();
        return check;
    }

    /**
     * Speed 2 and speeds 4 to 23 inclusive count as trick play; 0, 1, 3 and anything above 23 do
     * not.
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
     * Accepts 0 up to getTrackCount(2) - 1, or 255. Every other value, including negatives,
     * changes nothing and returns false.
     */
    private boolean setSubtitleTrackExo(int track){
        Log.d("MtkMediaPlayer", "setSubtitleTrackExo called. track=" + track);
        if (player != null && player.getMtkPlayerControl() != null) {
            if (track >= 0 && track < player.getMtkPlayerControl().getTrackCount(2)) {
                player.getMtkPlayerControl().setSelectedTrack(2, track);
                return true;
            } else if (track == 255) {
                // 255 turns the subtitle off
                player.getMtkPlayerControl().setSelectedTrack(2, -1);
                return true;
            }
        }

        return false;
    }

    /**
     * A null argument leaves any earlier interface and callback in place. The callback reads
     * mWebInterface on each call, so a later non-null interface replaces it.
     */
    private void setWebInterfaceExo(WebInterface webIF){
        if (webIF != null) {
            mWebInterface = webIF;
            httpDataSourceCallBack = new DefaultHttpDataSource.Callback() {
                @Override
                public void setCookie(String url, String[] cookies) {
                    // Only the first cookie is forwarded; the array must hold at least one entry.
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
     * Builds video, then audio, then subtitle tracks with one running index across all groups. For
     * example, 1 video, 2 audio and 1 text track get indices 0, 1, 2, 3, while each per-type
     * position starts again at 0. The selected flag compares that per-type position with
     * getSelectedTrack of the same type.
     */
    private List<Track> getTracksExo(){
        Log.d("MtkMediaPlayer", "getTracksExo called.");
        List<Track> tracks = new ArrayList<>();

        try {
            if (player != null && player.getMtkPlayerControl() != null) {
                int videoTrackCount = player.getMtkPlayerControl().getTrackCount(0);
                int overAllTrackIndex = 0;
                for (int trackIdx = 0; trackIdx < videoTrackCount; trackIdx++) {
                    tracks.add(buildTrackExo(1,
                                             player.getMtkPlayerControl().getTrackFormat(0, trackIdx),
                                             overAllTrackIndex,
                                             "video",
                                             4,
                                             trackIdx == player.getMtkPlayerControl().getSelectedTrack(0) ? 1 : 0 ));
                    overAllTrackIndex++;
                }

                int audioTrackCount = player.getMtkPlayerControl().getTrackCount(1);
                for (int trackIdx = 0; trackIdx < audioTrackCount; trackIdx++) {
                    tracks.add(buildTrackExo(2,
                                             player.getMtkPlayerControl().getTrackFormat(1, trackIdx),
                                             overAllTrackIndex,
                                             "audio",
                                             4,
                                             trackIdx == player.getMtkPlayerControl().getSelectedTrack(1) ? 1 : 0 ));
                    overAllTrackIndex++;
                }

                int textTrackCount = player.getMtkPlayerControl().getTrackCount(2);
                for (int trackIdx = 0; trackIdx < textTrackCount; trackIdx++) {
                    tracks.add(buildTrackExo(3,
                                             player.getMtkPlayerControl().getTrackFormat(2, trackIdx),
                                             overAllTrackIndex,
                                             "subtitle",
                                             7,
                                             trackIdx == player.getMtkPlayerControl().getSelectedTrack(2) ? 1 : 0));
                    overAllTrackIndex++;
                }

                // The previous list is emptied in place, so callers still holding it see it become
                // empty.
                if (mTracks != null) {
                    mTracks.clear();
                    mTracks = null;
                }
                mTracks = tracks;
            }
        } catch (Exception e) {
            Log.e("MtkMediaPlayer", e.toString());
            // On failure mTracks becomes null, yet the returned list keeps whatever tracks were
            // built before the exception. With no player, an empty list is returned and mTracks is
            // left as it was.
            if (mTracks != null) {
                mTracks.clear();
                mTracks = null;
            }

        }
        return tracks;
    }

    /**
     * The fields go through a Parcel so that Track reads them back with its own constructor. The
     * write order (index, id, kind, selected) must match the read order in Track.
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
        // Rewinds the parcel. Without this the constructor would start reading at the end of the
        // written data.
        in.setDataPosition(0);
        Track track = null;
        if (type == 3 && type == 4) {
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

    /**
     * -1 means there is no player or control.
     */
    private int getCurrentAudioIndexExo(){
        if (player != null && player.getMtkPlayerControl() != null) {
            return player.getMtkPlayerControl().getSelectedTrack(1);
        }
        return -1;
    }

    private int getCurrentSubtitleIndexExo(){
        if (player != null && player.getMtkPlayerControl() != null) {
            return player.getMtkPlayerControl().getSelectedTrack(2);
        }

        return -1;
    }

    /**
     * Divides the last bandwidth estimate by 1,048,576; an estimate of 2,097,152 gives 2.0.
     */
    private double getDownloadRateExo(){
        return bitRate/(1024*1024);
    }

    /**
     * Returns null rather than an empty array when no range is stored.
     */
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
     * A second call releases the current player and builds a new one. Listeners are attached
     * before prepare so its first events are not lost.
     */
    private void prepareExo() {
        if (player != null) {
            player.release();
            player = null;
        }

        DemoPlayer.RendererBuilder rb = getRendererBuilder();
        // External subtitles are scanned only when both the flag is set and the builder is a
        // DefaultRendererBuilder.
        if (rb instanceof DefaultRendererBuilder && hasExternalSubtitle) {
                String[] subtitles = DemoUtil.scanExternalSubtitle(contentUri);
                ((DefaultRendererBuilder)rb).addExternalSubtitle(subtitles);
        }

        player = new DemoPlayer(rb);

        player.addListener(new DemoPlayer.Listener() {
            // Maps the exception to a category and code. Codes in "error" go out as 6007 and end
            // the call; codes in "info" go out as 6002 and fall through to the codec retry below.
            // codecType starts at 0, so when no error listener is set, a non-codec error also
            // reaches the retry block.
            public void onError(Exception e) {
                String category = "error";
                int type = -5002;
                // codec error type: 1 video, 0 audio
                int codecType = 0;

                if (e instanceof UnsupportedDrmException) {
                    type = 263;
                } else if (e instanceof ExoPlaybackException) {
                    if (e.getCause() instanceof IllegalArgumentException) {
                        type = -5003;
                    } else {
                        // A video codec error (1) is downgraded to info -5001 only while video
                        // tracks exist, and an audio codec error (0) to -5000 only while audio
                        // tracks exist. Otherwise the -5002 error stays.
                        codecType = ((ExoPlaybackException) e).codecErrorType;
                        if (codecType == 1) {
                            if (player.getTrackCount(0) != 0) {
                                type = -5001;
                                category = "info";
                            }
                        } else if (codecType == 0) {
                            if (player.getTrackCount(1) != 0) {
                                type = -5000;
                                category = "info";
                            }
                        } else {

                            if (e.getCause() instanceof IOException) {
                                type = -5002;
                            } else if (e.getCause() instanceof IllegalStateException) {
                                type = 4000;
                            } else {
                                // Only when there is neither a video nor an audio track is this
                                // reported as -5002; any remaining case reports 1.
                                if (player != null && player.getMtkPlayerControl() != null
                                        && player.getMtkPlayerControl().getTrackCount(0) == 0
                                        && player.getMtkPlayerControl().getTrackCount(1) == 0) {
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
                    type = 1;
                }

                // eventHandler is used without a null check, so it must exist whenever an error or
                // info listener is set.
                if ("error".equals(category) && onErrorListener != null) {
                    Message msg = Message.obtain();
                    msg.what = 6007;
                    msg.arg1 = type;
                    msg.arg2 = 0;

                    eventHandler.sendMessage(msg);
                    return;
                } else if ("info".equals(category) && onInfoListener != null) {
                    Message msg = Message.obtain();
                    msg.what = 6002;
                    msg.arg1 = type;
                    msg.arg2 = 0;

                    eventHandler.sendMessage(msg);
                }

                // The retry re-prepares the same player with the same output path and surface,
                // left paused. It is skipped only when renderers 0 and 1 are both unsupported.
                if (codecType == 1 || codecType == 0) {
                    boolean[] bRendererUnSupported = player.getRenderersUnsupported();
                    if ((bRendererUnSupported[1] && bRendererUnSupported[0]) == true) {
                        return;
                    }
                    Log.i("MtkMediaPlayer", "Catch MediaCodec error, try to replay it!");
                    player.setOutputPath(output);
                    player.prepare();

                    if (player != null) {
                        player.setSurface(surface);
                        player.setPlayWhenReady(false);
                    }
                }
            }

            // State 3 sends 701 and marks buffering, unless in trick play. State 4 sends 702 only
            // after such a 701 and only once prepared, so the two stay paired. State 4 also
            // reports a pending seek with 6006 and then clears it.
            public void onStateChanged(boolean playWhenReady, int state) {
                switch(state) {
                    case 3:
                        if (eventHandler != null && !isTrickingExo()) {
                            buffering = true;
                            Message msg = Message.obtain();
                            msg.what = 6002;
                            msg.arg1 = 701;
                            msg.arg2 = 0;

                            eventHandler.sendMessage(msg);
                        }
                        break;
                    case 4:
                        if (eventHandler != null && prepared == true) {
                            if (buffering == true) {
                                buffering = false;
                                Message msg = Message.obtain();
                                msg.what = 6002;
                                msg.arg1 = 702;
                                msg.arg2 = 0;

                                eventHandler.sendMessage(msg);
                            }
                            if (isSeeking == true) {
                                eventHandler.sendEmptyMessage(6006);
                                isSeeking = false;
                            }
                        }
                        break;
                    // With neither video nor audio tracks, the end is reported as error -5002
                    // instead of 6003.
                    case 5:
                        if (eventHandler != null) {
                            if (player != null && player.getMtkPlayerControl() != null &&
                                player.getMtkPlayerControl().getTrackCount(0) == 0 &&
                                player.getMtkPlayerControl().getTrackCount(1) == 0) {
                                Message msg = Message.obtain();
                                msg.what = 6007;
                                msg.arg1 = -5002;
                                msg.arg2 = 0;

                                eventHandler.sendMessage(msg);
                            } else {
                                Message msg = Message.obtain();
                                msg.what = 6003;
                                eventHandler.sendMessage(msg);
                            }
                        }
                        break;
                    default:
                        break;
                }
            }

            // Width and height stay 1 until the first report; rotation and pixel ratio are not
            // kept.
            public void onVideoSizeChanged(int width, int height, int UnappliedRotationDegrees, float pixelWidthHeightRatio) {
                videoWidth = width;
                videoHeight = height;

                if (eventHandler != null) {
                    eventHandler.sendEmptyMessage(6004);
                }
            }

            // prepared is set before 6001 goes out, so state 4 events can send 702 from here on.
            // Order: 6001, then audio-only (-5008) or video-only (-5009) only when there are no
            // text tracks, then 801 when neither seek direction is possible, and always 3 last.
            public void onInfo(int what) {
                if (what == 3) {
                    int videoTrackCount = 0;
                    int audioTrackCount = 0;
                    int textTrackCount = 0;
                    if (player != null && player.getMtkPlayerControl() != null) {
                        videoTrackCount = player.getMtkPlayerControl().getTrackCount(0);
                        audioTrackCount = player.getMtkPlayerControl().getTrackCount(1);
                        textTrackCount = player.getMtkPlayerControl().getTrackCount(2);
                    }
                    Log.d("MtkMediaPlayer", "videoTrackCount=" + videoTrackCount + ", audioTrackCount=" + audioTrackCount + ", textTrackCount=" + textTrackCount);
                    prepared = true;
                    eventHandler.sendEmptyMessage(6001);
                    if (textTrackCount == 0) {
                        if (videoTrackCount == 0 && audioTrackCount != 0) {
                            Log.d("MtkMediaPlayer", "send audio only message");
                            Message msg = Message.obtain();
                            msg.what = 6002;
                            msg.arg1 = -5008;
                            msg.arg2 = 0;

                            eventHandler.sendMessage(msg);
                        } else if (audioTrackCount == 0 && videoTrackCount != 0) {
                            Log.d("MtkMediaPlayer", "send video only message");
                            Message msg = Message.obtain();
                            msg.what = 6002;
                            msg.arg1 = -5009;
                            msg.arg2 = 0;

                            eventHandler.sendMessage(msg);
                        }
                    }

                    if (player != null && player.getMtkPlayerControl() != null
                         && !player.getMtkPlayerControl().canSeekForward()
                         && !player.getMtkPlayerControl().canSeekBackward()) {
                       Message msg = Message.obtain();
                       msg.what = 6002;
                       msg.arg1 = 801;
                       msg.arg2 = 0;

                       eventHandler.sendMessage(msg);
                    }

                    Message msg = Message.obtain();
                    msg.what = 6002;
                    msg.arg1 = 3;
                    msg.arg2 = 0;

                    eventHandler.sendMessage(msg);
                }
            }
        });

        player.setInfoListener(new DemoPlayer.InfoListener() {
            public void onBandwidthSample(int elapsedMs, long bytes, long bitrateEstimate) {
                // Only the most recent sample is kept.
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

        // The control is used here without a null check, so it must exist right after the player
        // is built.
        player.getMtkPlayerControl().setCaptionListener(new MtkPlayerControl.CaptionListener() {
            public void onCues(List<Cue> cues) {
                Log.d("MtkMediaPlayer", "onCues called");
                // Cues arriving during trick play are dropped without updating the stored cues, so
                // the last list from normal play stays.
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
                    msg.what = 6005;
                    // The listener's list is sent as it is, the same object that is kept in the
                    // cues field.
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

            // A direction of 0 reports 6002 with -5100 when video tracks exist, else -5006. Any
            // other direction reports 6003.
            public void onTrickEnded(int finishedSpeed, int direction) {
                if (player != null && player.getMtkPlayerControl() != null) {
                    Message msg = Message.obtain();
                    if (direction == 0) {
                        msg.what = 6002;
                        if (player.getMtkPlayerControl().getTrackCount(0) > 0) {
                            msg.arg1 = -5100;
                        } else {
                            msg.arg1 = -5006;
                        }

                        msg.arg2 = 0;
                    } else {
                        msg.what = 6003;
                    }
                    eventHandler.sendMessage(msg);
                }
            }

        });

        player.setOutputPath(output);

        player.prepare();

        // The surface is attached after prepare and playback is held paused until startExo.
        if (player != null) {
            player.setSurface(surface);
            player.setPlayWhenReady(false);
        }
    }

    /**
     * quitSafely lets messages that are already due be handled before the looper stops.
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
}
