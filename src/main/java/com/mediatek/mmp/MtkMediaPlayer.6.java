package com.mediatek.mmp;

import android.os.SystemProperties;
import android.util.Log;
import com.mediatek.MtkMediaPlayer.ABRpeatType;
import com.mediatek.MtkMediaPlayer.DivxDrmInfoType;
import com.mediatek.MtkMediaPlayer.PlayerSpeed;
import com.mediatek.SubtitleAttr;
import com.mediatek.SubtitleTrackInfo;
import com.mediatek.mmp.util.DivxDrmInfo;
import com.mediatek.mmp.util.PcmMediaInfo;
import com.mediatek.mmp.util.VideoCodecInfo;

/**
 * Each public call is routed the same way: the ExoPlayer path when USE_EXO_PLAYER is set,
 * otherwise a logged no-op when isEmulator() is true, otherwise the native method. The ExoPlayer
 * check comes first, so it wins even on an emulator.
 */
public class MtkMediaPlayer {

	private SubtitleTrackInfo[] mSubtitleTrackInfoArray;
	private VideoCodecInfo mVideoCodecInfo;
	private VideoCodecInfo[] mVideoCodecInfoArray;
	private DivxDrmInfo mDivxDrmInfo;
	/**
	 * This is static, so switching it changes the path taken by every instance at once.
	 */
	private static boolean USE_EXO_PLAYER;
	private PcmMediaInfo pcmMediaInfo;

	public SubtitleTrackInfo[] getAllSubtitleTrackInfo() {
		int ret = 0;
		Log.i("MtkMediaPlayer_network", "getAllSubtitleTrackInfo(): occur");
		if (USE_EXO_PLAYER) {
			Log.e("MtkMediaPlayer_network", "getAllSubtitleTrackInfo is not supported by ExoPlayer");
			return null;
		}
		if (isEmulator()) {
			Log.i("MtkMediaPlayer_network", "[Emulator] native_getAllSubtitleTrackInfo() is called!");
		} else {
			try {
				ret = native_getAllSubtitleTrackInfo();
			} catch (Exception ex) {
				Log.i("MtkMediaPlayer_network", "Exception");
				ex.printStackTrace();
			}
		}
		// A count of zero or a negative status both give an empty array rather than null. Only the
		// ExoPlayer path returns null, so callers must handle both.
		if (ret == 0) {
			Log.i("MtkMediaPlayer_network", "getAllSubtitleTrackInfo(): no subtitle found");
			return new SubtitleTrackInfo[0];
		} else if (ret < 0) {
			Log.e("MtkMediaPlayer_network", "getAllSubtitleTrackInfo(): native return failed");
			return new SubtitleTrackInfo[0];
		} else {
			// A positive count returns the array held in the field as it stands after the native
			// call. The field is shared, so a later call can replace what an earlier caller
			// received.
			return mSubtitleTrackInfoArray;
		}
	}

	public void setSubtitleTrack(int id) {
		if (USE_EXO_PLAYER) {
			setSubtitleTrackExo(id);
			return;
		}
		if (isEmulator()) {
			Log.i("MtkMediaPlayer_network", "[Emulator] native_selectTrack() is called!");
			return;
		}
		try {
			native_onSubtitleTrack(id);
		} catch (Exception ex) {
			Log.i("MtkMediaPlayer_network", "Exception");
			ex.printStackTrace();
		}
	}

	public void selectTrack(int id) {
		if (USE_EXO_PLAYER) {
			setSubtitleTrackExo(id);
			return;
		}

		if (isEmulator()) {
			Log.i("MtkMediaPlayer_network", "[Emulator] selectTrack() is called!");
			return;
		}
		try {
			native_selectTrack(id);
		} catch (Exception ex) {
			Log.i("MtkMediaPlayer_network", "Exception");
			ex.printStackTrace();
		}
	}

	public void deselectTrack(int id) throws IllegalStateException {
		if (USE_EXO_PLAYER) {
			// The ExoPlayer path ignores id and turns subtitles off as a whole, the same as
			// offSubtitleTrack().
			onSubtitleTrackExo(0);
			return;
		}
		if (isEmulator()) {
			Log.i("MtkMediaPlayer_network", "[Emulator] native_offSubtitleTrack() is called!");
			return;
		}
		try {
			native_deselectTrack(id);
		} catch (Exception ex) {
			Log.i("MtkMediaPlayer_network", "Exception");
			ex.printStackTrace();
		}
	}

	public boolean onSubtitleTrack() {
		if (USE_EXO_PLAYER) {
			return onSubtitleTrackExo(1);
		}
		if (isEmulator()) {
			Log.i("MtkMediaPlayer_network", "[Emulator] native_onSubtitleTrack() is called!");
			return true;
		}
		try {
			// Track id 0 is passed here. setSubtitleTrack(id) reaches the same native method with
			// a caller-chosen id.
			native_onSubtitleTrack(0);
		} catch (Exception ex) {
			Log.i("MtkMediaPlayer_network", "Exception");
			ex.printStackTrace();
		}
		// This returns true whether or not the native call threw, so failure cannot be seen from
		// the result. The same holds for the other boolean setters that return true after their
		// try block.
		return true;
	}

	public boolean offSubtitleTrack() {
		if (USE_EXO_PLAYER) {
			return onSubtitleTrackExo(0);
		}
		if (isEmulator()) {
			return true;
		}
		try {
			native_offSubtitleTrack();
		} catch (Exception ex) {
			Log.i("MtkMediaPlayer_network", "Exception");
			ex.printStackTrace();
		}
		return true;
	}

	public boolean setSubtitleDataSource(String filePath) {
		if (USE_EXO_PLAYER) {
			return setSubtitleDataSourceExo(filePath);
		}
		if (isEmulator()) {
			Log.i("MtkMediaPlayer_network",
					"[Emulator] native_setSubtitleDataSource() is called!");
			return true;
		}
		try {
			native_setSubtitleDataSource(filePath);
		} catch (Exception ex) {
			Log.i("MtkMediaPlayer_network", "Exception");
			ex.printStackTrace();
		}
		return true;
	}

	public boolean setSubtitleDataSourceEx(String filePath,
			String encoding) {
		if (USE_EXO_PLAYER) {
            return setSubtitleDataSourceExExo(filePath, encoding);
        }
		if (isEmulator()) {
			Log.i("MtkMediaPlayer_network",
					"[Emulator] native_setSubtitleDataSourceEx() is called!");
			return true;
		}
		try {
			native_setSubtitleDataSourceEx(filePath, encoding);
		} catch (Exception ex) {
			Log.i("MtkMediaPlayer_network", "Exception");
			ex.printStackTrace();
		}
		return true;
	}

	public int setPlayMode(PlayerSpeed speed) {
		// The result stays -1 on the emulator path or when the native call throws.
		int fgRet = -1;
		Log.i("MtkMediaPlayer_network", "setSpeed(): Enter");
		Log.i("MtkMediaPlayer_network", "setSpeed():  , speed = " + speed);
		if (USE_EXO_PLAYER) {
			// The ExoPlayer result is returned as is, without convertSpeedToInt.
			return setPlayModeExo(speed);
		}
		int playerSpeed = convertSpeedToInt(speed);

		if (isEmulator()) {
			Log.i("MtkMediaPlayer_network", "[Emulator] native_setPlayModeEx() is called!");
		} else {
			try {
				fgRet = native_setPlayMode(playerSpeed);
			} catch (Exception ex) {
				Log.i("MtkMediaPlayer_network", "Exception");
				ex.printStackTrace();
			}
		}
		Log.i("MtkMediaPlayer_network", "setSpeed(): fgRet=" + fgRet);

		Log.i("MtkMediaPlayer_network", "setSpeed(): Leave");
		return fgRet;
	}

	public PlayerSpeed getPlayMode() {
		int mode = 0;
		if (USE_EXO_PLAYER) {
			return convertSpeedFromInt(getPlayModeExo());
		}
		if (isEmulator()) {
			Log.i("MtkMediaPlayer_network", "[Emulator] native_getPlayMode() is called!");
			// The emulator path returns SPEED_ZERO directly. A native failure instead goes through
			// convertSpeedFromInt(0).
			return PlayerSpeed.SPEED_ZERO;
		}
		try {
			mode = native_getPlayMode();
		} catch (Exception ex) {
			Log.i("MtkMediaPlayer_network", "Exception");
			ex.printStackTrace();
		} finally {
			// A return inside finally discards any throwable in flight, including Errors that the
			// catch does not take. A failed native call therefore yields convertSpeedFromInt(0)
			// instead of an exception.
			return convertSpeedFromInt(mode);
		}
	}

	public int getBufferPercent() {
		// The result is 0 on the emulator path or when the native call fails.
		int percent = 0;
		if (USE_EXO_PLAYER) {
			return getBufferPercentExo();
		}

		if (isEmulator()) {
			Log.i("MtkMediaPlayer_network", "[Emulator] native_getBufferPercent() is called!");
			return percent;
		}
		try {
			percent = native_getBufferPercent();
		} catch (Exception ex) {
			Log.i("MtkMediaPlayer_network", "Exception");
			ex.printStackTrace();
		} finally {
			return percent;
		}
	}

	public VideoCodecInfo getVideoInfo() {
		boolean ret = false;
		Log.i("MtkMediaPlayer_network", "getVideoInfo(): occur");
		if (USE_EXO_PLAYER) {
			Log.e("MtkMediaPlayer_network", "getVideoInfo is not supported by ExoPlayer");
			return null;
		}

		if (isEmulator()) {
			Log.i("MtkMediaPlayer_network", "[Emulator] native_getVideoCodecInfo() is called!");
		} else {
			try {
				ret = native_getVideoCodecInfo();
			} catch (Exception ex) {
				Log.i("MtkMediaPlayer_network", "Exception");
				ex.printStackTrace();
			}
		}
		// The result is null on the emulator path, on a native failure, and on the ExoPlayer path.
		if (ret) {
			return mVideoCodecInfo;
		} else {
			Log.e("MtkMediaPlayer_network", "getVideoInfo(): native return failed");
			return null;
		}
	}

	public VideoCodecInfo[] getAllVideoTrackInfo() {
		int ret = 0;
		Log.i("MtkMediaPlayer_network", "getAllSubtitleTrackInfo(): occur");
		if (USE_EXO_PLAYER) {
			Log.e("MtkMediaPlayer_network", "getAllVideoTrackInfo is not supported by ExoPlayer");
			return null;
		}
		if (isEmulator()) {
			Log.i("MtkMediaPlayer_network", "[Emulator] native_getAllVideoTrackInfo() is called!");
		} else {
			try {
				ret = native_getAllVideoTrackInfo();
			} catch (Exception ex) {
				Log.i("MtkMediaPlayer_network", "Exception");
				ex.printStackTrace();
			}
		}
		if (ret == 0) {
			Log.i("MtkMediaPlayer_network", "getAllSubtitleTrackInfo(): no subtitle found");
			return new VideoCodecInfo[0];
		} else if (ret < 0) {
			Log.e("MtkMediaPlayer_network", "getAllSubtitleTrackInfo(): native return failed");
			return new VideoCodecInfo[0];
		} else {
			return mVideoCodecInfoArray;
		}
	}

	public boolean setSubtitleAttr(SubtitleAttr attr) {
		if (USE_EXO_PLAYER) {
			Log.e("MtkMediaPlayer_network", "setSubtitleAttr is not supported by ExoPlayer");
			return false;
		}
		if (isEmulator()) {
			Log.i("MtkMediaPlayer_network", "[Emulator] native_setSubtitleAttr() is called!");
			return true;
		}
		try {
			native_setSubtitleAttr(attr);
		} catch (Exception ex) {
			Log.i("MtkMediaPlayer_network", "Exception");
			ex.printStackTrace();
		}
		return true;
	}

	public boolean canDoTrick(PlayerSpeed speed) {
		boolean flag = false;
		Log.i("MtkMediaPlayer_network", "canDoTrick():, speed = " + speed);
		if (USE_EXO_PLAYER) {
			return canDoTrickExo(speed);
		}
		int playerSpeed = convertSpeedToInt(speed);
		if (isEmulator()) {
			Log.i("MtkMediaPlayer_network", "[Emulator] native_canDoTrick() is called!");
			return flag;
		}
		try {
			flag = native_canDoTrick(playerSpeed);
		} catch (Exception ex) {
			Log.i("MtkMediaPlayer_network", "Exception");
			ex.printStackTrace();
		} finally {
			return flag;
		}
	}

	public boolean canDoSeek(PlayerSpeed speed) {
		boolean flag = false;
		Log.i("MtkMediaPlayer_network", "canDoSeek(), speed = " + speed);
		if (USE_EXO_PLAYER) {
			// The ExoPlayer path does not look at speed.
			return canDoSeekExo();
		}
		int playerSpeed = convertSpeedToInt(speed);
		if (isEmulator()) {
			Log.i("MtkMediaPlayer_network", "[Emulator] native_canDoSeek() is called!");
			return flag;
		}
		try {
			flag = native_canDoSeek(playerSpeed);
		} catch (Exception ex) {
			Log.i("MtkMediaPlayer_network", "Exception");
			ex.printStackTrace();
		} finally {
			return flag;
		}
	}

	public boolean isMVCVideo() {
		boolean flag = false;
		if (USE_EXO_PLAYER) {
			Log.e("MtkMediaPlayer_network", "isMVCVideo is not supported by ExoPlayer");
			return flag;
		}
		if (isEmulator()) {
			Log.i("MtkMediaPlayer_network", "[Emulator] native_isMVCVideo() is called!");
			return flag;
		}
		try {
			flag = native_isMVCVideo();
		} catch (Exception ex) {
			Log.i("MtkMediaPlayer_network", "Exception");
			ex.printStackTrace();
		} finally {
			return flag;
		}
	}

	public byte[] getEmbeddedPicture() {
		byte[] array = null;
		if (USE_EXO_PLAYER) {
			Log.e("MtkMediaPlayer_network", "getEmbeddedPicture is not supported by ExoPlayer");
			return array;
		}
		// This method has no emulator branch, so the native call is made whenever ExoPlayer is
		// off.
		try {
			array = native_getEmbeddedPicture(65535);
		} catch (Exception ex) {
			Log.i("MtkMediaPlayer_network", "Exception");
			ex.printStackTrace();
		} finally {
			return array;
		}

	}

	public boolean ifMP3Media() {
		boolean flag = false;
		if (USE_EXO_PLAYER) {
			Log.e("MtkMediaPlayer_network", "ifMP3Media is not supported by ExoPlayer");
			return flag;
		}
		if (isEmulator()) {
			Log.i("MtkMediaPlayer_network", "[Emulator] native_ifMP3Media() is called!");
			return flag;
		}
		try {
			flag = native_ifMP3Media();
		} catch (Exception ex) {
			Log.i("MtkMediaPlayer_network", "Exception");
			ex.printStackTrace();
		} finally {
			return flag;
		}
	}

	public void setPcmMediaInfo(PcmMediaInfo info) {
		Log.i("MtkMediaPlayer_network", "setPcmMediaInfo(): Enter, USE_EXO_PLAYER=" + USE_EXO_PLAYER);
		if (USE_EXO_PLAYER) {
			// With ExoPlayer the info is only stored in the field here, for use elsewhere in the
			// class.
			this.pcmMediaInfo = info;
		} else {
			if (isEmulator()) {
				Log.i("MtkMediaPlayer_network", "[Emulator] native_setPcmMediaInfo() is called!");
			} else {
				try {
					native_setPcmMediaInfo(info);
				} catch (Exception ex) {
					Log.i("MtkMediaPlayer_network", "Exception");
					ex.printStackTrace();
				} finally {
					// On the native path this return skips the "Leave" log below. Only the
					// ExoPlayer and emulator paths reach it.
					return;
				}
			}
		}
		Log.i("MtkMediaPlayer_network", "setPcmMediaInfo(): Leave");
	}

	public void set3DVideoMode(int mode) {
		if (USE_EXO_PLAYER) {
			Log.e("MtkMediaPlayer_network", "set3DVideoMode is not supported by ExoPlayer");
			return;
		}
		if (isEmulator()) {
			Log.i("MtkMediaPlayer_network", "[Emulator] native_set3DVideoMode() is called!");
			return;
		}
		try {
			native_set3DVideoMode(mode);
		} catch (Exception ex) {
			Log.i("MtkMediaPlayer_network", "Exception");
			ex.printStackTrace();
		} finally {
			return;
		}
	}

	public boolean seekToPosition(long pos) throws IllegalStateException {
		if (USE_EXO_PLAYER) {
			Log.e("MtkMediaPlayer_network", "seekToPosition is not supported by ExoPlayer");
			return false;
		}
		if (isEmulator()) {
			Log.i("MtkMediaPlayer_network", "[Emulator] native_seekToPosition() is called!");
			return true;
		}
		// Nothing catches this call, so an exception from the native layer reaches the caller. In
		// every other method here it would be logged and swallowed.
		native_seekToPosition(pos);
		return true;
	}

	public boolean setPlayerRole(int role) {
		if (USE_EXO_PLAYER) {
			// The ExoPlayer path returns true without passing role anywhere.
			return true;
		}

		if (isEmulator()) {
			Log.i("MtkMediaPlayer_network", "[Emulator] native_setPlayerRole() is called!");
			return true;
		}
		try {
			native_setPlayerRole(role);
		} catch (Exception ex) {
			Log.i("MtkMediaPlayer_network", "Exception");
			ex.printStackTrace();
		} finally {
			// The result is true on every path, even when the native call throws.
			return true;
		}
	}

	public int setSvctxPath(String path) {
		if (USE_EXO_PLAYER) {
			return 0;
		}
		if (isEmulator()) {
			Log.i("MtkMediaPlayer_network", "[Emulator] native_setSvctxPath() is called!");
			return 0;
		}
		try {
			native_setSvctxPath(path);
		} catch (Exception ex) {
			Log.i("MtkMediaPlayer_network", "Exception");
			ex.printStackTrace();
		} finally {
			// The result is 0 on every path, even when the native call throws.
			return 0;
		}
	}

	public DivxDrmInfo getDivxDRMInfo(DivxDrmInfoType divx_type) {
		Log.i("MtkMediaPlayer_network", "getDivxDRMInfo(): occur");
		if (USE_EXO_PLAYER) {
			return null;
		}
		// A null or unlisted divx_type keeps 0, the same code as DIVX_DRM_BASIC. For example,
		// DIVX_DRM_DACT maps to 3.
		int type = 0;
		if (DivxDrmInfoType.DIVX_DRM_BASIC == divx_type) {
			type = 0;
		} else if (DivxDrmInfoType.DIVX_DRM_REGISTRATION == divx_type) {
			type = 1;
		} else if (DivxDrmInfoType.DIVX_DRM_UI_HELP == divx_type) {
			type = 2;
		} else if (DivxDrmInfoType.DIVX_DRM_DACT == divx_type) {
			type = 3;
		}

		boolean getDivxDRMInfoRet = false;
		Log.i("MtkMediaPlayer_network", "getDivxDRMInfo(): occur Before Native");
		if (isEmulator()) {
			Log.i("MtkMediaPlayer_network", "[Emulator] native_getDivxDRMInfo() is called!");
		} else {
			try {
				getDivxDRMInfoRet = native_getDivxDRMInfo(type);
			} catch (Exception ex) {
				Log.i("MtkMediaPlayer_network", "Exception");
				ex.printStackTrace();
			}
		}
		if (getDivxDRMInfoRet) {
			Log.i("MtkMediaPlayer_network", "getDivxDRMInfo(): return instance");
			return mDivxDrmInfo;
		} else {
			Log.e("MtkMediaPlayer_network", "getDivxDRMInfo(): native return failed");
			return null;
		}
	}

	// An empty or "0" mtk.inside property means no MediaTek native layer is present.
	private static boolean isEmulator() {
		return (SystemProperties.get("mtk.inside").length()) == 0 || ("0".equals(SystemProperties.get("mtk.inside")));
	}

	public int addTimedTextSource(String path) {
		int ret = 0;
		if (USE_EXO_PLAYER) {
			Log.e("MtkMediaPlayer_network", "addTimedTextSource is not supported by ExoPlayer");
			// The ExoPlayer path returns -1 and the emulator path returns 0. A native exception
			// also leaves ret at 0, so 0 does not prove the source was added.
			return -1;
		}
		if (isEmulator()) {
			Log.i("MtkMediaPlayer_network", "[Emulator] native_addTimedTextSource() is called!");
			return 0;
		}
		try {
			ret = native_addTimedTextSource(path);
		} catch (Exception ex) {
			Log.i("MtkMediaPlayer_network", "Exception");
			ex.printStackTrace();
		} finally {
			return ret;
		}
	}

	public boolean setABRepeat(ABRpeatType abrepeat_type) {
		int repeatType = 0;
		boolean result = false;
		if (USE_EXO_PLAYER) {
			Log.e("MtkMediaPlayer_network", "setABRepeat is not supported by ExoPlayer");
			return false;
		}
		// The emulator path returns true before the type is mapped, while the ExoPlayer path
		// returns false.
		if (isEmulator()) {
			Log.i("MtkMediaPlayer_network", "[Emulator] native_setABRepeat() is called!");
			return true;
		}
		// A null or unlisted type maps to 0, the same as ABREPEAT_TYPE_NONE.
		if (ABRpeatType.ABREPEAT_TYPE_NONE == abrepeat_type) {
			repeatType = 0;
		} else if (ABRpeatType.ABREPEAT_TYPE_A == abrepeat_type) {
			repeatType = 1;
		} else if (ABRpeatType.ABREPEAT_TYPE_B == abrepeat_type) {
			repeatType = 2;
		} else if (ABRpeatType.ABREPEAT_TYPE_CANCEL_ALL == abrepeat_type) {
			repeatType = 3;
		}
		try {
			int Ret = native_setABRepeat(repeatType);
			// Only a native result of 1 or more counts as success. Zero, negative values and
			// exceptions all give false.
			if (Ret >= 1) {
				result = true;
			}
		} catch (Exception ex) {
			Log.i("MtkMediaPlayer_network", "Exception");
			ex.printStackTrace();
		} finally {
			return result;
		}
	}
}
