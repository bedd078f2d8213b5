/*
 * Lazily creates and returns one shared ATSC close caption object, whose behavior comes from its
 * base class; the private constructor blocks other construction.
 */
package com.mediatek.twoworlds.tv;

public class MtkTvATSCCloseCaption extends MtkTvATSCCloseCaptionBase {

	private static MtkTvATSCCloseCaption mtkTvATSCCloseCaption = null;
	private MtkTvATSCCloseCaption(){
		super();
	}
	public static MtkTvATSCCloseCaption getInstance(){
		if (mtkTvATSCCloseCaption == null) {
			mtkTvATSCCloseCaption = new MtkTvATSCCloseCaption();
		}
		return mtkTvATSCCloseCaption;
	}
	
}
