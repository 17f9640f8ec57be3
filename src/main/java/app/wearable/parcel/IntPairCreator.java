/*
 * Decodes a zzhw from a SafeParcel-encoded Parcel holding two ints in fields 2 and 3. The
 * numbering starts at 2, so a header for field 1 is skipped like any unknown id.
 */
package app.wearable.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.wearable.internal.zzhw;

import safeparcel.SafeParcelReader;

public final class IntPairCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        int second = 0;
        int first = 0;
        while (parcel.dataPosition() < end) {
            int header = parcel.readInt();
            int fieldId = (char) header;
            // Field 2 fills first and field 3 fills second, matching the constructor's argument
            // order even though the locals are declared the other way round.
            if (fieldId == 2) {
                first = SafeParcelReader.readInt(parcel, header);
            } else if (fieldId != 3) {
                SafeParcelReader.skipUnknownField(parcel, header);
            } else {
                second = SafeParcelReader.readInt(parcel, header);
            }
        }
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new zzhw(first, second);
    }

    @Override
    public final Object[] newArray(int size) {
        return new zzhw[size];
    }
}
