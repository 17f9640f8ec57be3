/*
 * Rebuilds a zac from a parcel by reading tagged fields until the position from
 * SafeParcelReader.y: fields 1 and 3 are ints, field 2 a string, and any other field goes to
 * SafeParcelReader.x.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.server.converter.zac;

import safeparcel.SafeParcelReader;

public final class ZacCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.y(parcel);
        int i = 0;
        String str = null;
        // Fields left out of the parcel keep these defaults, so a payload with no known fields
        // gives zac(0, null, 0).
        int intValue = 0;
        while (parcel.dataPosition() < end) {
            int readInt = parcel.readInt();
            switch ((char) readInt) {
                case 1:
                    i = SafeParcelReader.s(parcel, readInt);
                    break;
                case 2:
                    str = SafeParcelReader.g(parcel, readInt);
                    break;
                case 3:
                    intValue = SafeParcelReader.s(parcel, readInt);
                    break;
                default:
                    SafeParcelReader.x(parcel, readInt);
                    break;
            }
        }
        SafeParcelReader.l(parcel, end);
        return new zac(i, str, intValue);
    }

    @Override
    public final Object[] newArray(int i) {
        // Returns an array of nulls of the requested size for the parcel framework to fill.
        return new zac[i];
    }
}
