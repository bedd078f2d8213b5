package com.mediatek.mmp;

import android.content.Context;
import android.media.MediaCodec;
import android.net.Uri;
import android.util.Log;
import com.google.android.exoplayer.upstream.FrameworkDataSource;
import com.mediatek.mmp.util.DivxChapInfo;
import com.mediatek.mmp.util.DivxDisplayInfo;
import com.mediatek.mmp.util.DivxLastMemoryFilePosition;
import com.mediatek.mmp.util.DivxPlayListInfo;
import com.mediatek.mmp.util.DivxPositionInfo;
import com.mediatek.mmp.util.DivxTitleInfo;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Map;

public class MtkMediaPlayer {
    /**
     * Static, so a setPlayerType call on any instance switches every instance between the native
     * calls and the Exo paths. It is false until some instance selects player 8 or EXO_PLAYER.
     */
    private static boolean USE_EXO_PLAYER;
    // --------------------<Exo player local variable>---------------------
    private int contentType;
    private Uri contentUri;
    private Context context;
    // exo specific
    private String mimeType;
    private FrameworkDataSource.StreamDataSource dataSource;
    /**
     * Default mode, used until setVideoScalingModeExo stores one of the two accepted values.
     */
    private int videoScalingMode = MediaCodec.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING;

    /**
     * The ids stored by setPlayerType equal ordinal plus one, for example EXO_PLAYER maps to 8.
     * The mapping is written out there, so a new constant needs its own branch.
     */
    public enum PlayerType {
        PV_PLAYER,
        SONIVOX_PLAYER,
        STAGEFRIGHT_PLAYER,
        NU_PLAYER,
        TEST_PLAYER,
        CMPB_PLAYER,
        MTK_STREAM_PLAYER,
        EXO_PLAYER;
    }

    /**
     * Stays -1 until setPlayerType is called.
     */
    private int mPlayerType = -1;
    private boolean mIsReadAborting = false;
    private DivxTitleInfo mDivxTitleInfo;
    private DivxChapInfo mDivxChapInfo;
    private DivxPlayListInfo mDivxPlayListInfo;
    private DivxPositionInfo mDivxPositionInfo;
    private DivxDisplayInfo mDivxDisplayInfo;
    private DivxLastMemoryFilePosition mDivxLastMemoryFilePosition;

    /**
     * Sends a CLI command to the MTVDEC player.
     *
     * @return the native result, 0 on error, -1 when ExoPlayer is in use
     */
    public int MTVDECSendCliCommand(String command, int value) {
        // -1 marks the Exo path. 0 comes from the emulator or from a caught exception, so a caller
        // cannot tell those apart from a native result of 0.
        if (USE_EXO_PLAYER) {
            Log.e("MtkMediaPlayer_network", "MTVDECSendCliCommand is not supported by ExoPlayer");
            return -1;
        }
        int result = 0;

        if (isEmulator()) {
            Log.i("MtkMediaPlayer_network", "[Emulator] native_MTVDECSendCliCommand() is called!");
        } else {
            try {
                result = native_MTVDECSendCliCommand(command, value);
            } catch (Exception e) {
                Log.i("MtkMediaPlayer_network", "Exception");
                e.printStackTrace();
            }
        }

        return result;
    }


    public DivxTitleInfo getDivxTitleInfo(int index) {
        Log.i("MtkMediaPlayer_network", "getDivxTitleInfo(): occur");
        boolean fret = false;

        if (isEmulator()) {
            Log.i("MtkMediaPlayer_network", "[Emulator] native_getDivxTitleInfo() is called!");
        } else {
            try {
                fret = native_getDivxTitleInfo(index);
            } catch (Exception e) {
                Log.i("MtkMediaPlayer_network", "Exception");
                e.printStackTrace();
            }
        }

        // On the emulator fret stays false, so this getter always returns null there. On success
        // it returns the field itself, the same object on every call and not a copy.
        if (fret) {
            return mDivxTitleInfo;
        } else {
            Log.e("MtkMediaPlayer_network", "getDivxTitleInfo(): native return failed");
            return null;
        }
    }

    public int setDivxTitleInfo(DivxTitleInfo data) {
        Log.i("MtkMediaPlayer_network", "setDivxTitleInfo(): occur");
        if (isEmulator()) {
            Log.i("MtkMediaPlayer_network", "[Emulator] native_setDivxTitleInfo() is called!");
        } else {
            try {
                // A null data throws inside the try. The catch turns it into a return of 0.
                return native_setDivxTitleInfo(data.u4TitleIdx, data.u4PlaylistNum, data.fgHidden);
            } catch (Exception e) {
                Log.i("MtkMediaPlayer_network", "Exception");
                e.printStackTrace();
            }
        }

        // 0 is returned on the emulator and when native throws.
        return 0;
    }

    public DivxChapInfo getDivxChapInfo(int indextitle, int indexplayer, int indexchap) {
        Log.i("MtkMediaPlayer_network", "getDivxChapInfo(): occur");

        boolean fret = false;
        if (isEmulator()) {
            // The log text names the title call, but the chapter call is the one skipped.
            Log.i("MtkMediaPlayer_network", "[Emulator] native_getDivxTitleInfo() is called!");
        } else {
            try {
                fret = native_getDivxChapInfo(indextitle, indexplayer, indexchap);
            } catch (Exception e) {
                Log.i("MtkMediaPlayer_network", "Exception");
                e.printStackTrace();
            }
        }

        if (fret) {
            return mDivxChapInfo;
        } else {
            Log.e("MtkMediaPlayer_network", "getDivxTitleInfo(): native return failed");
            return null;
        }
    }

    public int setDivxChapInfo(DivxChapInfo data) {
        Log.i("MtkMediaPlayer_network", "setDivxChapInfo(): occur");
        if (isEmulator()) {
            Log.i("MtkMediaPlayer_network", "[Emulator] native_setDivxChapInfo() is called!");
        } else {
            try {
                return native_setDivxChapInfo(data.u4TitleIdx, data.u4PlaylistIdx, data.u4ChapIdx, data.fgHidden);
            } catch (Exception e) {
                Log.i("MtkMediaPlayer_network", "Exception");
                e.printStackTrace();
            }
        }

        return 0;
    }


    public DivxPlayListInfo getDivxPlayListInfo(int indextitle, int indexplayer) {
        Log.i("MtkMediaPlayer_network", "getDivxPlayListInfo(): occur");
        boolean fret = false;

        if (isEmulator()) {
            Log.i("MtkMediaPlayer_network", "[Emulator] native_getDivxPlayListInfo() is called!");
        } else {
            try {
                fret = native_getDivxPlayListInfo(indextitle, indexplayer);
            } catch (Exception e) {
                Log.i("MtkMediaPlayer_network", "Exception");
                e.printStackTrace();
            }
        }

        if (fret) {
            return mDivxPlayListInfo;
        } else {
            Log.e("MtkMediaPlayer_network", "getDivxPlayListInfo(): native return failed");
            return null;
        }
    }

    public int setDivxPlayListInfo(DivxPlayListInfo data) {
        Log.i("MtkMediaPlayer_network", "setDivxPlayListInfo(): occur");
        if (isEmulator()) {
            Log.i("MtkMediaPlayer_network", "[Emulator] native_setDivxPlayListInfo() is called!");
        } else {
            try {
                return native_setDivxPlayListInfo(data.u4TitleIdx, data.u4PlaylistIdx, data.u4ChapterNum, data.fgHidden);
            } catch (Exception e) {
                Log.i("MtkMediaPlayer_network", "Exception");
                e.printStackTrace();
            }
        }

        return 0;
    }

    /**
     * 0 is returned on the emulator and on exception, which reads the same as having no titles.
     */
    public int getDivxTitleNum() {
        Log.i("MtkMediaPlayer_network", "getDivxTitleNum(): occur");
        int result = 0;

        if (isEmulator()) {
            Log.i("MtkMediaPlayer_network", "[Emulator] native_getDivxTitleNum() is called!");
        } else {
            try {
                result = native_getDivxTitleNum();
            } catch (Exception e) {
                Log.i("MtkMediaPlayer_network", "Exception");
                e.printStackTrace();
            }
        }

        return result;
    }


    public DivxPositionInfo getDivxPositionInfo() {
        Log.i("MtkMediaPlayer_network", "getDivxPositionInfo(): occur");
        boolean fret = false;

        if (isEmulator()) {
            Log.i("MtkMediaPlayer_network", "[Emulator] native_getDivxPositionInfo() is called!");
        } else {
            try {
                fret = native_getDivxPositionInfo();
            } catch (Exception e) {
                Log.i("MtkMediaPlayer_network", "Exception");
                e.printStackTrace();
            }
        }

        if (fret) {
            return mDivxPositionInfo;
        } else {
            Log.e("MtkMediaPlayer_network", "getDivxPositionInfo(): native return failed");
            return null;
        }
    }

    public DivxDisplayInfo getDivxDisplayInfo(int indextitle, int indexplayer, int indexchap, int onlydivx, int section) {
        Log.i("MtkMediaPlayer_network", "getDivxDisplayInfo(): occur");
        boolean fret = false;

        if (isEmulator()) {
            Log.i("MtkMediaPlayer_network", "[Emulator] native_getDivxDisplayInfo() is called!");
        } else {
            try {
                fret = native_getDivxDisplayInfo(indextitle, indexplayer, indexchap, onlydivx, section);
            } catch (Exception e) {
                Log.i("MtkMediaPlayer_network", "Exception");
                e.printStackTrace();
            }
        }

        if (fret) {
            return mDivxDisplayInfo;
        } else {
            Log.e("MtkMediaPlayer_network", "getDivxDisplayInfo(): native return failed");
            return null;
        }
    }


    public int setDivxBtnInfo(int type, int button) {
        Log.i("MtkMediaPlayer_network", "setDivxBtnInfo(): occur");

        if (isEmulator()) {
            Log.i("MtkMediaPlayer_network", "[Emulator] native_setDivxBtnInfo() is called!");
        } else {
            try {
                return native_setDivxBtnInfo(type, button);
            } catch (Exception e) {
                Log.i("MtkMediaPlayer_network", "Exception");
                e.printStackTrace();
            }
        }
        return 0;
    }


    /**
     * Unlike the other Divx calls, this one has no emulator check and always goes to native.
     */
    public long getDivxLastMemoryFileID() {
        Log.i("MtkMediaPlayer_network", "getDivxLastMemoryFileID(): occur");
        int fret = 0;


        try {
            fret = native_getDivxLastMemoryFileID();
        } catch (Exception e) {
            Log.i("MtkMediaPlayer_network", "Exception");
            e.printStackTrace();
            return 0;
        }

        // Widening keeps the sign, so a native -1 comes back as -1L. 0 is returned both on
        // exception and when native returns 0.
        return (long) fret;
    }

    public DivxLastMemoryFilePosition getDivxLastMemoryFilePosition() {
        Log.i("MtkMediaPlayer_network", "getDivxLastMemoryFilePosition(): occur");
        boolean fret = false;

        if (isEmulator()) {
            Log.i("MtkMediaPlayer_network", "[Emulator] native_getDivxLastMemoryFilePosition() is called!");
        } else {
            try {
                fret = native_getDivxLastMemoryFilePosition();
            } catch (Exception e) {
                Log.i("MtkMediaPlayer_network", "Exception");
                e.printStackTrace();
            }
        }

        if (fret) {
            return mDivxLastMemoryFilePosition;
        } else {
            Log.e("MtkMediaPlayer_network", "getDivxLastMemoryFilePosition(): native return failed");
            return null;
        }
    }

    public int setDivxLastMemoryFilePosition(DivxLastMemoryFilePosition data) {
        Log.i("MtkMediaPlayer_network", "setDivxLastMemoryFilePosition(): occur");
        if (isEmulator()) {
            Log.i("MtkMediaPlayer_network", "[Emulator] native_setDivxLastMemoryFilePosition() is called!");
        } else {
            try {
                // data goes to native unchanged, so a null is not caught here the way it is in the
                // other setters.
                return native_setDivxLastMemoryFilePosition(data);
            } catch (Exception e) {
                Log.i("MtkMediaPlayer_network", "Exception");
                e.printStackTrace();
            }
        }

        return 0;
    }


    /**
     * Returns the native result, or 0 on the emulator or on exception.
     */
    public int setDivxFilePosition(int trackid, int fileIndx) {
        Log.i("MtkMediaPlayer_network", "setDivxFilePosition(): occur");
        if (isEmulator()) {
            Log.i("MtkMediaPlayer_network", "[Emulator] native_setDivxFilePosition() is called!");
        } else {
            try {
                return native_setDivxFilePosition(trackid, fileIndx);
            } catch (Exception e) {
                Log.i("MtkMediaPlayer_network", "Exception");
                e.printStackTrace();
            }
        }

        return 0;
    }

    /**
     * get current audio index
     *
     * @return the current audio index.
     */
    public int getCurrentAudioIndex() {
        // There is no try/catch here, so an exception from native reaches the caller. This differs
        // from the Divx wrappers.
        if (!USE_EXO_PLAYER) {
            return native_getCurrentAudioIndex();
        } else {
            return getCurrentAudioIndexExo();
        }
    }

    /**
     * get current subtitle index
     *
     * @return the current subtitle index.
     */
    public int getCurrentSubtitleIndex() {
        if (!USE_EXO_PLAYER) {
            return native_getCurrentSubtitleIndex();
        } else {
            return getCurrentSubtitleIndexExo();
        }
    }

    public int setPlayerType(int player) {
        Log.d("MtkMediaPlayer_network", "Set player type " + player);
        // The raw value is kept even when it is unknown. For example, 42 is stored as 42 while the
        // log says "playertype: 0".
        mPlayerType = player;

        // Cleared before the checks so that only an explicit 8 leaves it true. Any other value,
        // including an unknown one, switches all instances back to the native path.
        USE_EXO_PLAYER = false;
        if (1 == mPlayerType) {
            Log.d("MtkMediaPlayer_network", "playertype: PV_PLAYER");
        } else if (2 == mPlayerType) {
            Log.d("MtkMediaPlayer_network", "playertype: SONIVOX_PLAYER");
        } else if (3 == mPlayerType) {
            Log.d("MtkMediaPlayer_network", "playertype: STAGEFRIGHT_PLAYER");
        } else if (4 == mPlayerType) {
            Log.d("MtkMediaPlayer_network", "playertype: NU_PLAYER");
        } else if (5 == mPlayerType) {
            Log.d("MtkMediaPlayer_network", "playertype: TEST_PLAYER");
        } else if (6 == mPlayerType) {
            Log.d("MtkMediaPlayer_network", "playertype: CMPB_PLAYER");
        } else if (7 == mPlayerType) {
            Log.d("MtkMediaPlayer_network", "playertype: MTK_STREAM_PLAYER");
        } else if (8 == mPlayerType) {
            Log.d("MtkMediaPlayer_network", "playertype: PLAYER_ID_EXO_PLAYER");
            USE_EXO_PLAYER = true;
        } else {
            Log.d("MtkMediaPlayer_network", "playertype: 0");
        }
        return 0;
    }

    public int setPlayerType(PlayerType player) {
        Log.d("MtkMediaPlayer_network", "Set player type " + player);

        // Cleared first, as in the int overload, so that only EXO_PLAYER turns the Exo path on.
        USE_EXO_PLAYER = false;
        if (PlayerType.PV_PLAYER == player) {
            mPlayerType = 1;
            Log.d("MtkMediaPlayer_network", "playertype: PLAYER_ID_PV_PLAYER");
        } else if (PlayerType.SONIVOX_PLAYER == player) {
            mPlayerType = 2;
            Log.d("MtkMediaPlayer_network", "playertype: PLAYER_ID_SONIVOX_PLAYER");
        } else if (PlayerType.STAGEFRIGHT_PLAYER == player) {
            mPlayerType = 3;
            Log.d("MtkMediaPlayer_network", "playertype: PLAYER_ID_STAGEFRIGHT_PLAYER");
        } else if (PlayerType.NU_PLAYER == player) {
            mPlayerType = 4;
            Log.d("MtkMediaPlayer_network", "playertype: PLAYER_ID_NU_PLAYER");
        } else if (PlayerType.TEST_PLAYER == player) {
            mPlayerType = 5;
            Log.d("MtkMediaPlayer_network", "playertype: PLAYER_ID_TEST_PLAYER");
        } else if (PlayerType.CMPB_PLAYER == player) {
            mPlayerType = 6;
            Log.d("MtkMediaPlayer_network", "playertype: PLAYER_ID_CMPB_PLAYER");
        } else if (PlayerType.MTK_STREAM_PLAYER == player) {
            mPlayerType = 7;
            Log.d("MtkMediaPlayer_network", "playertype: PLAYER_ID_MTK_STREAM_PLAYER");
        } else if (PlayerType.EXO_PLAYER == player) {
            mPlayerType = 8;
            Log.d("MtkMediaPlayer_network", "playertype: PLAYER_ID_EXO_PLAYER");
            USE_EXO_PLAYER = true;
        } else {
            mPlayerType = 0;
        }
        return 0;
    }

    /**
     * Callers should check this before releasing. While it is true, the log states that release
     * will crash.
     */
    public boolean IsReadingBlock() {
        if (mIsReadAborting) {
            Log.w("MtkMediaPlayer_network", "mIsReadAborting, APP can't release instance. Release will make crash.");
        }
        return mIsReadAborting;
    }


    /**
     * Runs the getprop shell command and reads only its first output line. The result is -1 when
     * there is no output, an empty line, or text that is not an int. A property whose value is -1
     * looks the same.
     */
    public static int getProperty(String property) {
        Process process = null;
        String line = null;

        try {
              process = Runtime.getRuntime().exec("getprop " + property);
              BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
              line = reader.readLine();
              Log.w("MtkMediaPlayer_network", "line =" + line);
          } catch (Exception e) {
              e.printStackTrace();
          } finally {
              process.destroy();
          }
        Log.w("MtkMediaPlayer_network", property + "line =" + line);
        // getprop prints an empty line for an unset property, and that case lands here as -1.
        if (line != null && line.length() > 0) {
            try {
                return Integer.valueOf(line);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return -1;
    }

    /**
     * The whole string is appended to setprop, so it must hold the key and the value separated by
     * a space.
     */
    public static int setProperty(String property) {
        Process process = null;
        String line = null;
        try {
            process = Runtime.getRuntime().exec("setprop " + property);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            process.destroy();
        }
        // read the value back with getprop to check the result
        try {
              process = Runtime.getRuntime().exec("getprop " + property);
              BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
              line = reader.readLine();
              Log.w("MtkMediaPlayer_network", "line =" + line);
          } catch (Exception e) {
              e.printStackTrace();
          } finally {
              process.destroy();
          }
        Log.w("MtkMediaPlayer_network", property + line);
        // The result is the first line from the getprop run, parsed as an int, or -1 as in
        // getProperty.
        if (line != null && line.length() > 0) {
            try {
                return Integer.valueOf(line);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return -1;
    }

    public int setUnLockPin(int pin) {
        Log.d("MtkMediaPlayer_network", "setUnLockPin pin: " + pin);
        // The PIN is not forwarded on the Exo path, and 0 is returned.
        if (USE_EXO_PLAYER) {
            return 0;
        }
        return native_setUnLockPin(pin);
    }

    // --------------------<Exo player specific functions>---------------------

    /**
     * Sets the video scaling mode.
     * <p>
     * The supplied {@code mode} must be one of the following constants from
     * {@link MediaCodec}:
     * <ul>
     * <li>{@link MediaCodec#VIDEO_SCALING_MODE_SCALE_TO_FIT}
     * <li>{@link MediaCodec#VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING}
     * </ul>
     *
     * @param scalingMode The scaling mode.
     */
    private void setVideoScalingModeExo(int scalingMode) {
        // Only these two MediaCodec modes are accepted. Anything else throws and keeps the
        // previous mode.
        if (scalingMode == MediaCodec.VIDEO_SCALING_MODE_SCALE_TO_FIT
                || scalingMode == MediaCodec.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING) {
            this.videoScalingMode = scalingMode;
        } else {
            String s = "Scaling mode " + scalingMode + " is not supported";
            throw new IllegalArgumentException(s);
        }
    }

    private void setDataSourceExo(Context context, Uri uri, final Map<String, String> headers)
            throws IOException {
        // Throws before any field is touched, so a rejected call leaves the previous source in
        // place.
        if (uri == null) {
            throw new IllegalArgumentException("uri is null");
        }
        Log.d("MtkMediaPlayer_network", "setDataSourceExo: uri=" + uri.toString());

        this.contentUri = uri;
        this.context = context;

        String scheme = contentUri.getScheme();
        // The scheme comparison is case sensitive, and a Uri with no scheme yields null. "HTTP" or
        // a bare path therefore falls through to 1001 without any MIME lookup.
        if ("http".equals(scheme) || "https".equals(scheme)) {
            contentUri.toString();
            // resolve the MIME type off the calling thread and wait for it
            Thread thread = new Thread() {
                @Override
                public void run() {
                    mimeType = getMimeHeader(contentUri, headers);
                    Log.d("MtkMediaPlayer_network", "mimeType=" + mimeType);
                    contentType = getContentType(contentUri, mimeType);
                    Log.d("MtkMediaPlayer_network", "contentType=" + contentType);
                }
            };
            thread.start();
            try {
                thread.join();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        } else {
            contentType = 1001;
        }
        parseHeadersExo(headers);
    }

    private void setDataSourceExo(String path) throws IOException {
        // Passes a null context and null headers. The context field is overwritten with null.
        setDataSourceExo(null, Uri.parse(path), null);
    }

    private void setDataSourceExo(String path, Map<String, String> headers) throws IOException {
        setDataSourceExo(null, Uri.parse(path), headers);
    }

    private void setDataSourceExo(FrameworkDataSource.StreamDataSource source, Context context) {
        Log.d("MtkMediaPlayer_network", "setDataSourceExo: context=" + context);

        this.dataSource = source;
        this.context = context;
        // The same content type that non-http Uris receive.
        this.contentType = 1001;
    }
}
