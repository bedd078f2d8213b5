package com.mediatek;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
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
import com.google.android.exoplayer.util.MtkPlayerControl;
import com.google.android.exoplayer.util.Util;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MtkMediaPlayer extends MediaPlayer {

    private String drmHeader;
    private List<String> mCAStore = new ArrayList<String>();
    private boolean mUseCA = false;

    private boolean USE_EXO_PLAYER = false;
    private boolean prepared = false;
    private boolean isSeeking = false;
    private List<Cue> cues;

    private String userAgent;
    private String cookie;
    private String laUrl;
    private int drmType;
    private DefaultHttpDataSource.Callback httpDataSourceCallBack;
    private String customData;

    private Looper myLooper;

    private DemoPlayer player;
    private Context context;

    private Uri contentUri;
    private int contentType;

    private WebInterface mWebInterface;
    private DurationChangeListener mDurationListener;
    private TrackListener mTrackListener;

    private OnPreparedListener  onPreparedlistener;
    private OnVideoSizeChangedListener  onVideoSizeChangedListener;
    private OnBufferingUpdateListener  onBufferingUpdateListener;
    private OnSeekCompleteListener onSeekCompleteListener;
    private OnCompletionListener  onCompletionListener;
    private OnInfoListener  onInfoListener;

    public interface TextTrackCue {
        double getEndTime();

        String getId();

        double getStartTime();
    }

    public interface WebInterface {
        String getUserAgent();

        String getCookie(String url);

        void setCookie(String url, String cookie);
    }

    public interface DurationChangeListener {
        void onDurationChanged(MediaPlayer mediaPlayer, double duration);
    }

    public interface TrackListener {

        public void onTracksAdded(List<Track> tracks);

        public void onTracksRemoved(List<Track> tracks);
    }

    public class TextTrack extends Track {
        public CuesListener mLitener = null;
        private boolean mIsMultiplexed = true;

        public boolean isMultiplexed() {
            return mIsMultiplexed;
        }

        public void setCueListener(CuesListener mLitener) {
            this.mLitener = mLitener;
        }

        TextTrack(MtkTrackInfo info, Parcel parcel) {
            super(info, parcel);
        }
    }

    public interface CuesListener {
        void onNewCues(TextTrack track,
                       List<TextTrackCue> cues);
    }

    public static class TimeRange {
        public double start;
        public double end;
    }

    public static class ByteRange {
        public long offset;
        public long length;
    }

    /**
     * The flag is raised before the seek is issued, and only when a player exists; with no player
     * the call does nothing and the flag keeps its old value.
     */
    private void seekToExo(int msec) {
        Log.d("MtkMediaPlayer", "seekToExo called : msec=" + msec);
        if (player != null) {
            isSeeking = true;
            player.getMtkPlayerControl().seekTo(msec);
        }
    }

    /**
     * With no player or control this returns -1, while getDurationExo returns 0 in the same state.
     */
    private int getCurrentPositionExo() {
        Log.d("MtkMediaPlayer", "getCurrentPositionExo called");
        return (player != null && player.getMtkPlayerControl() != null)
                ? player.getMtkPlayerControl().getCurrentPosition() : -1;
    }

    private int getDurationExo() {
        Log.d("MtkMediaPlayer", "getDurationExo called");
        return (player != null && player.getMtkPlayerControl() != null) ? player.getMtkPlayerControl().getDuration() : 0;
    }

    /**
     * Drops the player and every stored listener, and clears prepared before the platform release,
     * so no listener is reached after this call.
     */
    private void releaseExo() {
        Log.d("MtkMediaPlayer", "releaseExo() called");
        if (player != null ) {
            player.release();
            player = null;
        }
        httpDataSourceCallBack = null;
        onPreparedlistener = null;
        onVideoSizeChangedListener = null;
        onBufferingUpdateListener = null;
        onSeekCompleteListener = null;
        onCompletionListener = null;
        onInfoListener = null;
        prepared = false;
        super.release();
    }

    /**
     * This matches releaseExo, but also quits myLooper. quitSafely handles messages that are
     * already due and drops later ones, then the field is cleared so a second reset skips it.
     */
    private void resetExo() {
        Log.d("MtkMediaPlayer", "resetExo() called");
        if (player != null) {
            player.release();
            player = null;
        }
        if (myLooper != null) {
            myLooper.quitSafely();
            myLooper = null;
        }
        httpDataSourceCallBack = null;
        onPreparedlistener = null;
        onVideoSizeChangedListener = null;
        onBufferingUpdateListener = null;
        onSeekCompleteListener = null;
        onCompletionListener = null;
        onInfoListener = null;
        prepared = false;
        super.reset();
    }

    /**
     * Flat indexes put video tracks first, then audio, then text. With 2 video and 3 audio tracks,
     * selected audio track 1 is reported as 3 and text track 0 as 5.
     */
    private int getSelectedTrackExo(int trackType) {
        Log.d("MtkMediaPlayer", "getSelectedTrackExo called. trackType=" + trackType);
        if (player != null && player.getMtkPlayerControl() != null) {
            int videoTracks = player.getMtkPlayerControl().getTrackCount(DemoPlayer.TYPE_VIDEO);
            int audioTracks = player.getMtkPlayerControl().getTrackCount(DemoPlayer.TYPE_AUDIO);
            switch (trackType) {
                case MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_VIDEO:
                    return player.getMtkPlayerControl().getSelectedTrack(DemoPlayer.TYPE_VIDEO);
                case MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_AUDIO:
                    return player.getMtkPlayerControl().getSelectedTrack(DemoPlayer.TYPE_AUDIO) + videoTracks;
                case MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_TIMEDTEXT:
                case MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_SUBTITLE:
                    return player.getMtkPlayerControl().getSelectedTrack(DemoPlayer.TYPE_TEXT) + videoTracks + audioTracks;
                default:
                    return -1;
            }
        }
        return -1;
    }

    /**
     * Tracks are listed in the same video, audio, text order that selectTrackExo and
     * deselectTrackExo use for their flat indexes. Returns null when there is no player or a call
     * throws, and an empty array when there are no tracks.
     */
    private MediaFormat[] getTrackInfoExo() {
        Log.d("MtkMediaPlayer", "getTrackInfoExo called");
        List<MediaFormat> trackInfo = new ArrayList<>();
        MediaFormat[] array = null;
        try {
            if (player != null && player.getMtkPlayerControl() != null) {
                // Video, audio and text track groups.
                MtkPlayerControl control = player.getMtkPlayerControl();
                int videoTracks = control.getTrackCount(DemoPlayer.TYPE_VIDEO);
                for (int i = 0; i < videoTracks; i++) {
                    trackInfo.add(player.getMtkPlayerControl().getTrackFormat(DemoPlayer.TYPE_VIDEO, i));
                }
                int audioTracks = player.getMtkPlayerControl().getTrackCount(DemoPlayer.TYPE_AUDIO);
                for (int i = 0; i < audioTracks; i++) {
                    trackInfo.add(player.getMtkPlayerControl().getTrackFormat(DemoPlayer.TYPE_AUDIO, i));
                }
                int textTracks =  player.getMtkPlayerControl().getTrackCount(DemoPlayer.TYPE_TEXT);
                for (int i = 0; i < textTracks; i++) {
                    trackInfo.add(player.getMtkPlayerControl().getTrackFormat(DemoPlayer.TYPE_TEXT, i));
                }
                array = new MediaFormat[trackInfo.size()];
                trackInfo.toArray(array);
            }
        } catch (Exception e) {
            Log.d("MtkMediaPlayer", e.toString());
        }
        return array;
    }

    /**
     * Maps a flat index back to a group and a local index. With 2 video and 3 audio tracks, index
     * 4 selects audio track 2 and index 6 selects text track 1.
     */
    private void selectTrackExo(int index) {
        Log.d("MtkMediaPlayer", "selectTrackExo called. index=" + index);
        if (player != null && player.getMtkPlayerControl() != null) {
            int videoTracks = player.getMtkPlayerControl().getTrackCount(DemoPlayer.TYPE_VIDEO);
            int audioTracks = player.getMtkPlayerControl().getTrackCount(DemoPlayer.TYPE_AUDIO);
            if (index < videoTracks) {
                player.getMtkPlayerControl().setSelectedTrack(DemoPlayer.TYPE_VIDEO, index);
            } else if (index >= videoTracks && index < (videoTracks + audioTracks)) {
                player.getMtkPlayerControl().setSelectedTrack(DemoPlayer.TYPE_AUDIO,
                        index - videoTracks);
            } else if (index >= (videoTracks + audioTracks)) {
                player.getMtkPlayerControl().setSelectedTrack(DemoPlayer.TYPE_TEXT,
                        index - videoTracks - audioTracks);
            }
        }
    }

    /**
     * Disables the whole group that holds the index, not only that track.
     */
    private void deselectTrackExo(int index) throws IllegalStateException {
        Log.d("MtkMediaPlayer", "deselectTrackExo called. index=" + index);
        if (player != null && player.getMtkPlayerControl() != null) {
            int videoTracks = player.getMtkPlayerControl().getTrackCount(DemoPlayer.TYPE_VIDEO);
            int audioTracks = player.getMtkPlayerControl().getTrackCount(DemoPlayer.TYPE_AUDIO);
            // -1 disables the track group.
            if (index < videoTracks) {
                player.getMtkPlayerControl().setSelectedTrack(DemoPlayer.TYPE_VIDEO, -1);
            } else  if (index >= videoTracks && index < (videoTracks + audioTracks)) {
                player.getMtkPlayerControl().setSelectedTrack(DemoPlayer.TYPE_AUDIO, -1);
            } else  if (index >= (videoTracks + audioTracks)) {
                player.getMtkPlayerControl().setSelectedTrack(DemoPlayer.TYPE_TEXT, -1);
            }
        }
    }

    /**
     * The i-th byte of the default-charset encoding is paired with the i-th char, so the result
     * matches the text only when every char encodes to one byte. For example, "ab" gives {0x61, 0,
     * 0x62, 0}. A null string throws, so callers check for null first.
     */
    private static byte[] StringToByteArray(String str) {
        byte[] byte_Array = str.getBytes();
        // Parse string & convert to UTF16 format by adding additional 0 for each char.
        byte[] byte_Array_UTF16 = new byte[str.length() * 2];
        for (int i = 0, j = 0; i < str.length(); i++, j += 2) {
            byte_Array_UTF16[j] = byte_Array[i];
            byte_Array_UTF16[j + 1] = 0;
        }
        return byte_Array_UTF16;
    }

    /**
     * This does blocking network I/O with 3-second timeouts. On the main thread Android throws
     * NetworkOnMainThreadException, which the IOException catch does not handle.
     */
    private String getMimeHeader(Uri uri, Map<String, String> headers) {
        String mimeType = null;
        HttpURLConnection urlConnection = null;
        try {
            urlConnection = (HttpURLConnection) new URL(uri.toString()).openConnection();
            urlConnection.setConnectTimeout(3000 /* milliseconds */);
            urlConnection.setReadTimeout(3000 /* milliseconds */);
            if (mWebInterface != null) {
                // Values from the WebInterface replace the stored userAgent and cookie each call,
                // and getRendererBuilder later reuses userAgent.
                userAgent = mWebInterface.getUserAgent();
                cookie = mWebInterface.getCookie(uri.toString());
            }
            if (!TextUtils.isEmpty(cookie)) {
                urlConnection.addRequestProperty("Cookie", cookie);
            }
            if (!TextUtils.isEmpty(userAgent)) {
                urlConnection.addRequestProperty("User-Agent", userAgent);
            }
            urlConnection.connect();

            String type = urlConnection.getContentType();
            if (!TextUtils.isEmpty(type)) {
                // Parameters are removed, so "application/dash+xml; charset=utf-8" becomes
                // "application/dash+xml". Returns null when the header is missing or the request
                // fails.
                mimeType = type.split(";")[0].trim();
            }
        } catch (IOException e) {
            Log.d("MyTest", e.toString());
        } finally {
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
        return mimeType;
    }

    /**
     * Codes match the getRendererBuilder switch: 0 DASH, 1 SmoothStreaming, 2 HLS, 1001 default
     * builder. A null uri goes to the default builder.
     */
    private int getContentType(Uri uri, String theMimeType){
        if (uri == null) {
            return 1001;
        }
        String VND_MPEGURL="application/vnd.apple.mpegurl";
        String mimeType = theMimeType;
        String contentHeader = mimeType;
        // The MIME type is checked before URL substrings, so a DASH MIME type wins over a ".m3u8"
        // URL.
        if (!"application/dash+xml".equals(contentHeader)
                && !"application/vnd.marlin.drm.actiontoken+xml".equals(contentHeader)) {
            if (!"application/vnd.ms-sstr+xml".equals(contentHeader)){
                if (VND_MPEGURL.equals(contentHeader)){
                    return 2;
                }else if ("application/vnd.ms-playready.initiator+xml".equals(contentHeader)
                        || "application/xml".equals(contentHeader)
                        || uri.toString().contains("webinife")){
                    // The manifest URL is never resolved here, so this path always ends as a normal type.
                    String manifestUrl = null;
                    if (TextUtils.isEmpty(manifestUrl)){
                        return 1001;
                    }
                    if (manifestUrl.contains(".mpd")){
                        contentUri = Uri.parse(manifestUrl);
                        return 0;
                    }else if (manifestUrl.contains(".ism")
                            || (manifestUrl.contains(".ssm") && manifestUrl.contains("Manifest"))
                            || (manifestUrl.contains(".smil") && manifestUrl.contains("Manifest"))){
                        contentUri = Uri.parse(manifestUrl);
                        return 1;
                    }
                    return -1;
                }else if (uri.toString().contains(".m3u8")) {
                    return 2;
                }
                else if (uri.toString().contains(".mpd")) {
                    return 0;
                }
                else if (uri.toString().contains(".ism")
                        || (uri.toString().contains(".ssm") && uri.toString().contains("Manifest"))){
                    return 1;
                }
            } else {
                return 1;
            }
        }
        else {
            return 0;
        }

        return 1001;
    }

    /**
     * contentUri must be set before this is called. Every branch except 1001 calls toString on it.
     */
    private DemoPlayer.RendererBuilder getRendererBuilder() {
        if (TextUtils.isEmpty(userAgent)) {
            // This default is used only when no user agent was stored by getMimeHeader or the web
            // interface.
            userAgent = Util.getUserAgent(context, "ExoPlayer");
        }
        switch (contentType) {
            case 1:
                return new SmoothStreamingRendererBuilder(context, userAgent, contentUri.toString(),
                        new SmoothStreamingTestMediaDrmCallback(laUrl), drmHeader, customData);
            case 0:
                switch (drmType) {
                    case 0 :
                        return new DashRendererBuilder(context, userAgent, contentUri.toString(),
                                null, null);
                    case 1 :
                        return new DashRendererBuilder(context, userAgent, contentUri.toString(),
                                new WidevineTestMediaDrmCallback("", ""), null);
                    case 2 :
                        // This is the only DRM case that accepts a null drmHeader. Cases 3 and 5
                        // call getBytes on it directly.
                        byte[] integratedWidevineLicense = drmHeader == null ? null : StringToByteArray(drmHeader);
                        return new DashRendererBuilder(context, userAgent, contentUri.toString(),
                                new PlayreadyTestMediaDrmCallback(), integratedWidevineLicense);
                    case 3 :
                        return new DashRendererBuilder(context, userAgent, contentUri.toString(),
                                new MarlinNautilusTestMediaDrmCallback(), drmHeader.getBytes());
                    // Cases 4 and 6 pass the content URI bytes in place of drmHeader.
                    case 4 :
                        return new DashRendererBuilder(context, userAgent, contentUri.toString(),
                                new MarlinNautilusTestMediaDrmCallback(), contentUri.toString().getBytes());
                    case 5 :
                        return new DashRendererBuilder(context, userAgent, contentUri.toString(),
                                new MarlinIntertrustTestMediaDrmCallback(), drmHeader.getBytes());
                    case 6:
                        return new DashRendererBuilder(context, userAgent, contentUri.toString(),
                                new MarlinIntertrustTestMediaDrmCallback(), contentUri.toString().getBytes());
                    default:
                        Log.d("MtkMediaPlayer", "If crash, need APP add try catch");
                        // An unsupported drmType or contentType ends in IllegalStateException,
                        // which callers must catch.
                        throw new IllegalStateException("Unsupported drm type: " + drmType);
                }

            case 2:
                return new HlsRendererBuilder(context, userAgent, contentUri.toString());
            case 3:
                return new ExtractorRendererBuilder(context, userAgent, contentUri);
            case 1001:
                return new DefaultRendererBuilder(context, contentUri);
            default:
                Log.d("MtkMediaPlayer", "If crash, need APP add try catch");
                throw new IllegalStateException("Unsupported type: " + contentType);
        }
    }

    /**
     * Only EIA-608 cues are converted; every other MIME type returns null. cue.text must not be
     * null.
     */
    private TextTrackCue exoCueToTextTrackCue(String mimeType, Cue cue) {
        Log.d("MtkMediaPlayer", "getTextTrackCueExo called. mimeType=" + mimeType);
        if ("application/eia-608".equals(mimeType)) {
            return  new Eia608Cue(cue.text.toString());
        } else if ("text/vtt".equals(mimeType)) {
            // WebVTT cues are not converted.
        }
        return null;
    }

    public List<Cue> getCues() {
        return cues;
    }

    /**
     * Set the WebInterface that supplies the user agent and cookies
     * @param webInterface The WebInterface object
     */
    public void setWebInterface(WebInterface webInterface) {
        // The interface is stored only on the native path; the ExoPlayer path hands it to
        // setWebInterfaceExo.
        if (!USE_EXO_PLAYER) {
            this.mWebInterface = webInterface;
        } else {
            setWebInterfaceExo(webInterface);
        }
    }

    /**
     * Set the TrackListener
     * @param listener The TrackListener object
     */
    public void setTrackListener(TrackListener listener) {
        Log.d("MtkMediaPlayer", "setTrackListener called");
        // This logs an error with a stack trace on every call, and the listener is still stored.
        Log.e("MtkMediaPlayer", "TrackListener is not used  now", new UnsupportedOperationException());
        this.mTrackListener = listener;
    }

    public void setDurationChangeListener(DurationChangeListener listener) {
        Log.d("MtkMediaPlayer", "setDurationChangeListener called");
        Log.e("MtkMediaPlayer", "DurationChangeListener is not used  now", new UnsupportedOperationException());
        this.mDurationListener = listener;
    }

    /**
     * Get Time Range of buffered contents
     * @return the Time Range Object
     */
    public TimeRange[] getBufferedTimeRange() {
        // The ExoPlayer path returns null rather than an empty array.
        if (USE_EXO_PLAYER == false) {
            Parcel request = Parcel.obtain();
            Parcel reply = Parcel.obtain();

            TimeRange bufferedTime[] = new TimeRange[1];
            bufferedTime[0] = new TimeRange();
            try {
                request.writeInterfaceToken("android.media.IMediaPlayer");
                request.writeInt(8217);
                invoke(request, reply);
                // The reply holds two doubles, start then end, read in that order. If invoke
                // throws, the single range keeps 0 for both.
                bufferedTime[0].start = reply.readDouble();
                bufferedTime[0].end = reply.readDouble();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Parcels from obtain are returned to the pool on every path, including failure.
                request.recycle();
                reply.recycle();
            }
            return bufferedTime;
        } else {
            return null;
        }

    }

    /**
     * Get Time Range of seekable contents
     * @return the Time Range Object
     */
    public TimeRange[] getSeekableTimeRange() {
        if (USE_EXO_PLAYER == false) {
            Parcel request = Parcel.obtain();
            Parcel reply = Parcel.obtain();

            TimeRange bufferedTime[] = new TimeRange[1];
            bufferedTime[0] = new TimeRange();
            try {
                request.writeInterfaceToken("android.media.IMediaPlayer");
                request.writeInt(8218);
                invoke(request, reply);
                bufferedTime[0].start = reply.readDouble();
                bufferedTime[0].end = reply.readDouble();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                request.recycle();
                reply.recycle();
            }
            return bufferedTime;
        } else {
            // Only the seekable range has an ExoPlayer variant.
            return getSeekableTimeRangeExo();
        }

    }

    /**
     * Byte ranges of buffered contents are not reported.
     * @return always null
     */
    public TimeRange[] getBufferedByteRange() {
        return null;
    }

    /**
     * Byte ranges of seekable contents are not reported.
     * @return always null
     */
    public TimeRange[] getSeekableByteRange() {
        return null;
    }

    /**
     * Get start date reported by the native player
     * @return the start date, NaN when none is reported, -1 on the ExoPlayer path
     */
    public double getStartDate() {
        Log.d("MtkMediaPlayer", "getStartDate called");
        double value = -1;
        if (USE_EXO_PLAYER == false) {
            Parcel request = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                request.writeInterfaceToken("android.media.IMediaPlayer");
                request.writeInt(8212);
                invoke(request, reply);
                value = reply.readDouble();
            } catch (Exception e) {
                e.printStackTrace();
                // A failure is forced to 0 so that it is reported as NaN, the same as a zero
                // reply.
                value = 0;
            } finally {
                request.recycle();
                reply.recycle();
            }
            value = (value == 0) ? Double.NaN : value;
            Log.d("MtkMediaPlayer", "getStartDate ret=" + value);
            return value;
        } else {
            // No query is made here; the initial -1 is returned.
            return value;
        }
    }

    /**
     * Add a custom root certificate to the stored CAs
     */
    public void addCustomRootCertificate(byte[] rootCA) {
        // The bytes are decoded with the platform default charset. Duplicates are kept, a null
        // array throws, and the full certificate text is logged.
        String ca = new String(rootCA);
        Log.d("MtkMediaPlayer", "add CA = " + ca);
        mCAStore.add(ca);
    }

    /**
     * Clear the stored CAs
     */
    public void clearCustomRootCertificates() {
        Log.d("MtkMediaPlayer", "clear all CAs.");
        mCAStore.clear();
    }

    /**
     * Set whether or not use custom CA, default is false
     * @param use the result to use custom CA or not
     */
    public void setUseCustomRootCertificates(boolean use) {
        Log.d("MtkMediaPlayer", "set use root certificate to " + use);
        this.mUseCA = use;
    }

    /**
     * Only the exact values listed are mapped. Any other input, including speeds between entries,
     * returns -1.
     */
    private int cmpbSpeedToExoSpeed(int cmpbSpeed) {
        int exoSpeed = -1;
        switch (cmpbSpeed) {
            case -200000:
                exoSpeed = 9;
                break;
            case -400000:
                exoSpeed = 10;
                break;
            case -800000:
                exoSpeed = 11;
                break;
            case -1600000:
                exoSpeed = 12;
                break;
            case -3200000:
                exoSpeed = 13;
                break;
            case 0:
                exoSpeed = 1;
                break;
            case 100000:
                exoSpeed = 3;
                break;
            case 200000:
                exoSpeed = 4;
                break;
            case 400000:
                exoSpeed = 5;
                break;
            case 800000:
                exoSpeed = 6;
                break;
            case 1600000:
                exoSpeed = 7;
                break;
            case 3200000:
                exoSpeed = 8;
                break;
            case -200:
                exoSpeed = 19;
                break;
            case -400:
                exoSpeed = 20;
                break;
            case -800:
                exoSpeed = 21;
                break;
            case -1600:
                exoSpeed = 22;
                break;
            case -3200:
                exoSpeed = 23;
                break;
            case 200:
                exoSpeed = 14;
                break;
            case 400:
                exoSpeed = 15;
                break;
            case 800:
                exoSpeed = 16;
                break;
            case 1600:
                exoSpeed = 17;
                break;
            case 3200:
                exoSpeed = 18;
                break;
            default:
                break;
        }
        return exoSpeed;
    }

    private void setPlayerDualMono() {
    }
}
