/*
 * Rebuilds a zan from a Parcel by reading tagged fields while dataPosition is below a_2.y's
 * result, then calls a_2.l and builds the zan from the int, the string and a list of zal entries.
 */
package response.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.server.response.zal;
import com.google.android.gms.common.server.response.zan;

import java.util.ArrayList;

import q8.a_2;

public final class FieldDescriptorCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int y = a_2.y(parcel);
        int i = 0;
        String str = null;
        ArrayList arrayList = null;
        while (parcel.dataPosition() < y) {
            int header = parcel.readInt();
            // Field ids differ from FieldCreator: here id 2 is the zal list read with zal.CREATOR
            // and id 3 is the string. Ids are the header's low 16 bits.
            switch ((char) header) {
                case 1:
                    i = a_2.s(parcel, header);
                    break;
                case 2:
                    arrayList = a_2.k(parcel, header, zal.CREATOR);
                    break;
                case 3:
                    str = a_2.g(parcel, header);
                    break;
                default:
                    a_2.x(parcel, header);
                    break;
            }
        }
        a_2.l(parcel, y);
        return new zan(i, str, arrayList);
    }

    @Override
    public final Object[] newArray(int i) {
        return new zan[i];
    }
}
