/*
 * Numbers native app ids from 1; MAX is 6, above the highest id named here.
 */
package com.mediatek.twoworlds.tv.common;

public class MtkTvNativeAppIdBase {
	public static final int MTKTV_NATIVE_APP_ID_MENU = 1;
	public static final int MTKTV_NATIVE_APP_ID_NAV = 2;
	public static final int MTKTV_NATIVE_APP_ID_HBBTV = 3;
	public static final int MTKTV_NATIVE_APP_ID_WIZARD = 4;
	public static final int MTKTV_NATIVE_APP_ID_MAX = 6;
}
