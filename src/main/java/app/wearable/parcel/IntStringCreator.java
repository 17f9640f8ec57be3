/*
 * Decodes a zzcf from a SafeParcel-encoded Parcel: field 1 holds an int and field 2 a string.
 * Other ids are skipped until the end position read from the object header.
 */
package app.wearable.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.wearable.internal.zzcf;

import safeparcel.SafeParcelReader;

public final class IntStringCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        // text remains null and value 0 if their fields never appear, for example in a parcel
        // carrying only unknown ids.
        String text = null;
        int end = SafeParcelReader.validateObjectHeader(parcel);
        int value = 0;
        while (parcel.dataPosition() < end) {
            int header = parcel.readInt();
            int fieldId = (char) header;
            if (fieldId == 1) {
                value = SafeParcelReader.readInt(parcel, header);
            } else if (fieldId != 2) {
                SafeParcelReader.skipUnknownField(parcel, header);
            } else {
                text = SafeParcelReader.createString(parcel, header);
            }
        }
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new zzcf(value, text);
    }

    @Override
    public final Object[] newArray(int size) {
        return new zzcf[size];
    }
}
