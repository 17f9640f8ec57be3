/*
 * Rebuilds a StringToIntConverter from a parcel by reading tagged fields up to the end position
 * that SafeParcelReader.y returns, keeping an int for field 1 and a zac list for field 2, and
 * passing any other field to SafeParcelReader.x.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.server.converter.StringToIntConverter;
import com.google.android.gms.common.server.converter.zac;

import java.util.ArrayList;

import safeparcel.SafeParcelReader;

public final class StringToIntConverterCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.y(parcel);
        int i = 0;
        ArrayList arrayList = null;
        while (parcel.dataPosition() < end) {
            int readInt = parcel.readInt();
            // Only the low 16 bits of the header pick the field, so a header of 0x00080002 selects
            // case 2; the full header is still passed on to the reader call.
            switch ((char) readInt) {
                case 1:
                    i = SafeParcelReader.s(parcel, readInt);
                    break;
                case 2:
                    arrayList = SafeParcelReader.k(parcel, readInt, zac.CREATOR);
                    break;
                default:
                    SafeParcelReader.x(parcel, readInt);
                    break;
            }
        }
        SafeParcelReader.l(parcel, end);
        return new StringToIntConverter(i, arrayList);
    }

    @Override
    public final Object[] newArray(int i) {
        return new StringToIntConverter[i];
    }
}
