package com.mediatek;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcel;
import android.util.Log;
import com.google.android.exoplayer.MediaFormat;
import com.google.android.exoplayer.demo.player.DemoPlayer;
import java.io.FileDescriptor;
import java.io.IOException;
import java.util.Map;

/**
 * A MediaPlayer that sends each call either to the platform player or to an ExoPlayer-based
 * DemoPlayer, depending on USE_EXO_PLAYER. On the ExoPlayer path, calls it cannot serve become
 * no-ops or return fixed values (-1, null, false).
 */
public class MtkMediaPlayer extends MediaPlayer {

    private static  String strOfOutputPath = "X-tv-output-path";
    /**
     * Every public override below branches on this flag. Listeners, data source and state set
     * under one value are not visible to the other path.
     */
    private  boolean USE_EXO_PLAYER = false;
    private String output ="OUTPUT_VIDEO_MAIN";

    private Context context;
    private DemoPlayer player;
    private Uri contentUri;
    private int contentType ;
    private String mimeType;

    private Looper myLooper;
    private Handler eventHandler;
    private boolean hasExternalSubtitle;
    private int videoScalingMode = 2 ; // default as VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING
    private OnPreparedListener onPreparedlistener;
    private OnCompletionListener onCompletionListener;
    private OnBufferingUpdateListener onBufferingUpdateListener;
    private OnVideoSizeChangedListener onVideoSizeChangedListener;
    private OnSeekCompleteListener onSeekCompleteListener;
    private OnErrorListener onErrorListener;
    private OnInfoListener onInfoListener;

    // Listener the application set, forwarded by mInfoListener
    private OnInfoListener mLis = null;

    public static enum PlayerSpeed {
        SPEED_FR_32X,
        SPEED_FR_16X,
        SPEED_FR_8X,
        SPEED_FR_4X,
        SPEED_FR_2X,
        SPEED_ZERO,
        SPEED_1X,
        SPEED_FF_2X,
        SPEED_FF_4X,
        SPEED_FF_8X,
        SPEED_FF_16X,
        SPEED_FF_32X,
        SPEED_SF_1_2X,
        SPEED_SF_1_4X,
        SPEED_SF_1_8X,
        SPEED_SF_1_16X,
        SPEED_SF_1_32X,
        SPEED_SR_1_2X,
        SPEED_SR_1_4X,
        SPEED_SR_1_8X,
        SPEED_SR_1_16X,
        SPEED_SR_1_32X;
    }

    public void setDataSource(FileDescriptor fd, long offset, long length)
            throws IOException, IllegalArgumentException, IllegalStateException,
            UnsupportedOperationException {
        Log.d("MtkMediaPlayer","setDataSource(FileDescriptor fd, long offset, long length) API:6");
        if (USE_EXO_PLAYER)  {
            // With ExoPlayer this only logs. Nothing is thrown, despite the declared
            // UnsupportedOperationException.
            Log.e("MtkMediaPlayer", "setDataSource(FileDescriptor fd, long offset, long length) is not supported ", new UnsupportedOperationException());
        }else{
            super.setDataSource(fd,offset,length);
        }
    }

    private void setDataSourceExo(Context context, Uri uri, Map<String, String> headers) throws IOException {
        if (uri == null) {
            Log.d("MtkMediaPlayer","If crash, need APP add try catch");
            throw new IllegalArgumentException("uri is null");
        }
        Log.d("MtkMediaPlayer","setDataSourceExo: uri="+uri.toString());
        contentUri = uri;
        this.context = context;
        String scheme = contentUri.getScheme();
        if (!"http".equals(scheme) && !"https".equals(scheme)) {
            // Any scheme other than http or https, including a missing scheme, is typed as 1001
            // without a header fetch.
            contentType = 1001;
        } else {
            // Both fields are written by the worker thread, and join() makes this method wait for
            // them. If the calling thread is interrupted, the wait ends early, and mimeType and
            // contentType may still hold earlier values when parseHeadersExo runs.
            String strUrl = contentUri.toString();
            // Fetch the MIME header off the calling thread and wait for it
            Thread retrieveHeaderThread = new Thread() {
                @Override
                public void run() {
                    mimeType = getMimeHeader(contentUri, headers);
                    Log.d("MtkMediaPlayer","mimeType="+mimeType);
                    contentType = getContentType(contentUri, mimeType);
                    Log.d("MtkMediaPlayer","contentType="+mimeType);
                }
            };
            retrieveHeaderThread.start();
            try {
                retrieveHeaderThread.join();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        parseHeadersExo(headers);
    }

    private void setDataSourceExo( String path )
            throws IOException {
        // The path forms carry no Context, so context is set to null.
        setDataSourceExo( null, Uri.parse(path), null);
    }

    private void setDataSourceExo( String path, Map<String, String>headers )
            throws IOException {
        setDataSourceExo( null, Uri.parse(path), headers);
    }

    private void parseHeadersExo(Map<String, String> headers) {
        Log.d("MtkMediaPlayer", "parseHeadersExo Enter");
        String valueOfOutputPath;
        if (headers != null) {
            valueOfOutputPath = headers.get(strOfOutputPath);
            if (valueOfOutputPath != null) {
                Log.d("MtkMediaPlayer", "parseHeaders valueOfOutputPath: " + valueOfOutputPath);
                // The header value is matched case-insensitively. A missing header or an
                // unrecognised value leaves output as it was, which starts as OUTPUT_VIDEO_MAIN.
                boolean bMainVideo = valueOfOutputPath.equalsIgnoreCase("OUTPUT_VIDEO_MAIN");
                boolean bSubVideo = valueOfOutputPath.equalsIgnoreCase("OUTPUT_VIDEO_SUB");
                boolean bGraphic = valueOfOutputPath.equalsIgnoreCase("OUTPUT_GRAPHIC");
                if (bMainVideo) {
                    output ="OUTPUT_VIDEO_MAIN";
                    Log.d("MtkMediaPlayer", "parseHeaders OUTPUT_VIDEO_MAIN case");
                } else if (bSubVideo) {
                    output ="OUTPUT_VIDEO_SUB";
                    Log.d("MtkMediaPlayer", "parseHeaders OUTPUT_VIDEO_SUB case");
                } else if (bGraphic) {
                    output ="OUTPUT_GRAPHIC";
                    Log.d("MtkMediaPlayer", "parseHeaders OUTPUT_GRAPHIC case");
                }
            }
        }
        Log.d("MtkMediaPlayer", "parseHeadersExo Leave!!");
    }

    @Override
    public void prepare()
            throws IOException, IllegalStateException {
        Log.d("MtkMediaPlayer","prepare");
        if (USE_EXO_PLAYER)  {
            prepareExo();
        }else{
            super.prepare();
        }
    }

    @Override
    public void prepareAsync()
            throws IllegalStateException{
        Log.d("MtkMediaPlayer","prepareAsync");
        if (USE_EXO_PLAYER)  {
            new Thread(){
                @Override
                public void run(){
                    // The thread needs its own Looper so prepareExo can run with one.
                    // Looper.loop() blocks until that looper is quit, so the thread lives as long
                    // as myLooper.
                    Looper.prepare();
                    myLooper = Looper.myLooper();
                    prepareExo();
                    Looper.loop();
                }
            }.start();
        }else{
            super.prepareAsync();
        }
    }

    public void stop()
            throws IllegalStateException {
        Log.d("MtkMediaPlayer","stop");
        if (USE_EXO_PLAYER)  {
            stopExo();
        }else{
            super.stop();
        }
    }

    public void pause()
            throws IllegalStateException {
        Log.d("MtkMediaPlayer","pause");
        if (USE_EXO_PLAYER) {
            pauseExo();
        }else{
            super.pause();
        }
    }

    // Not supported with ExoPlayer
    public void setWakeMode(Context context, int mode){
        if (!USE_EXO_PLAYER) {
            super.setWakeMode(context, mode);
        }
    }

    public void setScreenOnWhilePlaying(boolean screenOn){
        if (!USE_EXO_PLAYER) {
            super.setScreenOnWhilePlaying(screenOn);
        }
    }

    public int getVideoWidth(){
        if(!USE_EXO_PLAYER){
            return super.getVideoWidth();
        }
        return getVideoWidthExo();
    }

    public int getVideoHeight(){
        if(!USE_EXO_PLAYER){
            return super.getVideoHeight();
        }
        return getVideoHeightExo();
    }

    public boolean isPlaying(){
        if(!USE_EXO_PLAYER){
            return super.isPlaying();
        }
        return isPlayingExo();
    }

    public void seekTo(int msec)
            throws IllegalStateException{
        Log.d("MtkMediaPlayer","seekTo called : msec="+msec);
        if(!USE_EXO_PLAYER) {
            super.seekTo(msec);
        }else {
            seekToExo(msec);
        }
    }

    public int getCurrentPosition(){
        if(!USE_EXO_PLAYER){
            return super.getCurrentPosition();
        }
        return getCurrentPositionExo();
    }

    public int getDuration(){
        Log.d("MtkMediaPlayer","getDuration called");
        if(!USE_EXO_PLAYER){
            return super.getDuration();
        }
        return getDurationExo();
    }

    public  void setNextMediaPlayer(MediaPlayer next) {
        if (!USE_EXO_PLAYER) {
            super.setNextMediaPlayer(next);
        }
    }

    public void setAudioStreamType(int streamtype) {
        if (!USE_EXO_PLAYER) {
            super.setAudioStreamType(streamtype);
        }
    }

    public void setAudioAttributes(AudioAttributes attr)
            throws IllegalArgumentException{
        if (!USE_EXO_PLAYER) {
            super.setAudioAttributes(attr);
        }
    }

    public void setLooping(boolean looping){
        if (!USE_EXO_PLAYER) {
            super.setLooping(looping);
        }
    }

    public boolean isLooping(){
        if (!USE_EXO_PLAYER) {
            return super.isLooping();
        }
        return false;
    }

    public void setAudioSessionId(int sessionId)
            throws IllegalArgumentException,IllegalStateException{
        if (!USE_EXO_PLAYER) {
            super.setAudioSessionId(sessionId);
        }
    }

    public int getAudioSessionId(){
        if (USE_EXO_PLAYER) {
            // With ExoPlayer there is no audio session, so -1 is returned.
            return -1;
        }else{
            return super.getAudioSessionId();
        }
    }

    public void attachAuxEffect(int effectId){
        if (!USE_EXO_PLAYER) {
            super.attachAuxEffect(effectId);
        }
    }

    public void setAuxEffectSendLevel(float level){
        if (!USE_EXO_PLAYER) {
            super.setAuxEffectSendLevel(level);
        }
    }

    public TrackInfo[] getTrackInfo()
            throws IllegalStateException{
        Log.d("MtkMediaPlayer","getTrackInfo called");
        if (!USE_EXO_PLAYER) {
            return super.getTrackInfo();
        }
        // Callers on the ExoPlayer path get null here. Track details come from mtkGetTrackInfo
        // instead.
        return null;
    }

    private MtkTrackInfo[] getInbandTrackInfo()
            throws IllegalStateException {
        final int INVOKE_ID_GET_TRACK_INFO = 1;
        Parcel request = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            // The reply is read as a typed array of MtkTrackInfo. Any exception from invoke or
            // unparcelling is logged and gives null. Both parcels are recycled on every path,
            // including that one.
            request.writeInterfaceToken("android.media.IMediaPlayer");
            request.writeInt(INVOKE_ID_GET_TRACK_INFO);
            invoke(request, reply);
            MtkTrackInfo trackInfo[] = reply.createTypedArray(MtkTrackInfo.CREATOR);
            return trackInfo;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            request.recycle();
            reply.recycle();
        }
        return null;
    }


    public MtkTrackInfo[] mtkGetTrackInfo()
            throws IllegalStateException{
        Log.d("MtkMediaPlayer","mtkGetTrackInfo called");
        if (USE_EXO_PLAYER) {
            MediaFormat[] exoTrackInfo = getTrackInfoExo();
            // Both a null and an empty ExoPlayer track list give null, never an empty array.
            if ((exoTrackInfo != null) && (exoTrackInfo.length > 0)) {
                MtkTrackInfo[] trackInfo = new MtkTrackInfo[exoTrackInfo.length];
                for (int i = 0; i < exoTrackInfo.length; i++) {
                    trackInfo[i] = new MtkTrackInfo(exoTrackInfo[i]);
                }
                return trackInfo;
            } else {
                return null;
            }
        } else{
            return getInbandTrackInfo();
        }
    }

    public void addTimedTextSource(FileDescriptor fd, String mimeType)
            throws IllegalArgumentException,IllegalStateException{
        if (USE_EXO_PLAYER) {
            Log.e("MtkMediaPlayer", "addTimedTextSource is not supported ", new UnsupportedOperationException());
        } else{
            super.addTimedTextSource(fd, mimeType);
        }
    }

    public void addTimedTextSource(FileDescriptor fd, long offset, long length, String mimeType) throws IllegalArgumentException, IllegalStateException{
        if (USE_EXO_PLAYER) {
            Log.e("MtkMediaPlayer", "addTimedTextSource is not supported ", new UnsupportedOperationException());
        } else{
            super.addTimedTextSource(fd, offset, length, mimeType);
        }
    }

    public int getSelectedTrack(int trackType)
            throws IllegalStateException{
        if (USE_EXO_PLAYER) {
            return getSelectedTrackExo(trackType);
        } else{
            return super.getSelectedTrack(trackType);
        }
    }

    public void selectTrack(int index)
            throws IllegalStateException{
        if (USE_EXO_PLAYER) {
            selectTrackExo( index);
        } else{
            super.selectTrack(index);
        }
    }

    public void deselectTrack(int index)
            throws IllegalStateException {
        if (!USE_EXO_PLAYER) {
            super.deselectTrack(index);
        }
    }

    protected void finalize(){
        // With ExoPlayer the platform finalizer is skipped.
        if (!USE_EXO_PLAYER) {
            super.finalize();
        }
    }

    // Event listeners: kept locally when ExoPlayer is used
    public void setOnPreparedListener(OnPreparedListener listener){
        if (USE_EXO_PLAYER) {
            onPreparedlistener = listener;
        } else{
            super.setOnPreparedListener(listener);
        }
    }

    public void setOnCompletionListener(OnCompletionListener listener){
        if (USE_EXO_PLAYER) {
            onCompletionListener = listener;
        } else{
            super.setOnCompletionListener(listener);
        }
    }

    public void setOnBufferingUpdateListener(OnBufferingUpdateListener listener){
        if (USE_EXO_PLAYER) {
            onBufferingUpdateListener = listener;
        } else {
            super.setOnBufferingUpdateListener(listener);
        }
    }

    public void setOnSeekCompleteListener(OnSeekCompleteListener listener){
        if (USE_EXO_PLAYER) {
            onSeekCompleteListener = listener;
        } else{
            super.setOnSeekCompleteListener(listener);
        }
    }

    public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener){
        if (USE_EXO_PLAYER) {
            onVideoSizeChangedListener = listener;
        } else{
            super.setOnVideoSizeChangedListener(listener);
        }
    }

    public void setOnTimedTextListener(OnTimedTextListener listener){
        if (!USE_EXO_PLAYER) {
            super.setOnTimedTextListener(listener);
        }
    }

    public void setOnErrorListener(OnErrorListener listener){
        if (USE_EXO_PLAYER) {
            onErrorListener = listener;
        } else{
            super.setOnErrorListener(listener);
        }
    }

    public void setOnInfoListener(OnInfoListener mLis) {
        if (USE_EXO_PLAYER) {
            // With ExoPlayer the listener is only stored. mLis stays unset on this path.
            onInfoListener = mLis;
        } else {
            // The parameter shadows the field, so this.mLis is needed. The platform player is
            // given mInfoListener, not the application's listener.
            this.mLis = mLis;
            super.setOnInfoListener(mInfoListener);
        }
    }


    // Exo Play trick mode
    private boolean stepExo()
    {
        Log.d("MtkMediaPlayer", "stepExo called.");
        boolean isOK = false;
        // A step needs a player control, support for trick mode 2, and a known positive duration.
        // Otherwise false is returned and nothing is sent.
        if ((player!=null) && (player.getMtkPlayerControl() != null))
        {
            // 2: step trick mode
            if (player.getMtkPlayerControl().canTrick(2) && player.getMtkPlayerControl().getDuration() > 0)
            {
                // 0: video track type
                if ((player.getMtkPlayerControl().getTrackCount(0) <= 0)
                        || (player.getMtkPlayerControl().getSelectedTrack(0) != -1))
                {
                    player.getMtkPlayerControl().trick(2);
                    isOK = true;
                    if (eventHandler != null)
                    {
                        Log.d("MtkMediaPlayer", "sendEmptyMessage MTK_MEDIA_EXO_ON_SEEK_COMPLETE");
                        // A successful step is reported to eventHandler as message 6006, the
                        // seek-complete event named in the log. No message is sent when
                        // eventHandler is null.
                        eventHandler.sendEmptyMessage(6006);
                    }
                }
            }
        }
        Log.i("MtkMediaPlayer","stepExo Leave");
        return isOK;
    }

    private void setVideoScalingModeExo(int mode) {
        // Only the two scale-to-fit modes are accepted. Any other mode throws before
        // videoScalingMode changes.
        if (mode != VIDEO_SCALING_MODE_SCALE_TO_FIT && mode != VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING) {
            String msg = "Scaling mode " + mode + " is not supported";
            Log.d("MtkMediaPlayer","If crash, need APP add try catch");
            throw new IllegalArgumentException(msg);
        }
        videoScalingMode = mode;
    }

    public int setPlayModeExo(int speed) {
        Log.i("MtkMediaPlayer", "setPlayModeExo(): speed = " + speed);
        if (player != null && player.getMtkPlayerControl() != null) {
            int exoSpeed = cmpbSpeedToExoSpeed(speed);
            // 1: pause, 3: normal play, others: trick speeds
            if (exoSpeed == 1) {
                player.getMtkPlayerControl().pause();
            } else if (exoSpeed == 3) {
                player.getMtkPlayerControl().start();
            } else {
                // Only trick speeds go through canDoTrickExo. Pause (1) and normal play (3) are
                // applied even when the duration is unknown.
                if (!canDoTrickExo(convertSpeedFromInt(speed))) {
                    return -1;
                }
                player.getMtkPlayerControl().trick(exoSpeed);
            }
            return 0;
        }
        return -1;
    }

    public int setPlayModeExo(PlayerSpeed speed) {
        return setPlayModeExo(convertSpeedToInt(speed));
    }

    public int getPlayModeExo() {
        int playMode = -1;
        if (player != null && player.getMtkPlayerControl() != null) {
            // Map the ExoPlayer speed back to the CMPB speed value
            switch (player.getMtkPlayerControl().getCurrentSpeed()) {
                // Each step from 4 to 8 doubles the value (200000 up to 3200000). Steps 9 to 13
                // give the same sizes negated. Steps 14 to 18 and 19 to 23 repeat the doubling at
                // 200 to 3200 and -200 to -3200. A missing player or an unlisted speed leaves -1.
                case 1:
                    playMode = 0;
                    break;
                case 3:
                    playMode = 100000;
                    break;
                case 4:
                    playMode = 200000;
                    break;
                case 5:
                    playMode = 400000;
                    break;
                case 6:
                    playMode = 800000;
                    break;
                case 7:
                    playMode = 1600000;
                    break;
                case 8:
                    playMode = 3200000;
                    break;
                case 9:
                    playMode = -200000;
                    break;
                case 10:
                    playMode = -400000;
                    break;
                case 11:
                    playMode = -800000;
                    break;
                case 12:
                    playMode = -1600000;
                    break;
                case 13:
                    playMode = -3200000;
                    break;
                case 14:
                    playMode = 200;
                    break;
                case 15:
                    playMode = 400;
                    break;
                case 16:
                    playMode = 800;
                    break;
                case 17:
                    playMode = 1600;
                    break;
                case 18:
                    playMode = 3200;
                    break;
                case 19:
                    playMode = -200;
                    break;
                case 20:
                    playMode = -400;
                    break;
                case 21:
                    playMode = -800;
                    break;
                case 22:
                    playMode = -1600;
                    break;
                case 23:
                    playMode = -3200;
                    break;
                default:
                    break;
            }
        }
        return playMode;
    }

    private boolean setAudioTrackExo(int trackIndex) {
        if (player!=null && player.getMtkPlayerControl() != null) {
            // 1: audio track type
            if(trackIndex >= 0 && trackIndex < player.getMtkPlayerControl().getTrackCount(1)) {
                player.getMtkPlayerControl().setSelectedTrack(1, trackIndex);
                return true;
            } else if(trackIndex == 255){
                player.getMtkPlayerControl().setSelectedTrack(1, -1);
                return true;
            }
        }

        return false;
    }

    private int getBufferPercentExo() {
        if (player!=null && player.getMtkPlayerControl() != null) {
            return player.getMtkPlayerControl().getBufferPercentage();
        }
        // Without a player control, -1 stands for "unknown" here, separate from the 0 to 100
        // percentage.
        return -1;
    }

    private boolean onSubtitleTrackExo(boolean onoff, int trackIndex) {
        if (player!=null && player.getMtkPlayerControl() != null) {
            // 2: subtitle track type
            if (true == onoff) {
                // Turning subtitles on always picks the first subtitle track, and only if one
                // exists. Turning them off deselects whatever the track count is.
                if(player.getMtkPlayerControl().getTrackCount(2) > 0) {
                    player.getMtkPlayerControl().setSelectedTrack(2, 0);
                    return true;
                }
            } else if (false == onoff) {
                player.getMtkPlayerControl().setSelectedTrack(2, -1);
                return true;
            }
        }
        return false;
    }

    private boolean setSubtitleDataSourceExo(String path) {
        hasExternalSubtitle = true;
        return true;
    }

    private boolean setSubtitleDataSourceExExo(String path, String mimeType) {
        hasExternalSubtitle = true;
        return true;
    }

    private boolean canDoTrickExo(PlayerSpeed speed) {
        if (player!=null && player.getMtkPlayerControl() != null) {
            if (player.getMtkPlayerControl().getDuration() <= 0) {
                 return false;
            }
        } else {
            return false;
        }
        int tmpSpeed = cmpbSpeedToExoSpeed(convertSpeedToInt(speed));
        // The accepted range is 4 to 23. This excludes pause (1) and normal play (3), so only real
        // trick speeds pass. A missing player or a duration of zero or less refuses any trick.
        if ((tmpSpeed < 4) || (tmpSpeed > 23)) {
            return false;
        }
        return true;
    }

}
