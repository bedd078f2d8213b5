package com.mediatek;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.media.MediaDataSource;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.util.Log;

import java.io.BufferedReader;
import java.io.FileDescriptor;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;

/**
 * MTK extend MediaMetadataRetriever
 *
 */
public class MtkMediaMetadataRetriever extends MediaMetadataRetriever  {
    private static final String TAG = "MtkMediaMetadataRetriever";
    private static final boolean FileNeedFd = false;

    private static final String IMEDIA_PLAYER = "android.media.IMediaPlayer";

    /**
     * Player Type
     *
     */
    public static final int PLAYER_ID_PV_PLAYER            = 1;
    public static final int PLAYER_ID_SONIVOX_PLAYER       = 2;
    public static final int PLAYER_ID_STAGEFRIGHT_PLAYER   = 3;
    public static final int PLAYER_ID_NU_PLAYER            = 4;
    public static final int PLAYER_ID_TEST_PLAYER          = 5;
    /**
     * Only ids 6 and 7 rewrite the data source path or change which superclass overload is used.
     * Every other id passes the caller's path through as given.
     */
    public static final int PLAYER_ID_CMPB_PLAYER          = 6;
    public static final int PLAYER_ID_MTK_STREAM_PLAYER    = 7;

    /**
     * PlayerType
     *
     */
    public enum PlayerType {
        PV_PLAYER,
        SONIVOX_PLAYER,
        STAGEFRIGHT_PLAYER,
        NU_PLAYER,
        TEST_PLAYER,
        CMPB_PLAYER,
        MTK_STREAM_PLAYER
    }

    /**
     * -1 means setPlayerType was never called. The setDataSource overloads then skip the prefix
     * step. The value 0 still enters that step but adds no prefix.
     */
    private int mPlayerType = -1;

    /**
     * This field is static. Each constructor call rereads the property, and the result applies to
     * every instance, including ones created earlier.
     */
    private static boolean is_MMP_UseADPlayer = false;
    public static final String TK_MMP_ADPlayer_FLAG = "use.adplayer.in.videoview";
    /**
     * Runs getprop and parses the first output line as an int. Returns -1 when the output is
     * empty, not an integer, or the command fails. Example: "1" gives 1, while "" and "yes" both
     * give -1.
     */
    public static int getProperty(String key) {
        String line = null;
        java.lang.Process processGet = null;
        try {
            processGet = Runtime.getRuntime().exec("getprop " + key);
            BufferedReader br = new BufferedReader(
                    new InputStreamReader(processGet.getInputStream()));
            line = br.readLine();
            Log.w(TAG, "line =" + line);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The child process is destroyed even when reading fails.
            if (processGet != null) {
                processGet.destroy();
            }
        }
        Log.w(TAG, key + "line =" + line);
        if (line != null && line.length() > 0) {
            try {
                return Integer.valueOf(line);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return -1;
    }

    public MtkMediaMetadataRetriever() {
        //read property
        int value = getProperty(TK_MMP_ADPlayer_FLAG);
        Log.d(TAG,TK_MMP_ADPlayer_FLAG + "=" + value);
        // Only exactly 1 enables the AD player path. Any other value, including the -1 failure
        // result, disables it.
        if (1 == value){
            is_MMP_UseADPlayer = true;
        }else{
            is_MMP_UseADPlayer = false;
        }
    }

    /**
     * Always returns 0. A null or unmatched enum gives 0.
     */
    public int setPlayerType(PlayerType playertype) {
        Log.d(TAG, "Set player type " + playertype);

        if (PlayerType.PV_PLAYER == playertype) {
            mPlayerType = PLAYER_ID_PV_PLAYER;
            Log.d(TAG, "playertype: PLAYER_ID_PV_PLAYER");
        } else if (PlayerType.SONIVOX_PLAYER == playertype) {
            mPlayerType = PLAYER_ID_SONIVOX_PLAYER;
            Log.d(TAG, "playertype: PLAYER_ID_SONIVOX_PLAYER");
        } else if (PlayerType.STAGEFRIGHT_PLAYER == playertype) {
            mPlayerType = PLAYER_ID_STAGEFRIGHT_PLAYER;
            Log.d(TAG, "playertype: PLAYER_ID_STAGEFRIGHT_PLAYER");
        } else if (PlayerType.NU_PLAYER == playertype) {
            mPlayerType = PLAYER_ID_NU_PLAYER;
            Log.d(TAG, "playertype: PLAYER_ID_NU_PLAYER");
        } else if (PlayerType.TEST_PLAYER == playertype) {
            mPlayerType = PLAYER_ID_TEST_PLAYER;
            Log.d(TAG, "playertype: PLAYER_ID_TEST_PLAYER");
        } else if (PlayerType.CMPB_PLAYER == playertype) {
            mPlayerType = PLAYER_ID_CMPB_PLAYER;
            Log.d(TAG, "playertype: PLAYER_ID_CMPB_PLAYER");
        } else if (PlayerType.MTK_STREAM_PLAYER == playertype) {
            mPlayerType = PLAYER_ID_MTK_STREAM_PLAYER;
            Log.d(TAG, "playertype: PLAYER_ID_MTK_STREAM_PLAYER");
        } else {
            // This is 0 rather than -1, so setDataSource still enters the prefix step and leaves
            // the path unchanged.
            mPlayerType = 0;
        } 

        //if the AD player is used.
        if (is_MMP_UseADPlayer) {
            mPlayerType = 0;//use default player
        }

        return 0;
    }

    /**
     * Set media player type
     *
     * @param: playertype The player type you want to used.
     * 		    1: PV Player
     * 			2: Sonivox Player
     * 			3: Stagefright Player
     * 			4: NuPlayer
     * 			5: test player
     * 			6: cmpb player
     * 			7: MTK Stream Player
     * 
     * @return: The status of the operation
     */
    public int setPlayerType(int playertype) {
        Log.d(TAG, "Set player type " + playertype);

        mPlayerType = playertype;

        if (PLAYER_ID_PV_PLAYER == mPlayerType) {
            Log.d(TAG, "playertype: PV_PLAYER");
        } else if (PLAYER_ID_SONIVOX_PLAYER == mPlayerType) {
            Log.d(TAG, "playertype: SONIVOX_PLAYER");
        } else if (PLAYER_ID_STAGEFRIGHT_PLAYER == mPlayerType) {
            Log.d(TAG, "playertype: STAGEFRIGHT_PLAYER");
        } else if (PLAYER_ID_NU_PLAYER == mPlayerType) {
            Log.d(TAG, "playertype: NU_PLAYER");
        } else if (PLAYER_ID_TEST_PLAYER == mPlayerType) {
            Log.d(TAG, "playertype: TEST_PLAYER");
        } else if (PLAYER_ID_CMPB_PLAYER == mPlayerType) {
            Log.d(TAG, "playertype: CMPB_PLAYER");
        } else if (PLAYER_ID_MTK_STREAM_PLAYER == mPlayerType) {
            Log.d(TAG, "playertype: MTK_STREAM_PLAYER");
        } else {
            Log.d(TAG, "playertype: ERROR");
        }

        //if the AD player is used.
        if (is_MMP_UseADPlayer) {
            mPlayerType = 0;//use default player
        }

        return 0;
    }

    /**
     * Sets the data source (file-path or http URL) to use. When <code>path</code>
     * refers to a local file, the file may actually be opened by a process
     * other than the calling application. This implies that the pathname
     * should be an absolute path (as any other process runs with unspecified
     * current working directory), and that the pathname should reference
     * a world-readable file.
     * NOTE: if you use pvr / timeshift handle file operations in library.
     * @param path The path of the input media file.
     * @throws IllegalArgumentException If the path is invalid.
     */
    public void setDataSource(String path)
        throws IllegalArgumentException {
        // path must not be null, because NewPath.toLowerCase() below would throw.
        Log.d(TAG, "setDataSource(String path) API:1");
        String NewPath ;
        //Add the correct string
        if (path != null && mPlayerType != (-1)){
            if (PLAYER_ID_CMPB_PLAYER == mPlayerType){
                NewPath = "https://mtk://player_type=6" + path;
            }else if (PLAYER_ID_MTK_STREAM_PLAYER == mPlayerType){
                NewPath = "https://mtk://player_type=7" + path;
            }else{
                // other player types keep the path unchanged
                NewPath = path;
            }
        }else{
            NewPath = path;
        } 

        Log.d(TAG, "setDataSource(String path): NewPath " + NewPath);

        String lowcasepath = NewPath.toLowerCase();
        // The extension test is case-insensitive. The prefix does not affect endsWith.
        boolean isPvr      = (lowcasepath.endsWith(".pvr") || lowcasepath.endsWith(".tshift"));
        boolean isHttp = false;
        if (lowcasepath.startsWith("http://")) {
            isHttp = true;
            Log.d(TAG, "setDataSource(String path): http= true ");
        } else {
            Log.d(TAG, "setDataSource(String path): http= false ");
        }      

        // The AD player always gets the caller's original path, never NewPath.
        if (is_MMP_UseADPlayer) {
            Log.d(TAG, "is_MMP_UseADPlayer super.setDataSource(path)");
            super.setDataSource(path);
        } else {
            if (isHttp) {
                Log.d(TAG, "setDataSource(String path): http= true ");
                 if ((PLAYER_ID_CMPB_PLAYER == mPlayerType) || (PLAYER_ID_MTK_STREAM_PLAYER == mPlayerType)){
                     super.setDataSource(NewPath);
                 }else{
                     super.setDataSource(path);
                 }
             } else {
                 // A one-entry map, so that the header-taking overload is used for .pvr/.tshift
                 // and for types 6 and 7.
                 Map<String, String> iHeaders = new HashMap<String, String>();
                 iHeaders.put("fake", "fake");
                 if (isPvr) {
                     super.setDataSource(NewPath, iHeaders);
                 } else {
                     if ((PLAYER_ID_CMPB_PLAYER == mPlayerType) || (PLAYER_ID_MTK_STREAM_PLAYER == mPlayerType)){
                         super.setDataSource(NewPath, iHeaders);
                     }else{
                         // Plain local files of other types use the single-argument overload with
                         // the unmodified path.
                         super.setDataSource(path);
                     }
                 }
            }
        }

        return;
    }

    /**
     * Sets the data source (file-path or http URL) to use. 
     *
     * @param uri the path of the input media file.
     * @param headers the headers associated with the http request for the stream you want to play
     * @throws IllegalArgumentException If the path is invalid.
     */
    public void setDataSource(String uri, Map<String, String> headers)
        throws IllegalArgumentException {
        // This follows the same routing as setDataSource(String), but passes the caller's headers
        // through unchanged. uri must not be null.
        Log.d(TAG, "setDataSource(String uri,Map<String, String> headers)" + "API:2");
        String NewPath ; 
        //Add the correct string
        if (uri != null && mPlayerType != (-1)){
            if (PLAYER_ID_CMPB_PLAYER == mPlayerType){
                NewPath = "https://mtk://player_type=6" + uri;
            }else if (PLAYER_ID_MTK_STREAM_PLAYER == mPlayerType){
                NewPath = "https://mtk://player_type=7" + uri;
            }else{
                // other player types keep the uri unchanged
                NewPath = uri;
            }
        }else{
            NewPath = uri;
        }

        Log.d(TAG, "setDataSource(String path): NewPath " + NewPath); 

        String lowcasepath = NewPath.toLowerCase();
        boolean isPvr      = (lowcasepath.endsWith(".pvr") || lowcasepath.endsWith(".tshift"));
        boolean isHttp = false;
        if (lowcasepath.startsWith("http://")) {
            isHttp = true;
            Log.d(TAG, "setDataSource(String path): http= true ");
        } else {
            Log.d(TAG, "setDataSource(String path): http= false ");
        }

        if (is_MMP_UseADPlayer) {
            Log.d(TAG, "is_MMP_UseADPlayer super.setDataSource(uri,headers)");
            // The AD player always gets the original uri and headers.
            super.setDataSource(uri, headers);
        } else {
            if (isHttp) {
                if ((PLAYER_ID_CMPB_PLAYER == mPlayerType) || (PLAYER_ID_MTK_STREAM_PLAYER == mPlayerType)){
                    super.setDataSource(NewPath, headers);
                }else{
                    super.setDataSource(uri, headers);
                }
            } else {
                if (isPvr) {
                    Log.d(TAG, "super.setDataSource ");
                    super.setDataSource(NewPath, headers);
                } else {
                    if ((PLAYER_ID_CMPB_PLAYER == mPlayerType) || (PLAYER_ID_MTK_STREAM_PLAYER == mPlayerType)){
                        super.setDataSource(NewPath, headers);
                    }else{
                        super.setDataSource(uri, headers);
                    }
                }
            }
        }

        return;
    }

    /**
     * Sets the data source from a Uri to use.
     *
     * @param context the Context to use when resolving the Uri
     * @param uri the Content URI of the data you want to play
     * @param headers the headers to be sent together with the request for the data
     */
    public void setDataSource(Context context, Uri uri,
            Map<String, String> headers) throws IOException,
           IllegalArgumentException,
           SecurityException,
           IllegalStateException {
        // uri must not be null. A null or "file" scheme is delegated to the path overload, and
        // headers are dropped.
        Log.d(TAG, "setDataSource(Context context, Uri uri, Map<String, String> headers)" + "API:3");
        String scheme = uri.getScheme();
        if(scheme == null || scheme.equals("file")) {
            //Local files are handled by the path based setDataSource
            setDataSource(uri.getPath());
            return;
        }
        AssetFileDescriptor fd = null;
        // Types 6 and 7 and .pvr/.tshift paths get the path; other types get the opened descriptor.
        // It is closed in finally.
        try {
	    if (context != null){
                Log.d(TAG, "getContentResolver start.");
                ContentResolver contentResolver = context.getContentResolver();
                Log.d(TAG, "getContentResolver end.");
                if (contentResolver != null){
                    //Client side
                    fd = contentResolver.openAssetFileDescriptor(uri, "r");
                }else{
                    // A missing context, a missing resolver, or a failed open all return silently
                    // with no data source set.
                    Log.d(TAG, "ContentResolver is null");
                    return;
                }
		
            }else
            {
                Log.d(TAG, "context is null.");
                return;
            }

            if (null == fd) {
                Log.d(TAG, "openAssetFileDescriptor fail");

                return;
            }
            // Only the path component of the uri is used. The scheme and authority are dropped.
            String NewPath = uri.getPath();            
            //Add the correct string
            if (uri.getPath() != null && mPlayerType != (-1)){
                if (PLAYER_ID_CMPB_PLAYER == mPlayerType){
                    NewPath = "https://mtk://player_type=6" + uri.getPath();
                }else if (PLAYER_ID_MTK_STREAM_PLAYER == mPlayerType){
                    NewPath = "https://mtk://player_type=7" + uri.getPath();
                }else{
                    // other player types keep the path unchanged
                    NewPath = uri.getPath();
                }
            }

            if (uri.getPath() != null) {
                // This is read on every call. Only a value of exactly 1 adds the suffix.
                int value = getProperty("mtk.cmpb_mmr_support");
                Log.d(TAG, "mtk.cmpb_mmr_support=" + value);
                if (1 == value){
                    Log.d(TAG, "get metadata with cmpb player");
                    // The suffix is appended with no separator. Example: "/v.mp4" becomes
                    // "/v.mp4cmpb_mmr=1". It is added before the .pvr/.tshift test below, so that
                    // test sees the suffixed string.
                    NewPath = NewPath + "cmpb_mmr=1";
                }

            }

            Log.d(TAG, "setDataSource(String path) : NewPath " + NewPath);

            boolean isPvr = false;
            String lowcasepath = NewPath.toLowerCase();
            isPvr = (lowcasepath.endsWith(".pvr") || lowcasepath.endsWith(".tshift"));

            if (isPvr) {
                super.setDataSource(NewPath, headers);
                return;
            } else {
                //the cmpb and MTK stream players get the path, other types the descriptor
                if ((PLAYER_ID_CMPB_PLAYER == mPlayerType) || (PLAYER_ID_MTK_STREAM_PLAYER == mPlayerType)){
                    super.setDataSource(NewPath, headers);
                }else if (fd.getDeclaredLength() < 0) {
                    super.setDataSource(fd.getFileDescriptor());
                }else{
                    super.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getDeclaredLength());
                }
                return;
            }
        } catch (SecurityException ex) {
            Log.d(TAG, "SecurityException" + ex);
        } catch (IOException ex) {
            Log.d(TAG, "IOException" + ex);
        } catch (IllegalArgumentException ex) {
            Log.d(TAG, "IllegalArgumentException" + ex);
        } catch (IllegalStateException ex) {
            Log.d(TAG, "IllegalStateException" + ex);
        } catch (Exception ex) {
            Log.d(TAG, "Exception" + ex);
        } finally {
            if(fd != null) {
                // close() can throw IOException, which does propagate to the caller.
                fd.close();
                fd = null;
            }
        }
        // This is reached only after a caught exception; a failure of the server side reaches the
        // caller.
        Log.d(TAG, "Couldn't open file on client side, trying server side");
        setDataSource(uri.toString(), headers);
    }

    /**
     * Set the data source (FileDescriptor) to use. It is the caller's responsibility
     * to close the file descriptor. It is safe to do so as soon as this call returns.
     *
     * @param fd the FileDescriptor for the file you want to play
     * @throws IllegalArgumentException if the FileDescriptor is invalid
     */
    public void setDataSource(FileDescriptor fd)
            throws IllegalArgumentException {
        Log.d(TAG, "setDataSource(MediaDataSource dataSource)" + " API:4");
        // Only type 6 uses the offset/length overload with these fixed values. Type 7 and all
        // others use the whole-descriptor overload.
        if (PLAYER_ID_CMPB_PLAYER == mPlayerType){
            super.setDataSource(fd, 1, 0x7ffffffffffffffL);
        }else{
            super.setDataSource(fd);
        }
    }

    /**
     * Sets the data source to be used during the MediaMetadataRetriever's lifetime. Call
     * method this before {@code getFrameAtTime} or {@code getEmbeddedPicture} to set the
     * data source of the retriever. This method can also be used to set a new data source
     * for the MediaMetadataRetriever in between the subsequent calls of
     * {@code getFrameAtTime} or {@code getEmbeddedPicture} without calling
     * {@code release()} on the current instance of MediaMetadataRetriever.
     *
     * @param dataSource the MediaDataSource for the media you want to extract
     *     metadata from.
     * @throws IllegalArgumentException if the MediaDataSource is invalid
     * @see #release()
     * @see #getFrameAtTime(long)
     * @see #getEmbeddedPicture()
     */
    public void setDataSource(MediaDataSource dataSource)
            throws IllegalArgumentException {

        Log.d(TAG, "setDataSource(MediaDataSource dataSource)" + " API:5");
        super.setDataSource(dataSource);

    }

    public Bitmap getFrameAtTime(long timeUs, int option) {
        // The range check relies on the four OPTION_ constants being contiguous, from
        // OPTION_PREVIOUS_SYNC to OPTION_CLOSEST.
        if (option < OPTION_PREVIOUS_SYNC ||
            option > OPTION_CLOSEST) {
            throw new IllegalArgumentException("Unsupported option: " + option);
        }

        return super.getFrameAtTime(timeUs, option);
    }

    /**
     * Call this method after setDataSource(). This method finds a
     * representative frame close to the given time position by considering
     * the given option if possible, and returns it as a bitmap. This is
     * useful for generating a thumbnail for an input data source or just
     * obtain and display a frame at the given time position.
     *
     * @param timeUs The time position where the frame will be retrieved.
     * When retrieving the frame at the given time position, there is no
     * guarantee that the data source has a frame located at the position.
     * When this happens, a frame nearby will be returned. If timeUs is
     * negative, time position and option will ignored, and any frame
     * that the implementation considers as representative may be returned.
     *
     * @return A Bitmap containing a representative video frame, which
     *         can be null, if such a frame cannot be retrieved.
     */
    public Bitmap getFrameAtTime(long timeUs) {
        // The option is fixed to closest sync, so no range check is needed.
        return super.getFrameAtTime(timeUs, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
    }

    /**
     * Call this method after setDataSource(). This method finds a
     * representative frame and returns it as a bitmap, using a negative
     * time position so that any representative frame may be returned.
     *
     * @return A Bitmap containing a representative video frame, which
     *         can be null, if such a frame cannot be retrieved.
     */
    public Bitmap getFrameAtTime() {
        // A negative time lets the implementation return any representative frame.
        return super.getFrameAtTime(-1, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
    }

    private boolean isThumbnailSkip(){
       return false;
    }
}
