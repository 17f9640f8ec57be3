/*
 * Rebuilds a SafeParcelResponse from a Parcel. Field 1 is an int, field 2 is a block whose size
 * comes from a_2.w and is copied into a separate Parcel, and field 3 is a zan descriptor. Any
 * other field id goes to a_2.x.
 */
package response.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.server.response.SafeParcelResponse;
import com.google.android.gms.common.server.response.zan;

import q8.a_2;

public final class SafeParcelResponseCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        Parcel parcel2 = null;
        int y = a_2.y(parcel);
        int i = 0;
        zan descriptor = null;
        while (parcel.dataPosition() < y) {
            int header = parcel.readInt();
            switch ((char) header) {
                case 1:
                    i = a_2.s(parcel, header);
                    break;
                case 2:
                    // w is used as the block's byte count. For example, with dataPosition 40 and w
                    // 16, bytes 40 to 55 are copied into parcel2 and reading resumes at 56.
                    int w = a_2.w(parcel, header);
                    int dataPosition = parcel.dataPosition();
                    if (w != 0) {
                        parcel2 = Parcel.obtain();
                        parcel2.appendFrom(parcel, dataPosition, w);
                        parcel.setDataPosition(dataPosition + w);
                        break;
                    } else {
                        // A zero-size block gives a null Parcel rather than an empty one.
                        parcel2 = null;
                        break;
                    }
                case 3:
                    descriptor = a_2.f(parcel, header, zan.CREATOR);
                    break;
                default:
                    a_2.x(parcel, header);
                    break;
            }
        }
        a_2.l(parcel, y);
        return new SafeParcelResponse(i, parcel2, descriptor);
    }

    @Override
    public final Object[] newArray(int i) {
        return new SafeParcelResponse[i];
    }
}
