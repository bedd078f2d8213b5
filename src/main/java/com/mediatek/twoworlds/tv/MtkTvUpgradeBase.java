package com.mediatek.twoworlds.tv;

/**
 * Base of the MtkTvUpgrade singleton.
 */
public class MtkTvUpgradeBase {
    protected MtkTvUpgradeBase() {
    }
}
