package com.mediatek.mmp;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Surface;

import com.google.android.exoplayer.ExoPlaybackException;
import com.google.android.exoplayer.TimeRange;
import com.google.android.exoplayer.chunk.Format;
import com.google.android.exoplayer.demo.player.DefaultRendererBuilder;
import com.google.android.exoplayer.demo.player.DemoPlayer;
import com.google.android.exoplayer.drm.UnsupportedDrmException;
import com.google.android.exoplayer.text.Cue;
import com.google.android.exoplayer.upstream.FrameworkDataSource;
import com.google.android.exoplayer.util.MtkPlayerControl;
import com.mediatek.mmp.util.PcmMediaInfo;
import java.io.IOException;
import java.util.List;
import java.util.Map;

// CHECKSTYLE:OFF
/**
 *
 * MtkMediaPlayer  ---  media player backed by an ExoPlayer DemoPlayer
 */
public class MtkMediaPlayer {

    private List<Cue> cues;
    private FrameworkDataSource.StreamDataSource dataSource;
    private OnErrorListener mOnErrorListener;
    private OnInfoListener mOnInfoListener;
    private volatile boolean mStayAwake;
    private PcmMediaInfo pcmMediaInfo;
    private DemoPlayer player;
    private Surface surface;
    /**
     * Output path handed to the player before every prepare, including retries after codec errors.
     */
    private String output = "OUTPUT_VIDEO_MAIN";
    /**
     * Width and height start at 1 and are replaced on every video size callback.
     */
    private int videoWidth = 1;
    private int videoHeight = 1;
    private double bitRate = 0.0f;
    private boolean prepared = false;
    private boolean isSeeking = false;
    private boolean buffering = false;
    private Handler eventHandler;

    private void parseHeadersExo(Map<String, String> headers) {
        Log.d("MtkMediaPlayer_network", "parseHeadersExo Enter");
        String valueOfOutputPath;
        boolean OUTPUT_VIDEO_MAIN;
        boolean OUTPUT_VIDEO_SUB;
        boolean OUTPUT_GRAPHIC;

        if (headers != null) {
            valueOfOutputPath = headers.get("X-tv-output-path");
            if (valueOfOutputPath != null) {
                Log.d("MtkMediaPlayer_network", "parseHeaders valueOfOutputPath: " + valueOfOutputPath);
                // Matching ignores case. An unknown value or a missing header leaves output as it
                // was, which starts as OUTPUT_VIDEO_MAIN.
                OUTPUT_VIDEO_MAIN = valueOfOutputPath.equalsIgnoreCase("OUTPUT_VIDEO_MAIN");
                OUTPUT_VIDEO_SUB = valueOfOutputPath.equalsIgnoreCase("OUTPUT_VIDEO_SUB");
                OUTPUT_GRAPHIC = valueOfOutputPath.equalsIgnoreCase("OUTPUT_GRAPHIC");
                if (OUTPUT_VIDEO_MAIN) {
                    output = "OUTPUT_VIDEO_MAIN";
                    Log.d("MtkMediaPlayer_network", "parseHeaders OUTPUT_VIDEO_MAIN case");
                } else   if (OUTPUT_VIDEO_SUB) {
                    output = "OUTPUT_VIDEO_SUB";
                    Log.d("MtkMediaPlayer_network", "parseHeaders OUTPUT_VIDEO_SUB case");
                } else if (OUTPUT_GRAPHIC) {
                    output = "OUTPUT_GRAPHIC";
                    Log.d("MtkMediaPlayer_network", "parseHeaders OUTPUT_GRAPHIC case");
                }
            }
        }
        Log.d("MtkMediaPlayer_network", "parseHeadersExo Leave!!");
    }

    public int setPlayModeExo(int speed) {
        Log.i("MtkMediaPlayer_network", "setSpeed():  , speed = " + speed);

        int rc = -1;
        // Returns -1 when there is no player or no player control, and 0 once the mode is applied.
        if (player == null || player.getMtkPlayerControl() == null) {
            return rc;
        }

        int exoSpeed = cmpbSpeedToExoSpeed(speed);
        // Exo speed 1 pauses and 3 resumes normal play. Every other value is accepted only if
        // canDoTrickExo allows it. Otherwise -1 is returned.
        if (exoSpeed == 1) { // pause
            player.getMtkPlayerControl().pause();
            rc = 0;
        } else if (exoSpeed == 3) { // normal play
            player.getMtkPlayerControl().start();
            rc = 0;
        } else {
            if (canDoTrickExo(convertSpeedFromInt(speed))) {
                player.getMtkPlayerControl().trick(exoSpeed);
                rc = 0;
            } else {
                return rc;
            }
        }
        return rc;
    }

    public int setPlayModeExo(com.mediatek.MtkMediaPlayer.PlayerSpeed speed) {
        return  setPlayModeExo(convertSpeedToInt(speed));
    }

    public int getPlayModeExo() {
        int curSpeed = -1;
        if (player != null && player.getMtkPlayerControl() != null) {
            int exoSpeed = player.getMtkPlayerControl().getCurrentSpeed();
            // Codes 1..23 map back to caller speeds: 1 is 0, 3 is 100000, 4..8 give 200000
            // doubling to 3200000, and 9..13 are their negatives. 14..23 follow the same pattern
            // scaled down by 1000. For example, code 6 gives 800000. Any other code, including 2,
            // returns -1.
            switch (exoSpeed) {
            case 1:
                curSpeed = 0;
                break;
            case 3:
                curSpeed = 100000;
                break;
            case 4:
                curSpeed = 200000;
                break;
            case 5:
                curSpeed = 400000;
                break;
            case 6:
                curSpeed = 800000;
                break;
            case 7:
                curSpeed = 1600000;
                break;
            case 8:
                curSpeed = 3200000;
                break;
            case 9:
                curSpeed = -200000;
                break;
            case 10:
                curSpeed = -400000;
                break;
            case 11:
                curSpeed = -800000;
                break;
            case 12:
                curSpeed = -1600000;
                break;
            case 13:
                curSpeed = -3200000;
                break;
            case 14:
                curSpeed = 200;
                break;
            case 15:
                curSpeed = 400;
                break;
            case 16:
                curSpeed = 800;
                break;
            case 17:
                curSpeed = 1600;
                break;
            case 18:
                curSpeed = 3200;
                break;
            case 19:
                curSpeed = -200;
                break;
            case 20:
                curSpeed = -400;
                break;
            case 21:
                curSpeed = -800;
                break;
            case 22:
                curSpeed = -1600;
                break;
            case 23:
                curSpeed = -3200;
                break;
            }
        }
        return curSpeed;
    }

    private boolean stepExo() {
        Log.d("MtkMediaPlayer_network", "stepExo called.");

        if(player == null || player.getMtkPlayerControl() == null){
            return false;
        }

        // trick mode 2 is single-step; track type 0 is video
        boolean canStep = player.getMtkPlayerControl().canTrick(2);
        // A step needs a known positive duration. When video tracks exist, one of them must be
        // selected.
        if (canStep && player.getMtkPlayerControl().getDuration() > 0 &&
                (player.getMtkPlayerControl().getTrackCount(0) <= 0 ||
                        player.getMtkPlayerControl().getSelectedTrack(0) != -1)) {
            player.getMtkPlayerControl().trick(2);
            if (eventHandler != null) {
                Log.d("MtkMediaPlayer_network", "sendEmptyMessage MTK_MEDIA_EXO_ON_SEEK_COMPLETE");
                // Stepping reports completion through the same 6006 message that a finished seek
                // sends.
                eventHandler.sendEmptyMessage(6006);
            }
        } else {
            canStep = false;
        }
        Log.i("MtkMediaPlayer_network", "stepExo Leave");
        return canStep;
    }

    private boolean setAudioTrackExo(int index) {
        if (player == null || player.getMtkPlayerControl() == null) {
            return false;
        }

        // track type 1 is audio
        if (index >= 0 && index < player.getMtkPlayerControl().getTrackCount(1)) {
            player.getMtkPlayerControl().setSelectedTrack(1, index);
        } else if (index == 0xff) {
            player.getMtkPlayerControl().setSelectedTrack(1, -1);
        } else {
            return false;
        }

        return true;
    }

    /**
     * Returns -1 when no player control exists, otherwise the control's buffer percentage.
     */
    private int getBufferPercentExo() {
        if (player == null || player.getMtkPlayerControl() == null) {
            return -1;
        }
        return player.getMtkPlayerControl().getBufferPercentage();
    }

    private boolean onSubtitleTrackExo(int index) {
        if (player == null || player.getMtkPlayerControl() == null) {
            return false;
        }
        // track type 2 is text
        if (index == 1) {
            if(player.getMtkPlayerControl().getTrackCount(2) > 0){
            	player.getMtkPlayerControl().setSelectedTrack(2, 0);
            } else {
                return false;
            }
        } else if (index == 0) {
            player.getMtkPlayerControl().setSelectedTrack(2, -1);
        } else {
            return false;
        }
        return true;
    }

    private boolean canDoTrickExo(com.mediatek.MtkMediaPlayer.PlayerSpeed speed) {
        if (player == null || player.getMtkPlayerControl() == null) {
            return false;
        }

        if (player.getMtkPlayerControl().getDuration() <= 0) {
            return false;
        }
        int exoSpeed = cmpbSpeedToExoSpeed(convertSpeedToInt(speed ) );
        // trick modes lie in the range 4..23
        if (exoSpeed < 4 || exoSpeed > 23) {
            return false;
        }
        return true;
    }

    private boolean canDoSeekExo() {
        // A data source reporting itself non-seekable blocks seeking even when no player exists.
        if (dataSource != null && !dataSource.isSeekable()) {
            return false;
        }

        // Without a player the duration check is skipped, so seeking is reported possible unless
        // the source or a trick forbids it.
        if (player != null && player.getMtkPlayerControl() != null) {
            if (player.getMtkPlayerControl().getDuration() <= 0) {
                return false;
            }
        }

        if (isTrickingExo()) {
            return false;
        }

        return true;
    }

    private boolean isTrickingExo() {
        if (player != null && player.getMtkPlayerControl() != null) {
            int speed = player.getMtkPlayerControl().getCurrentSpeed();
            // Single-step mode (2) counts as tricking, together with the trick range 4..23.
            if (speed == 2
                    || (speed >= 4 && speed <= 23)) {
                return true;
            } else {
                return false;
            }
        }
        return false;
    }

	private boolean setSubtitleTrackExo(int track) {
        Log.d("MtkMediaPlayer_network", "setSubtitleTrackExo called. track=" + track);
		if(player == null || player.getMtkPlayerControl() == null) {
			return false;
		}
		// Same rule as setAudioTrackExo for text tracks: 0..count-1 selects, 0xff disables,
		// anything else returns false.
		if (track >= 0 && track < player.getMtkPlayerControl().getTrackCount(2)) {
			player.getMtkPlayerControl().setSelectedTrack(2, track);
		} else if (track == 0xff) {
			player.getMtkPlayerControl().setSelectedTrack(2, -1);
		} else {
			return false;
		}
		return true;
	}

    /**
     * Returns -1 with no player, otherwise the selected audio track index.
     */
    private int getCurrentAudioIndexExo() {
        if (player == null || player.getMtkPlayerControl() == null) {
            return -1;
        }
        return player.getMtkPlayerControl().getSelectedTrack(1);
    }

    private int getCurrentSubtitleIndexExo() {
        if(player == null || player.getMtkPlayerControl() == null) {
            return -1;
        }
        return player.getMtkPlayerControl().getSelectedTrack(2);
    }

    private double getDownloadRateExo() {
        // Scales the latest bandwidth estimate by 1048576. For example, 2097152 gives 2.0. The
        // value is 0.0 until the first sample arrives.
        double bandwidth_mb = bitRate / 1048576.0;
        return bandwidth_mb;
    }

    private void startExo() {
        if (player != null && player.getMtkPlayerControl()!= null) {
            player.getMtkPlayerControl().start();
        }
    }

    private void prepareExo() {
        // Any previous player is released first, so only one DemoPlayer holds the data source at a
        // time.
        if (player != null) {
            player.release();
            player = null;
        }
        DemoPlayer.RendererBuilder builder = getRendererBuilder();
        // The stream source is wrapped only for a DefaultRendererBuilder. With any other builder,
        // or no dataSource, the builder's own source is used.
        if (builder instanceof  DefaultRendererBuilder && dataSource != null) {
            DLNAFrameworkDataSource source = new DLNAFrameworkDataSource(dataSource,pcmMediaInfo);
            ((DefaultRendererBuilder)builder).setDataSource(source);
        }
        player = new DemoPlayer(builder);
        player.addListener(new DemoPlayer.Listener() {
            @Override
            public void onVideoSizeChanged(int width, int height,
                    int unappliedRotationDegrees, float pixelWidthHeightRatio) {
                videoWidth = width;
                videoHeight = height;
                if (eventHandler != null) {
                  eventHandler.sendEmptyMessage(6004);
                }
            }

            @Override
            public void onError(Exception e) {
                String mediaSource = "error";
                int mediaMsg = -5002;
                int renderer_type = 0;
                if (e instanceof UnsupportedDrmException) {
                  mediaMsg = 263;
                  renderer_type = 0;
                } else if (e instanceof ExoPlaybackException
                        && e.getCause() instanceof IllegalArgumentException) {
                    mediaMsg = -5003;
                } else if (e instanceof ExoPlaybackException) {
                    renderer_type = ((ExoPlaybackException) e).codecErrorType;
                    // A codec failure in renderer type 1 or 0 is downgraded to an "info" message
                    // only when the player still has tracks of that kind. Otherwise it stays an
                    // "error" with -5002.
                    if (renderer_type == 1) {
                      if (player.getTrackCount(0) != 0) {
                        mediaMsg = -5001;
                        mediaSource = "info";
                      }
                    } else if (renderer_type == 0) {
                      if (player.getTrackCount(1) != 0) {
                        mediaMsg = -5000;
                        mediaSource = "info";
                      }
                    } else if (e.getCause() instanceof IOException) {
                        mediaMsg = -5002;
                    } else if (e.getCause() instanceof IllegalStateException) {
                        mediaMsg = 4000;
                    } else if (player != null && player.getMtkPlayerControl() != null &&
                            player.getMtkPlayerControl().getTrackCount(0) == 0 &&
                            player.getMtkPlayerControl().getTrackCount(1) == 0) {
                        mediaMsg = -5002;
                    } else {
                        mediaMsg = 1;
                    }
                } else if (e instanceof IOException) {
                    mediaMsg = -5002;
                }
                else {
                    mediaMsg = 1;
                }
                // The error path returns here only when an error listener is set. Without one it
                // falls through to the retry block, as do all "info" results.
                if ("error".equals(mediaSource) && mOnErrorListener != null) {
                    Message msg = Message.obtain();
                    msg.what = 6007;
                    msg.arg1 = mediaMsg;
                    msg.arg2 = 0;
                    eventHandler.sendMessage(msg);
                    return;
                } else if ("info".equals(mediaSource)
                        && mOnInfoListener != null) {
                    Message msg = Message.obtain();
                    msg.what = 6002;
                    msg.arg1 = mediaMsg;
                    msg.arg2 = 0;
                    eventHandler.sendMessage(msg);
                }

                // renderer_type stays 0 for any exception that is not an ExoPlaybackException, so
                // DRM, IO and other failures also reach this retry check.
                if (renderer_type == 1 ||
                        renderer_type == 0) {
                        boolean[] codecSupport = player.getRenderersUnsupported();
                    // Retries on the same player only while at least one of renderers 0 and 1 is
                    // still supported and mStayAwake is set. The output path is applied again
                    // before prepare, in the same order as prepareExo.
                    if ((!codecSupport[1]
                            || !codecSupport[0])
                            && mStayAwake) {
                    // retry playback while at least one renderer is still usable
                      Log.i("MtkMediaPlayer_network", "Catch MediaCodec error, try to replay it!");
                      player.setOutputPath(output);
                      player.prepare();
                      if (player != null) {
                        player.setSurface(surface);
                      }
                    }
                }
            }

            @Override
            public void onStateChanged(boolean playWhenReady, int state) {
                switch (state) {
                case 3: // buffering
                    if (eventHandler == null) {
                        break;
                    }
                    // No 701 is sent and buffering is not set while tricking, so no unpaired 702
                    // follows a trick.
                    if (!isTrickingExo()) {
                        buffering = true;
                        Message msg = Message.obtain();
                        msg.what = 6002;
                        msg.arg1 = 701;
                        msg.arg2 = 0;
                        eventHandler.sendMessage(msg);
                    }
                    break;

                case 4: // ready
                    // Ready states are ignored until onInfo(3) sets prepared. A buffering flag
                    // raised earlier stays set, and its 702 is sent at the first ready after
                    // preparation.
                    if (eventHandler == null
                            || !prepared) {
                        break;
                    }

                    if (buffering) {
                        buffering = false;
                        Message msg = Message.obtain();
                        msg.what = 6002;
                        msg.arg1 = 702;
                        msg.arg2 = 0;
                        eventHandler.sendMessage(msg);
                    }

                    if (isSeeking) {
                        eventHandler.sendEmptyMessage(6006);
                        isSeeking = false;
                    }
                    break;

                case 5: // ended
                    if (eventHandler != null) {
                        Message msg = Message.obtain();
                        // Reaching the end with neither video nor audio tracks is reported as
                        // error -5002 instead of 6003.
                        if (player != null && player.getMtkPlayerControl().getTrackCount(0) == 0 &&
                                player.getMtkPlayerControl().getTrackCount(1) == 0) {
                            msg.what = 6007;
                            msg.arg1 = -5002;
                            msg.arg2 = 0;
                        } else {
                            msg.what = 6003;
                        }
                        eventHandler.sendMessage(msg);
                    }
                    break;
                }
            }

            @Override
            public void onInfo(int mediaType) {
                if (mediaType == 3) {

                    Log.d("MtkMediaPlayer_network", "onInfo recive MTK_INFO_TYPE_PREPARED");
                    // prepared is set before 6001 is posted, so a ready state handled after this
                    // point can send its 702 and 6006.
                    prepared = true;
                    eventHandler.sendEmptyMessage(6001);

                    if (player != null && player.getMtkPlayerControl() != null) {
                        int videoTrackCount = player.getMtkPlayerControl().getTrackCount(0);
                        int audioTrackCount = player.getMtkPlayerControl().getTrackCount(1);
                        int textTrackCount =  player.getMtkPlayerControl().getTrackCount(2);
                        Log.d("MtkMediaPlayer_network", "videoTrackCount="+videoTrackCount+", audioTrackCount="+audioTrackCount+", textTrackCount="+textTrackCount);

                        // Audio-only (-5008) and video-only (-5009) notices go out only when there
                        // are no text tracks.
                        if (textTrackCount == 0) {
                            if(videoTrackCount == 0 && audioTrackCount !=0) {
                                Log.d("MtkMediaPlayer_network", "send audio only message");
                                Message msg = Message.obtain();
                                msg.what = 6002;
                                msg.arg1 = -5008;     // indicates audio only
                                msg.arg2 = 0;
                                eventHandler.sendMessage(msg);
                            }
                            else if (audioTrackCount == 0 && videoTrackCount != 0) {
                                Log.d("MtkMediaPlayer_network", "send video only message");
                                Message msg = Message.obtain();
                                msg.what = 6002;
                                msg.arg1 = -5009;     // indicates video only
                                msg.arg2 = 0;
                                eventHandler.sendMessage(msg);
                            }
                        }

                    // 801 is posted only when seeking is impossible in both directions.
                    if (player != null && !player.getMtkPlayerControl().canSeekForward() &&
                            !player.getMtkPlayerControl().canSeekBackward()) {
                                Message msg = Message.obtain();
                                msg.what = 6002;
                                msg.arg1 = 801;     // seeking not possible
                                msg.arg2 = 0;
                                eventHandler.sendMessage(msg);
                    }
                    }

                    // This message is sent on every prepared event, whatever the track counts.
                    Log.d("MtkMediaPlayer_network", "onInfo send MEDIA_INFO_VIDEO_RENDERING_START");
                    Message msg = Message.obtain();
                    msg.what = 6002;
                    msg.arg1 = 3;      //MEDIA_INFO_VIDEO_RENDERING_START
                    msg.arg2 = 0;
                    eventHandler.sendMessage(msg);

                }
            }
        });

        player.setInfoListener(new DemoPlayer.InfoListener() {
            @Override
            public void onBandwidthSample(int elapsedMs, long bytes,
                    long bitrateEstimate) {
                // Only the latest estimate is kept, and getDownloadRateExo reads it.
                bitRate = bitrateEstimate;
            }

            @Override
            public void onAudioFormatEnabled(Format format, int trigger,
                    long mediaTimeMs) {
            }

            @Override
            public void onAvailableRangeChanged(int sourceId,
                    TimeRange availableRange) {
            }

            @Override
            public void onDecoderInitialized(String decoderName,
                    long elapsedRealtimeMs, long initializationDurationMs) {
            }

            @Override
            public void onDroppedFrames(int count, long elapsedMs) {
            }

            @Override
            public void onLoadCompleted(int sourceId,
                    long elapsedRealtimeMs, int type, int format,
                    Format formatDetail, long mediaStartTimeMs,
                    long mediaEndTimeMs, long lengthMs,
                    long totalBytesTransferred) {
            }

            @Override
            public void onLoadStarted(int sourceId, long length, int type, int trigger,
                    Format format, long mediaStartTimeMs, long mediaEndTimeMs) {
            }

            @Override
            public void onVideoFormatEnabled(Format format, int trigger,
                    long mediaTimeMs) {
            }
        });

        //listener for subtitles
        player.getMtkPlayerControl().setCaptionListener(new MtkPlayerControl.CaptionListener() {
            @Override
            public void onCues(List<Cue> cues) {
                Log.d("MtkMediaPlayer_network", "onCues called");
                // Cues are dropped during a trick and the stored cues are left untouched. An empty
                // list is still posted so receivers can clear the display.
                if (isTrickingExo()) {
                    Log.v("MtkMediaPlayer_network", "Tricking...don't show subtitles");
                    return;
                }
                MtkMediaPlayer.this.cues = cues;
                if(cues != null && cues.size() > 0){
                    Log.d("MtkMediaPlayer_network", "cues != null; cues.size = " + cues.size());
                    for(Cue ce:cues){
                        Log.d("MtkMediaPlayer_network", "cue.text=" + ce.text);
                    }
                }
                int msgType = 6005;
                if (eventHandler != null) {
                    Message msg = Message.obtain();
                    msg.what = msgType;
                    msg.obj = cues;
                    eventHandler.sendMessage(msg);
                }
            }
        });

        //listener for trick end
        player.getMtkPlayerControl().addListener(new MtkPlayerControl.Listener() {
            @Override
            public void onSeekReadyInTrick() {
            }

            @Override
            public void onTrackStateChanged(int type, int index, boolean enable) {
            }

            @Override
            public void onTrickEnded(int prevMode, int currMode) {
                if (player != null && player.getMtkPlayerControl() != null) {
                    Message msg = Message.obtain();
                    // Mode 0 after a trick posts info -5100 when there is video and -5006
                    // otherwise. Any other ending mode posts 6003.
                    if (currMode == 0) {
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

            @Override
            public void onPrepared() {
            }
        });

        // All listeners are registered before prepare so that early state, info and error
        // callbacks are not lost.
        player.setOutputPath(output);
        player.prepare();
        if (player != null) {
            player.setSurface(surface);
            // Preparation does not start playback. startExo must be called afterwards.
            player.setPlayWhenReady(false);
        }
    }


}
