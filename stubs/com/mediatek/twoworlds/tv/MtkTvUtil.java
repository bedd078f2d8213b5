/*
 * Stand-in for the TV chip's utility singleton of the vendor's TV framework (overscan, OSD planes).
 * The chip is a device that can't be had here: it keeps the values it is given and answers them back.
 */
package com.mediatek.twoworlds.tv;

import java.util.HashMap;
import java.util.Map;

public class MtkTvUtil {
    private static MtkTvUtil instance;
    private final Map<Integer, Integer> overScan = new HashMap<Integer, Integer>();
    private final Map<Integer, Integer> osdPlaneEnable = new HashMap<Integer, Integer>();

    public static synchronized MtkTvUtil getInstance() {
        if (instance == null) {
            instance = new MtkTvUtil();
        }
        return instance;
    }

    public synchronized int setOverScan(int side, int value) {
        overScan.put(side, value);
        return 0;
    }

    public synchronized int getOverScan(int side) {
        Integer value = overScan.get(side);
        return value == null ? -1 : value;
    }

    public synchronized int setOSDPlaneEnable(int plane, int enable) {
        osdPlaneEnable.put(plane, enable);
        return 0;
    }

    public synchronized int getOSDPlaneEnable(int plane) {
        Integer value = osdPlaneEnable.get(plane);
        return value == null ? -1 : value;
    }
}
