/*
 * Keeps one lazily created ATSC rating object, built on the first getInstance call and returned on
 * every later call.
 */
package com.mediatek.twoworlds.tv;

public class MtkTvATSCRating extends MtkTvATSCRatingBase {

	private static MtkTvATSCRating mtkTvATSCRating = null;
	private MtkTvATSCRating(){
		super();
	}
	public static MtkTvATSCRating getInstance(){
		if (mtkTvATSCRating == null) {
			mtkTvATSCRating = new MtkTvATSCRating();
		}
		return mtkTvATSCRating;
	}
	
}
