/*
 * Rebuilds RegisterRequestParams from a parcel whose fields carry headers with an id in their low
 * 16 bits. Scalar fields go through readIntegerObject and readDoubleObject. Nested objects go
 * through their own CREATORs, so RegisterRequest, RegisteredKey and ChannelIdValue parsing is
 * handed to those creators. Reading stops at the end position from validateObjectHeader, and
 * ensureAtEnd is called before the seven values are passed on.
 */
package app.fido;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.fido.u2f.api.common.ChannelIdValue;
import com.google.android.gms.fido.u2f.api.common.RegisterRequest;
import com.google.android.gms.fido.u2f.api.common.RegisterRequestParams;
import com.google.android.gms.fido.u2f.api.common.RegisteredKey;

import java.util.ArrayList;

import app.safeparcel.SafeParcelReader;

public final class RegisterRequestParamsCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        // Boxed types let an absent id 2 or 3 stay null rather than becoming 0.
        Integer integerValue = null;
        Double doubleValue = null;
        Uri uri = null;
        ArrayList arrayList = null;
        ArrayList arrayList2 = null;
        ChannelIdValue channelIdValue = null;
        String string = null;
        while (parcel.dataPosition() < end) {
            int header = parcel.readInt();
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
                    // Ids 5 and 6 are both lists but use different element creators, so the id
                    // alone decides how the elements are decoded.
                    arrayList = SafeParcelReader.createTypedList(parcel, header, RegisterRequest.CREATOR);
                    break;
                case 6:
                    arrayList2 = SafeParcelReader.createTypedList(parcel, header, RegisteredKey.CREATOR);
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
        // Any field missing from the parcel is passed on as null.
        return new RegisterRequestParams(integerValue, doubleValue, uri, arrayList, arrayList2, channelIdValue, string);
    }

    @Override
    public final Object[] newArray(int size) {
        return new RegisterRequestParams[size];
    }
}
