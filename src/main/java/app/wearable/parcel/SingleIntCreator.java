/*
 * Decodes a zzh carrying a single int from a SafeParcel-encoded Parcel; only field 2 is read and
 * every other field is skipped.
 */
package app.wearable.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.wearable.internal.zzh;

import safeparcel.SafeParcelReader;

public final class SingleIntCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        int value = 0;
        while (parcel.dataPosition() < end) {
            int header = parcel.readInt();
            // 65535 & header isolates the field id, so a header of 0x00040001 (field 1) is skipped
            // and value stays 0.
            if ((65535 & header) != 2) {
                SafeParcelReader.skipUnknownField(parcel, header);
            } else {
                value = SafeParcelReader.readInt(parcel, header);
            }
        }
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new zzh(value);
    }

    @Override
    public final Object[] newArray(int size) {
        return new zzh[size];
    }
}
