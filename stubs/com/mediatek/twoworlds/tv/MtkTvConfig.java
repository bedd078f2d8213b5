/*
 * Stand-in for the TV chip's configuration singleton of the vendor's TV framework. The chip is a
 * device that can't be had here: it keeps the values it is given and answers them back.
 */
package com.mediatek.twoworlds.tv;

public class MtkTvConfig extends MtkTvConfigBase {
    private static MtkTvConfig instance;

    public static synchronized MtkTvConfig getInstance() {
        if (instance == null) {
            instance = new MtkTvConfig();
        }
        return instance;
    }

    public int setConfigValue(String cfgId, int value) {
        synchronized (configValues) {
            configValues.put(cfgId, value);
        }
        return 0;
    }

    public int getConfigValue(String cfgId) {
        synchronized (configValues) {
            Integer value = configValues.get(cfgId);
            return value == null ? 0 : value;
        }
    }
}
