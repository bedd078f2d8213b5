package com.mediatek;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Parcel;
import android.util.Log;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * MtkMediaPlayer class can be used to control playback
 * of audio/video files and streams. This class extends the class of
 * media.MediaPlayer using the new features provided by MTK.
 */
public class MtkMediaPlayer extends MediaPlayer {

    /**
     * -1 means no type has been set. Ids 6 and 7 select the prefixed paths and invoke calls below,
     * and 8 switches every entry point to the Exo variants.
     */
    private int mPlayerType = -1;

    private List<Track> mTracks;
    private WebInterface mWebInterface;
    private String cookie;
    private String userAgent;

    private OnAddSubtitleListener mOnAddSubtitleListener;
    private List<String> mCAStore = new ArrayList<String>();
    private boolean mUseCA = false;
    private static boolean is_MMP_UseADPlayer;
    private boolean USE_EXO_PLAYER = false;

    public static enum  PlayerType {
        PV_PLAYER,
        SONIVOX_PLAYER,
        STAGEFRIGHT_PLAYER,
        NU_PLAYER,
        TEST_PLAYER,
        CMPB_PLAYER,
        MTK_STREAM_PLAYER,
        EXO_PLAYER
    }

    /**
     * set the player type to MtkMediaPlayer
     * @param playerType
     */
    public int setPlayerType(int playerType) {
        Log.d("MtkMediaPlayer", "Set player type " + playerType);
        mPlayerType = playerType;
        // This override runs before the id is checked, so with is_MMP_UseADPlayer set every id, 8
        // included, logs as 0 and USE_EXO_PLAYER stays false.
        if (is_MMP_UseADPlayer) {
            mPlayerType = 0;
        }

        // Cleared on every call so that only id 8 leaves the Exo path on. A later call with any
        // other id turns it off again.
        USE_EXO_PLAYER = false;

        if (1 == mPlayerType) {
            Log.d("MtkMediaPlayer", "playertype: PV_PLAYER");
        } else if (2 == mPlayerType) {
            Log.d("MtkMediaPlayer", "playertype: SONIVOX_PLAYER");
        } else if (3 == mPlayerType) {
            Log.d("MtkMediaPlayer", "playertype: STAGEFRIGHT_PLAYER");
        } else if (4 == mPlayerType) {
            Log.d("MtkMediaPlayer", "playertype: NU_PLAYER");
        } else if (5 == mPlayerType) {
            Log.d("MtkMediaPlayer", "playertype: TEST_PLAYER");
        } else if (6 == mPlayerType) {
            Log.d("MtkMediaPlayer", "playertype: CMPB_PLAYER");
        } else if (7 == mPlayerType) {
            Log.d("MtkMediaPlayer", "playertype: MTK_STREAM_PLAYER");
        } else if (8 == mPlayerType) {
            Log.d("MtkMediaPlayer", "playertype: PLAYER_ID_EXO_PLAYER");
            USE_EXO_PLAYER = true;
        } else {
            Log.d("MtkMediaPlayer", "playertype: 0");
        }
        // Always returns 0, whatever id is passed.
        return 0;
    }

    /**
     * set the player type to MtkMediaPlayer
     * @param playerType
     */
    public int setPlayerType(PlayerType playerType) {
        Log.d("MtkMediaPlayer", "Set player type " + playerType);
        USE_EXO_PLAYER = false;
        // Ids are the enum position plus one, e.g. PV_PLAYER -> 1 and EXO_PLAYER -> 8. A null
        // argument matches nothing and falls to 0.
        if (PlayerType.PV_PLAYER == playerType) {
            mPlayerType = 1;
            Log.d("MtkMediaPlayer", "playertype: PLAYER_ID_PV_PLAYER");
        } else if (PlayerType.SONIVOX_PLAYER == playerType) {
            mPlayerType = 2;
            Log.d("MtkMediaPlayer", "playertype: PLAYER_ID_SONIVOX_PLAYER");
        } else if (PlayerType.STAGEFRIGHT_PLAYER == playerType) {
            mPlayerType = 3;
            Log.d("MtkMediaPlayer", "playertype: PLAYER_ID_STAGEFRIGHT_PLAYER");
        } else if (PlayerType.NU_PLAYER == playerType) {
            mPlayerType = 4;
            Log.d("MtkMediaPlayer", "playertype: PLAYER_ID_NU_PLAYER");
        } else if (PlayerType.TEST_PLAYER == playerType) {
            mPlayerType = 5;
            Log.d("MtkMediaPlayer", "playertype: PLAYER_ID_TEST_PLAYER");
        } else if (PlayerType.CMPB_PLAYER == playerType) {
            mPlayerType = 6;
            Log.d("MtkMediaPlayer", "playertype: PLAYER_ID_CMPB_PLAYER");
        } else if (PlayerType.MTK_STREAM_PLAYER == playerType) {
            mPlayerType = 7;
            Log.d("MtkMediaPlayer", "playertype: PLAYER_ID_MTK_STREAM_PLAYER");
        } else if (PlayerType.EXO_PLAYER == playerType) {
            mPlayerType = 8;
            Log.d("MtkMediaPlayer", "playertype: PLAYER_ID_EXO_PLAYER");
            USE_EXO_PLAYER = true;
        } else {
            mPlayerType = 0;
        }

        // Unlike the int overload, this override runs after the id is chosen, so EXO_PLAYER still
        // turns USE_EXO_PLAYER on while mPlayerType ends up 0.
        if (is_MMP_UseADPlayer) {
            mPlayerType = 0;
        }
        return 0;
    }

    @Override
    /**
     * set the data source to MtkMediaPlayer
     * @param context
     * @param uri
     * @param headers
     * @throws IOException
     * @throws IllegalArgumentException
     * @throws SecurityException
     * @throws IllegalStateException
     */
    public void setDataSource(Context context, Uri uri, Map<String, String> headers)
        throws IOException, IllegalArgumentException, SecurityException, IllegalStateException {
        Log.d("MtkMediaPlayer", "setDataSource(Context context, Uri uri, Map<String, String> headers) API:2");
        // Routing is decided by USE_EXO_PLAYER as left by the last setPlayerType call, so the type
        // must be set before the data source.
        if (!USE_EXO_PLAYER) {
            final String scheme = uri.getScheme();
            // A URI with no scheme or a "file" scheme is treated as a plain path and goes through
            // the String overload, prefix included.
            if (scheme == null || scheme.equals("file")) {
                setDataSource(uri.getPath());
            } else {
                AssetFileDescriptor fd = null;
                // set when the content can't be opened on the client side
                boolean clientSideFailed = false;
                try {
                    ContentResolver resolver = context.getContentResolver();
                    // A SecurityException or IOException from here is caught below and turns into
                    // the server-side attempt with the full URI.
                    fd = resolver.openAssetFileDescriptor(uri, "r");
                    if (fd != null) {
                        {
                            String srccontent = uri.getPath();

                            if (srccontent != null && mPlayerType != -1) {
                               if (6 == mPlayerType) {
                                   srccontent = "https://mtk://" + "player_type=" + 6 + srccontent;
                               } else if (7 == mPlayerType) {
                                   srccontent = "https://mtk://" + "player_type=" + 7 + srccontent;
                               }
                            }

                            Log.e("MtkMediaPlayer", "setDataSource(String path): NewPath " + srccontent);
                            if ((6 == mPlayerType) || (7 == mPlayerType)) {
                                new HashMap<String, String>();
                                Map<String, String> cmpb_headers = new HashMap<String, String>();
                                cmpb_headers.put("fake", "fake");
                                // The caller's headers go to the base class here. The cmpb_headers
                                // map built above is not passed.
                                super.setDataSource(srccontent, headers);
                            }
                        }
                        // a negative declared length means the whole file is used
                        if (fd.getDeclaredLength() < 0
                            && ((6 == mPlayerType) || (7 == mPlayerType))) {
                            Parcel request = Parcel.obtain();
                            Parcel reply = Parcel.obtain();
                            try {
                                request.writeInterfaceToken("android.media.IMediaPlayer");
                                request.writeInt(8213);    // set file descriptor
                                Log.d("MtkMediaPlayer", "INVOKE_ID_SET_FD 1");
                                request.writeFileDescriptor(fd.getFileDescriptor());
                                invoke(request, reply);
                            } catch (Exception e) {
                                Log.e("MtkMediaPlayer", "IllegalArgumentException");
                                Log.d("MtkMediaPlayer", "If crash, need APP add try catch");
                                throw new IllegalArgumentException("setDataSource Failed!");
                            } finally {
                                request.recycle();
                                reply.recycle();
                            }
                        } else if ((6 == mPlayerType) || (7 == mPlayerType)) {
                            Parcel request = Parcel.obtain();
                            Parcel reply = Parcel.obtain();
                            try {
                                request.writeInterfaceToken("android.media.IMediaPlayer");
                                request.writeInt(8213);    // set file descriptor
                                Log.d("MtkMediaPlayer", "INVOKE_ID_SET_FD 2");
                                request.writeFileDescriptor(fd.getFileDescriptor());
                                request.writeLong(fd.getStartOffset());
                                request.writeLong(fd.getDeclaredLength());
                                invoke(request, reply);
                            } catch (Exception e) {
                                e.printStackTrace();
                            } finally {
                                request.recycle();
                                reply.recycle();
                            }

                        }
                    }
                } catch (SecurityException ex) {
                    clientSideFailed = true;
                } catch (IOException ex) {
                    clientSideFailed = true;
                } finally {
                    // The descriptor is closed only after invoke has written it into the parcel,
                    // on both success and failure.
                    if (fd != null) {
                        fd.close();
                    }
                }

                if (clientSideFailed) {
                    Log.d("MtkMediaPlayer", "Couldn't open file on client side, trying server side");

                    // Tracks from an earlier source are dropped before the server-side source is
                    // set.
                    if (mTracks != null) {
                        mTracks.clear();
                    }

                    if (mWebInterface != null) {
                        String userAgent = mWebInterface.getUserAgent();
                        String cookie = mWebInterface.getCookie(uri.toString());
                        // The User-Agent and Cookie from mWebInterface are written into the
                        // caller's own headers map. The same map then goes to setDataSource and
                        // parseHeaders.
                        if (userAgent != null) {
                            headers.put("User-Agent", userAgent);
                            Log.d("MtkMediaPlayer", "User-Agent:" + userAgent);
                        }
                        if (cookie != null) {
                            headers.put("Cookie", cookie);
                            Log.d("MtkMediaPlayer", "Cookie:" + cookie);
                        }
                    }
                    // This calls this class's String-and-headers overload, so http, prefix and
                    // SSIF handling apply again to the full URI.
                    setDataSource(uri.toString(), headers);
                    // The CA store is sent only when mUseCA is on and the list is non-empty.
                    // Invoke id 8223 carries just the entry at index 0, and failures are only
                    // printed.
                    if ((true == mUseCA) && 0 != mCAStore.size()) {
                        Parcel request = Parcel.obtain();
                        Parcel reply = Parcel.obtain();
                        try {
                            request.writeInterfaceToken("android.media.IMediaPlayer");
                            request.writeInt(8223);    // only the first CA store entry is passed
                            request.writeString(mCAStore.get(0));
                            invoke(request, reply);
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            request.recycle();
                            reply.recycle();
                        }
                    }
                }
            }
            // SSIF means a lower-cased path that starts with "/" and ends in "ssif", e.g.
            // "/mnt/x.SSIF" -> 1. Anything else, URLs included, passes 0.
            if ((6 == mPlayerType) || (7 == mPlayerType)) {
                String srccontent = uri.getPath();
                srccontent = srccontent.toLowerCase();
                int  isSSIF = 0;
                if (srccontent.startsWith("/")) {
                    if (srccontent.endsWith("ssif")) {
                        isSSIF = 1;
                    }
                }
                configPlayer(isSSIF);
            }
            // Header parsing errors are logged as a warning and never fail setDataSource.
            try {
                parseHeaders(headers);
            } catch (Exception e) {
                Log.w("MtkMediaPlayer", "setDataSource Exception ");
            }
        } else {
            setDataSourceExo(context, uri, headers);
        }
    }

    @Override
    /**
     * set the data source to MtkMediaPlayer
     * @param path
     * @throws IOException
     * @throws IllegalArgumentException
     * @throws SecurityException
     * @throws IllegalStateException
     */
    public void setDataSource(String path)
        throws IOException, IllegalArgumentException, SecurityException, IllegalStateException {
        Log.e("MtkMediaPlayer", "setDataSource(String path) API:3");
        if (!USE_EXO_PLAYER) {

            String newPath = path;

            if (path != null && mPlayerType != -1) {
               if (6 == mPlayerType) {
                   newPath = "https://mtk://" + "player_type=" + 6 + path;
               } else if (7 == mPlayerType) {
                   newPath = "https://mtk://" + "player_type=" + 7 + path;
               }
            }

            Log.e("MtkMediaPlayer", "setDataSource(String path): NewPath " + newPath);

            boolean isHttp = false;
            boolean mtkPass = false;
            // path must be non-null: it is lower-cased here, after the prefix step that does check
            // for null.
            String srccontent = path.toLowerCase();
            // Case-insensitive match, so "A.PVR" and "b.TShift" both count.
            if (srccontent.endsWith(".pvr") || srccontent.endsWith(".tshift")) {
                mtkPass = true;
            }

            if (srccontent.startsWith("http://") || srccontent.startsWith("https://")) {
                Log.e("MtkMediaPlayer", "setDataSource(String path): http= true ");
                isHttp = true;
            } else {
                Log.e("MtkMediaPlayer", "setDataSource(String path): http= false ");
                isHttp = false;
            }
            // The http check comes first, so an http URL ending in .pvr takes this branch rather
            // than the mtkPass one.
            if (isHttp) {
                if ((6 == mPlayerType) || (7 == mPlayerType)) {
                    if (mTracks != null) {
                        mTracks.clear();
                    }

                    if (mWebInterface != null) {
                        // A fresh map is used here, so only User-Agent and Cookie from
                        // mWebInterface are sent. Without mWebInterface the prefixed path goes
                        // with no headers.
                        Map<String, String> nhead = new HashMap<String, String>();
                        String userAgent = mWebInterface.getUserAgent();
                        String cookie = mWebInterface.getCookie(path);
                        if (userAgent != null) {
                            nhead.put("User-Agent", userAgent);
                            Log.d("MtkMediaPlayer", "User-Agent:" + userAgent);
                        }
                        if (cookie != null) {
                            nhead.put("Cookie", cookie);
                            Log.d("MtkMediaPlayer", "Cookie:" + cookie);
                        }
                        super.setDataSource(newPath, nhead);
                    } else {
                        super.setDataSource(newPath);
                    }

                    if (true == mUseCA && 0 != mCAStore.size()) {
                        Parcel request = Parcel.obtain();
                        Parcel reply = Parcel.obtain();
                        try {
                            request.writeInterfaceToken("android.media.IMediaPlayer");
                            request.writeInt(8223);    // only the first CA store entry is passed
                            request.writeString(mCAStore.get(0));
                            invoke(request, reply);
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            request.recycle();
                            reply.recycle();
                        }
                    }
                } else {
                    // Types other than 6 and 7 pass the original URL to the base class, with no
                    // tracks cleared and no CA store sent.
                    super.setDataSource(path);
                }
            } else if (mtkPass) {
                new HashMap<String, String>();
                Map<String, String> nhead = new HashMap<String, String>();
                nhead.put("fake", "fake");
                super.setDataSource(newPath, nhead);
            } else if (mtkPass == false && isHttp == false) {
                if ((6 == mPlayerType) || (7 == mPlayerType)) {
                    new HashMap<String, String>();
                    Map<String, String> nhead = new HashMap<String, String>();
                    nhead.put("fake", "fake");
                    // For types 6 and 7 the prefixed source is set first and then the opened
                    // file's descriptor follows by invoke 8213. The order matches the URI
                    // overload.
                    super.setDataSource(newPath, nhead);

                    try {
                        File flvFile = new File(path);
                        Log.e("MtkMediaPlayer", "setDataSource(String path): file.exists()" + flvFile.exists());
                        FileInputStream fis = new FileInputStream(flvFile);
                        FileDescriptor fd = fis.getFD();
                        Parcel request = Parcel.obtain();
                        Parcel reply = Parcel.obtain();
                        try {
                            request.writeInterfaceToken("android.media.IMediaPlayer");
                            request.writeInt(8213);    // set file descriptor
                            Log.d("MtkMediaPlayer", "INVOKE_ID_SET_FD 3");
                            request.writeFileDescriptor(fd);
                            invoke(request, reply);
                        } catch (Exception e) {
                            Log.e("MtkMediaPlayer", "IllegalArgumentException");
                            Log.d("MtkMediaPlayer", "If crash, need APP add try catch");
                            throw new IllegalArgumentException("setDataSource Failed!");
                        } finally {
                            request.recycle();
                            reply.recycle();
                        }
                        fis.close();
                    } catch (Exception e) {
                        Log.e("MtkMediaPlayer", "IllegalArgumentException");
                        Log.d("MtkMediaPlayer", "If crash, need APP add try catch");
                        throw new IllegalArgumentException("setDataSource Failed!");
                    }
                } else {
                    super.setDataSource(path);
                }
            }
            // Same SSIF rule as the URI overload, applied to the unprefixed path.
            if ((6 == mPlayerType) || (7 == mPlayerType)) {
                String lowerPath = path.toLowerCase();
                int  isSSIF = 0;
                if (lowerPath.startsWith("/")) {
                    if (lowerPath.endsWith("ssif")) {
                        isSSIF = 1;
                    }
                }
                configPlayer(isSSIF);
            }
        } else {
            setDataSourceExo(path);
        }
    }

    @Override
    /**
     * set the data source to MtkMediaPlayer
     * @param path
     * @param headers
     * @throws IOException
     * @throws IllegalArgumentException
     * @throws SecurityException
     * @throws IllegalStateException
     */
    public void setDataSource(String path, Map<String, String> headers)
                              throws IOException, IllegalArgumentException, SecurityException, IllegalStateException {
        Log.e("MtkMediaPlayer", "setDataSource(String path, Map<String, String> headers) API:4");
        if (!USE_EXO_PLAYER) {
            String newPath  = path;
            boolean isHttp = false;
            boolean mtkPass = false;
            // Same prefix rule as setDataSource(String). Unlike that overload, the caller's
            // headers are passed through unchanged and mWebInterface is not consulted.
            if (path != null && mPlayerType != -1) {
               if (6 == mPlayerType) {
                   newPath = "https://mtk://" + "player_type=" + 6 + path;
               } else if (7 == mPlayerType) {
                   newPath = "https://mtk://" + "player_type=" + 7 + path;
               }
            }

            Log.e("MtkMediaPlayer", "setDataSource(String path): NewPath " + newPath);
            // path must be non-null here too, since it is lower-cased without a check.
            String srccontent = path.toLowerCase();
            if (srccontent.endsWith(".pvr") || srccontent.endsWith(".tshift")) {
                mtkPass = true;
            }

            if (srccontent.startsWith("http://") || srccontent.startsWith("https://")) {
                Log.e("MtkMediaPlayer", "setDataSource(): http= true ");
                isHttp = true;
            } else {
                Log.e("MtkMediaPlayer", "setDataSource(): http= false ");
                isHttp = false;
            }
            // For http the caller's headers are used as given, with no track clearing and no CA
            // store call, unlike setDataSource(String).
            if (isHttp) {
                if ((6 == mPlayerType) || (7 == mPlayerType)) {
                    super.setDataSource(newPath, headers);
                } else {
                    super.setDataSource(path, headers);
                }
            } else if (mtkPass) {
                super.setDataSource(newPath, headers);
            } else if (mtkPass == false && isHttp == false) {
                if ((6 == mPlayerType) || (7 == mPlayerType)) {
                    super.setDataSource(newPath, headers);
                    try {
                        File flvFile = new File(path);
                        Log.e("MtkMediaPlayer", "setDataSource(String path): file.exists()" + flvFile.exists());
                        FileInputStream fis = new FileInputStream(flvFile);
                        FileDescriptor fd = fis.getFD();
                        Parcel request = Parcel.obtain();
                        Parcel reply = Parcel.obtain();
                        try {
                            request.writeInterfaceToken("android.media.IMediaPlayer");
                            request.writeInt(8213);    // set file descriptor
                            Log.d("MtkMediaPlayer", "INVOKE_ID_SET_FD 4");
                            request.writeFileDescriptor(fd);
                            invoke(request, reply);
                        } catch (Exception e) {
                            Log.e("MtkMediaPlayer", "IllegalArgumentException");
                            Log.d("MtkMediaPlayer", "If crash, need APP add try catch");
                            throw new IllegalArgumentException("setDataSource Failed!");
                       } finally {
                            request.recycle();
                            reply.recycle();
                       }
                        fis.close();
                    } catch (Exception e) {
                        Log.e("MtkMediaPlayer", "IllegalArgumentException");
                        Log.d("MtkMediaPlayer", "If crash, need APP add try catch");
                        throw new IllegalArgumentException("setDataSource Failed!");
                    }
                } else {
                    super.setDataSource(path, headers);
                }
            }

            if ((6 == mPlayerType) || (7 == mPlayerType)) {
                String lowerPath = path.toLowerCase();
                int  isSSIF = 0;
                if (lowerPath.startsWith("/")) {
                    if (lowerPath.endsWith("ssif")) {
                        isSSIF = 1;
                    }
                }
                configPlayer(isSSIF);
            }
            // Parsing errors are only logged, so setDataSource still succeeds.
            try {
                parseHeaders(headers);
            } catch (Exception e) {
                Log.w("MtkMediaPlayer", "setDataSource Exception ");
            }
        } else {
            setDataSourceExo(path, headers);
        }
    }

    /**
     * Interface definition of a callback to be invoked to communication for subtitle.
     */
    public interface OnAddSubtitleListener {
        /**
         * The meaning of the int is set by whoever calls the listener.
         */
        void onAddSubtitle(int test);
    }

    /**
     * Register a callback to be invoked to communicated addSubtitle source.
     *
     * @param listener the callback that will be run
     */
    public void setOnAddSubtitleListener(OnAddSubtitleListener listener) {
        mOnAddSubtitleListener = listener;
    }

    /**
     * Check     MtkMediaPlayer is ts format or not.
     * @return boolean
     */
    public boolean isTsFormat() {
        // Only types 6 and 7 are asked. Every other type, and any failed invoke, answers false.
        if (!USE_EXO_PLAYER) {
            if ((6 == mPlayerType) || (7 == mPlayerType)) {
                Parcel request = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                int res;
                try {
                    request.writeInterfaceToken("android.media.IMediaPlayer");
                    // The reply carries an int, and any value of 1 or more counts as a TS stream.
                    request.writeInt(0x1005);    // invoke_id_is_ts_format
                    invoke(request, reply);
                    res = reply.readInt();
                } catch (Exception e) {
                    e.printStackTrace();
                    return false;
                } finally {
                    request.recycle();
                    reply.recycle();
                }
                if (res >= 1) {
                    return true;
                } else {
                    return false;
                }
            } else {
                return false;
            }
        } else {
            // The exception is created only so the log shows a stack trace. It is never thrown.
            Log.e("MtkMediaPlayer", "isTsFormat is not supported ", new UnsupportedOperationException());
            return false;
        }
    }

    /**
     * Check MtkMediaPlayer is drm decrypted or not.
     * @return boolean
     */
    public boolean isDrmEncrypt() {
        if (!USE_EXO_PLAYER) {
            if ((6 == mPlayerType) || (7 == mPlayerType)) {
                Parcel request = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                int res;
                try {
                    request.writeInterfaceToken("android.media.IMediaPlayer");
                    // A reply int of 1 or more counts as true, and an invoke failure answers false
                    // rather than throwing.
                    request.writeInt(0x1009);    // invoke_id_is_drm_decrypted_format
                    invoke(request, reply);
                    res = reply.readInt();
                } catch (Exception e) {
                    e.printStackTrace();
                    return false;
                } finally {
                    request.recycle();
                    reply.recycle();
                }
                if (res >= 1) {
                   return true;
                } else {
                   return false;
                }
            } else {
                return false;
            }
        } else {
            // Logged with a stack trace and answered false. Nothing is thrown to the caller.
            Log.e("MtkMediaPlayer", "isDrmDecrypt is not supported ", new UnsupportedOperationException());
            return false;
        }
    }

}
