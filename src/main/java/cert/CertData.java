/*
 * Represents a 25-byte certificate as a binder object under the ICertData descriptor, exposing its
 * bytes in a wrapper and a hash of the constructor's input. Subclasses supply the bytes through
 * getCertificateBytes, which zzd and equals both read, and zza answers remote calls through zzd
 * and the stored hash.
 */
package cert;

import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.common.internal.p1_2;
import com.google.android.gms.internal.common.zzb;
import com.google.android.gms.internal.common.zzc;

import java.util.Arrays;

import wrapper.BytesWrapper;
import wrapper.Wrapper;

public abstract class CertData extends zzb implements p1_2 {

    public static final int ZERO = 0;
    /**
     * Arrays.hashCode of the constructor's bytes, fixed at construction and returned by zze,
     * hashCode and transaction 2.
     */
    public final int hash;

    @Override
    public final boolean equals(Object obj) {
        // Equal only when the other object's hash matches and its unwrapped bytes equal
        // getCertificateBytes; a null wrapper or a RemoteException gives false.
        if (obj instanceof p1_2) {
            try {
                p1_2 that = (p1_2) obj;

                if (that.zze() == hash) {
                    Wrapper wrapper = that.zzd();

                    if (wrapper != null) {
                        byte[] b = (byte[]) BytesWrapper.unwrap(wrapper);
                        return Arrays.equals(getCertificateBytes(), b);
                    }
                }
            } catch (RemoteException e) {
            }
        }

        return false;
    }

    public CertData(byte[] bytes) {
        super("com.google.android.gms.common.internal.ICertData");
        // The result of the length check is passed to m_2.b; a null array throws on bytes.length
        // before that.
        com.google.android.gms.common.internal.m_2.b(bytes.length == 25);
        hash = Arrays.hashCode(bytes);
    }

    // Transaction 1 replies with the wrapped certificate bytes, transaction 2 with the hash.
    @Override
    public final boolean zza(int code, Parcel source, Parcel reply, int sourceSize) throws RemoteException {
        switch (code) {
            case 1:
                Wrapper wrapper = zzd();
                reply.writeNoException();
                zzc.zze(reply, wrapper);
                return true;
            case 2:
                reply.writeNoException();
                reply.writeInt(hash);
                return true;
        }

        // Any other code is left unhandled by returning false.
        return false;
    }

    public abstract byte[] getCertificateBytes();

    @Override
    public final int zze() {
        return hash;
    }

    @Override
    public final int hashCode() {
        return hash;
    }

    @Override
    public final Wrapper zzd() {
        byte[] bytes = getCertificateBytes();
        return new BytesWrapper<>(bytes);
    }

}
