/*
 * Defines a Binder interface for remote control of a menu: query whether it is shown, show or hide
 * it, show it for an item map, and dismiss a picture-mode dialog. Callers get an instance from
 * Stub.asInterface. In another process that is a Proxy, which writes each call into a Parcel and
 * sends it with a numeric transaction code. The receiving Stub's onTransact switches on that code
 * and runs the matching abstract method, which a Stub subclass implements. Both sides must agree
 * on the descriptor string and the codes.
 */
package obbetia.skyworthlivetv.menu;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.Map;

public interface QMenuManager
    extends IInterface
{

    public abstract void DismissPictureModeUserDialog()
        throws RemoteException;

    public abstract boolean IsQMenuShown()
        throws RemoteException;

    public abstract void ShowQMenu(boolean show)
        throws RemoteException;

    public abstract void ShowQMenuByItem(Map map)
        throws RemoteException;

    /**
     * Server side. A subclass supplies the four methods; the constructor registers this object
     * under DESCRIPTOR so that asInterface in the same process can find it.
     */
    public static abstract class Stub extends Binder
        implements QMenuManager
    {

        public IBinder asBinder()
        {
            return this;
        }

        /**
         * Each handled code checks the interface token, runs the method, then writes the
         * no-exception marker before any result. Unknown codes are passed to Binder.
         */
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
            throws RemoteException
        {
            switch(code)
            {
            default:
                return super.onTransact(code, data, reply, flags);

            // INTERFACE_TRANSACTION: report the descriptor
            case INTERFACE_TRANSACTION:
                reply.writeString(DESCRIPTOR);
                return true;

            case TRANSACTION_IsQMenuShown:
                data.enforceInterface(DESCRIPTOR);
                boolean shown = IsQMenuShown();
                reply.writeNoException();
                // The boolean travels as an int, and Proxy.IsQMenuShown reads any nonzero value
                // back as true.
                reply.writeInt(shown ? 1 : 0);
                return true;

            case TRANSACTION_ShowQMenu:
                data.enforceInterface(DESCRIPTOR);
                shown = data.readInt() != 0;
                ShowQMenu(shown);
                reply.writeNoException();
                return true;

            case TRANSACTION_ShowQMenuByItem:
                data.enforceInterface(DESCRIPTOR);
                // The map arrives as a HashMap whatever type the caller sent, and its values are
                // resolved with this class's loader.
                ShowQMenuByItem(data.readHashMap(getClass().getClassLoader()));
                reply.writeNoException();
                return true;

            // Every other case returns inside the switch, so only code 4 reaches the shared tail
            // below.
            case TRANSACTION_DismissPictureModeUserDialog:
                break;
            }
            // This tail runs DismissPictureModeUserDialog, with the same token check and reply
            // marker as the other cases.
            data.enforceInterface(DESCRIPTOR);
            DismissPictureModeUserDialog();
            reply.writeNoException();
            return true;
        }

        /**
         * These codes are the wire contract. Proxy passes the same constants to transact, so
         * renumbering one side alone would send calls to the wrong method.
         */
        static final int TRANSACTION_DismissPictureModeUserDialog = 4;
        static final int TRANSACTION_IsQMenuShown = 1;
        static final int TRANSACTION_ShowQMenu = 2;
        static final int TRANSACTION_ShowQMenuByItem = 3;
        /**
         * Proxy writes this as the interface token and enforceInterface checks it, so a call
         * stamped with another descriptor is rejected.
         */
        private static final String DESCRIPTOR = "obbetia.skyworthlivetv.menu.QMenuManager";

        public Stub()
        {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * A null binder gives null. A Stub in this process is returned as is, so calls skip
         * parceling. Any other binder, such as one from another process, is wrapped in a new
         * Proxy.
         */
        public static QMenuManager asInterface(IBinder binder)
        {
            if(binder == null)
                return null;
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            if(local != null && (local instanceof QMenuManager))
                return (QMenuManager)local;
            else
                return new Proxy(binder);
        }


        /**
         * Client side. Each method marshals its arguments, calls transact with the matching Stub
         * code, and unpacks the reply.
         */
        private static class Proxy
            implements QMenuManager
        {

            public IBinder asBinder()
            {
                return mRemote;
            }

            public String getInterfaceDescriptor()
            {
                return DESCRIPTOR;
            }

            public boolean IsQMenuShown()
                throws RemoteException
            {
                // Both parcels come from the pool and go back to it in finally, even when transact
                // or readException throws.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try
                {
                    data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_IsQMenuShown, data, reply, 0);
                    // If the remote method threw, readException rethrows it here before the result
                    // is read.
                    reply.readException();
                    return reply.readInt() != 0;
                }
                finally
                {
                    reply.recycle();
                    data.recycle();
                }
            }

            public void ShowQMenu(boolean show)
                throws RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try
                {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(show ? 1 : 0);
                    mRemote.transact(Stub.TRANSACTION_ShowQMenu, data, reply, 0);
                    reply.readException();
                }
                finally
                {
                    reply.recycle();
                    data.recycle();
                }
            }

            public void ShowQMenuByItem(Map map)
                throws RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try
                {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeMap(map);
                    mRemote.transact(Stub.TRANSACTION_ShowQMenuByItem, data, reply, 0);
                    reply.readException();
                }
                finally
                {
                    reply.recycle();
                    data.recycle();
                }
            }

            public void DismissPictureModeUserDialog()
                throws RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try
                {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Flags 0 makes the call synchronous, so a reply is always there for
                    // readException.
                    mRemote.transact(Stub.TRANSACTION_DismissPictureModeUserDialog, data, reply, 0);
                    reply.readException();
                }
                finally
                {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * The remote binder that every call goes through, and what asBinder returns.
             */
            private IBinder mRemote;

            Proxy(IBinder binder)
            {
                mRemote = binder;
            }
        }

    }

}
