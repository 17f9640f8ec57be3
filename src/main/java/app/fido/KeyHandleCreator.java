/*
 * Decodes a KeyHandle from a tagged parcel, reading fields in whatever order they appear until the
 * end offset from validateObjectHeader. Then ensureAtEnd runs and the four collected values go to
 * the constructor.
 */
package app.fido;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.fido.common.Transport;
import com.google.android.gms.fido.u2f.api.common.KeyHandle;

import java.util.ArrayList;

import app.safeparcel.SafeParcelReader;

public final class KeyHandleCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        int intValue = 0;
        ArrayList arrayList = null;
        String string = null;
        byte[] byteArray = null;
        while (parcel.dataPosition() < end) {
            int header = parcel.readInt();
            // Field ids come from the header's low 16 bits: id 1 is an int, 2 a byte array, 3 a
            // string, and 4 a list built with Transport.CREATOR; any other id is skipped.
            switch ((char) header) {
                case 1:
                    intValue = SafeParcelReader.readInt(parcel, header);
                    break;
                case 2:
                    byteArray = SafeParcelReader.createByteArray(parcel, header);
                    break;
                case 3:
                    string = SafeParcelReader.createString(parcel, header);
                    break;
                case 4:
                    arrayList = SafeParcelReader.createTypedList(parcel, header, Transport.CREATOR);
                    break;
                default:
                    SafeParcelReader.skipUnknownField(parcel, header);
                    break;
            }
        }
        SafeParcelReader.ensureAtEnd(parcel, end);
        // Fields not present in the parcel arrive here as 0 or null.
        return new KeyHandle(intValue, byteArray, string, arrayList);
    }

    @Override
    public final Object[] newArray(int size) {
        return new KeyHandle[size];
    }
}
