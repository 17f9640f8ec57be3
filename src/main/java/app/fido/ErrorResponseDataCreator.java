/*
 * Reads an ErrorResponseData back from a parcel by walking its tagged fields up to the end
 * position given by validateObjectHeader, then calls ensureAtEnd before building the object.
 */
package app.fido;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.fido.u2f.api.common.ErrorResponseData;

import app.safeparcel.SafeParcelReader;

public final class ErrorResponseDataCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        String string = null;
        int intValue = 0;
        while (parcel.dataPosition() < end) {
            int header = parcel.readInt();
            // The low 16 bits of each header pick the field: id 2 is the int and id 3 the string;
            // unknown ids are skipped, and a missing field leaves 0 or null.
            switch ((char) header) {
                case 2:
                    intValue = SafeParcelReader.readInt(parcel, header);
                    break;
                case 3:
                    string = SafeParcelReader.createString(parcel, header);
                    break;
                default:
                    SafeParcelReader.skipUnknownField(parcel, header);
                    break;
            }
        }
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new ErrorResponseData(intValue, string);
    }

    @Override
    public final Object[] newArray(int size) {
        return new ErrorResponseData[size];
    }
}
