package com.mediatek.twoworlds.tv;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

/**
 * Binder interface of a callback registered with ITVRemoteService. Stub is the receiving side and
 * Proxy the calling side.
 */
public interface MtkTvITVCallback extends IInterface {
	public abstract class Stub extends Binder implements MtkTvITVCallback {

		private static final String DESCRIPTOR = "com.mediatek.twoworlds.tv.MtkTvITVCallback";

		/**
		 * Attaching the descriptor lets queryLocalInterface find this object, and Binder's default
		 * onTransact answers the descriptor query with it.
		 */
		public Stub() {
			this.attachInterface(this, DESCRIPTOR);
		}

		/**
		 * Returns null for a null binder, the local object when the binder lives in this process,
		 * and a Proxy otherwise.
		 */
		public static MtkTvITVCallback asInterface(IBinder binder) {
			if (binder == null) {
				return null;
			}

			IInterface iface = binder.queryLocalInterface(DESCRIPTOR);

			if ((iface != null) && (iface instanceof MtkTvITVCallback)) {
				return ((MtkTvITVCallback) iface);
			}
			return (new Proxy(binder));
		}

		@Override
		public IBinder asBinder() {
			return this;
		}

		private static class Proxy implements MtkTvITVCallback {
			private IBinder mRemote;

			Proxy(IBinder remote) {
				mRemote = remote;
			}

			@Override
			public IBinder asBinder() {
				return (mRemote);
			}

			public String getInterfaceDescriptor() {
				return DESCRIPTOR;
			}
		}
	}
}
