/*
 * Decodes a zzcd holding one int from a SafeParcel-encoded Parcel, taking it from field 2 and
 * skipping everything else.
 */
package app.wearable.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.wearable.internal.zzcd;

import safeparcel.SafeParcelReader;

public final class IntWrapperCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        int value = 0;
        while (parcel.dataPosition() < end) {
            int header = parcel.readInt();
            // Masking with 65535 gives the same low-16-bit field id that the other readers get
            // with a char cast, so header 0x00040002 passes.
            if ((65535 & header) != 2) {
                SafeParcelReader.skipUnknownField(parcel, header);
            } else {
                value = SafeParcelReader.readInt(parcel, header);
            }
        }
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new zzcd(value);
    }

    @Override
    public final Object[] newArray(int size) {
        return new zzcd[size];
    }
}
