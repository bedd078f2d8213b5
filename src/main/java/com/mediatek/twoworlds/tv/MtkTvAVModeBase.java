package com.mediatek.twoworlds.tv;

/**
 * Base of the MtkTvAVMode singleton.
 */
public class MtkTvAVModeBase {
    protected MtkTvAVModeBase() {
    }
}
