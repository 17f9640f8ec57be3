/*
 * Decodes a zzfj from a SafeParcel-encoded Parcel: an int in field 1 and, in field 2, a typed list
 * whose elements are each rebuilt through Term.CREATOR.
 */
package app.wearable.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.wearable.Term;
import com.google.android.gms.wearable.internal.zzfj;

import java.util.ArrayList;

import safeparcel.SafeParcelReader;

public final class IntListCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        // When field 2 is absent this stays null, not an empty list, so zzfj receives null.
        ArrayList terms = null;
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
                terms = SafeParcelReader.createTypedArrayList(parcel, header, Term.CREATOR);
            }
        }
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new zzfj(value, terms);
    }

    @Override
    public final Object[] newArray(int size) {
        return new zzfj[size];
    }
}
