package com.drabedex.alarmclock.calberel.options;

import android.os.Parcel;

/** The plain dismiss mode: it has no options. */
public class RingtoneOptions implements ICalbeRelOptions {

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
