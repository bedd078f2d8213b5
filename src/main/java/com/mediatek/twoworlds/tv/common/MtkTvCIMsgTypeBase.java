/*
 * Assigns integer codes to CI notify conditions, numbered one after another from 0 to 20, with a
 * closing sentinel one past the last code.
 */
package com.mediatek.twoworlds.tv.common;

public class MtkTvCIMsgTypeBase {
	// CI notify condition bases
	public static final int MTKTV_CI_NFY_COND_CARD_INSERT = 0;
	public static final int MTKTV_CI_NFY_COND_CARD_NAME = 1;
	public static final int MTKTV_CI_NFY_COND_CARD_REMOVE = 2;
	public static final int MTKTV_CI_NFY_COND_MMI_ENQUIRY = 3;
	public static final int MTKTV_CI_NFY_COND_MMI_MENU = 4;
	public static final int MTKTV_CI_NFY_COND_MMI_LIST = 5;
	public static final int MTKTV_CI_NFY_COND_MMI_CLOSE = 6;
	public static final int MTKTV_CI_NFY_COND_FIRMWARE_UPGRADE = 7;
	public static final int MTKTV_CI_NFY_COND_FIRMWARE_UPGRADE_PROGRESS = 8;
	public static final int MTKTV_CI_NFY_COND_FIRMWARE_UPGRADE_COMPLETE = 9;
	public static final int MTKTV_CI_NFY_COND_FIRMWARE_UPGRADE_ERROR = 10;
	/**
	 * These four scan enquiry codes lack the NFY_COND prefix but share the same sequence, so no
	 * other condition may reuse 11 to 14.
	 */
	public static final int MTKTV_CI_CAM_SCAN_ENQ_WARNING = 11;
	public static final int MTKTV_CI_CAM_SCAN_ENQ_URGENT = 12;
	public static final int MTKTV_CI_CAM_SCAN_ENQ_NOT_INIT = 13;
	public static final int MTKTV_CI_CAM_SCAN_ENQ_SCHEDULE = 14;
	public static final int MTKTV_CI_NFY_COND_PIN_REPLY = 15;
	public static final int MTKTV_CI_NFY_COND_PROFILE_SEARCH_STARTED = 16;
	public static final int MTKTV_CI_NFY_COND_PROFILE_SEARCH_CANCELED = 17;
	public static final int MTKTV_CI_NFY_COND_PROFILE_SEARCH_REQUEST = 18;
	public static final int MTKTV_CI_NFY_COND_PROFILE_SEARCH_ENDED = 19;
	public static final int MTKTV_CI_NFY_COND_HDS_REQUEST = 20;
	/**
	 * Equals the count of codes above (0 through 20), so it can size an array indexed by condition
	 * or bound a loop; adding a condition means raising it to stay one past the highest code.
	 */
	public static final int MTKTV_CI_NFY_LAST_ENTRY = 21;
}
