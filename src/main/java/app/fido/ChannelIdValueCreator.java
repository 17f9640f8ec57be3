/*
 * Rebuilds a ChannelIdValue from a parcel. validateObjectHeader yields the end position, and the
 * loop reads one int header per field and dispatches on its field id. It stops when the parcel
 * position reaches that end, then ensureAtEnd runs before the object is built.
 */
package app.fido;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.fido.u2f.api.common.ChannelIdValue;

import app.safeparcel.SafeParcelReader;

public final class ChannelIdValueCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        String string = null;
        String string2 = null;
        int intValue = 0;
        while (parcel.dataPosition() < end) {
            int header = parcel.readInt();
            // Casting the header to char keeps its low 16 bits as the field id, so a header of
            // 0x00100003 selects case 3; fields that never appear keep 0 or null.
            switch ((char) header) {
                case 2:
                    intValue = SafeParcelReader.readInt(parcel, header);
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
        return new ChannelIdValue(intValue, string2, string);
    }

    @Override
    public final Object[] newArray(int size) {
        return new ChannelIdValue[size];
    }
}
