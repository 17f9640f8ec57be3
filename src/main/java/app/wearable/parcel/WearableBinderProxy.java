/*
 * Hands a remote IBinder and interface descriptor to the zza base constructor and adds nothing
 * else.
 */
package app.wearable.parcel;

import android.os.IBinder;

import com.google.android.gms.internal.wearable.zza;

public final class WearableBinderProxy extends zza {
    public WearableBinderProxy(IBinder binder, String descriptor) {
        super(binder, descriptor);
    }
}
