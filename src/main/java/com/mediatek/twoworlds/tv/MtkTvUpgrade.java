package com.mediatek.twoworlds.tv;

public class MtkTvUpgrade extends MtkTvUpgradeBase {
    // private constructor is needed to hide the public one
    private MtkTvUpgrade() {

    }

    /**
     * Stays null until getInstance first runs; later calls return that same object.
     */
    private static MtkTvUpgrade mtkTvUpgrade = null;

    /**
     * getInstance.
     */
    public static MtkTvUpgrade getInstance() {
        if (mtkTvUpgrade == null) {
            mtkTvUpgrade = new MtkTvUpgrade();
            return mtkTvUpgrade;
        } else {
            return mtkTvUpgrade;
        }
    }

}
