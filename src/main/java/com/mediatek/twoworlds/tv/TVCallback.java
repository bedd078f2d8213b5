package com.mediatek.twoworlds.tv;

import android.content.Context;

/**
 * Callback side of the TV remote service. The context is static: the service's init thread sets it
 * once for the whole process.
 */
public class TVCallback {
	private static Context mContext;

	public TVCallback() {
	}

	public static void setContext(Context context) {
		mContext = context;
	}
}
