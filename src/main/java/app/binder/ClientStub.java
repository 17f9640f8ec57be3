/*
 * Binder stub for results from another process: transaction 1 carries a code, an id and a payload,
 * which are posted to the owner's handler; the platform's interface-query code answers with the
 * descriptor.
 */
package app.binder;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import app.crypto.StringCipher;

import remote.CallbackTask;
import remote.RemoteCallbacks;

public abstract class ClientStub extends Binder implements IInterface {
  public final IBinder asBinder() {
    return this;
  }

  public final boolean onTransact(int code, Parcel data, Parcel reply, int flags)
          throws RemoteException {
    // Decrypted from a fixed key on every transaction, before the code is examined.
    String descriptor = StringCipher.forKey("troedrianlejlugi").decrypt("DofbKZwAtfVPl+O+3/gPQg3laeKbsBz+1W+PhP3lr3BnGIjwSZChZhNpCMXjVoSs+1PiQd8P6zToPm1n/hls7Q==");
    if (code != 1) {
      if (code != 1598968902)
        return super.onTransact(code, data, reply, flags);
      reply.writeString(descriptor);
      return true;
    }
    // Throws SecurityException for parcels written for another interface.
    data.enforceInterface(descriptor);
    final int resultCode = data.readInt();
    final String resultId = data.readString();
    final String resultPayload = data.readString();
    final RemoteCallbacks.RemoteCallback callback = (RemoteCallbacks.RemoteCallback) this;
    // Posting moves the callback off the binder thread; the task takes the id before the code.
    callback.outer.handler.post(new CallbackTask(callback, resultId, resultCode, resultPayload));
    return true;
  }

}
