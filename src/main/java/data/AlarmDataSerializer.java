package data;

import android.os.Parcel;
import android.os.Parcelable;

/** Alarm data blobs: a Parcelable's parcel bytes, read back by each data class. */
public final class AlarmDataSerializer {

    private AlarmDataSerializer() {
    }

    public static byte[] serialize(Parcelable parcelable) {
        Parcel parcel = Parcel.obtain();
        try {
            parcelable.writeToParcel(parcel, 0);
            return parcel.marshall();
        } finally {
            parcel.recycle();
        }
    }
}
