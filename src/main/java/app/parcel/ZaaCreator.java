/*
 * Rebuilds a zaa from a parcel by reading tagged fields until the position from
 * SafeParcelReader.y, with field 1 an int and field 2 a nested StringToIntConverter built by its
 * own CREATOR; other fields go to SafeParcelReader.x.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.server.converter.StringToIntConverter;
import com.google.android.gms.common.server.converter.zaa;

import safeparcel.SafeParcelReader;

public final class ZaaCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.y(parcel);
        int i = 0;
        StringToIntConverter stringToIntConverter = null;
        while (parcel.dataPosition() < end) {
            int readInt = parcel.readInt();
            switch ((char) readInt) {
                case 1:
                    i = SafeParcelReader.s(parcel, readInt);
                    break;
                case 2:
                    stringToIntConverter = SafeParcelReader.f(parcel, readInt, StringToIntConverter.CREATOR);
                    break;
                default:
                    SafeParcelReader.x(parcel, readInt);
                    break;
            }
        }
        SafeParcelReader.l(parcel, end);
        // A parcel without field 2 yields a zaa built with a null converter and, without field 1,
        // an int of 0.
        return new zaa(i, stringToIntConverter);
    }

    @Override
    public final Object[] newArray(int i) {
        return new zaa[i];
    }
}
