package com.mediatek.twoworlds.tv;

/**
 * Base of the MtkTvTimeshift singleton.
 */
public class MtkTvTimeshiftBase {
    protected MtkTvTimeshiftBase() {
    }
}
