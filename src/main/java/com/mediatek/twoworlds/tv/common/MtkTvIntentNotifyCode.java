/*
 * Adds nothing, so the base constants are also reachable under this class name.
 */
package com.mediatek.twoworlds.tv.common;

public class MtkTvIntentNotifyCode extends MtkTvIntentNotifyCodeBase{

}
