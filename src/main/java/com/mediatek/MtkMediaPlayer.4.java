package com.mediatek;
import android.media.MediaPlayer;
import android.os.Parcel;
import android.util.Log;

/**
 * MediaPlayer subclass that sends vendor requests to the native player through invoke(). Each
 * request writes the interface token, an int opcode and the arguments, in that order, then reads
 * the reply. When USE_EXO_PLAYER is set, most methods call the matching Exo method or return a
 * fixed value.
 */
public class MtkMediaPlayer extends MediaPlayer {
    /**
     * Most methods call the native player only when this is 6 or 7. For any other value they
     * return a fixed result without sending a request. That result is true for several setters, so
     * callers cannot tell a skipped call from a successful one.
     */
    private int mPlayerType = -1;
    /**
     * While this is false, every method takes the native invoke() path.
     */
    private boolean USE_EXO_PLAYER = false;

    /**
     * Speeds sent to or read from the native player; the shown methods convert them with
     * convertSpeedToInt and convertSpeedFromInt.
     */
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
    };

    /**
     * Get PROPL Info for DRM
     * @return array of five info values
     */
    public int[] getPROPLInfo() {
        if (!USE_EXO_PLAYER) {
            // Only player types 6 and 7 reach the native player here; with the initial type of -1
            // this method returns null and sends nothing.
            if (6 != mPlayerType && 7 != mPlayerType) {
                return null;
            }
            // On the native path the array is returned even if the call fails, so callers get
            // zeros in the slots that were not read instead of null.
            int propl[] = new int[5];
            Parcel request = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                // The interface token has to come first and the opcode second, because the native
                // side reads them in that order before any argument.
                request.writeInterfaceToken("android.media.IMediaPlayer");
                request.writeInt(4103);
                invoke(request, reply);
                // The five ints must be read in the order the native side writes them; reading
                // fewer leaves trailing data unread, and reading more gets values that were not
                // meant for these slots.
                propl[0] = reply.readInt();
                propl[1] = reply.readInt();
                propl[2] = reply.readInt();
                propl[3] = reply.readInt();
                propl[4] = reply.readInt();

            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                request.recycle();
                reply.recycle();
            }
            return propl;
        }
        else {
            // A new exception is passed only so the log shows a stack trace; nothing is thrown to
            // the caller.
            Log.e("MtkMediaPlayer", "getPROPLInfo is not supported ",new UnsupportedOperationException());
            return null;
        }
    }

    /**
     * Get the license acquisition URL for DRM
     */
     public String getLAURL() {
        if (!USE_EXO_PLAYER) {
            if (6 != mPlayerType && 7 != mPlayerType) {
                return null;
            }
            String laUrl = null;
            Parcel request = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                request.writeInterfaceToken("android.media.IMediaPlayer");
                request.writeInt(4104);
                invoke(request, reply);
                // The result is null if the type check fails, if the call throws, or if the native
                // reply holds a null string.
                laUrl = reply.readString();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                request.recycle();
                reply.recycle();
            }

            return laUrl;
        }
        else {
            Log.e("MtkMediaPlayer", "getlaurl is not supported ",new UnsupportedOperationException());
            return null;
        }
    }

    /**
     * Set Private Key Info for DRM
     * @param infoid Key Id
     * @param encodeData encoded Key Info,
     * @param encodeHashData hash of the encoded Key Info,
     * @return true if setPrKeyInfo successfully
     */
    public boolean setPrKeyInfo(int infoid, byte[] encodeData, byte[] encodeHashData) {
        if (!USE_EXO_PLAYER) {
            if (6 != mPlayerType && 7 != mPlayerType) {
                return false;
            }
            boolean fgRet = false;
            Parcel request = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                request.writeInterfaceToken("android.media.IMediaPlayer");
                request.writeInt(4102);
                request.writeInt(infoid);
                // A null array is accepted; Parcel.writeByteArray writes a length of -1 for it
                // instead of throwing.
                request.writeByteArray(encodeData);
                request.writeByteArray(encodeHashData);
                invoke(request, reply);
                int success = reply.readInt();
                // Any reply of 1 or more means success; 0 and negative replies mean failure. The
                // same rule applies to every boolean request in this class.
                if (success < 1) {
                    fgRet = false;
                } else {
                    fgRet = true;
                }
            } catch (Exception e) {
                // Exceptions are printed and swallowed, so the caller only sees the default value:
                // false here, and 0, null or the partly filled array elsewhere.
                e.printStackTrace();
            } finally {
                request.recycle();
                reply.recycle();
            }
            return fgRet;
        }
        else {
            Log.e("MtkMediaPlayer", "setPrKeyInfo",new UnsupportedOperationException());
            return false;
        }
    }

    /**
     * Sets the external svctx path to player.
     * @return Native return value, or -1 on failure when the path names no known svctx
     */
    public int setSvctxPath(String svctxPath) {
        int i4Ret = 0;
        if (!USE_EXO_PLAYER) {
            if (6 != mPlayerType && 7 != mPlayerType) {
                return 0;
            }
            int dependId = svctxPath.indexOf("main_svctx");
            int switchId = svctxPath.indexOf("sub_svctx");
            // This -1 is returned only when invoke or readInt throws; otherwise the native reply
            // read below replaces it, whatever the path contains. A null path throws
            // NullPointerException at the indexOf call above, before any Parcel is obtained.
            i4Ret = (dependId != -1 || switchId != -1)? 0 : -1;
            Parcel request = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                request.writeInterfaceToken("android.media.IMediaPlayer");
                request.writeInt(8208);
                request.writeString(svctxPath);

                invoke(request, reply);
                i4Ret = reply.readInt();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                request.recycle();
                reply.recycle();
            }
        }
        return i4Ret;
    }

    /**
     * Set Play speed mode
     * When the Exo player is used, this forwards to setPlayModeExo
     * @return Native return value
     * @param speed the PlayerSpeed which is defined in MtkMediaPlayer
     */
    public int setPlayMode(PlayerSpeed speed){
        Log.i("MtkMediaPlayer", "setSpeed(): Enter");
        Log.i("MtkMediaPlayer", "setSpeed():  , speed = " + speed);
        if (!USE_EXO_PLAYER) {
            if (6 != mPlayerType && 7 != mPlayerType) {
                return 0;
            }
            int ret = 0;
            // The speed is sent in the int form from convertSpeedToInt, not as the enum ordinal.
            // canDoTrick and canDoSeek use the same conversion.
            int modebit = convertSpeedToInt(speed);
            Parcel request = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                request.writeInterfaceToken("android.media.IMediaPlayer");
                request.writeInt(8192);
                request.writeInt(modebit);

                invoke(request, reply);
                ret = reply.readInt();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                request.recycle();
                reply.recycle();
            }
            Log.i("MtkMediaPlayer", "setSpeed(): ret=" + ret);
            Log.i("MtkMediaPlayer", "setSpeed(): Leave");
            return ret;
        }
        else {
            return setPlayModeExo(speed);
        }
    }

    /**
     * Get Play speed mode
     * When the Exo player is used, this asks getPlayModeExo
     * @return Get current play speed
     */
    public PlayerSpeed getPlayMode(){
        if (!USE_EXO_PLAYER) {
            if (6 != mPlayerType && 7 != mPlayerType) {
                // Returned without asking the native player when the player type is not 6 or 7.
                return PlayerSpeed.SPEED_ZERO;
            }
            int ret = 0;
            Parcel request = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                request.writeInterfaceToken("android.media.IMediaPlayer");
                request.writeInt(8201);

                invoke(request, reply);
                ret = reply.readInt();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                request.recycle();
                reply.recycle();
            }

            // The native int goes through convertSpeedFromInt. The Exo branch below uses the same
            // conversion, so both paths must report speed in the same int form. If the call
            // throws, 0 is converted.
            return convertSpeedFromInt(ret);
        }
        else {
            return convertSpeedFromInt(getPlayModeExo());
        }
    }

    /**
     * Selects the audio track.
     * @return true if the native player accepted the track
     */
    public boolean setAudioTrack(int audioChannel) {
        Log.i("MtkMediaPlayer", "setAudioTrack(): Enter");
        Log.i("MtkMediaPlayer", "setAudioTrack():  , track = " + audioChannel);

        if (!USE_EXO_PLAYER) {
            if (6 != mPlayerType && 7 != mPlayerType) {
                // Returns true without sending anything, so success is reported for player types
                // that never got the track.
                return true;
            }
            boolean fgRet = false;
            Parcel request = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                request.writeInterfaceToken("android.media.IMediaPlayer");
                request.writeInt(8193);
                request.writeInt(audioChannel);

                invoke(request, reply);
                int ret = reply.readInt();
                if (ret < 1) {
                    fgRet = false;
                } else {
                    fgRet = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                request.recycle();
                reply.recycle();
            }
            Log.i("MtkMediaPlayer", "setAudioTrack(): fgRet=" + fgRet);
            Log.i("MtkMediaPlayer", "setAudioTrack(): Leave");
            return fgRet;
        }
        else {
            return setAudioTrackExo(audioChannel);
        }
    }

    /**
     * Get Buffer percentage
     */
    public int getBufferPercent(){
        // There is no player type check here: the request goes to the native player for any type,
        // and 0 is returned if it fails.
        if (!USE_EXO_PLAYER) {
            int percent = 0;
            Parcel request = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                request.writeInterfaceToken("android.media.IMediaPlayer");
                request.writeInt(8202);
                invoke(request, reply);
                percent = reply.readInt();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                request.recycle();
                reply.recycle();
            }
            return percent;
        }
        else {
            return getBufferPercentExo();
        }
    }

    /**
     * Turn on Subtitle track
     * This method is for current subtitle track
     *
     * @return true if turn on successfully
     *             false if turn on fail
     */
    public boolean onSubtitleTrack() {
        Log.i("MtkMediaPlayer", "onSubtitleTrack");
        // Track id 0 with enable true; offSubtitleTrack sends the same id with enable false.
        return onSubtitleTrack(true, 0);
    }
    /**
     * Turn on or off Subtitle track
     * This method is for designated subtitle track id
     * @param enable true to turn on, false to turn off
     * @param value subtitle track id
     *
     * @return true if successful
     *             false if failed
     */
    public boolean onSubtitleTrack(boolean enable, int value) {
        Log.i("MtkMediaPlayer", "onSubtitleTrack(int value) called. value=" + value);
        if (!USE_EXO_PLAYER) {
            if (6 != mPlayerType && 7 != mPlayerType) {
                return true;
            }
            boolean fgRet = false;
            Parcel request = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                request.writeInterfaceToken("android.media.IMediaPlayer");
                request.writeInt(8209);
                // The enable flag goes out as 255 or 0, not as 1 or 0.
                request.writeInt(enable ? 255 : 0);
                request.writeInt(value);

                invoke(request, reply);
                int ret = reply.readInt();
                if (ret < 1) {
                    fgRet = false;
                } else {
                    fgRet = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                request.recycle();
                reply.recycle();
            }
            return fgRet;
        }
        else {
            return onSubtitleTrackExo(enable,value);
        }
    }

    /**
     * Turn off Subtitle track
     * This method is for current subtitle track
     *
     * @return true if turn off successfully
     *             false if turn off fail
     */
    public boolean offSubtitleTrack() {
        Log.i("MtkMediaPlayer", "offSubtitleTrack");
        return onSubtitleTrack(false, 0);
    }

    public boolean setSubtitleDataSource(String UriSub) {
        Log.d("MtkMediaPlayer", "setSubtitleDataSource called. uri=" + UriSub);
        if (!USE_EXO_PLAYER) {
            if (6 != mPlayerType && 7 != mPlayerType) {
                // Returns true without sending the URI to any player.
                return true;
            }
            boolean fgRet = false;
            Parcel request = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                request.writeInterfaceToken("android.media.IMediaPlayer");
                request.writeInt(8216);
                request.writeString(UriSub);

                invoke(request, reply);
                int ret = reply.readInt();
                if (ret < 1) {
                    fgRet =  false;
                } else {
                    fgRet = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                request.recycle();
                reply.recycle();
            }
            return fgRet;
        }
        else {
            return setSubtitleDataSourceExo(UriSub);
        }
    }

    /**
     * Add an external subtitle source together with its index file.
     *
     * @param UriSub the URI of the subtitle input file
     * @param UriIdx the URI of the index table input file
     * @return true if the native player accepted the source
     */
    public boolean setSubtitleDataSourceEx(String UriSub,String UriIdx) {
        Log.d("MtkMediaPlayer", "setSubtitleDataSourceEx called. UriSub="+UriSub+"UriIdx="+UriIdx);
        if (!USE_EXO_PLAYER) {
            if (6 != mPlayerType && 7 != mPlayerType) {
                return true;
            }
            boolean fgRet = false;
            Parcel request = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                request.writeInterfaceToken("android.media.IMediaPlayer");
                request.writeInt(8194);
                // The subtitle URI must be written before the index URI, since that is the order
                // the native side reads them in.
                request.writeString(UriSub);
                request.writeString(UriIdx);

                invoke(request, reply);
                int ret = reply.readInt();
                if (ret < 1) {
                    fgRet = false;
                } else {
                    fgRet = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                request.recycle();
                reply.recycle();
            }
            return fgRet;
        }
        else {
            return setSubtitleDataSourceExExo(UriSub, UriIdx);
        }

    }


    /**
     * Asks whether the current media is an MP3 file.
     * @return true if the native player reports MP3 media
     */
    public boolean ifMP3Media() {
        if (!USE_EXO_PLAYER) {
            if (6 != mPlayerType && 7 != mPlayerType) {
                return false;
            }
             boolean fgRet = false;

            Parcel request = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                request.writeInterfaceToken("android.media.IMediaPlayer");
                request.writeInt(8203);

                invoke(request, reply);
                int success = reply.readInt();
                if (success < 1) {
                    fgRet =  false;
                } else {
                    fgRet = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                request.recycle();
                reply.recycle();
            }
            return fgRet;
        }
        else {
            // The Exo path always reports false.
            return false;
        }
    }

    /**
     * Seeks to the specified position.
     * @param position the position to seek to
     * @return Success or not
     */
    public boolean seekToPosition(long position) {
        // There is no player type check here, so the request is sent whatever mPlayerType holds.
        // The position is sent as a 64-bit long.
        if (!USE_EXO_PLAYER) {
            boolean fgRet = false;

            Parcel request = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                request.writeInterfaceToken("android.media.IMediaPlayer");
                request.writeInt(8195);
                request.writeLong(position);

                invoke(request, reply);
                int success = reply.readInt();
                if (success < 1) {
                    fgRet =  false;
                } else {
                    fgRet = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                request.recycle();
                reply.recycle();
            }
            return fgRet;
        }
        else {
            // The Exo path does not support this seek and always returns false.
            return false;
        }
    }

    /**
     * Set the player role.
     * @return true if the native player accepted the role
     */
    public boolean setPlayerRole(int playerRole) {
        if (!USE_EXO_PLAYER) {
            if (6 != mPlayerType && 7 != mPlayerType) {
                return true;
            }
            boolean fgRet = false;
            Parcel request = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                request.writeInterfaceToken("android.media.IMediaPlayer");
                request.writeInt(8196);
                request.writeInt(playerRole);
                invoke(request, reply);
                int ret = reply.readInt();
                if (ret < 1) {
                    fgRet = false;
                } else {
                    fgRet = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                request.recycle();
                reply.recycle();
            }
            return fgRet;
        }
        else {
            // On the Exo path the role is ignored and true is returned.
            return true;
        }
    }

    /**
     * Passed to setABRepeat, which maps each constant to an int from 0 to 3.
     */
    public static enum ABRpeatType
    {
        ABREPEAT_TYPE_NONE,
        ABREPEAT_TYPE_A,
        ABREPEAT_TYPE_B,
        ABREPEAT_TYPE_CANCEL_ALL;
   }

    public boolean setABRepeat(ABRpeatType eAB) {
        if (!USE_EXO_PLAYER) {
            if (6 != mPlayerType && 7 != mPlayerType) {
                return true;
            }
            boolean fgRet = false;
            int num = 0;
            // null falls through to the final else and is sent as 0, the same as
            // ABREPEAT_TYPE_NONE; the == comparisons do not throw on null.
            if (ABRpeatType.ABREPEAT_TYPE_NONE == eAB)          num = 0;
            else if (ABRpeatType.ABREPEAT_TYPE_A == eAB)        num = 1;
            else if (ABRpeatType.ABREPEAT_TYPE_B == eAB)        num = 2;
            else if (ABRpeatType.ABREPEAT_TYPE_CANCEL_ALL == eAB) num = 3;
            else num = 0;
            Parcel request = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                request.writeInterfaceToken("android.media.IMediaPlayer");
                request.writeInt(8197);
                request.writeInt(num);
                invoke(request, reply);
                int ret = reply.readInt();
                if (ret < 1) {
                    fgRet = false;
                } else {
                    fgRet = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                request.recycle();
                reply.recycle();
            }
            return fgRet;
        }
        else {
            // The Exo path does not support A-B repeat and always reports failure.
            return false;
        }
    }


    /**
     * Select TS priority
     * @return true if the native player accepted it
     */
    public boolean setTS(int pri) {
        if (!USE_EXO_PLAYER) {
            if (6 != mPlayerType && 7 != mPlayerType) {
                return true;
            }
            boolean fgRet = false;
            Parcel request = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                request.writeInterfaceToken("android.media.IMediaPlayer");
                request.writeInt(8198);
                request.writeInt(pri);
                invoke(request, reply);
                int ret = reply.readInt();
                if (ret < 1) {
                    fgRet = false;
                } else {
                    fgRet = true;
                }

            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                request.recycle();
                reply.recycle();
            }
            return fgRet;
        }
        else {
            return false;
        }
    }

    /**
     * Ask whether trick play at the given speed is possible
     * @return Possible or not
     */
    public boolean canDoTrick(PlayerSpeed playerSpeed) {
        Log.i("MtkMediaPlayer", "canDoTrick():, speed = " + playerSpeed);
        // Unlike most methods, this one does not check the player type before calling the native
        // player.
        if (!USE_EXO_PLAYER) {
            int modebit = convertSpeedToInt(playerSpeed);

            boolean fgRet = false;

            Parcel request = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                request.writeInterfaceToken("android.media.IMediaPlayer");
                request.writeInt(8205);
                request.writeInt(modebit);
                invoke(request, reply);
                int ret = reply.readInt();
                if (ret < 1) {
                    fgRet =  false;
                } else {
                    fgRet = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                request.recycle();
                reply.recycle();
            }
            return fgRet;
        }
        else {
            return canDoTrickExo(playerSpeed);
        }
    }

    /**
     * Ask whether seeking at the given speed is possible
     * @return Possible or not
     */
    public boolean canDoSeek(PlayerSpeed playerSpeed) {
        Log.i("MtkMediaPlayer", "canDoSeek(), speed = " + playerSpeed);
        if (!USE_EXO_PLAYER) {
            int modebit = convertSpeedToInt(playerSpeed);

            boolean fgRet = false;

            Parcel request = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                request.writeInterfaceToken("android.media.IMediaPlayer");
                request.writeInt(8204);
                request.writeInt(modebit);
                invoke(request, reply);
                int ret = reply.readInt();
                if (ret < 1) {
                    fgRet =  false;
                } else {
                    fgRet = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                request.recycle();
                reply.recycle();
            }
            return fgRet;
        }
        else {
            // The Exo check does not take playerSpeed, so every speed gets the same answer on that
            // path.
            return canDoSeekExo();
        }
    }


    public boolean step(int direction) throws IllegalStateException {

        Log.i("MtkMediaPlayer", "step Enter");
        if (!USE_EXO_PLAYER) {
            boolean fgRet = false;
            Parcel request = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                request.writeInterfaceToken("android.media.IMediaPlayer");
                request.writeInt(8199);
                request.writeInt(direction);
                invoke(request, reply);
                int ret = reply.readInt();
                if (ret < 1) {
                    fgRet =  false;
                } else {
                    fgRet = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                request.recycle();
                reply.recycle();
            }

            // Any failure, including an exception caught above, ends in IllegalStateException, so
            // on the native path this method either returns true or throws.
            if (fgRet == false) {
                Log.d("MtkMediaPlayer", "If crash, need APP add try catch");
                throw new IllegalStateException("MtkMediaPlayer : step error");
            }
            Log.i("MtkMediaPlayer", "step Leave");
            return fgRet;
        }
        else {
            return stepExo();
        }
    }

    public boolean setSubtitleTrack(int track_id) {
        if (!USE_EXO_PLAYER) {
            if (6 != mPlayerType && 7 != mPlayerType) {
                return true;
            }
            boolean fgRet = false;
            Parcel request = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                request.writeInterfaceToken("android.media.IMediaPlayer");
                // This uses opcode 4, outside the 8192 range used by the other playback requests.
                request.writeInt(4);
                request.writeInt(track_id);
                invoke(request, reply);
                int ret = reply.readInt();
                if (ret < 1) {
                    fgRet = false;
                } else {
                    fgRet = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                request.recycle();
                reply.recycle();
            }
            return fgRet;
        }else{
            return setSubtitleTrackExo(track_id);
        }
    }
}
