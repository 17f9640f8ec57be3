/*
 * Rebuilds a zal from a Parcel by reading tagged fields while dataPosition is below a_2.y's
 * result, then calls a_2.l and passes the int, string and list to the zal constructor.
 */
package response.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.server.response.zal;
import com.google.android.gms.common.server.response.zam;

import java.util.ArrayList;

import q8.a_2;

public final class FieldCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int y = a_2.y(parcel);
        int i = 0;
        String str = null;
        ArrayList arrayList = null;
        while (parcel.dataPosition() < y) {
            int header = parcel.readInt();
            // The char cast keeps the header's low 16 bits as the field id, so header 0x00040002
            // selects case 2. Unknown ids go to a_2.x.
            switch ((char) header) {
                case 1:
                    i = a_2.s(parcel, header);
                    break;
                case 2:
                    str = a_2.g(parcel, header);
                    break;
                case 3:
                    arrayList = a_2.k(parcel, header, zam.CREATOR);
                    break;
                default:
                    a_2.x(parcel, header);
                    break;
            }
        }
        a_2.l(parcel, y);
        return new zal(i, str, arrayList);
    }

    @Override
    public final Object[] newArray(int i) {
        return new zal[i];
    }
}
