package com.drabedex.alarmclock.calberel.options;

import android.os.Parcel;

/**
 * Options of the math problem dismiss mode: the difficulty (0 one operation, 1 an unbracketed
 * formula, other a bracketed one), kept as one int in the disabler data.
 */
public class MathProblemOptions implements ICalbeRelOptions {

    public int mode;

    public MathProblemOptions() {
    }

    /** Reads the options from the disabler data; throws when there is none or it is unreadable. */
    public static MathProblemOptions parse(byte[] data) {
        if (data == null || data.length == 0) {
            throw new IllegalArgumentException("No mathproblem options");
        }
        Parcel parcel = Parcel.obtain();
        try {
            parcel.unmarshall(data, 0, data.length);
            parcel.setDataPosition(0);
            MathProblemOptions options = new MathProblemOptions();
            options.mode = parcel.readInt();
            return options;
        } finally {
            parcel.recycle();
        }
    }

    /** The stored options, or the defaults when the data cannot be read. */
    public static MathProblemOptions fromData(byte[] data) {
        try {
            return parse(data);
        } catch (Exception e) {
            return new MathProblemOptions();
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mode);
    }
}
