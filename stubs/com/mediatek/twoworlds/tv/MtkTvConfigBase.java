/*
 * Stand-in for the TV chip's configuration API of the vendor's TV framework. The chip is a device
 * that can't be had here: this class only keeps the values it is given, so callers can run.
 */
package com.mediatek.twoworlds.tv;

import java.util.HashMap;
import java.util.Map;

public class MtkTvConfigBase {
    /** Shared by every instance, as the chip's settings are: callers build a new object per call. */
    protected static final Map<String, Integer> configValues = new HashMap<String, Integer>();
    private static int pipConfig;

    public MtkTvConfigBase() {
    }

    public int setPipConfig(int config) {
        pipConfig = config;
        return 0;
    }

    public int getPipConfig() {
        return pipConfig;
    }
}
