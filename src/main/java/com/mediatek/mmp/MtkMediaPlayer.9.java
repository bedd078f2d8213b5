package com.mediatek.mmp;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcel;
import android.text.TextUtils;
import android.util.Log;
import com.google.android.exoplayer.MediaFormat;
import com.google.android.exoplayer.demo.MarlinIntertrustTestMediaDrmCallback;
import com.google.android.exoplayer.demo.MarlinNautilusTestMediaDrmCallback;
import com.google.android.exoplayer.demo.PlayreadyTestMediaDrmCallback;
import com.google.android.exoplayer.demo.SmoothStreamingTestMediaDrmCallback;
import com.google.android.exoplayer.demo.WidevineTestMediaDrmCallback;
import com.google.android.exoplayer.demo.player.DashRendererBuilder;
import com.google.android.exoplayer.demo.player.DefaultRendererBuilder;
import com.google.android.exoplayer.demo.player.DemoPlayer;
import com.google.android.exoplayer.demo.player.ExtractorRendererBuilder;
import com.google.android.exoplayer.demo.player.HlsRendererBuilder;
import com.google.android.exoplayer.demo.player.SmoothStreamingRendererBuilder;
import com.google.android.exoplayer.text.Cue;
import com.google.android.exoplayer.upstream.DefaultHttpDataSource;
import com.google.android.exoplayer.upstream.FrameworkDataSource;
import com.mediatek.MtkTrackInfo;
import com.mediatek.mmp.util.PcmMediaInfo;
import com.mediatek.mmp.util.ThumbnailInfo;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Media player front end with an ExoPlayer path (the ...Exo methods, built around a DemoPlayer)
 * alongside native methods. Track indices seen by callers are flat: all video tracks first, then
 * audio, then text.
 */
public class MtkMediaPlayer {
    /**
     * Static and false at start, so mtkGetTrackInfo returns null for every instance until this is
     * switched on.
     */
    private static boolean USE_EXO_PLAYER = false;

    private long mStreamDuration = 0L;
    private int mDataSourceType = 0;

    private Handler eventHandler;

    // EXO player related members 
    private OnPreparedListener mOnPreparedListener;
    private OnVideoSizeChangedListener mOnVideoSizeChangedListener;
    private OnBufferingUpdateListener mOnBufferingUpdateListener;
    private OnSeekCompleteListener mOnSeekCompleteListener;
    private OnCompletionListener mOnCompletionListener;
    private OnInfoListener mOnInfoListener;
    private int videoWidth = 1;
    private int videoHeight = 1;
    private boolean prepared = false;
    private boolean isSeeking = false;
    private int lastSeekTime = 0;
    private long lastSeekSystemTime = 0;
    private Context context;
    private PcmMediaInfo pcmMediaInfo;

    // Exo drm info
    private int drmType;
    private String laUrl;
    private String drmHeader;
    private String customData;

    private DemoPlayer player;
    private List<Cue> cues;

    private Uri contentUri;
    private int contentType;
    private String userAgent;

    private FrameworkDataSource.StreamDataSource dataSource;
    private DefaultHttpDataSource.Callback httpDataSourceCallBack;
    private Looper myLooper;
    
    /**
     * Releases the player before quitting its looper. quitSafely still runs messages already due,
     * then stops. Unlike resetExo, listeners and the data source are kept.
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
        Log.i("MtkMediaPlayer_network", "pauseExo(): Enter");
        if (player != null) {
            if (player.getMtkPlayerControl() != null) {
                player.getMtkPlayerControl().pause();
                Log.d("MtkMediaPlayer_network", "DlnaPlayer_Pause PASS!!");
            }
        }
        Log.i("MtkMediaPlayer_network", "pauseExo(): Leave");
    }

    private int getVideoWidthExo() {
        return videoWidth;
    }

    private int getVideoHeightExo() {
        return videoHeight;
    }

    /**
     * Assumes a non-null player always has a player control, while the other getters check for it.
     */
    private boolean isPlayingExo() {
        if (player != null) {
            return player.getMtkPlayerControl().isPlaying();
        } else {
            return false;
        }
    }

    /**
     * A second seek to the same msec within 100 ms of the last call is not sent to the player.
     * Message 6006 is posted to eventHandler instead, which the log names as the seek-complete
     * event, so the caller still gets its completion.
     */
    private void seekToExo(int msec) {
        Log.d("MtkMediaPlayer_network", "seekToExo called : msec=" + msec);

        long systemTime = System.currentTimeMillis();

        if (player != null) {
            // check if seek to same position
            if (systemTime - lastSeekSystemTime < 100 && lastSeekTime == msec) {
                if (eventHandler != null) {
                    eventHandler.sendEmptyMessage(6006);
                    Log.d("MtkMediaPlayer_network", "DlnaPlayer_Seek PASS MTK_MEDIA_EXO_ON_SEEK_COMPLETE!!");
                } else {
                    Log.e("MtkMediaPlayer_network", "eventHandler is null");
                }
            } else {
                isSeeking = true;
                player.getMtkPlayerControl().seekTo(msec);
                Log.d("MtkMediaPlayer_network", "DlnaPlayer_Seek PASS seekTo(msec)!!");
            }
        } else {
            Log.e("MtkMediaPlayer_network", "player is null");
        }
        // Updated even when the player is null or the seek was collapsed. A burst of identical
        // requests therefore stays collapsed as long as each one arrives within 100 ms of the one
        // before.
        lastSeekSystemTime = systemTime;
        lastSeekTime = msec;
    }

    /**
     * Returns -1 while there is no player or player control.
     */
    private int getCurrentPositionExo() {
        Log.d("MtkMediaPlayer_network", "getCurrentPositionExo called");
        int currRetTime = -1;
        if (player != null) {
            if (player.getMtkPlayerControl() != null) {
                currRetTime = player.getMtkPlayerControl().getCurrentPosition();
                Log.d("MtkMediaPlayer_network", "getCurrentPositionExo ret:" + currRetTime);
                if (currRetTime > 3000 && currRetTime < 5000) {
                    Log.d("MtkMediaPlayer_network", "DlnaPlayer_Play_To_5S PASS!!");
                }
                return currRetTime;
            }
        }
        return currRetTime;
    }

    // This method can get the duration of the media source.
    private int getDurationExo() {
        Log.d("MtkMediaPlayer_network", "getDurationExo called");
        int playerDurationMs = 0;
        if (player != null) {
            if (player.getMtkPlayerControl() != null) {
                playerDurationMs = player.getMtkPlayerControl().getDuration();
            }
        }

        // for data source type 1, prefer the duration reported by the server
        if (mDataSourceType == 1
                && mStreamDuration > 0 && mStreamDuration*1000 != playerDurationMs) {
            playerDurationMs = (int) mStreamDuration * 1000;
            Log.d("MtkMediaPlayer_network", "Server duration" +  playerDurationMs);
        }
        return playerDurationMs;
    }

    /**
     * Unlike resetExo, this does not quit myLooper, so the looper thread keeps running after
     * release.
     */
    private void releaseExo() {
        Log.d("MtkMediaPlayer_network", "releaseExo() called");
        if (player != null) {
            player.release();
            player = null;
        }
        httpDataSourceCallBack = null;
        mOnPreparedListener = null;
        mOnVideoSizeChangedListener = null;
        mOnBufferingUpdateListener = null;
        mOnSeekCompleteListener = null;
        mOnCompletionListener = null;
        mOnInfoListener = null;
        pcmMediaInfo = null;
        dataSource = null;
        prepared = false;
    }

    private void resetExo() {
        Log.d("MtkMediaPlayer_network", "resetExo() called");
        if (player != null) {
            player.release();
            player = null;
        }
        if (myLooper != null) {
            myLooper.quitSafely();
            myLooper = null;
        }
        httpDataSourceCallBack = null;
        mOnPreparedListener = null;
        mOnVideoSizeChangedListener = null;
        mOnBufferingUpdateListener = null;
        mOnSeekCompleteListener = null;
        mOnCompletionListener = null;
        mOnInfoListener = null;
        pcmMediaInfo = null;
        dataSource = null;
        prepared = false;
    }

    // Collects the formats of all video (0), audio (1) and text (2) tracks.
    private MediaFormat[] getMediaFormatsExo() {
        Log.d("MtkMediaPlayer_network", "getTrackInfoExo called");
        List<MediaFormat> formatList = new ArrayList<MediaFormat>();
        MediaFormat[] formats = null;
        try {
            if (player != null) {
                if (player.getMtkPlayerControl() != null) {
                    int trackCount = player.getMtkPlayerControl().getTrackCount(0);
                    for (int i = 0; i < trackCount; ++i) {
                        formatList.add(player.getMtkPlayerControl().getTrackFormat(0, i));
                    }

                    trackCount = player.getMtkPlayerControl().getTrackCount(1);
                    for (int i  = 0; i < trackCount; ++i) {
                        formatList.add(player.getMtkPlayerControl().getTrackFormat(1, i));
                    }

                    trackCount = player.getMtkPlayerControl().getTrackCount(2);
                    for (int i  = 0; i < trackCount; ++i) {
                        formatList.add(player.getMtkPlayerControl().getTrackFormat(2, i));
                    }
                    formats = new MediaFormat[formatList.size()];
                    formatList.toArray(formats);
                }
            }
        } catch (Exception e) {
            // Any exception from the player control drops the formats gathered so far, and null is
            // returned rather than a partial array.
            Log.d("MtkMediaPlayer_network", e.toString());
        }
        return formats;
    }

    /**
     * Maps a flat index onto (type, index within type). With 2 video and 3 audio tracks, index 1
     * selects video track 1, index 4 selects audio track 2, and index 6 selects text track 1.
     */
    private void selectTrackExo(int index) {
        Log.d("MtkMediaPlayer_network", "selectTrackExo called. index=" + index);
        if (player != null) {
            if (player.getMtkPlayerControl() != null) {
                int trackType = 0;
                int trackCount_video = 0;
                int trackCount_audio = 0;

                trackCount_video = player.getMtkPlayerControl().getTrackCount(0);
                trackCount_audio = player.getMtkPlayerControl().getTrackCount(1);

                if (index < trackCount_video) {
                    trackType = 0;
                    player.getMtkPlayerControl().setSelectedTrack(trackType, index);
                } else if (index >= trackCount_video &&
                    index < (trackCount_video + trackCount_audio)) {
                    trackType = 1;
                    index = index - trackCount_video;
                    player.getMtkPlayerControl().setSelectedTrack(trackType, index);
                } else if (index >= (trackCount_video + trackCount_audio)) {
                    trackType = 2;
                    index = index - trackCount_video - trackCount_audio;
                    player.getMtkPlayerControl().setSelectedTrack(trackType, index);
                }
            }
        }
    }

    /**
     * Only the type of the flat index matters here. Passing -1 clears the selection for the whole
     * video, audio or text type, not for the one track.
     */
    private void deselectTrackExo(int index) throws IllegalStateException {
        Log.d("MtkMediaPlayer_network", "deselectTrackExo called. index=" + index);
        if (player != null) {
            if (player.getMtkPlayerControl() != null) {
                int trackCount_video = 0;
                int trackCount_audio = 0;

                trackCount_video = player.getMtkPlayerControl().getTrackCount(0);
                trackCount_audio = player.getMtkPlayerControl().getTrackCount(1);

                if (index < trackCount_video) {
                    player.getMtkPlayerControl().setSelectedTrack(0, -1);
                } else if (index >= trackCount_video && index < (trackCount_video+trackCount_audio)) {
                    player.getMtkPlayerControl().setSelectedTrack(1, -1);
                } else if (index >= (trackCount_video+trackCount_audio)) {
                    player.getMtkPlayerControl().setSelectedTrack(2, -1);
                }
            }
        }
    }

    /**
     * Opens a real HTTP connection, with 3 s connect and read timeouts, just to read the
     * Content-Type. Returns null when the server sends none or the request fails. The connection
     * is always closed in finally.
     */
    private String getMimeHeader(Uri uri, Map<String, String> headers) {
        HttpURLConnection urlConnection = null;
        String type = null;

        try {
            urlConnection = (HttpURLConnection) new URL(uri.toString()).openConnection();
            urlConnection.setConnectTimeout(3000);
            urlConnection.setReadTimeout(3000);

            urlConnection.connect();
            String mimeType = urlConnection.getContentType();
            if (!TextUtils.isEmpty(mimeType)) {
                // Drops parameters, for example "application/dash+xml; charset=utf-8" becomes
                // "application/dash+xml".
                type = mimeType.split(";")[0].trim();
            }
        } catch (IOException e) {
            Log.d("MyTest", e.toString());
        } finally {
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }

        return type;
    }

    /**
     * Helper method to get content type from mime type string.
     * @param uri to be parsed to get contentType
     * @param mimeType String type which is got from Http Urlconnect
     * @return 0 for DASH, 1 for smooth streaming, 2 for HLS, 1001 for other content,
     * -1 if the type is unknown.
     */
    private int getContentType(Uri uri, String mimeType) {
        if (null == uri) {
            return 1001;
        }

        if ("application/dash+xml".equals(mimeType)
                || "application/vnd.marlin.drm.actiontoken+xml".equals(mimeType)) {
            return 0;
        } else if ("application/vnd.ms-sstr+xml".equals(mimeType)) {
            return 1;
        } else if ("application/vnd.apple.mpegurl".equals(mimeType)) {
            return 2;
        } else if ("application/vnd.ms-playready.initiator+xml".equals(mimeType)
                || "application/xml".equals(mimeType) || uri.toString().contains("webinife")) {
            // the manifest location would come from the response data, which is not fetched
            String data = null;
            if (TextUtils.isEmpty(data)) {
                return 1001;
            }
            if (data.contains(".mpd")) {
                contentUri = Uri.parse(data);
                return 0;
            } else if (data.contains(".ism")
                    || (data.contains(".ssm") && data.contains("Manifest"))
                    || (data.contains(".smil") && data.contains("Manifest"))) {
                contentUri = Uri.parse(data);
                return 1;
            } else {
                return -1;
            }
        } else {
            // Fall back to extension based check:
            return uri.toString().contains(".m3u8") ? 2
                    : uri.toString().contains(".mpd") ? 0
                            : uri.toString().contains(".ism")
                                    || (uri.toString().contains(".ssm") && uri.toString().contains("Manifest"))
                                    ? 1 : 1001;
        }
    }

    /**
     * Helper method to get {@link DemoPlayer.RendererBuilder} according to content, drm, url, etc.
     *
     */
    private DemoPlayer.RendererBuilder getRendererBuilder() {
        Log.d("MtkMediaPlayer_network", "getRendererBuilder: context = " + context);
        if (TextUtils.isEmpty(userAgent)) {
            userAgent = "ExoPlayer";
        }
        // contentUri must be set before this is called. Every branch dereferences it, and unknown
        // content or DRM types throw IllegalStateException instead of returning null.
        switch (contentType) {
            case 1: // smooth streaming
                return new SmoothStreamingRendererBuilder(context, userAgent, contentUri.toString(),
                        new SmoothStreamingTestMediaDrmCallback(laUrl), drmHeader, customData);
            case 0: // DASH
                switch (this.drmType) {
                case 0://no DRM
                    return new DashRendererBuilder(context, userAgent, contentUri.toString(),
                                                   null, null);
                case 1://Widevine DRM
                     return new DashRendererBuilder(context, userAgent, contentUri.toString(),
                                                    new WidevineTestMediaDrmCallback("",""), null);
                // The PlayReady header is optional. When present, it is widened to two bytes per
                // character by StringToByteArray.
                case 2://Playready DRM
                     return new DashRendererBuilder(context, userAgent, contentUri.toString(),
                                                    new PlayreadyTestMediaDrmCallback(),
                                                    drmHeader == null ? null : StringToByteArray(drmHeader));
                // drmHeader must be non-null for this type and for type 5, since getBytes is
                // called on it directly.
                case 3://Marlin DRM
                     return new DashRendererBuilder(context, userAgent, contentUri.toString(),
                                                    new MarlinNautilusTestMediaDrmCallback(), drmHeader.getBytes());
                // The content URI text itself is passed as the DRM init data, encoded with the
                // platform default charset.
                case 4://Marlin DRM, init data taken from the content URI
                     return new DashRendererBuilder(context, userAgent, contentUri.toString(),
                                                    new MarlinNautilusTestMediaDrmCallback(), contentUri.toString().getBytes());
                case 5://Marlin DRM for Intertrust
                     return new DashRendererBuilder(context, userAgent, contentUri.toString(),
                                                    new MarlinIntertrustTestMediaDrmCallback(), drmHeader.getBytes());
                case 6://Marlin DRM for Intertrust, init data taken from the content URI
                     return new DashRendererBuilder(context, userAgent, contentUri.toString(),
                                                    new MarlinIntertrustTestMediaDrmCallback(), contentUri.toString().getBytes());                 
                default:
                     throw new IllegalStateException("Unsupported drm type: " + drmType);
                }
            case 2: // HLS
                return new HlsRendererBuilder(context, userAgent, contentUri.toString());
            case 3:
                return new ExtractorRendererBuilder(context, userAgent, contentUri);
            case 1001:
                return new DefaultRendererBuilder(context, contentUri);
            default:
                throw new IllegalStateException("Unsupported type: " + contentType);
        }
    }

    /**
     * Widens each character to two bytes, the character byte followed by 0, for example "AB"
     * becomes {0x41, 0, 0x42, 0}. This matches the input only when getBytes yields one byte per
     * character, that is ASCII-only text under the default charset.
     */
    private static byte[] StringToByteArray(String target) {
        byte[] srcArray = target.getBytes();
        byte[] dstArray = new byte[target.length() * 2];
        for (int i = 0; i < target.length(); i++) {
            dstArray[i * 2] = srcArray[i];
            dstArray[i * 2 + 1] = 0;
        }
        return dstArray;
    }
    /**
     * Get the track info array of the ExoPlayer source.
     *
     * @return The array of track info. <br>
     *          A null reference if no track info is available.
     *
     * @throws IllegalStateException if it is called in an invalid state
     */
    public MtkTrackInfo[] mtkGetTrackInfo() throws IllegalStateException {
        Log.d("MtkMediaPlayer_network", "mtkGetTrackInfo called");
        if (!USE_EXO_PLAYER) {
            Log.d("MtkMediaPlayer_network", "Not work for DLNA cmpb case, binder issue");
            return null;
        }

        MediaFormat[] mediaFormats = getTrackInfoExo();
        MtkTrackInfo[] infoArray = null;
        if (mediaFormats != null && mediaFormats.length > 0) {
            infoArray = new MtkTrackInfo[mediaFormats.length];
            for (int i  = 0; i < mediaFormats.length; i++) {
                infoArray[i] = new MtkTrackInfo(mediaFormats[i]);
            }
        }

        return infoArray;
    }
    /**
     * Same gathering as getMediaFormatsExo: video (0), then audio (1), then text (2). Any
     * exception yields null.
     */
    private MediaFormat[] getTrackInfoExo() {
        Log.d("MtkMediaPlayer_network", "getTrackInfoExo called");
        List<MediaFormat> formatList = new ArrayList<MediaFormat>();
        MediaFormat[] formats = null;
        try {
            if (player != null) {
                if (player.getMtkPlayerControl() != null) {
                    // video, audio and text
                    int trackCount = player.getMtkPlayerControl().getTrackCount(0);
                    for (int i = 0; i < trackCount; ++i) {
                        formatList.add(player.getMtkPlayerControl().getTrackFormat(0, i));
                    }
                    trackCount = player.getMtkPlayerControl().getTrackCount(1);
                    for (int i = 0; i < trackCount; ++i) {
                        formatList.add(player.getMtkPlayerControl().getTrackFormat(1, i));
                    }
                    trackCount = player.getMtkPlayerControl().getTrackCount(2);
                    for (int i = 0; i < trackCount; ++i) {
                        formatList.add(player.getMtkPlayerControl().getTrackFormat(2, i));
                    }
                    formats = new MediaFormat[formatList.size()];
                    formatList.toArray(formats);
                }
            }
        } catch (Exception e) {
            Log.d("MtkMediaPlayer_network", e.toString());
        }

        return formats;
    }

    /**
     * Returns the stored list itself, not a copy, and it may be null.
     */
    public List<Cue> getCues() {
        return cues;
    }

    // Maps a CMPB trick-mode speed to the ExoPlayer speed code, -1 if unsupported.
    private int cmpbSpeedToExoSpeed(int speed) {
        int rate = -1;
        switch(speed) {
        case -3200000:
            rate = 13;
            break;
        case -1600000:
            rate = 12;
            break;
        case -800000:
            rate = 11;
            break;
        case -400000:
            rate = 10;
            break;
        case -200000:
            rate = 9;
            break;
        case -3200:
            rate = 23;
            break;
        case -1600:
            rate = 22;
            break;
        case -800:
            rate = 21;
            break;
        case -400:
            rate = 20;
            break;
        case -200:
            rate = 19;
            break;
        case 0:
            rate = 1;
            break;
        case 200:
            rate = 14;
            break;
        case 400:
            rate = 15;
            break;
        case 800:
            rate = 16;
            break;
        case 1600:
            rate = 17;
            break;
        case 3200:
            rate = 18;
            break;
        case 100000:
            rate = 3;
            break;
        case 200000:
            rate = 4;
            break;
        case 400000:
            rate = 5;
            break;
        case 800000:
            rate = 6;
            break;
        case 1600000:
            rate = 7;
            break;
        case 3200000:
            rate = 8;
            break;
        default:
            rate = -1;
            break;
        }
        return rate;
    }

    private native int native_getBufferPercent();

    private native int native_getCurrentPosition();

    private native int native_getAllAudioTrackInfo(boolean bIsVideo);

    private native boolean native_getVideoCodecInfo();

    private native boolean native_getAudioTrackInfo(boolean bIsVideo);

    private native int native_getCurrentAudioIndex();

    private native boolean native_getMetaDataInfo();

    private final native boolean native_getMetadata(boolean update_only, boolean bIsVideo , android.os.Parcel reply);

    private native boolean native_getSubtitleTrackInfo(int type);

    private native int native_getAllSubtitleTrackInfo();

    private native int native_getAllVideoTrackInfo();

    private native int native_getCurrentSubtitleIndex();

    private native void native_getParameter(int val , android.os.Parcel reply);

    private native boolean native_isLooping();

    private native void native_attachAuxEffect(int effectId);

    private native int native_MTVDECSendCliCommand(String command, int value);

    private native int native_addTimedTextSource(String path);

    private native boolean native_canDoSeek(int speed);

    private native boolean native_canDoTrick(int speed);

    private native void native_deselectTrack(int index);

    private final native void native_finalize();

    private native int native_getAudioSessionId();

    private native int native_getCurrentBytePosition();

    private native boolean native_getDivxChapInfo(int titleIndex, int playlistIndex, int chapterIndex);

    private native boolean native_getDivxDRMInfo(int type);

    private native boolean native_getDivxDisplayInfo(int type, int titleIndex, int playlistIndex, int chapterIndex, int index);

    private native int native_getDivxLastMemoryFileID();

    private native boolean native_getDivxLastMemoryFilePosition();

    private native boolean native_getDivxPlayListInfo(int titleIndex, int playlistIndex);

    private native boolean native_getDivxPositionInfo();

    private native boolean native_getDivxTitleInfo(int titleIndex);

    private native int native_getDivxTitleNum();

    private native int native_getDuration();

    private native byte[] native_getEmbeddedPicture(int pictureType);

    private native Bitmap native_getFrameAt(int msec) throws IllegalStateException;

    private native int native_getPlayMode();

    private native byte[] native_getThumbnailInfo(ThumbnailInfo thumbnailInfo);

    private native int native_getVideoHeight();

    private native int native_getVideoWidth();

    private native boolean native_ifMP3Media();

    private static final native void native_init();

    private final native int native_invoke(Parcel request, Parcel reply);
}
