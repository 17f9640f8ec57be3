/*
 * Decodes a RegisteredKey from a parcel, reading tagged fields until the position reaches the end
 * from validateObjectHeader and calling ensureAtEnd before construction.
 */
package app.fido;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.fido.u2f.api.common.KeyHandle;
import com.google.android.gms.fido.u2f.api.common.RegisteredKey;

import app.safeparcel.SafeParcelReader;

public final class RegisteredKeyCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        KeyHandle keyHandle = null;
        String string = null;
        String string2 = null;
        while (parcel.dataPosition() < end) {
            int header = parcel.readInt();
            // Field ids come from the header's low 16 bits; ids 3 and 4 are strings passed in that
            // order, and unknown ids are skipped.
            switch ((char) header) {
                case 2:
                    // The nested KeyHandle is decoded through KeyHandle.CREATOR, so its own fields
                    // follow the layout handled there.
                    keyHandle = SafeParcelReader.createParcelable(parcel, header, KeyHandle.CREATOR);
                    break;
                case 3:
                    string = SafeParcelReader.createString(parcel, header);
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
        return new RegisteredKey(keyHandle, string, string2);
    }

    @Override
    public final Object[] newArray(int size) {
        return new RegisteredKey[size];
    }
}
