/*
 * Stand-in for the native bridge of the vendor's TV framework (default callbacks, key routing, OSD
 * opacity, UART ports). The TV chip is a device that can't be had here: this class keeps the values
 * it is given and answers them back; a UART port takes output only while it is open.
 */
package com.mediatek.twoworlds.tv;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.Map;

public class TVNativeWrapper {
    private static int defaultCallbackRegistrations;
    private static boolean keyRouteSwitch;
    private static int opacity;
    private static final Map<Integer, ByteArrayOutputStream> openPorts = new HashMap<Integer, ByteArrayOutputStream>();
    private static final Map<Integer, int[]> serialSettings = new HashMap<Integer, int[]>();
    private static final Map<Integer, Integer> serialModes = new HashMap<Integer, Integer>();

    public static synchronized void registerDefaultCallback_native() {
        defaultCallbackRegistrations++;
    }

    public static synchronized int getDefaultCallbackRegistrations() {
        return defaultCallbackRegistrations;
    }

    public static synchronized void setKeyRouteSwitch_native(boolean bSwitch) {
        keyRouteSwitch = bSwitch;
    }

    public static synchronized boolean getKeyRouteSwitch() {
        return keyRouteSwitch;
    }

    public static synchronized int setOpacity_native(int transparency) {
        opacity = transparency;
        return 0;
    }

    public static synchronized int getOpacity() {
        return opacity;
    }

    public static synchronized int openUARTSerial_native(int serialId, int[] config) {
        openPorts.put(serialId, new ByteArrayOutputStream());
        if (config != null) {
            serialSettings.put(serialId, config.clone());
        }
        return 0;
    }

    public static synchronized int closeUARTSerial_native(int serialId) {
        return openPorts.remove(serialId) != null ? 0 : -1;
    }

    public static synchronized int[] getUARTSerialSetting_native(int serialId) {
        return serialSettings.get(serialId);
    }

    public static synchronized int setUARTSerialSetting_native(int serialId, int[] config) {
        serialSettings.put(serialId, config);
        return 0;
    }

    public static synchronized int getUARTSerialOperationMode_native(int serialId) {
        Integer mode = serialModes.get(serialId);
        return mode == null ? -1 : mode;
    }

    public static synchronized int setUARTSerialOperationMode_native(int serialId, int mode) {
        serialModes.put(serialId, mode);
        return 0;
    }

    public static synchronized int outputUARTSerial_native(int serialId, byte[] data) {
        ByteArrayOutputStream port = openPorts.get(serialId);
        if (port == null) {
            return -1;
        }
        port.write(data, 0, data.length);
        return 0;
    }

    public static synchronized byte[] getUARTSerialOutput(int serialId) {
        ByteArrayOutputStream port = openPorts.get(serialId);
        return port == null ? null : port.toByteArray();
    }
}
