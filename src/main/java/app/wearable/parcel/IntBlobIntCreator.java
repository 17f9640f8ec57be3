/*
 * Decodes a zzff from a SafeParcel-encoded Parcel. Fields 1 and 2 are ints and field 3 is a byte
 * array. The constructor takes them as field 1, the bytes, then field 2, so wire order and
 * argument order differ.
 */
package app.wearable.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.wearable.internal.zzff;

import safeparcel.SafeParcelReader;

public final class IntBlobIntCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        byte[] bytes = null;
        int end = SafeParcelReader.validateObjectHeader(parcel);
        int first = 0;
        int second = 0;
        while (parcel.dataPosition() < end) {
            int header = parcel.readInt();
            // Casting to char keeps the low 16 bits, so a header of 0x00040002 is field 2 and
            // fills second.
            int fieldId = (char) header;
            if (fieldId == 1) {
                first = SafeParcelReader.readInt(parcel, header);
            } else if (fieldId != 2) {
                if (fieldId != 3) {
                    SafeParcelReader.skipUnknownField(parcel, header);
                } else {
                    bytes = SafeParcelReader.createByteArray(parcel, header);
                }
            } else {
                second = SafeParcelReader.readInt(parcel, header);
            }
        }
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new zzff(first, bytes, second);
    }

    @Override
    public final Object[] newArray(int size) {
        return new zzff[size];
    }
}
