/*
 * Decodes a zzch from a SafeParcel-encoded Parcel with eight known fields: an int, four booleans,
 * a list of zzb built through zzb.CREATOR, a string and a boxed long. A switch on the field id
 * stores each value in its own local, and unknown ids are skipped. The constructor receives the
 * values in field order 1 through 8.
 */
package app.wearable.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.wearable.internal.zzb;
import com.google.android.gms.wearable.internal.zzch;

import java.util.ArrayList;

import safeparcel.SafeParcelReader;

public final class MultiFieldCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        String text = null;
        int end = SafeParcelReader.validateObjectHeader(parcel);
        ArrayList<zzb> items = null;
        // The value is boxed, so a missing field 8 reaches the constructor as null instead of 0.
        Long longValue = null;
        boolean firstFlag = false;
        int value = 0;
        boolean secondFlag = false;
        boolean thirdFlag = false;
        boolean fourthFlag = false;
        while (parcel.dataPosition() < end) {
            int header = parcel.readInt();
            // The char cast keeps the low 16 bits as the field id. Case '\b' is char 8, so field 8
            // is handled there.
            switch ((char) header) {
                case 1:
                    value = SafeParcelReader.readInt(parcel, header);
                    break;
                case 2:
                    firstFlag = SafeParcelReader.readBoolean(parcel, header);
                    break;
                case 3:
                    secondFlag = SafeParcelReader.readBoolean(parcel, header);
                    break;
                case 4:
                    thirdFlag = SafeParcelReader.readBoolean(parcel, header);
                    break;
                case 5:
                    fourthFlag = SafeParcelReader.readBoolean(parcel, header);
                    break;
                case 6:
                    // items stays null when field 6 is absent, and each element is rebuilt by
                    // zzb.CREATOR.
                    items = SafeParcelReader.createTypedArrayList(parcel, header, zzb.CREATOR);
                    break;
                case 7:
                    text = SafeParcelReader.createString(parcel, header);
                    break;
                case '\b':
                    longValue = SafeParcelReader.readLongObject(parcel, header);
                    break;
                default:
                    SafeParcelReader.skipUnknownField(parcel, header);
                    break;
            }
        }
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new zzch(value, firstFlag, secondFlag, thirdFlag, fourthFlag, items, text, longValue);
    }

    @Override
    public final Object[] newArray(int size) {
        return new zzch[size];
    }
}
