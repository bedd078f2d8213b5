package com.mediatek;
import android.media.MediaPlayer;
import android.os.Parcel;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;
import com.google.android.exoplayer.demo.player.DemoPlayer;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * MediaPlayer subclass whose overrides send each call either to the platform player, sometimes
 * through vendor invoke() requests, or to the Exo path, depending on USE_EXO_PLAYER.
 */
public class MtkMediaPlayer extends MediaPlayer {
    private DemoPlayer player;
    private Surface surface;
    /**
     * Starts at -1. Only values 6 and 7 let the index queries reach the native player.
     */
    private int mPlayerType = -1;
    /**
     * Holds -1 until getFileDescription stores a reply. A failed invoke there leaves the previous
     * value.
     */
    private int mFD = -1;
    /**
     * Last volumes passed through the platform path. Exo mode does not update them.
     */
    private float mLeftVolume = 1.0F;
    private float mRightVolume = 1.0F;
    /**
     * Selects the path for every override below, and is false by default. With it set, the
     * invoke()-based methods return fixed values (-1, false) without touching the native player.
     */
    private boolean USE_EXO_PLAYER = false;

    public int getCurrentAudioIndex() {
        if (USE_EXO_PLAYER) {
            return getCurrentAudioIndexExo();
        } else {
            // Only the player types 6 and 7 report track indices
            if (6 != mPlayerType && 7 != mPlayerType) {
                return 0;
            }
            // Every request starts with the interface token and then the request code. Both
            // parcels are recycled in finally so none leak on failure.
            Parcel request = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            int index = 0;
            try {
                request.writeInterfaceToken("android.media.IMediaPlayer");
                request.writeInt(8224);
                invoke(request, reply);
                // If invoke throws, index stays 0, the same value returned for other player types,
                // so callers cannot tell failure from track 0.
                index = reply.readInt();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                request.recycle();
                reply.recycle();
            }

            return index;
        }
    }

    public int getCurrentSubtitleIndex() {
        if (USE_EXO_PLAYER) {
            return getCurrentSubtitleIndexExo();
        } else {
            if (6 != mPlayerType && 7 != mPlayerType) {
                return 0;
            }
            Parcel request = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            int index = 0;
            try {
                request.writeInterfaceToken("android.media.IMediaPlayer");
                request.writeInt(8225);
                invoke(request, reply);
                index = reply.readInt();
            } catch (Exception e) {
                Log.w("MtkMediaPlayer", "getCurrentSubtitleIndex catch exception: " + e.toString());
                // Failure is reported as index 0, like an unsupported player type.
                index = 0;
            } finally {
                request.recycle();
                reply.recycle();
            }
            int javaIndex = index;
            return javaIndex;
        }
    }

    private int configPlayer(int configPara) throws IllegalStateException {
        if (USE_EXO_PLAYER) {
            return -1;
        } else {
            Parcel request = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            int ret = 0;
            try {
                request.writeInterfaceToken("android.media.IMediaPlayer");
                request.writeInt(8227);
                request.writeInt(configPara);

                invoke(request, reply);
            } catch (Exception e) {
                ret = 0;
                e.printStackTrace();
            } finally {
                request.recycle();
                reply.recycle();
            }
            // ret is never updated from the reply, so this path returns 0 whether invoke succeeds
            // or fails. Only Exo mode returns -1.
            return ret;
        }
    }

    public int setPipStatus(int status) throws IllegalStateException {
        if (USE_EXO_PLAYER) {
            return -1;
        } else {
            Parcel request = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            int ret = 0;
            try {
                request.writeInterfaceToken("android.media.IMediaPlayer");
                request.writeInt(8228);
                request.writeInt(status);
                invoke(request, reply);
            } catch (Exception e) {
                ret = 0;
                e.printStackTrace();
            } finally {
                request.recycle();
                reply.recycle();
            }
            // Always 0 on this path, even when invoke throws. Only Exo mode returns -1.
            return ret;
        }
    }

    public boolean setSubtitleAttr(SubtitleAttr attr) throws IllegalStateException {
        if (USE_EXO_PLAYER) {
            return false;
        } else {
            Parcel request = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            int ret = 0;
            // Read outside the try, so a null attr throws NullPointerException to the caller
            // instead of returning false.
            int i4Mask = attr.getMask();
            try {
                request.writeInterfaceToken("android.media.IMediaPlayer");
                request.writeInt(8229);

                // Layout: the mask, then one block per handled bit, each being the flag value
                // followed by its fields. The reader depends on this order. FLAG_DISPLAY_OFFSET
                // (0x80) is written before FLAG_DISPLAY_RECT (0x40), so reordering the blocks
                // changes the parcel. Set bits other than these eight are sent in the mask with no
                // block.
                request.writeInt(i4Mask);
                Log.d("MtkMediaPlayer", "setSubtitleAttr i4Mask" + i4Mask);
                // Each flagged attribute is written as its flag followed by its values
                if ((i4Mask & 1) != 0) {
                    Log.d("MtkMediaPlayer", "setSubtitleAttr FLAG_TIME_OFFSET");
                    request.writeInt(1);
                    // Each flagged field object must be non-null. A NullPointerException here is
                    // caught below and the method returns false.
                    request.writeInt(attr.mTimeOffset.mTimeOffsetType);
                    request.writeInt(attr.mTimeOffset.mOffsetValue);
                }
                if ((i4Mask & 4) != 0) {
                    Log.d("MtkMediaPlayer", "setSubtitleAttr FLAG_FONT_INFO");
                    request.writeInt(4);
                    request.writeInt(attr.mFontInfo.mFontSizeType);
                    request.writeInt(attr.mFontInfo.mCustomSize);
                }
                if ((i4Mask & 8) != 0) {

                    Log.d("MtkMediaPlayer", "setSubtitleAttr FLAG_BG_COLOR");
                    request.writeInt(8);
                    request.writeInt(attr.mBgColor.mA);
                    request.writeInt(attr.mBgColor.mR);
                    request.writeInt(attr.mBgColor.mG);
                    request.writeInt(attr.mBgColor.mB);
                }
                if ((i4Mask & 0x10) != 0) {

                    Log.d("MtkMediaPlayer", "setSubtitleAttr FLAG_TEXT_COLOR");
                    request.writeInt(16);
                    request.writeInt(attr.mTextColor.mA);
                    request.writeInt(attr.mTextColor.mR);
                    request.writeInt(attr.mTextColor.mG);
                    request.writeInt(attr.mTextColor.mB);
                }
                if ((i4Mask & 0x20) != 0) {

                    Log.d("MtkMediaPlayer", "setSubtitleAttr FLAG_EDGE_COLOR");
                    request.writeInt(32);
                    request.writeInt(attr.mEdgColor.mA);
                    request.writeInt(attr.mEdgColor.mR);
                    request.writeInt(attr.mEdgColor.mG);
                    request.writeInt(attr.mEdgColor.mB);
                }

                if ((i4Mask & 0x80) != 0) {

                    Log.d("MtkMediaPlayer", "setSubtitleAttr FLAG_DISPLAY_OFFSET");
                    request.writeInt(128);
                    request.writeInt((attr.mDisplayOffset.mX));
                    request.writeInt((attr.mDisplayOffset.mY));
                }
                if ((i4Mask & 0x40) != 0) {
                    Log.d("MtkMediaPlayer", "setSubtitleAttr FLAG_DISPLAY_RECT");
                    request.writeInt(64);
                    request.writeInt((attr.mDisplayRect.mX));
                    request.writeInt((attr.mDisplayRect.mY));
                    request.writeInt((attr.mDisplayRect.mW));
                    request.writeInt((attr.mDisplayRect.mH));
                }
                if ((i4Mask & 0x100) != 0) {
                    Log.d("MtkMediaPlayer", "setSubtitleAttr FLAG_FONT_ENC");
                    request.writeInt(256);
                    // Maps the enum to 0..22 in the order of the checks below. A null or unlisted
                    // mFontEnc leaves 0, the same value as SBTL_FONT_ENC_AUTO.
                    int fontEnc = 0;

                    if (SubtitleAttr.SbtlFontEnc.SBTL_FONT_ENC_AUTO == attr.mFontEnc) {
                        fontEnc = 0;
                        Log.d("MtkMediaPlayer", "setSubtitleAttr FLAG_FONT_ENC. IMTK_PB_CTRL_SBTL_FONT_ENC_AUTO");
                    } else if (SubtitleAttr.SbtlFontEnc.SBTL_FONT_ENC_UTF8 == attr.mFontEnc) {
                        fontEnc = 1;
                        Log.d("MtkMediaPlayer", "setSubtitleAttr FLAG_FONT_ENC. IMTK_PB_CTRL_SBTL_FONT_ENC_UTF8");
                    } else if (SubtitleAttr.SbtlFontEnc.SBTL_FONT_ENC_UTF16 == attr.mFontEnc) {
                        fontEnc = 2;
                        Log.d("MtkMediaPlayer", "setSubtitleAttr FLAG_FONT_ENC. IMTK_PB_CTRL_SBTL_FONT_ENC_UTF16");
                    } else if (SubtitleAttr.SbtlFontEnc.SBTL_FONT_ENC_BIG5 == attr.mFontEnc) {
                        fontEnc = 3;
                        Log.d("MtkMediaPlayer", "setSubtitleAttr FLAG_FONT_ENC. IMTK_PB_CTRL_SBTL_FONT_ENC_BIG5");
                    } else if (SubtitleAttr.SbtlFontEnc.SBTL_FONT_ENC_GB == attr.mFontEnc) {
                        fontEnc = 4;
                        Log.d("MtkMediaPlayer", "setSubtitleAttr FLAG_FONT_ENC. IMTK_PB_CTRL_SBTL_FONT_ENC_GB");
                    } else if (SubtitleAttr.SbtlFontEnc.SBTL_FONT_ENC_GB18030 == attr.mFontEnc) {
                        fontEnc = 5;
                        Log.d("MtkMediaPlayer", "setSubtitleAttr FLAG_FONT_ENC. IMTK_PB_CTRL_SBTL_FONT_ENC_GB18030");
                    } else if (SubtitleAttr.SbtlFontEnc.SBTL_FONT_ENC_CODEPAGE1250 == attr.mFontEnc) {
                        fontEnc = 6;
                        Log.d("MtkMediaPlayer", "setSubtitleAttr FLAG_FONT_ENC. IMTK_PB_CTRL_SBTL_FONT_ENC_CODEPAGE1250");
                    } else if (SubtitleAttr.SbtlFontEnc.SBTL_FONT_ENC_CODEPAGE1251 == attr.mFontEnc) {
                        fontEnc = 7;
                        Log.d("MtkMediaPlayer", "setSubtitleAttr FLAG_FONT_ENC. IMTK_PB_CTRL_SBTL_FONT_ENC_CODEPAGE1251");
                    } else if (SubtitleAttr.SbtlFontEnc.SBTL_FONT_ENC_CODEPAGE1252 == attr.mFontEnc) {
                        fontEnc = 8;
                        Log.d("MtkMediaPlayer", "setSubtitleAttr FLAG_FONT_ENC. IMTK_PB_CTRL_SBTL_FONT_ENC_CODEPAGE1252");
                    } else if (SubtitleAttr.SbtlFontEnc.SBTL_FONT_ENC_CODEPAGE1253 == attr.mFontEnc) {
                        fontEnc = 9;
                        Log.d("MtkMediaPlayer", "setSubtitleAttr FLAG_FONT_ENC. IMTK_PB_CTRL_SBTL_FONT_ENC_CODEPAGE1253");
                    } else if (SubtitleAttr.SbtlFontEnc.SBTL_FONT_ENC_CODEPAGE1254 == attr.mFontEnc) {
                        fontEnc = 10;
                        Log.d("MtkMediaPlayer", "setSubtitleAttr FLAG_FONT_ENC. IMTK_PB_CTRL_SBTL_FONT_ENC_CODEPAGE1254");
                    } else if (SubtitleAttr.SbtlFontEnc.SBTL_FONT_ENC_CODEPAGE1255 == attr.mFontEnc) {
                        fontEnc = 11;
                        Log.d("MtkMediaPlayer", "setSubtitleAttr FLAG_FONT_ENC. IMTK_PB_CTRL_SBTL_FONT_ENC_CODEPAGE1255");
                    } else if (SubtitleAttr.SbtlFontEnc.SBTL_FONT_ENC_CODEPAGE1256 == attr.mFontEnc) {
                        fontEnc = 12;
                        Log.d("MtkMediaPlayer", "setSubtitleAttr FLAG_FONT_ENC. IMTK_PB_CTRL_SBTL_FONT_ENC_CODEPAGE1256");
                    } else if (SubtitleAttr.SbtlFontEnc.SBTL_FONT_ENC_CODEPAGE1257 == attr.mFontEnc) {
                        fontEnc = 13;
                        Log.d("MtkMediaPlayer", "setSubtitleAttr FLAG_FONT_ENC. IMTK_PB_CTRL_SBTL_FONT_ENC_CODEPAGE1257");
                    } else if (SubtitleAttr.SbtlFontEnc.SBTL_FONT_ENC_CODEPAGE1258 == attr.mFontEnc) {
                        fontEnc = 14;
                        Log.d("MtkMediaPlayer", "setSubtitleAttr FLAG_FONT_ENC. IMTK_PB_CTRL_SBTL_FONT_ENC_CODEPAGE1258");
                    } else if (SubtitleAttr.SbtlFontEnc.SBTL_FONT_ENC_ISO8859_2 == attr.mFontEnc) {
                        fontEnc = 15;
                        Log.d("MtkMediaPlayer", "setSubtitleAttr FLAG_FONT_ENC. IMTK_PB_CTRL_SBTL_FONT_ENC_ISO8859_2");
                    } else if (SubtitleAttr.SbtlFontEnc.SBTL_FONT_ENC_ISO8859_5 == attr.mFontEnc) {
                        fontEnc = 16;
                        Log.d("MtkMediaPlayer", "setSubtitleAttr FLAG_FONT_ENC. IMTK_PB_CTRL_SBTL_FONT_ENC_ISO8859_5");
                    } else if (SubtitleAttr.SbtlFontEnc.SBTL_FONT_ENC_ISO8859_7 == attr.mFontEnc) {
                        fontEnc = 17;
                        Log.d("MtkMediaPlayer", "setSubtitleAttr FLAG_FONT_ENC. IMTK_PB_CTRL_SBTL_FONT_ENC_ISO8859_7");
                    } else if (SubtitleAttr.SbtlFontEnc.SBTL_FONT_ENC_ISO8859_8 == attr.mFontEnc) {
                        fontEnc = 18;
                        Log.d("MtkMediaPlayer", "setSubtitleAttr FLAG_FONT_ENC. IMTK_PB_CTRL_SBTL_FONT_ENC_ISO8859_8");
                    } else if (SubtitleAttr.SbtlFontEnc.SBTL_FONT_ENC_ISO8859_9 == attr.mFontEnc) {
                        fontEnc = 19;
                        Log.d("MtkMediaPlayer", "setSubtitleAttr FLAG_FONT_ENC. IMTK_PB_CTRL_SBTL_FONT_ENC_ISO8859_9");
                    } else if (SubtitleAttr.SbtlFontEnc.SBTL_FONT_ENC_ISO8859_16 == attr.mFontEnc) {
                        fontEnc = 20;
                        Log.d("MtkMediaPlayer", "setSubtitleAttr FLAG_FONT_ENC. IMTK_PB_CTRL_SBTL_FONT_ENC_ISO8859_16");
                    } else if (SubtitleAttr.SbtlFontEnc.SBTL_FONT_ENC_KOI8_R == attr.mFontEnc) {
                        fontEnc = 21;
                        Log.d("MtkMediaPlayer", "setSubtitleAttr FLAG_FONT_ENC. IMTK_PB_CTRL_SBTL_FONT_ENC_KOI8_R");
                    } else if (SubtitleAttr.SbtlFontEnc.SBTL_FONT_ENC_ASCI == attr.mFontEnc) {
                        fontEnc = 22;
                        Log.d("MtkMediaPlayer", "setSubtitleAttr FLAG_FONT_ENC. IMTK_PB_CTRL_SBTL_FONT_ENC_ASCI");
                    }
                    Log.d("MtkMediaPlayer", "setSubtitleAttr FLAG_FONT_ENC. fontEnc:" + fontEnc);
                    request.writeInt(fontEnc);
                }
                invoke(request, reply);
                ret = reply.readInt();
            } catch (Exception e) {
                ret = 0;
                e.printStackTrace();
            } finally {
                request.recycle();
                reply.recycle();
            }
            // True only when the native reply is 1 or more. Any exception yields false.
            return ret >= 1 ? true : false;
        }
    }

    @Override
    public void start() throws IllegalStateException {
        Log.d("MtkMediaPlayer", "start() called");
        if (!USE_EXO_PLAYER) {
            super.start();
        } else {
            startExo();
        }
    }

    @Override
    public void setVolume(float leftVolume, float rightVolume) {
        Log.d("MtkMediaPlayer", "setVolume left=" + leftVolume + ", right=" + rightVolume);
        if (!USE_EXO_PLAYER) {
        // In Exo mode the call is dropped entirely, and the stored volumes keep their old values.
        setVolume_l(leftVolume, rightVolume);
            mLeftVolume = leftVolume;
            mRightVolume = rightVolume;
        }
    }

    private void setVolume_l(float leftVolume, float rightVolume) {
        Log.d("MtkMediaPlayer", "setVolume_l left=" + leftVolume + ", right=" + rightVolume);
        if (!USE_EXO_PLAYER) {
        // Both branches call the platform setVolume with the same arguments. The player type only
        // changes the log lines.
        if (6 == mPlayerType || 7 == mPlayerType) {
            Log.d("MtkMediaPlayer", "TV API setVolume " + leftVolume);
            Log.d("MtkMediaPlayer", "Android Flow setVolume" + leftVolume);
            super.setVolume(leftVolume, rightVolume);
        } else {
            Log.d("MtkMediaPlayer", "Android Flow setVolume" + leftVolume);
            super.setVolume(leftVolume, rightVolume);
        }
    }
    }

    @Override
    public void release() {
        if (!USE_EXO_PLAYER) {
            super.release();
        } else {
            releaseExo();
        }

    }

    @Override
    public void reset() {
        if (!USE_EXO_PLAYER) {
            super.reset();
        } else {
            resetExo();
        }

    }

    @Override
    public void setDisplay(SurfaceHolder sh) {
        Log.d("MtkMediaPlayer", "setDisplay");
        if (!USE_EXO_PLAYER) {
            super.setDisplay(sh);
        } else {
            // A null holder is ignored in Exo mode, so any earlier surface stays in use.
            if (sh != null) {
                surface = sh.getSurface();
                if (player != null) {
                    player.setSurface(surface);
                }
            }
        }
    }

    @Override
    public void setSurface(Surface surface) {
        Log.d("MtkMediaPlayer", "setSurface");
        if (!USE_EXO_PLAYER) {
            super.setSurface(surface);
        } else {
            // The surface is stored even when player is null.
            this.surface = surface;
            if (player != null) {
                player.setSurface(surface);
            }
        }
    }

    /**
     * Hands the file's descriptor to the native player.
     *
     * @return the value the native player replies with, kept in mFD.
     */
    public int getFileDescription(String path) {
        Log.e("MtkMediaPlayer", "getFileDescription(String path) API");
        String NewPath = null;
        String PLAYER_TYPE = "player_type=";      //player type
        StringBuilder sbAgent = new StringBuilder("");
        //Bind player type to Java layer.
        if (path != null) {
            sbAgent.append("https://mtk://");
            sbAgent.append(PLAYER_TYPE);
            sbAgent.append("6");
            sbAgent.append(path);
            NewPath = sbAgent.toString();
        }else{
            NewPath = path;
        }
        Log.e("MtkMediaPlayer", "getFileDescription(String path): NewPath " + NewPath);

        Map<String, String> headers = new HashMap<>();
        headers.clear();
        // The headers map always holds this one entry when passed to setDataSource.
        headers.put("fake", "fake");
        try {
            // A failure here is only logged, and the method goes on to the descriptor step.
            super.setDataSource(NewPath, headers);
        } catch (Exception ex) {
            Log.e("MtkMediaPlayer", "IllegalArgumentException");
        }
        try {
            // A null path throws here. That exception, like a missing or unreadable file, becomes
            // the IllegalArgumentException below.
            File file = new File(path);
            Log.e("MtkMediaPlayer", "setDataSource(String path): file.exists()" + file.exists());
            FileInputStream fInputStream = new FileInputStream(file);
            FileDescriptor fd = fInputStream.getFD();

            //setDataSourceFD for stream mode
            Parcel request = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                request.writeInterfaceToken("android.media.IMediaPlayer");
                request.writeInt(8213);
                Log.d("MtkMediaPlayer", "INVOKE_ID_SET_FD 3");
                // The descriptor belongs to fInputStream, so the stream is closed only after
                // invoke has returned.
                request.writeFileDescriptor(fd);
                invoke(request, reply);
                // mFD keeps its old value when invoke or readInt throws, because that exception is
                // caught and logged only.
                mFD = reply.readInt();
            } catch (Exception e) {
                e.printStackTrace();
            } finally{
                request.recycle();
                reply.recycle();
            }

            fInputStream.close();
        } catch (Exception ex2) {
            //need APP add try catch to avoid exception
            Log.e("MtkMediaPlayer", "IllegalArgumentException");
            Log.d("MtkMediaPlayer", "If crash, need APP add try catch");
            // Every failure of the file step reaches the caller as this unchecked exception, with
            // the cause dropped.
            throw new IllegalArgumentException("setDataSource Failed!");
        }
        return mFD;
    }

    public double getDownloadRate() {
        if (!USE_EXO_PLAYER) {
        double rate = 0;
        Parcel request = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            request.writeInterfaceToken("android.media.IMediaPlayer");
            request.writeInt(8207);

            invoke(request, reply);
            // Divides the native double by 1024, so a reply of 2048.0 returns 2.0. Any failure
            // returns 0.
            rate = reply.readDouble()/1024;
        } catch (Exception e) {
            e.printStackTrace();
        } finally{
            request.recycle();
            reply.recycle();
        }
        return rate;
    } else {
        return getDownloadRateExo();
    }
}

    @Override
    public void setVideoScalingMode(int mode) {
        Log.d("MtkMediaPlayer", "setVideoScalingMode:mode=" + mode);
        if (!USE_EXO_PLAYER) {
        super.setVideoScalingMode(mode);
        } else {
            setVideoScalingModeExo(mode);
    }
    }

    @Override
    public void setDataSource(FileDescriptor fd) throws IOException,
            IllegalArgumentException, IllegalStateException {
            Log.d("MtkMediaPlayer", "setDataSource(FileDescriptor fd) API:5");
        if (!USE_EXO_PLAYER) {
        super.setDataSource(fd);
        } else {
            // In Exo mode nothing is set and nothing is thrown. The exception is built only so the
            // log carries a stack trace.
            Log.e("MtkMediaPlayer", "setDataSource(FileDescriptor fd) is not supported ",
                    new UnsupportedOperationException());
        }
    }
}
