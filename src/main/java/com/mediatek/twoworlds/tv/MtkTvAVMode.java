/*
 * Keeps one lazily created AV mode object, built on the first getInstance call and returned on
 * every later call.
 */
package com.mediatek.twoworlds.tv;

public class MtkTvAVMode extends MtkTvAVModeBase {

    private static MtkTvAVMode mtkTvAVMode = null;

    private MtkTvAVMode() {
    }

    public static MtkTvAVMode getInstance() {
        if ( mtkTvAVMode == null ) {
            mtkTvAVMode = new MtkTvAVMode();
        }
        return mtkTvAVMode;
    }
}
