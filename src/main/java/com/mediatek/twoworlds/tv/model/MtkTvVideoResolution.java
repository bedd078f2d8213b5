package com.mediatek.twoworlds.tv.model;

/**
 * Video Resolution info.
 *
 */
public class MtkTvVideoResolution extends MtkTvInfo {
    private int framerate;
    private int width;
    private int height;
    private boolean isProgressive;

    /**
     * Constructor of MtkTvVideoResolution .
     */
    public MtkTvVideoResolution() {
        // Always passes ID 0, so every instance reports the video resolution ID through getId().
        super(MTK_TV_INFO_ID_VIDIO_RESOLUTION);
    }

    /**
     * get video width.
     * @return video width .
     */
    public int getWidth() {
        return width;
    }

    /**
     * get video height.
     * @return video height .
     */
    public int getHeight() {
        return height;
    }

    /**
     * get progressive flag is true.
     * @return is progressive .
     */
    public boolean getIsProgressive() {
        return isProgressive;
    }

    /**
     * get video frame rate.
     * @return frame rate .
     */
    public int getFrameRate() {
        return framerate;
    }

    @Override
    public String toString() {
        // The class name comes first, then the base "[mId = 0]" part, so the output always starts
        // with this class's full name.
        return MtkTvVideoResolution.class.getName() + super.toString()
                + "[framerate = " + framerate + ", width" + width + ", height" + height + ", isProgressive" + isProgressive + "]";
    }
}
