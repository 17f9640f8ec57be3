/*
 * Decodes a zzia from a SafeParcel-encoded Parcel: an int in field 2, a long in field 3 and a list
 * in field 4 whose elements are rebuilt by zzhi.CREATOR. The constructor takes them in that field
 * order. Field 1 and unknown ids are skipped.
 */
package app.wearable.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.wearable.internal.zzhi;
import com.google.android.gms.wearable.internal.zzia;

import java.util.ArrayList;

import safeparcel.SafeParcelReader;

public final class TimestampListCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        ArrayList items = null;
        int end = SafeParcelReader.validateObjectHeader(parcel);
        // Absent fields give 0, 0L and a null list, and a field that repeats keeps the last value
        // read.
        long longValue = 0;
        int value = 0;
        while (parcel.dataPosition() < end) {
            int header = parcel.readInt();
            int fieldId = (char) header;
            if (fieldId == 2) {
                value = SafeParcelReader.readInt(parcel, header);
            } else if (fieldId != 3) {
                if (fieldId != 4) {
                    SafeParcelReader.skipUnknownField(parcel, header);
                } else {
                    items = SafeParcelReader.createTypedArrayList(parcel, header, zzhi.CREATOR);
                }
            } else {
                longValue = SafeParcelReader.readLong(parcel, header);
            }
        }
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new zzia(value, longValue, items);
    }

    @Override
    public final Object[] newArray(int size) {
        return new zzia[size];
    }
}
