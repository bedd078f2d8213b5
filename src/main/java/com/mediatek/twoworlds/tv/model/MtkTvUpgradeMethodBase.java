/*
 * Defines the two upgrade methods, each carrying a fixed integer that getMethodValue returns and
 * toString turns into a readable label.
 */
package com.mediatek.twoworlds.tv.model;

/**
 * upgrade type example partition and file.
 *
 */
public enum MtkTvUpgradeMethodBase {
    PARTITION(0),
    FILE(1);

    private int mMethodValue;

    private MtkTvUpgradeMethodBase(int methodValue) {
        this.mMethodValue = methodValue;
    }

    /**
     * get method value.
     * @return value
     */
    public int getMethodValue() {
        return mMethodValue;
    }

    @Override
    public String toString() {
        String method_s = "Unknown";
        // Switches on the stored number rather than the constant, so PARTITION (0) prints
        // "Partition" and FILE (1) prints "File"; the "Unknown" default shows only for a value
        // other than 0 or 1.
        switch (mMethodValue) {
        case 0:
            method_s = "Partition";
            break;
        case 1:
            method_s = "File";
            break;
        default:
            break;
        }

        return method_s + "";
    }
}
