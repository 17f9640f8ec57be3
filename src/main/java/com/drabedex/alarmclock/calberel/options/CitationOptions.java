package com.drabedex.alarmclock.calberel.options;

import android.content.Context;
import android.os.Parcel;

import java.util.Random;

import app.res.ids.ResourceAttrIds;
import app.utils.AppUtils;

/**
 * Options of the citation dismiss mode: the kind (0 put three words in order, 1 type the missing
 * word) and the citation's text, kept in the disabler data.
 */
public class CitationOptions implements ICalbeRelOptions {

    public int type;
    public String text;

    /** New options get a citation picked from the app's list. */
    public CitationOptions(Context context) {
        text = load(context);
    }

    /** A citation picked at random from the app's list. */
    public static String load(Context context) {
        String[] citations = AppUtils.getLocalizedStringArray(ResourceAttrIds.citations, context);
        return citations[new Random().nextInt(citations.length)];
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
            options.type = parcel.readInt();
            options.text = parcel.readString();
            return options;
        } finally {
            parcel.recycle();
        }
    }

    /** The stored options, or null when the data cannot be read. */
    public static CitationOptions load(Context context, byte[] data) {
        try {
            return parse(context, data);
        } catch (Exception e) {
            return null;
        }
    }

    /** The stored options, or the defaults when the data cannot be read. */
    public static CitationOptions fromData(Context context, byte[] data) {
        CitationOptions options = load(context, data);
        return options != null ? options : new CitationOptions(context);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
        dest.writeString(text);
    }
}
