package obbetia.skyworthlivetv.menu;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.HashMap;
import java.util.Map;

public interface QMenuManager
    extends IInterface
{

    public abstract void DismissPictureModeUserDialog()
        throws RemoteException;

    public abstract boolean IsQMenuShown()
        throws RemoteException;

    public abstract void ShowQMenu(boolean flag)
        throws RemoteException;

    public abstract void ShowQMenuByItem(Map map)
        throws RemoteException;

    public static abstract class Stub extends Binder
        implements QMenuManager
    {

        public IBinder asBinder()
        {
            return this;
        }

        public boolean onTransact(int i, Parcel parcel, Parcel parcel1, int j)
            throws RemoteException
        {
            switch(i)
            {
            default:
                return super.onTransact(i, parcel, parcel1, j);

            // INTERFACE_TRANSACTION: report the descriptor
            case 1598968902: 
                parcel1.writeString("obbetia.skyworthlivetv.menu.QMenuManager");
                return true;

            case 1: // '\001'
                // The token written first by the proxy is checked here, before any argument is
                // read, because it sits ahead of them in the parcel.
                parcel.enforceInterface("obbetia.skyworthlivetv.menu.QMenuManager");
                boolean flag = IsQMenuShown();
                // The reply must start with the no-exception marker, because the proxy calls
                // readException before readInt. Booleans travel as 1 or 0, and any nonzero is read
                // as true.
                parcel1.writeNoException();
                int k;
                if(flag)
                    k = 1;
                else
                    k = 0;
                parcel1.writeInt(k);
                return true;

            case 2: // '\002'
                parcel.enforceInterface("obbetia.skyworthlivetv.menu.QMenuManager");
                if(parcel.readInt() != 0)
                    flag = true;
                else
                    flag = false;
                ShowQMenu(flag);
                parcel1.writeNoException();
                return true;

            case 3: // '\003'
                parcel.enforceInterface("obbetia.skyworthlivetv.menu.QMenuManager");
                // Map values are rebuilt with the class loader of the concrete Stub subclass, so
                // value types must be visible to that loader.
                HashMap hashmap = parcel.readHashMap(getClass().getClassLoader());
                ShowQMenuByItem(hashmap);
                parcel1.writeNoException();
                return true;

            case 4: // '\004'
                // Code 4 leaves the switch and runs the shared tail below, which handles
                // DismissPictureModeUserDialog. Any new case must return instead of break, or it
                // would also run that tail.
                break;
            }
            parcel.enforceInterface("obbetia.skyworthlivetv.menu.QMenuManager");
            DismissPictureModeUserDialog();
            parcel1.writeNoException();
            return true;
        }

        /**
         * These codes are the wire contract. Proxy passes the same literals to transact, so
         * renumbering one side alone would send calls to the wrong method.
         */
        static final int TRANSACTION_DismissPictureModeUserDialog = 4;
        static final int TRANSACTION_IsQMenuShown = 1;
        static final int TRANSACTION_ShowQMenu = 2;
        static final int TRANSACTION_ShowQMenuByItem = 3;
        private static final String DESCRIPTOR = "obbetia.skyworthlivetv.menu.QMenuManager";

        public Stub()
        {
            // Registering under the descriptor lets queryLocalInterface in asInterface find this
            // object within the same process.
            attachInterface(this, "obbetia.skyworthlivetv.menu.QMenuManager");
        }

        public static QMenuManager asInterface(IBinder ibinder)
        {
            // A null binder yields null, so callers must check the result.
            if(ibinder == null)
                return null;
            // An in-process Stub is returned directly, so calls skip marshalling. Otherwise a
            // Proxy wraps the binder.
            IInterface iinterface = ibinder.queryLocalInterface("obbetia.skyworthlivetv.menu.QMenuManager");
            if(iinterface != null && (iinterface instanceof QMenuManager))
                return (QMenuManager)iinterface;
            else
                return new Proxy(ibinder);
        }


        /**
         * Client side. Each call sends the token and arguments with flags 0, so it blocks until
         * the reply arrives. readException rethrows any exception reported by the remote side.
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
                return "obbetia.skyworthlivetv.menu.QMenuManager";
            }

            public boolean IsQMenuShown()
                throws RemoteException
            {
                Parcel parcel = Parcel.obtain();
                Parcel parcel1 = Parcel.obtain();
                try
                {
                    parcel.writeInterfaceToken("obbetia.skyworthlivetv.menu.QMenuManager");
                    mRemote.transact(1, parcel, parcel1, 0);
                    parcel1.readException();
                    return parcel1.readInt() != 0;
                }
                finally
                {
                    // Both parcels go back to the pool even when transact or readException throws.
                    parcel1.recycle();
                    parcel.recycle();
                }
            }

            public void ShowQMenu(boolean flag)
                throws RemoteException
            {
                Parcel parcel = Parcel.obtain();
                Parcel parcel1 = Parcel.obtain();
                try
                {
                    parcel.writeInterfaceToken("obbetia.skyworthlivetv.menu.QMenuManager");
                    int i;
                    if(flag)
                        i = 1;
                    else
                        i = 0;
                    parcel.writeInt(i);
                    mRemote.transact(2, parcel, parcel1, 0);
                    parcel1.readException();
                }
                finally
                {
                    parcel1.recycle();
                    parcel.recycle();
                }
            }

            public void ShowQMenuByItem(Map map)
                throws RemoteException
            {
                Parcel parcel = Parcel.obtain();
                Parcel parcel1 = Parcel.obtain();
                try
                {
                    parcel.writeInterfaceToken("obbetia.skyworthlivetv.menu.QMenuManager");
                    parcel.writeMap(map);
                    mRemote.transact(3, parcel, parcel1, 0);
                    parcel1.readException();
                }
                finally
                {
                    parcel1.recycle();
                    parcel.recycle();
                }
            }

            public void DismissPictureModeUserDialog()
                throws RemoteException
            {
                Parcel parcel = Parcel.obtain();
                Parcel parcel1 = Parcel.obtain();
                try
                {
                    parcel.writeInterfaceToken("obbetia.skyworthlivetv.menu.QMenuManager");
                    mRemote.transact(4, parcel, parcel1, 0);
                    parcel1.readException();
                }
                finally
                {
                    parcel1.recycle();
                    parcel.recycle();
                }
            }

            private IBinder mRemote;

            Proxy(IBinder ibinder)
            {
                mRemote = ibinder;
            }
        }

    }

}
