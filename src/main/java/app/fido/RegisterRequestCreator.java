/*
 * Reconstructs a RegisterRequest from a parcel by looping over tagged fields until the position
 * reaches the end returned by validateObjectHeader, skipping unknown ids, and checking with
 * ensureAtEnd before construction.
 */
package app.fido;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.fido.u2f.api.common.RegisterRequest;

import app.safeparcel.SafeParcelReader;

public final class RegisterRequestCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        String string = null;
        String string2 = null;
        int intValue = 0;
        byte[] byteArray = null;
        while (parcel.dataPosition() < end) {
            int header = parcel.readInt();
            // Casting to char keeps the field id; ids 2 and 4 are both strings, so swapping their
            // cases would silently exchange two constructor arguments.
            switch ((char) header) {
                case 1:
                    intValue = SafeParcelReader.readInt(parcel, header);
                    break;
                case 2:
                    string = SafeParcelReader.createString(parcel, header);
                    break;
                case 3:
                    byteArray = SafeParcelReader.createByteArray(parcel, header);
                    break;
                case 4:
                    string2 = SafeParcelReader.createString(parcel, header);
                    break;
                default:
                    SafeParcelReader.skipUnknownField(parcel, header);
                    break;
            }
        }
        SafeParcelReader.ensureAtEnd(parcel, end);
        // Absent fields stay 0 or null, so a parcel with a header and no fields yields
        // RegisterRequest(0, null, null, null).
        return new RegisterRequest(intValue, string, byteArray, string2);
    }

    @Override
    public final Object[] newArray(int size) {
        return new RegisterRequest[size];
    }
}
