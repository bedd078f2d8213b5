/*
 * Holds one notify intent action string and two integer codes, 1 and 2.
 */
package com.mediatek.twoworlds.tv.common;

public class MtkTvIntentNotifyCodeBase {
	public static final String MTK_INTENT_STRING = "mtk.intent.notify";
	public static final int MTK_INTENT_SHUTDOWN_BY_LINUX = 1;
	public static final int MTK_INTENT_POWER_ON = 2;
}
