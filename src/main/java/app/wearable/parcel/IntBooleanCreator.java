/*
 * Decodes a zzfh from a SafeParcel-encoded Parcel: field 1 gives an int and field 2 a boolean. Any
 * other id is skipped before the pair goes to the constructor.
 */
package app.wearable.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.wearable.internal.zzfh;

import safeparcel.SafeParcelReader;

public final class IntBooleanCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        int value = 0;
        // The constructor receives these defaults of 0 and false when a field is absent from the
        // parcel.
        boolean flag = false;
        while (parcel.dataPosition() < end) {
            int header = parcel.readInt();
            int fieldId = (char) header;
            if (fieldId == 1) {
                value = SafeParcelReader.readInt(parcel, header);
            } else if (fieldId != 2) {
                SafeParcelReader.skipUnknownField(parcel, header);
            } else {
                flag = SafeParcelReader.readBoolean(parcel, header);
            }
        }
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new zzfh(value, flag);
    }

    @Override
    public final Object[] newArray(int size) {
        return new zzfh[size];
    }
}
