/*
 * Binder IPC contract with a single one-way call, checkLicense, which sends a time, a public key
 * string and a callback binder. ServiceStub carries the interface descriptor. Its nested
 * ServiceProxy marshals the arguments into a Parcel and transacts on the remote binder without
 * waiting for a reply, so results can only come back through the callback.
 */
package app.license.ipc;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import app.license.callback.RemoteCallbacks;

public interface LicenseService
        extends IInterface
{

    public abstract void checkLicense(long time, String publicKey, RemoteCallbacks.RemoteCallback callback)
            throws RemoteException;

    public static abstract class ServiceStub extends Binder
            implements LicenseService
    {

        /**
         * Written as the interface token before each call so the receiving side can check it,
         * which means both sides must use the same string.
         */
        public static final String DESCRIPTOR = new String(new byte[] {
                99, 111, 109, 46, 97, 110, 100, 114, 111, 105, 
                100, 46, 118, 101, 110, 100, 105, 110, 103, 46, 
                108, 105, 99, 101, 110, 115, 105, 110, 103, 46, 
                73, 76, 105, 99, 101, 110, 115, 105, 110, 103, 
                83, 101, 114, 118, 105, 99, 101
        });

        public static final class ServiceProxy
                implements LicenseService
        {

            /**
             * Must be set before any call, because asBinder returns it and checkLicense transacts
             * on it.
             */
            public IBinder remote;

            @Override
            public final IBinder asBinder()
            {
                return remote;
            }

            @Override
            public final void checkLicense(long time, String publicKey, RemoteCallbacks.RemoteCallback callback)
                    throws RemoteException
            {
                android.os.Parcel _msgData = Parcel.obtain();
                try
                {
                    // The write order (token, long, string, binder) is the wire format, so the
                    // receiving side must read the values back in exactly this order.
                    _msgData.writeInterfaceToken(ServiceStub.DESCRIPTOR);
                    _msgData.writeLong(time);
                    _msgData.writeString(publicKey);
                    _msgData.writeStrongBinder(callback);
                    // Transaction code 1 selects checkLicense. Flag 1 is IBinder.FLAG_ONEWAY, so
                    // the call returns at once and no reply parcel is passed.
                    remote.transact(1, _msgData, null, 1);
                } finally
                {
                    // Recycling in finally returns the parcel to the pool even when transact
                    // throws RemoteException.
                    _msgData.recycle();
                }
            }
        }
    }
}
