/*
 * An Android service that exposes a binder built from a TVRemoteServiceHandler and a new
 * TVCallback, and does TV setup on a background thread when constructed with a Context.
 * systemReady and systemStanby switch a system property between "1" and "0". systemReady also
 * broadcasts a ready intent to all users and registers a receiver for picture-in-picture enter and
 * close events. The receiver passes the PIP state to MtkTvConfigBase, delaying the close by 1.5 s
 * so that re-entering PIP quickly cancels it.
 */
package com.mediatek.twoworlds.tv;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.os.SystemProperties;
import android.os.UserHandle;
import android.util.Log;

import com.mediatek.twoworlds.tv.common.MtkTvIntentBase;

public class TVRemoteService extends Service {
	public static final String SERVICE_NAME = "TVRemoteService";
	private static final String TAG = "[J]TVRemoteService";
	private Context mContext;
	private Thread initSelfThread = null;
	private boolean mInitFinished = false;
	private Thread pipClosedHandleThread = null;
	/**
	 * Static and volatile so the close-handling thread sees, after its sleep, a value the receiver
	 * wrote on another thread.
	 */
	private static volatile boolean isPip = false;
	private BroadcastReceiver mReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().compareTo("com.android.systemui.tv.pip.PIP_ENTERED") == 0) {
				Log.d(TAG,
						"[ANDROID_PIP] receive com.android.systemui.tv.pip.PIP_ENTERED");
				MtkTvConfigBase mtkTvConfigBase = new MtkTvConfigBase();
				isPip = true;
				// Entering PIP sets config 1, while a confirmed close sets 2.
				mtkTvConfigBase.setPipConfig(1);
			} else if (intent.getAction().compareTo(
					"com.android.systemui.tv.pip.PIP_CLOSED") == 0) {
				Log.d(TAG,
						"[ANDROID_PIP] receive com.android.systemui.tv.pip.PIP_CLOSED");
				isPip = false;
				// A new close thread is made only when none exists or the last one has ended, so
				// several PIP_CLOSED intents within 1.5 s share one pending check.
				if (pipClosedHandleThread != null
						&& !pipClosedHandleThread.isAlive()
						|| pipClosedHandleThread == null) {
					Log.d(TAG,
							"[ANDROID_PIP] pipClosedHandleThread is either null or not alive");
					pipClosedHandleThread = new Thread() {
						@Override
						public void run() {
							Log.d(TAG,
									"[ANDROID_PIP] pipClosedHandleThread started...");
							// Give the user 1.5s to enter PIP again
							try {
								Thread.sleep(1500);
							} catch (Throwable tr) {
							}
							MtkTvConfigBase mtkTvConfigBase = new MtkTvConfigBase();
							// Example: a close at 0 s followed by an enter at 1.0 s sets isPip
							// true, so the check at 1.5 s skips setPipConfig(2).
							if (isPip == false) {
								mtkTvConfigBase.setPipConfig(2);
							} else {
								Log.d(TAG,
										"[ANDROID_PIP] user enter PIP again, donot close PIP");
							}
							Log.d(TAG,
									"[ANDROID_PIP] pipClosedHandleThread finished...");
						}
					};
					try {
						pipClosedHandleThread.start();
					} catch (IllegalThreadStateException ex) {
						Log.d(TAG,
								"[ANDROID_PIP] thread is alread started, ignore dup intent");
					}
				}
			}
		}
	};

	@Override
	public void onCreate() {
		super.onCreate();
		Log.i(TAG, "onCreate");
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Log.i(TAG, "onDestroy");
	}

	/**
	 * Android creates a Service through this constructor; it leaves mContext null and starts no
	 * init thread, so systemReady skips its broadcast and receiver registration.
	 */
	public TVRemoteService() {
	}

	public TVRemoteService(Context ctx) {
		mContext = ctx;

		initSelfThread = new Thread("TVRSAPI") {
			public void run() {
				Log.i(TAG, "TVRemoteService initSelfThread started...");
				TVCallback.setContext(mContext);
				Log.i(TAG, "TVRemoteService initSelfThread finished...");

				MtkTvUtil.getInstance().setOSDPlaneEnable(0, 0);
				MtkTvUtil.getInstance().setOSDPlaneEnable(1, 0);

				MtkTvConfig.getInstance().setConfigValue(
						"g_misc__av_cond_mmp_mode", 1);

				final String registerCallback = "TVRemoteService register default callback...";
				Log.i(TAG, registerCallback + "(start)");
				// The flag is static, so a thread started by a later instance skips the native
				// registration.
				if (!mRegisteredDefaultCallback) {
					Log.d(TAG, "Register default callbacks.");
					TVNativeWrapper.registerDefaultCallback_native();
					mRegisteredDefaultCallback = true;
				}
				Log.i(TAG, registerCallback + "(end)");

				// Nothing in this class clears mInitFinished, so the loop keeps the thread alive,
				// sleeping 6,000,000 ms (100 minutes) at a time.
				mInitFinished = true;

				while (mInitFinished) {
					try {
						Thread.sleep(6000000);
					} catch (Throwable tr) {
					}
				}
			}
		};

		initSelfThread.start();
	}

	public void systemReady() {
		Log.d(TAG, "TVRemoteService systemReady()");
		// Only a "0" value is changed to "1"; any other current value is left as is.
		if (SystemProperties.get("sys.mtk.tvremoteservice.ready").equals("0")) {
			SystemProperties.set("sys.mtk.tvremoteservice.ready", "1");
			Log.i(TAG, "set tvremoteservice ready to "
					+ SystemProperties.get("sys.mtk.tvremoteservice.ready"));
		}

		Intent intent = new Intent();
		// Lets the broadcast reach apps that are in the stopped state.
		intent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
		intent.setAction(MtkTvIntentBase.MTK_INTENT_TV_REMOTE_SERVICE_READY);
		if (mContext != null) {
			mContext.sendBroadcastAsUser(intent, UserHandle.ALL);
		}

		// Register intent filter for PIP function
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.android.systemui.tv.pip.PIP_ENTERED");
		filter.addAction("com.android.systemui.tv.pip.PIP_CLOSED");
		if (mContext != null) {
			mContext.registerReceiver(mReceiver, filter);
		}
	}

	public void systemStanby() {
		Log.d(TAG, "TVRemoteService systemStanby()");
		if (SystemProperties.get("sys.mtk.tvremoteservice.ready").equals("1")) {
			SystemProperties.set("sys.mtk.tvremoteservice.ready", "0");
			Log.i(TAG, "set tvremoteservice standby to "
					+ SystemProperties.get("sys.mtk.tvremoteservice.ready"));
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		Log.d(TAG, "onbind " + intent);

		return binder;
	}

	private static boolean mRegisteredDefaultCallback = false;

	public Context getContext() {
		return mContext;
	}

	/**
	 * Built when the instance is created, so onBind and getBinder return the same handler object.
	 */
	private final ITVRemoteService.Stub binder = new TVRemoteServiceHandler(
			new TVCallback());

	public ITVRemoteService.Stub getBinder() {
		return binder;
	}
}
