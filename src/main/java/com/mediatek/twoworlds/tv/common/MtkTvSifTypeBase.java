/*
 * Numbers five SIF ports from 0 to 4; the two PDWNC ports are 3 and 4.
 */
package com.mediatek.twoworlds.tv.common;

public class MtkTvSifTypeBase {
    public static final int MTKTV_SIF_PORT_0 = 0;
    public static final int MTKTV_SIF_PORT_1 = 1;
    public static final int MTKTV_SIF_PORT_TUNER = 2;
    public static final int MTKTV_SIF_PORT_PDWNC = 3;
    public static final int MTKTV_SIF_PORT_PDWNC_1 = 4;
}
