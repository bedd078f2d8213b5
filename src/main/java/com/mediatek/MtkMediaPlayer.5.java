package com.mediatek;
import android.media.MediaPlayer;
import android.os.Parcel;
import android.util.Log;
import com.mediatek.mmp.util.DivxChapInfo;
import com.mediatek.mmp.util.DivxDisplayInfo;
import com.mediatek.mmp.util.DivxDrmInfo;
import com.mediatek.mmp.util.DivxPlayListInfo;
import com.mediatek.mmp.util.DivxPositionInfo;
import com.mediatek.mmp.util.DivxTitleInfo;

/**
 * MediaPlayer subclass that sends Divx requests to the native player through invoke(). Every call
 * is gated on mPlayerType being 6 or 7. Otherwise it returns a default and sends nothing.
 */
public class MtkMediaPlayer extends MediaPlayer {
    /**
     * Starts at -1, so until it becomes 6 or 7 every Divx call returns its default without
     * invoking.
     */
    private int mPlayerType = -1;
    private boolean USE_EXO_PLAYER = false;
    private DivxDrmInfo mDivxDrmInfo;
    /**
     * Returns 0 for a player type other than 6 or 7, and also 0 if invoke or the read throws. The
     * exo path returns -1.
     */
    public int getCurrentBytePosition() {
        int result = 0;
        if (!USE_EXO_PLAYER) {
            if (6 != mPlayerType && 7 != mPlayerType) {
                return result;
            }
            Parcel request = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
        		final String IMEDIA_PLAYER = "android.media.IMediaPlayer";
                // The interface token goes first in the request, ahead of the request code, so the
                // receiving side's interface check passes.
                request.writeInterfaceToken(IMEDIA_PLAYER);
                // 0x200e is 8206, outside the 12289 to 12300 range used by the Divx calls below.
                request.writeInt(0x200e);
                invoke(request, reply);
                result = reply.readInt();
            } catch(Exception ex) {
                ex.printStackTrace();
            } finally {
                // Both Parcels go back to the pool in finally, even when invoke throws. Neither
                // may be read after this block.
                request.recycle();
                reply.recycle();
            }
            return result;
        } else {
            return -1; // not support exo player.
        }
    }

    public enum DivxDrmInfoType {
        DIVX_DRM_BASIC,
        DIVX_DRM_REGISTRATION,
        DIVX_DRM_UI_HELP,
        DIVX_DRM_DACT
    }

    /**
     * Parses the reply according to infoType and caches the result in mDivxDrmInfo. Returns null
     * for a player type other than 6 or 7, for a null infoType, or on the exo path.
     */
    public DivxDrmInfo getDivxDRMInfo(DivxDrmInfoType infoType, int indicator) {
        if (!USE_EXO_PLAYER) {
            if (6 != mPlayerType && 7 != mPlayerType) {
                return null;
            }
        int result = 0;
        String IMEDIA_PLAYER = "android.media.IMediaPlayer";
        Log.i("MtkMediaPlayer", "getDivxDRMInfo(): occur");

        if (DivxDrmInfoType.DIVX_DRM_BASIC != infoType
            && DivxDrmInfoType.DIVX_DRM_REGISTRATION != infoType
            && DivxDrmInfoType.DIVX_DRM_UI_HELP != infoType) {
            DivxDrmInfoType fallbackType = DivxDrmInfoType.DIVX_DRM_DACT;
        }

        Parcel request = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            request.writeInterfaceToken(IMEDIA_PLAYER);
            // All four info types share request code 12289. infoType itself is never written, only
            // indicator, so the reply layout the native side picks must match infoType for the
            // reads below to line up.
            request.writeInt(12289);
            request.writeInt(indicator);
            invoke(request, reply);
            if (DivxDrmInfoType.DIVX_DRM_BASIC == infoType) {
                int u1Flag      = reply.readInt();
                int u1UseCount  = reply.readInt();
                int u1UseLimit  = reply.readInt();
                Log.i("MtkMediaPlayer", "getDivxDRMInfo():DIVX_DRM_BASIC");
                Log.i("MtkMediaPlayer", "u1Flag" + u1Flag);
                Log.i("MtkMediaPlayer", "u1UseCount" +u1UseCount);
                Log.i("MtkMediaPlayer", "u1UseLimit" +u1UseLimit);
                mDivxDrmInfo = new DivxDrmInfo(u1Flag, u1UseCount, u1UseLimit);
            } else if (DivxDrmInfoType.DIVX_DRM_REGISTRATION == infoType) {
                int i;
                int DivxCfg[] = new int[13];
                Log.i("MtkMediaPlayer", "getDivxDRMInfo():DIVX_DRM_REGISTRATION");
                // Exactly 13 ints are read in order, and they map by position onto the 13-argument
                // constructor. Changing the count shifts every field.
                for (i = 0; i < 13; i++) {
                    DivxCfg[i] = reply.readInt();
                    Log.i("MtkMediaPlayer", "getDivxDRMInfo():DIVX_DRM_REGISTRATION" +DivxCfg[i]);
                }
                mDivxDrmInfo = new DivxDrmInfo(
                    DivxCfg[0],
                    DivxCfg[1],
                    DivxCfg[2],
                    DivxCfg[3],
                    DivxCfg[4],
                    DivxCfg[5],
                    DivxCfg[6],
                    DivxCfg[7],
                    DivxCfg[8],
                    DivxCfg[9],
                    DivxCfg[10],
                    DivxCfg[11],
                    DivxCfg[12]);
            } else if (DivxDrmInfoType.DIVX_DRM_UI_HELP == infoType) {
                int divxUiDrmHelp  = reply.readInt();
                Log.i("MtkMediaPlayer", "getDivxDRMInfo():DIVX_DRM_UI_HELP" +divxUiDrmHelp);
                mDivxDrmInfo = new DivxDrmInfo(divxUiDrmHelp);
            } else if (DivxDrmInfoType.DIVX_DRM_DACT == infoType) {
                int i;
                int DivxDrmDactCfg[] = new int[9];
                Log.i("MtkMediaPlayer", "getDivxDRMInfo():DIVX_DRM_DACT");
                // Exactly 9 ints feed the 9-argument constructor by position.
                for (i = 0; i < 9; i++) {
                    DivxDrmDactCfg[i] = reply.readInt();
                    Log.i("MtkMediaPlayer", "getDivxDRMInfo():DIVX_DRM_DACT" +DivxDrmDactCfg[i]);
                }
                mDivxDrmInfo = new  DivxDrmInfo(
                    DivxDrmDactCfg[0],
                    DivxDrmDactCfg[1],
                    DivxDrmDactCfg[2],
                    DivxDrmDactCfg[3],
                    DivxDrmDactCfg[4],
                    DivxDrmDactCfg[5],
                    DivxDrmDactCfg[6],
                    DivxDrmDactCfg[7],
                    DivxDrmDactCfg[8]);
            } else {
                // Only reached when infoType is null, because every enum value has a branch above.
                // The request has already been sent by then.
                result = -1;
                Log.i("MtkMediaPlayer", "getDivxDRMInfo(), Please check your input type");
            }
        } catch(Exception ex) {
            ex.printStackTrace();
        } finally {
            request.recycle();
            reply.recycle();
        }
        // result only goes negative in the branch above. If invoke or a read throws, result stays
        // 0 and the method returns whatever mDivxDrmInfo held from an earlier call, or null if
        // there was none.
        if (0 <= result) {
            Log.i("MtkMediaPlayer", "getDivxDRMInfo(): return instance");
            return mDivxDrmInfo;
        } else {
            Log.e("MtkMediaPlayer", "getDivxDRMInfo(): native return failed");
            return null;
        }
        } else {
            return null; // not support exo player.
        }
    }

    /**
     * get title information
     * @param u4TitleIdx title index
     * @return DivxTitleInfo instance
     */
    public DivxTitleInfo getDivxTitleInfo(int u4TitleIdx) throws UnsupportedOperationException {
        if (!USE_EXO_PLAYER) {
            if (6 != mPlayerType && 7 != mPlayerType) {
                return null;
            }
        // These zeros are what the caller gets when invoke or a read fails.
        int u4PlaylistNum = 0;
        int fgHidden = 0;

        Parcel request = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            final String IMEDIA_PLAYER = "android.media.IMediaPlayer";
            try {
                request.writeInterfaceToken(IMEDIA_PLAYER);
                request.writeInt(12290);
                request.writeInt(u4TitleIdx);
                invoke(request, reply);
            } catch(Exception ex) {
                // a failed request reports title index 0
                u4TitleIdx = 0;
                throw ex;
            }
            // Reached only if invoke succeeded. On failure the result carries title index 0 with 0
            // playlists and fgHidden 0.
            u4PlaylistNum = reply.readInt();
            fgHidden = reply.readInt();
        } catch(Exception ex) {
            ex.printStackTrace();
        } finally {
            request.recycle();
            reply.recycle();
        }

        Log.i("MtkMediaPlayer", "getDivxDRMInfo(): u4PlaylistNum:" + u4PlaylistNum);
        return new DivxTitleInfo(u4TitleIdx, u4PlaylistNum, fgHidden);
        } else {
            return null; // not support exo player.
        }
    }

    /**
     * set title information
     * @param divxTitleInfo DivxTitleInfo instance
     * @return value divx native function response
     */
    public int setDivxTitleInfo(DivxTitleInfo divxTitleInfo) throws UnsupportedOperationException {
        // A null divxTitleInfo throws NullPointerException inside the try. It is caught, the
        // Parcels are recycled, and 0 is returned without invoking.
        if (!USE_EXO_PLAYER) {
            if (6 != mPlayerType && 7 != mPlayerType) {
                return 0;
            }
        int result = 0;
        Parcel request = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            final String IMEDIA_PLAYER = "android.media.IMediaPlayer";
            request.writeInterfaceToken(IMEDIA_PLAYER);
            request.writeInt(12291);
            // The fields are written in a fixed order: title index, playlist count, hidden flag.
            // The native side reads them by position.
            request.writeInt(divxTitleInfo.u4TitleIdx);
            request.writeInt(divxTitleInfo.u4PlaylistNum);
            request.writeInt(divxTitleInfo.fgHidden);
            invoke(request, reply);

            result = reply.readInt();
        } catch(Exception ex) {
            ex.printStackTrace();
        } finally {
            request.recycle();
            reply.recycle();
        }
        return result;
        } else {
            return 0; // not support exo player.
        }
    }

    /**
     * Get chapter information
     * @param divxTitleIndex title index
     * @param divxPlaylistIndex play list index
     * @param divxChapterIndex chapter index
     * @return DivxChapInfo instance
     */
    public DivxChapInfo getDivxChapInfo(int divxTitleIndex, int divxPlaylistIndex, int divxChapterIndex) {
        if (!USE_EXO_PLAYER) {
            if (6 != mPlayerType && 7 != mPlayerType) {
                return null;
            }
        int u4TitleIdx = 0;
        int u4PlaylistIdx = 0;
        int u4ChapIdx = 0;
        int fgHidden = 0;

        Parcel request = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            final String IMEDIA_PLAYER = "android.media.IMediaPlayer";
            request.writeInterfaceToken(IMEDIA_PLAYER);
            request.writeInt(12292);
            request.writeInt(divxTitleIndex);
            request.writeInt(divxPlaylistIndex);
            request.writeInt(divxChapterIndex);

            invoke(request, reply);

            // The reply is read in a fixed order: title, playlist, chapter, hidden. If any read
            // throws, the fields not yet read stay 0.
            u4TitleIdx = reply.readInt();
            u4PlaylistIdx = reply.readInt();
            u4ChapIdx = reply.readInt();
            fgHidden = reply.readInt();
        } catch(Exception ex) {
            ex.printStackTrace();
        } finally {
            request.recycle();
            reply.recycle();
        }

        return new DivxChapInfo(u4TitleIdx, u4PlaylistIdx, u4ChapIdx, fgHidden);
        } else {
            return null; // not support exo player.
        }
    }

    /**
     * Set chapter information
     * @param divxChapInfo DivxChapInfo instance
     * @return value divx native function response
     */
    public int setDivxChapInfo(DivxChapInfo divxChapInfo) {
        if (!USE_EXO_PLAYER) {
            if (6 != mPlayerType && 7 != mPlayerType) {
                return 0;
            }
        int result = 0;
        Parcel request = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            final String IMEDIA_PLAYER = "android.media.IMediaPlayer";
            request.writeInterfaceToken(IMEDIA_PLAYER);
            request.writeInt(12293);
            // A null divxChapInfo throws here and is caught, so the method returns 0.
            request.writeInt(divxChapInfo.u4TitleIdx);
            request.writeInt(divxChapInfo.u4PlaylistIdx);
            request.writeInt(divxChapInfo.u4ChapIdx);
            request.writeInt(divxChapInfo.fgHidden);

            invoke(request, reply);
            result = reply.readInt();
        } catch(Exception ex) {
            ex.printStackTrace();
        } finally {
            request.recycle();
            reply.recycle();
        }
        return result;

        } else {
            // The exo path returns -1 here, while a player type other than 6 or 7 returns 0.
            return -1; // not support exo player.
        }
    }

    /**
     * Get play list information
     * @param divxTitleIndex title index
     * @param divxPlaylistIndex play list index
     * @return DivxPlayListInfo instance
     */
    public DivxPlayListInfo getDivxPlayListInfo(int divxTitleIndex, int divxPlaylistIndex) {
        if (!USE_EXO_PLAYER) {
            if (6 != mPlayerType && 7 != mPlayerType) {
                return null;
            }
        int u4ChapNum = 0;
        int fgHidden = 0;

        Parcel request = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            final String IMEDIA_PLAYER = "android.media.IMediaPlayer";
            try {
                request.writeInterfaceToken(IMEDIA_PLAYER);
                request.writeInt(12294);
                request.writeInt(divxTitleIndex);
                request.writeInt(divxPlaylistIndex);

                invoke(request, reply);
            } catch(Exception ex) {
                // a failed request reports title and play list index 0
                divxTitleIndex = 0;
                divxPlaylistIndex = 0;
                throw ex;
            }

            // Skipped if invoke failed. Then all four fields of the result are 0.
            u4ChapNum = reply.readInt();
            fgHidden = reply.readInt();
        } catch(Exception ex) {
            ex.printStackTrace();
        } finally {
            request.recycle();
            reply.recycle();
        }

        return new DivxPlayListInfo(divxTitleIndex, divxPlaylistIndex, u4ChapNum, fgHidden);
        } else {
            return null; // not support exo player.
        }
    }

    /**
     * Set play list information
     * @param divxPlayListInfo DivxPlayListInfo instance
     * @return value divx native function response
     */
    public int setDivxPlayListInfo(DivxPlayListInfo divxPlayListInfo) {
        if (!USE_EXO_PLAYER) {
            if (6 != mPlayerType && 7 != mPlayerType) {
                return 0;
            }
        int result = 0;
        Parcel request = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            final String IMEDIA_PLAYER = "android.media.IMediaPlayer";
            request.writeInterfaceToken(IMEDIA_PLAYER);
            request.writeInt(12295);
            request.writeInt(divxPlayListInfo.u4TitleIdx);
            request.writeInt(divxPlayListInfo.u4PlaylistIdx);
            request.writeInt(divxPlayListInfo.u4ChapterNum);
            request.writeInt(divxPlayListInfo.fgHidden);

            invoke(request, reply);

            result = reply.readInt();
        } catch(Exception ex) {
            ex.printStackTrace();
        } finally {
            request.recycle();
            reply.recycle();
        }
        return result;
        } else {
            return -1; // not support exo player.
        }
    }

    /**
     * Returns 0 for a player type other than 6 or 7, 0 on a failed call, and -1 on the exo path.
     */
    public int getDivxTitleNum() {
        if (!USE_EXO_PLAYER) {
            if (6 != mPlayerType && 7 != mPlayerType) {
                return 0;
            }
        int titleNum = 0;

        Parcel request = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            final String IMEDIA_PLAYER = "android.media.IMediaPlayer";
            request.writeInterfaceToken(IMEDIA_PLAYER);
            request.writeInt(12296);

            invoke(request, reply);

            titleNum = reply.readInt();
        } catch(Exception ex) {
            ex.printStackTrace();
        } finally {
            request.recycle();
            reply.recycle();
        }
        return titleNum;
    } else {
        return -1; // not support exo player.
    }
    }

    public DivxPositionInfo getDivxPositionInfo() {
        if (!USE_EXO_PLAYER) {
            if (6 != mPlayerType && 7 != mPlayerType) {
                return null;
            }
        int u4TitleIdx = 0;
        int u4PlaylistIdx = 0;
        int u4ChapIdx = 0;

        Parcel request = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            final String IMEDIA_PLAYER = "android.media.IMediaPlayer";
            request.writeInterfaceToken(IMEDIA_PLAYER);
            request.writeInt(12297);

            invoke(request, reply);

            u4TitleIdx = reply.readInt();
            u4PlaylistIdx = reply.readInt();
            u4ChapIdx = reply.readInt();

        } catch(Exception ex) {
            ex.printStackTrace();
        } finally {
            request.recycle();
            reply.recycle();
        }
        // On failure all three indices are 0, the same values a real first-title, first-playlist,
        // first-chapter position would give.
        return new DivxPositionInfo(u4TitleIdx, u4PlaylistIdx, u4ChapIdx);
        } else {
            return null; // not support exo player.
        }
    }

    public DivxDisplayInfo getDivxDisplayInfo(int displayMode, int u4AspectRatio, int u4TvSystem, int u4WebWord_x, int u4WebWord_y) {
        if (!USE_EXO_PLAYER) {
            if (6 != mPlayerType && 7 != mPlayerType) {
                return null;
            }
        int result = 0;
        String szSubtitleSettings = null;
        int u4ChipID = 0;
        String szSubVersion = null;

        Parcel request = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            final String IMEDIA_PLAYER = "android.media.IMediaPlayer";
            request.writeInterfaceToken(IMEDIA_PLAYER);
            request.writeInt(12299);
            request.writeInt(displayMode);
            request.writeInt(u4AspectRatio);
            request.writeInt(u4TvSystem);
            request.writeInt(u4WebWord_x);
            request.writeInt(u4WebWord_y);

            invoke(request, reply);

            // The reply order is fixed: int, string, int, string. Reordering these reads
            // misassigns every field after the first.
            result = reply.readInt();

            szSubtitleSettings = reply.readString();
            u4ChipID = reply.readInt();
            szSubVersion = reply.readString();

        } catch(Exception ex) {
            ex.printStackTrace();
        } finally {
            request.recycle();
            reply.recycle();
        }
        // The five request arguments are echoed back unchanged. After a failure the two strings
        // stay null and the ints stay 0.
        return new DivxDisplayInfo(displayMode, u4AspectRatio, u4TvSystem, u4WebWord_x, u4WebWord_y, result, szSubtitleSettings, u4ChipID, szSubVersion);
        } else {
            return null; // not support exo player.
        }
    }

    public int setDivxBtnInfo(int btnId, int index) {
        if (!USE_EXO_PLAYER) {
            if (6 != mPlayerType && 7 != mPlayerType) {
                return 0;
            }
        int result = 0;

        Parcel request = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            final String IMEDIA_PLAYER = "android.media.IMediaPlayer";
            request.writeInterfaceToken(IMEDIA_PLAYER);
            // This method uses 12298 and getDivxDisplayInfo uses 12299, so the codes do not follow
            // method order.
            request.writeInt(12298);
            request.writeInt(btnId);
            request.writeInt(index);

            invoke(request, reply);

            result = reply.readInt();

        } catch(Exception ex) {
            ex.printStackTrace();
        } finally {
            request.recycle();
            reply.recycle();
        }
        return result;
    } else {
        return -1; // not support exo player.
    }
    }

    /**
     * get the last memory file id
     * @return the file id
     */
    public long getDivxLastMemoryFileID() {
        if (!USE_EXO_PLAYER) {
            if (6 != mPlayerType && 7 != mPlayerType) {
                return 0;
            }
        long result = 0;

        Parcel request = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            final String IMEDIA_PLAYER = "android.media.IMediaPlayer";
            request.writeInterfaceToken(IMEDIA_PLAYER);
            request.writeInt(12300);

            invoke(request, reply);

            // Reads a long, not an int. An int read here would return only part of the value.
            result = reply.readLong();

        } catch(Exception ex) {
            ex.printStackTrace();
        } finally {
            request.recycle();
            reply.recycle();
        }
        return result;
    } else {
        // On the exo path -1 is widened to a long, while a player type other than 6 or 7 returns
        // 0.
        return -1; // not support exo player.
    }
    }

}
