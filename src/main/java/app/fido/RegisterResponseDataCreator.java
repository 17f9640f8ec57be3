/*
 * Reads RegisterResponseData from a tagged parcel, looping until the end offset from
 * validateObjectHeader, skipping unknown ids and calling ensureAtEnd before construction.
 */
package app.fido;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.fido.u2f.api.common.RegisterResponseData;

import app.safeparcel.SafeParcelReader;

public final class RegisterResponseDataCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        String string = null;
        String string2 = null;
        byte[] byteArray = null;
        while (parcel.dataPosition() < end) {
            int header = parcel.readInt();
            // The field id is the header's low 16 bits: id 2 is a byte array, and ids 3 and 4 are
            // strings.
            switch ((char) header) {
                case 2:
                    byteArray = SafeParcelReader.createByteArray(parcel, header);
                    break;
                case 3:
                    string2 = SafeParcelReader.createString(parcel, header);
                    break;
                case 4:
                    string = SafeParcelReader.createString(parcel, header);
                    break;
                default:
                    SafeParcelReader.skipUnknownField(parcel, header);
                    break;
            }
        }
        SafeParcelReader.ensureAtEnd(parcel, end);
        // Arguments are ordered by field id 3, then 4, then 2, not in read order; for example, a
        // parcel holding only id 2 yields (null, null, bytes).
        return new RegisterResponseData(string2, string, byteArray);
    }

    @Override
    public final Object[] newArray(int size) {
        return new RegisterResponseData[size];
    }
}
