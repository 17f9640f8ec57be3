package com.drabedex.alarmclock.calberel.options;

import android.content.Context;
import android.os.Parcel;

/** Options of the citation dismiss mode: the chosen kind, kept as one int in the disabler data. */
public class CitationOptions implements ICalbeRelOptions {

    public int value;

    public CitationOptions(Context context) {
    }

    /** Reads the options from the disabler data; throws when there is none or it is unreadable. */
    public static CitationOptions parse(Context context, byte[] data) throws Exception {
        if (data == null || data.length == 0) {
            throw new Exception("No citation options");
        }
        Parcel parcel = Parcel.obtain();
        try {
            parcel.unmarshall(data, 0, data.length);
            parcel.setDataPosition(0);
            CitationOptions options = new CitationOptions(context);
            options.value = parcel.readInt();
            return options;
        } finally {
            parcel.recycle();
        }
    }

    /** The stored options, or the defaults when the data cannot be read. */
    public static CitationOptions fromData(Context context, byte[] data) {
        try {
            return parse(context, data);
        } catch (Exception e) {
            return new CitationOptions(context);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(value);
    }
}
