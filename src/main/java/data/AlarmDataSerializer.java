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

    /** Reads back what serialize wrote: the bytes are unmarshalled, rewound and read by the creator. */
    public static <T> T deserialize(byte[] data, Parcelable.Creator<T> creator) {
        Parcel parcel = Parcel.obtain();
        try {
            parcel.unmarshall(data, 0, data.length);
            parcel.setDataPosition(0);
            return creator.createFromParcel(parcel);
        } finally {
            parcel.recycle();
        }
    }
}
