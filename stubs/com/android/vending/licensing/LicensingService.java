// Stand-in for the Play Store licensing server (com.android.vending's ILicensingService): it always refuses.
package com.android.vending.licensing;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Answers every checkLicense call (code 1: nonce, package or key, result listener) with
 * NOT_LICENSED and no signed data, through the listener's verifyLicense call (code 1).
 */
public class LicensingService extends Service {

  static final String DESCRIPTOR = "com.android.vending.licensing.ILicensingService";
  static final String LISTENER_DESCRIPTOR = "com.android.vending.licensing.ILicenseResultListener";
  static final int NOT_LICENSED = 1;

  private final Binder binder = new Binder() {
    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
      if (code != 1) {
        return super.onTransact(code, data, reply, flags);
      }
      data.enforceInterface(DESCRIPTOR);
      data.readLong();
      data.readString();
      IBinder listener = data.readStrongBinder();
      Parcel answer = Parcel.obtain();
      try {
        answer.writeInterfaceToken(LISTENER_DESCRIPTOR);
        answer.writeInt(NOT_LICENSED);
        answer.writeString(null);
        answer.writeString(null);
        listener.transact(1, answer, null, IBinder.FLAG_ONEWAY);
      } finally {
        answer.recycle();
      }
      return true;
    }
  };

  @Override
  public IBinder onBind(Intent intent) {
    return binder;
  }
}
