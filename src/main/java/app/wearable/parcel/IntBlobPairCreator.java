/*
 * Decodes a zzhu from a SafeParcel-encoded Parcel with the same layout as the zzff reader: ints in
 * fields 1 and 2 and a byte array in field 3. They are passed to the constructor as field 1, the
 * bytes, then field 2.
 */
package app.wearable.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.wearable.internal.zzhu;

import safeparcel.SafeParcelReader;

public final class IntBlobPairCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        // Missing fields leave bytes null and both ints 0, and ids other than 1 to 3 go to
        // skipUnknownField, so extra fields do not stop the loop.
        byte[] bytes = null;
        int end = SafeParcelReader.validateObjectHeader(parcel);
        int first = 0;
        int second = 0;
        while (parcel.dataPosition() < end) {
            int header = parcel.readInt();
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
        return new zzhu(first, bytes, second);
    }

    @Override
    public final Object[] newArray(int size) {
        return new zzhu[size];
    }
}
