package com.mediatek.twoworlds.tv.model;

/**
 * This class represents information.
 */
public class MtkTvInfo {
    /**
     *  Currently, only support video resolution.
     */
    public static final int MTK_TV_INFO_ID_VIDIO_RESOLUTION = 0;

    /**
     * Fixed at construction; each subclass passes its own ID constant, so getId() tells which kind
     * of information an instance carries.
     */
    private final int mId;

    /**
     * Constructor of MtkTvInfo.
     * @param id information ID.
     * @see #MTK_TV_INFO_ID_VIDIO_RESOLUTION
     */
    public MtkTvInfo(int id) {
        this.mId = id;
    }

    /**
     * Get information ID.
     * @return information ID.
     * @see #MTK_TV_INFO_ID_VIDIO_RESOLUTION
     */
    public int getId() {
        return mId;
    }

    @Override
    public String toString() {
        // Example output for a video resolution: "[mId = 0]".
        return "[mId = " + mId + "]";
    }
}
