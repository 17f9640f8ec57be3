/*
 * Rebuilds SignRequestParams from a parcel of tagged fields, reading until the end position
 * returned by validateObjectHeader and calling ensureAtEnd before construction. Its layout mirrors
 * the register parameters, except that id 5 is a byte array and id 6 is a list of RegisteredKey.
 * Nested values are decoded by their own CREATORs.
 */
package app.fido;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.fido.u2f.api.common.ChannelIdValue;
import com.google.android.gms.fido.u2f.api.common.RegisteredKey;
import com.google.android.gms.fido.u2f.api.common.SignRequestParams;

import java.util.ArrayList;

import app.safeparcel.SafeParcelReader;

public final class SignRequestParamsCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        // Boxed holders let a missing id 2 or 3 arrive as null instead of 0.
        Integer integerValue = null;
        Double doubleValue = null;
        Uri uri = null;
        byte[] byteArray = null;
        ArrayList arrayList = null;
        ChannelIdValue channelIdValue = null;
        String string = null;
        while (parcel.dataPosition() < end) {
            int header = parcel.readInt();
            // Casting to char keeps the low 16 bits, so a header whose low half is 7 selects the
            // ChannelIdValue branch; unknown ids are skipped.
            switch ((char) header) {
                case 2:
                    integerValue = SafeParcelReader.readIntegerObject(parcel, header);
                    break;
                case 3:
                    doubleValue = SafeParcelReader.readDoubleObject(parcel, header);
                    break;
                case 4:
                    uri = SafeParcelReader.createParcelable(parcel, header, Uri.CREATOR);
                    break;
                case 5:
                    byteArray = SafeParcelReader.createByteArray(parcel, header);
                    break;
                case 6:
                    arrayList = SafeParcelReader.createTypedList(parcel, header, RegisteredKey.CREATOR);
                    break;
                case 7:
                    channelIdValue = SafeParcelReader.createParcelable(parcel, header, ChannelIdValue.CREATOR);
                    break;
                case 8:
                    string = SafeParcelReader.createString(parcel, header);
                    break;
                default:
                    SafeParcelReader.skipUnknownField(parcel, header);
                    break;
            }
        }
        SafeParcelReader.ensureAtEnd(parcel, end);
        // Any field absent from the parcel is passed on as null.
        return new SignRequestParams(integerValue, doubleValue, uri, byteArray, arrayList, channelIdValue, string);
    }

    @Override
    public final Object[] newArray(int size) {
        return new SignRequestParams[size];
    }
}
