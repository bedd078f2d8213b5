package com.mediatek.twoworlds.tv;

/**
 * Base of the MtkTvATSCCloseCaption singleton.
 */
public class MtkTvATSCCloseCaptionBase {
    protected MtkTvATSCCloseCaptionBase() {
    }
}
