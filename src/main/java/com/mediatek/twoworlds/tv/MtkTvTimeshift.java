package com.mediatek.twoworlds.tv;

/**
 * Description: This class is the singleton entry for timeshift operations
 *
 * @category entity
 *
 */
public class MtkTvTimeshift extends MtkTvTimeshiftBase {

    /**
     * Holds the single shared object; it stays null until getInstance first runs.
     */
    private static MtkTvTimeshift instance = null;

    /**
     * MtkTvTimeshift constructor.
     */
    private MtkTvTimeshift() {

    }

    /**
     * getInstance.
     */
    public static MtkTvTimeshift getInstance() {
        // Later calls return the object made on the first call.
        if (instance == null) {
            instance = new MtkTvTimeshift();
            return instance;
        } else {
            return instance;
        }

    }

}
