/*
 * Implements the remote service's calls by keeping a list of client callbacks and forwarding the
 * rest to TVNativeWrapper's static native methods. The key-route, opacity and UART calls pass
 * their arguments straight through and return the native result unchanged, except setOpacity,
 * which turns it into a boolean. Readiness comes from a system property, not from native code.
 */
package com.mediatek.twoworlds.tv;

import android.os.RemoteCallbackList;
import android.os.RemoteException;
import android.os.SystemProperties;
import android.util.Log;

/**
 * Service side of ITVRemoteService: keeps the registered callbacks and hands key routing, OSD
 * opacity and the UART ports to the TV chip.
 */
public class TVRemoteServiceHandler extends ITVRemoteService.Stub {
	private static final String TAG = "[J]TVRemoteServiceHandler";
	private final TVCallback mTVCallback;
	/** Drops a callback by itself when its process dies. */
	private final RemoteCallbackList<MtkTvITVCallback> mCallbacks = new RemoteCallbackList<MtkTvITVCallback>();

	public TVRemoteServiceHandler(TVCallback tvCallback) {
		mTVCallback = tvCallback;
	}

	@Override
	public void registerCallback(MtkTvITVCallback callback) throws RemoteException {
		Log.d(TAG, "registerCallback " + callback);
		// Entries are keyed by the callback's binder, so registering the same callback twice
		// leaves one entry.
		mCallbacks.register(callback);
	}

	@Override
	public void unregisterCallback(MtkTvITVCallback callback) throws RemoteException {
		Log.d(TAG, "unregisterCallback " + callback);
		mCallbacks.unregister(callback);
	}

	@Override
	public synchronized void unregisterAll() throws RemoteException {
		// Walks from the last index down because each unregister shrinks the list; counting up
		// would shift later items onto indices already passed and skip them.
		for (int i = mCallbacks.getRegisteredCallbackCount() - 1; i >= 0; i--) {
			mCallbacks.unregister(mCallbacks.getRegisteredCallbackItem(i));
		}
	}

	@Override
	public int getInstanceCount() throws RemoteException {
		return mCallbacks.getRegisteredCallbackCount();
	}

	@Override
	public void setKeyRouteSwitchFromTVRemoteService(boolean bSwitch) throws RemoteException {
		TVNativeWrapper.setKeyRouteSwitch_native(bSwitch);
	}

	@Override
	public boolean setOpacity(int transparency) throws RemoteException {
		// Only a native result of 0 gives true; any other code, for example -1, gives false and is
		// not passed on.
		return TVNativeWrapper.setOpacity_native(transparency) == 0;
	}

	/**
	 * True while sys.mtk.tvremoteservice.ready is "1", which TVRemoteService.systemReady sets and
	 * systemStanby clears.
	 */
	@Override
	public boolean getTVRemoteServiceReady() throws RemoteException {
		// Any other value, including an unset property, gives false.
		return "1".equals(SystemProperties.get("sys.mtk.tvremoteservice.ready"));
	}

	@Override
	public int openUARTSerial(int eSerialId, int[] paConfig) throws RemoteException {
		// The UART calls return the native code as is; the config arrays and byte data reach
		// native code unchanged by this class.
		return TVNativeWrapper.openUARTSerial_native(eSerialId, paConfig);
	}

	@Override
	public int closeUARTSerial(int eSerialId) throws RemoteException {
		return TVNativeWrapper.closeUARTSerial_native(eSerialId);
	}

	@Override
	public int[] getUARTSerialSetting(int eSerialId) throws RemoteException {
		return TVNativeWrapper.getUARTSerialSetting_native(eSerialId);
	}

	@Override
	public int setUARTSerialSetting(int eSerialId, int[] paConfig) throws RemoteException {
		return TVNativeWrapper.setUARTSerialSetting_native(eSerialId, paConfig);
	}

	@Override
	public int getUARTSerialOperationMode(int eSerialId) throws RemoteException {
		return TVNativeWrapper.getUARTSerialOperationMode_native(eSerialId);
	}

	@Override
	public int setUARTSerialOperationMode(int eSerialId, int eMode) throws RemoteException {
		return TVNativeWrapper.setUARTSerialOperationMode_native(eSerialId, eMode);
	}

	@Override
	public int outputUARTSerial(int eSerialId, byte[] sData) throws RemoteException {
		return TVNativeWrapper.outputUARTSerial_native(eSerialId, sData);
	}
}
