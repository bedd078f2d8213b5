/*
 * Defines a Binder IPC contract for a TV remote service: callback registration, key routing,
 * opacity, a readiness query, and UART serial port open, close, configure and output. Stub runs on
 * the service side and dispatches each incoming transaction code to the abstract methods a
 * subclass implements. Proxy runs on the client side and turns each method call into a Parcel plus
 * a synchronous transact on the remote binder. asInterface chooses between the two: a direct call
 * when the service object lives in the same process, and a Proxy otherwise. Both sides share the
 * descriptor and the numeric codes. Each Proxy write order must match the read order in the
 * matching onTransact case.
 */
package com.mediatek.twoworlds.tv;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ITVRemoteService extends IInterface {
	public abstract class Stub extends Binder implements ITVRemoteService {

		/**
		 * The Proxy writes this string as the interface token, enforceInterface checks it,
		 * INTERFACE_TRANSACTION returns it, and attachInterface and queryLocalInterface key on it,
		 * so client and service must use identical text.
		 */
		private static final String DESCRIPTOR ="com.mediatek.twoworlds.tv.ITVRemoteService";

		/**
		 * Each code is an offset from FIRST_CALL_TRANSACTION, for example getInstanceCount is
		 * FIRST_CALL_TRANSACTION + 3. Stub and Proxy both use these constants, so renumbering one
		 * changes the wire protocol for every client built against the old values.
		 */
		static final int TRANSACTION_registerCallback = IBinder.FIRST_CALL_TRANSACTION + 0;
		static final int TRANSACTION_unregisterCallback = IBinder.FIRST_CALL_TRANSACTION + 1;
		static final int TRANSACTION_unregisterAll = IBinder.FIRST_CALL_TRANSACTION + 2;
		static final int TRANSACTION_getInstanceCount = IBinder.FIRST_CALL_TRANSACTION + 3;
		static final int TRANSACTION_setKeyRouteSwitchFromTVRemoteService = IBinder.FIRST_CALL_TRANSACTION + 4;
		static final int TRANSACTION_setOpacity = IBinder.FIRST_CALL_TRANSACTION + 5;
		static final int TRANSACTION_getTVRemoteServiceReady = IBinder.FIRST_CALL_TRANSACTION + 6;
		static final int TRANSACTION_openUARTSerial = IBinder.FIRST_CALL_TRANSACTION + 7;
		static final int TRANSACTION_closeUARTSerial = IBinder.FIRST_CALL_TRANSACTION + 8;
		static final int TRANSACTION_getUARTSerialSetting = IBinder.FIRST_CALL_TRANSACTION + 9;
		static final int TRANSACTION_setUARTSerialSetting = IBinder.FIRST_CALL_TRANSACTION + 10;
		static final int TRANSACTION_getUARTSerialOperationMode = IBinder.FIRST_CALL_TRANSACTION + 11;
		static final int TRANSACTION_setUARTSerialOperationMode = IBinder.FIRST_CALL_TRANSACTION + 12;
		static final int TRANSACTION_outputUARTSerial = IBinder.FIRST_CALL_TRANSACTION + 13;

		public Stub() {
			// Registering this object under DESCRIPTOR lets queryLocalInterface in asInterface
			// return it directly to in-process callers, so they skip parceling altogether.
			this.attachInterface(this, DESCRIPTOR);
		}

		/**
		 * A null binder yields null. A binder whose local interface is an ITVRemoteService is cast
		 * and used directly. Anything else, including a remote binder, is wrapped in a new Proxy.
		 */
		public static ITVRemoteService asInterface(IBinder binder) {
			if (binder == null) {
				return null;
			}

			IInterface iface = binder.queryLocalInterface(DESCRIPTOR);

			if ((iface != null) && (iface instanceof ITVRemoteService)) {
				return ((ITVRemoteService) iface);
			}
			return (new Proxy(binder));
		}

		/**
		 * Each handled case checks the token, reads the arguments in the order the Proxy wrote
		 * them, and calls the implementation. It then writes the no-exception header before any
		 * result, because the Proxy calls readException before reading the value.
		 */
		@Override
		public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
				throws RemoteException {			
			switch (code) {
				case IBinder.INTERFACE_TRANSACTION: {
					// This case answers the descriptor query without checking a token, so a caller
					// can discover the interface name first.
					reply.writeString(DESCRIPTOR);
					return true;
				}
				case TRANSACTION_registerCallback:{
					data.enforceInterface(DESCRIPTOR);
					// The raw callback binder is converted through
					// MtkTvITVCallback.Stub.asInterface before it is handed to the implementation.
					this.registerCallback(MtkTvITVCallback.Stub.asInterface(data.readStrongBinder()));
					reply.writeNoException();					
					return true;
				}
				case TRANSACTION_unregisterCallback:{
					data.enforceInterface(DESCRIPTOR);
					this.unregisterCallback(MtkTvITVCallback.Stub.asInterface(data.readStrongBinder()));
					reply.writeNoException();					
					return true;
				}
				case TRANSACTION_unregisterAll:{
					data.enforceInterface(DESCRIPTOR);
					this.unregisterAll();
					reply.writeNoException();					
					return true;
				}
				case TRANSACTION_getInstanceCount:{
					data.enforceInterface(DESCRIPTOR);
					int instanceCount = this.getInstanceCount();
					reply.writeNoException();
					reply.writeInt(instanceCount);
					return true;
				}
				case TRANSACTION_setKeyRouteSwitchFromTVRemoteService:{
					data.enforceInterface(DESCRIPTOR);
					// The boolean arrives as an int, and any nonzero value means true: 1 gives
					// true and 0 gives false.
					this.setKeyRouteSwitchFromTVRemoteService(0 != data.readInt());
					reply.writeNoException();
					return true;
				}
				case TRANSACTION_setOpacity:{
					data.enforceInterface(DESCRIPTOR);
					boolean bRet = this.setOpacity(data.readInt());
					reply.writeNoException();
					// The boolean result is encoded as 1 or 0. The Proxy decodes it with readInt()
					// != 0.
					reply.writeInt(bRet ? 1 : 0);
					return true;
				}
				case TRANSACTION_getTVRemoteServiceReady:{
					data.enforceInterface(DESCRIPTOR);
					boolean bRet = this.getTVRemoteServiceReady();
					reply.writeNoException();
					reply.writeInt(bRet ? 1 : 0);
					return true;
				}				
				case TRANSACTION_openUARTSerial:{
					data.enforceInterface(DESCRIPTOR);
					// The serial id int is read first and then the int array, matching the Proxy's
					// writeInt followed by writeIntArray.
					int uiRet = this.openUARTSerial(data.readInt(), data.createIntArray());
					reply.writeNoException();
					reply.writeInt(uiRet);
					return true;
				}
				case TRANSACTION_closeUARTSerial:{
					data.enforceInterface(DESCRIPTOR);
					int uiRet = this.closeUARTSerial(data.readInt());
					reply.writeNoException();
					reply.writeInt(uiRet);
					return true;
				}
				case TRANSACTION_getUARTSerialSetting:{
					data.enforceInterface(DESCRIPTOR);
					int[] serialSetting = this.getUARTSerialSetting(data.readInt());
					reply.writeNoException();
					// The array is written length-prefixed, and the Proxy rebuilds it with
					// createIntArray.
					reply.writeIntArray(serialSetting);
					return true;
				}
				case TRANSACTION_setUARTSerialSetting:{
					data.enforceInterface(DESCRIPTOR);
					int uiRet = this.setUARTSerialSetting(data.readInt(), data.createIntArray());
					reply.writeNoException();
					reply.writeInt(uiRet);
					return true;
				}
				case TRANSACTION_getUARTSerialOperationMode:{
					data.enforceInterface(DESCRIPTOR);
					int uiRet = this.getUARTSerialOperationMode(data.readInt());
					reply.writeNoException();
					reply.writeInt(uiRet);
					return true;
				}
				case TRANSACTION_setUARTSerialOperationMode:{
					data.enforceInterface(DESCRIPTOR);
					// The two ints are read as serial id and then mode. Swapping either side's
					// order would silently swap the values.
					int uiRet = this.setUARTSerialOperationMode(data.readInt(), data.readInt());
					reply.writeNoException();
					reply.writeInt(uiRet);
					return true;
				}
				case TRANSACTION_outputUARTSerial:{
					data.enforceInterface(DESCRIPTOR);
					// createByteArray mirrors the Proxy's writeByteArray for the data to output on
					// the serial port.
					int uiRet = this.outputUARTSerial(data.readInt(), data.createByteArray());
					reply.writeNoException();
					reply.writeInt(uiRet);
					return true;
				}
				default:
					break;
			}
			// Codes that no case handles fall through to Binder's default handling.
			return super.onTransact(code, data, reply, flags);
		}

		@Override
		public IBinder asBinder() {
			return this;
		}

		/**
		 * Each call obtains two Parcels and writes the token and arguments. It calls transact with
		 * flags 0, so the caller blocks until the reply arrives. readException rethrows a
		 * service-side exception before any result is read, and the finally block recycles both
		 * Parcels even when the call throws.
		 */
		private static class Proxy implements ITVRemoteService {
			/**
			 * The binder given to asInterface; every Proxy call goes through it.
			 */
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

			@Override
			public void registerCallback(MtkTvITVCallback callback)
					throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					// A null callback is sent as a null binder rather than failing on asBinder.
					data.writeStrongBinder((callback != null) ? callback.asBinder(): null);
					mRemote.transact(TRANSACTION_registerCallback, data, reply, 0);
					// Reading the exception header first is required because the Stub writes it
					// ahead of any result; skipping it would misalign every later read.
					reply.readException();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			@Override
			public void unregisterCallback(MtkTvITVCallback callback)
					throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					data.writeStrongBinder((callback != null) ? callback.asBinder(): null);
					mRemote.transact(TRANSACTION_unregisterCallback, data, reply, 0);
					reply.readException();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			@Override
			public void unregisterAll() throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(TRANSACTION_unregisterAll, data, reply, 0);
					reply.readException();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}
			
			@Override
			public int getInstanceCount() throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(TRANSACTION_getInstanceCount, data, reply, 0);
					reply.readException();
					int instanceCount = reply.readInt();
					return instanceCount;
				} finally {
					// Recycled Parcels go back to the pool, so the int must be read out before
					// this runs.
					reply.recycle();
					data.recycle();
				}
			}

			@Override
			public void setKeyRouteSwitchFromTVRemoteService(boolean bSwitch)
					throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					// Written as 1 or 0 to match the Stub's 0 != data.readInt() check.
					data.writeInt(bSwitch ? 1 : 0);
					mRemote.transact(TRANSACTION_setKeyRouteSwitchFromTVRemoteService, data, reply, 0);
					reply.readException();
				} finally {
					reply.recycle();
					data.recycle();
				}
				
			}

			@Override
			public boolean setOpacity(int transparency) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					data.writeInt(transparency);
					mRemote.transact(TRANSACTION_setOpacity, data, reply, 0);
					reply.readException();
					// Any nonzero int from the service counts as success.
					boolean bRet = reply.readInt() != 0 ? true : false ;
					return bRet;
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			@Override
			public boolean getTVRemoteServiceReady() throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(TRANSACTION_getTVRemoteServiceReady, data, reply, 0);
					reply.readException();
					boolean bRet = reply.readInt() != 0 ? true : false ;
					return bRet;
				} finally {
					reply.recycle();
					data.recycle();
				}
			}
			
			@Override
			public int openUARTSerial(int eSerialId, int[] paConfig) throws RemoteException{
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					data.writeInt(eSerialId);
					// The array must follow the id to match createIntArray's position in the Stub.
					data.writeIntArray(paConfig);
					mRemote.transact(TRANSACTION_openUARTSerial, data, reply, 0);
					reply.readException();
					int uiRet = reply.readInt();
					return uiRet;
				} finally {
					reply.recycle();
					data.recycle();
				}
			}
			
			@Override
			public int closeUARTSerial(int eSerialId) throws RemoteException{
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					data.writeInt(eSerialId);
					mRemote.transact(TRANSACTION_closeUARTSerial, data, reply, 0);
					reply.readException();
					int uiRet = reply.readInt();
					return uiRet;
				} finally {
					reply.recycle();
					data.recycle();
				}
			}
			
			@Override
			public int[] getUARTSerialSetting(int eSerialId) throws RemoteException{
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					data.writeInt(eSerialId);
					mRemote.transact(TRANSACTION_getUARTSerialSetting, data, reply, 0);
					reply.readException();
					// Rebuilds the array the Stub wrote with writeIntArray.
					int[] serialSetting = reply.createIntArray();
					return serialSetting;
				} finally {
					reply.recycle();
					data.recycle();
				}
			}
			
			@Override
			public int setUARTSerialSetting(int eSerialId, int[] paConfig) throws RemoteException{
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					data.writeInt(eSerialId);
					data.writeIntArray(paConfig);
					mRemote.transact(TRANSACTION_setUARTSerialSetting, data, reply, 0);
					reply.readException();
					int uiRet = reply.readInt();
					return uiRet;
				} finally {
					reply.recycle();
					data.recycle();
				}
			}
			
			@Override
			public int getUARTSerialOperationMode(int eSerialId) throws RemoteException{
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					data.writeInt(eSerialId);
					mRemote.transact(TRANSACTION_getUARTSerialOperationMode, data, reply, 0);
					reply.readException();
					int uiRet = reply.readInt();
					return uiRet;
				} finally {
					reply.recycle();
					data.recycle();
				}
			}
			
			@Override
			public int setUARTSerialOperationMode(int eSerialId, int eMode) throws RemoteException{
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					data.writeInt(eSerialId);
					data.writeInt(eMode);
					mRemote.transact(TRANSACTION_setUARTSerialOperationMode, data, reply, 0);
					reply.readException();
					int uiRet = reply.readInt();
					return uiRet;
				} finally {
					reply.recycle();
					data.recycle();
				}
			}
			
			@Override
			public int outputUARTSerial(int eSerialId, byte[] sData) throws RemoteException{
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					data.writeInt(eSerialId);
					// The byte array is written after the id, matching createByteArray in the
					// Stub.
					data.writeByteArray(sData);
					mRemote.transact(TRANSACTION_outputUARTSerial, data, reply, 0);
					reply.readException();
					int uiRet = reply.readInt();
					return uiRet;
				} finally {
					reply.recycle();
					data.recycle();
				}
			}
			
		}
	}
	/**
	 * Stub subclasses implement these methods in the service, and Proxy implements them remotely.
	 * Each declares RemoteException because a proxied call can fail in the Binder transport.
	 */
	public void registerCallback(MtkTvITVCallback callback) throws RemoteException;

	public void unregisterCallback(MtkTvITVCallback callback) throws RemoteException;

	public void unregisterAll() throws RemoteException;

	public int getInstanceCount() throws RemoteException;

	public void setKeyRouteSwitchFromTVRemoteService(boolean bSwitch) throws RemoteException;

	public boolean setOpacity(int transparency) throws RemoteException;

	public boolean getTVRemoteServiceReady() throws RemoteException;
	
	public int openUARTSerial(int eSerialId, int[] paConfig) throws RemoteException;
	
	public int closeUARTSerial(int eSerialId) throws RemoteException;
	
	public int[] getUARTSerialSetting(int eSerialId) throws RemoteException;
	
	public int setUARTSerialSetting(int eSerialId, int[] paConfig) throws RemoteException;
	
	public int getUARTSerialOperationMode(int eSerialId) throws RemoteException;
	
	public int setUARTSerialOperationMode(int eSerialId, int eMode) throws RemoteException;
	
	public int outputUARTSerial(int eSerialId, byte[] sData) throws RemoteException;
}
