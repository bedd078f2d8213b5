package com.mediatek.twoworlds.tv;

/**
 * Base of the MtkTvATSCRating singleton.
 */
public class MtkTvATSCRatingBase {
    protected MtkTvATSCRatingBase() {
    }
}
