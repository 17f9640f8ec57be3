/*
 * Decodes a zzdk from a SafeParcel-encoded Parcel: field 2 is a Uri rebuilt through Uri.CREATOR,
 * field 4 a Bundle and field 5 a byte array. They are passed to the constructor in that order.
 */
package app.wearable.parcel;

import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.wearable.internal.zzdk;

import safeparcel.SafeParcelReader;

public final class UriBundleCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        byte[] bytes = null;
        Bundle bundle = null;
        int end = SafeParcelReader.validateObjectHeader(parcel);
        Uri uri = null;
        while (parcel.dataPosition() < end) {
            int header = parcel.readInt();
            int fieldId = (char) header;
            // Ids 1 and 3, and anything past 5, fall through to skipUnknownField, so only the
            // three listed fields fill values. Each value remains null when absent.
            if (fieldId == 2) {
                uri = SafeParcelReader.createParcelable(parcel, header, Uri.CREATOR);
            } else if (fieldId == 4) {
                bundle = SafeParcelReader.createBundle(parcel, header);
            } else if (fieldId != 5) {
                SafeParcelReader.skipUnknownField(parcel, header);
            } else {
                bytes = SafeParcelReader.createByteArray(parcel, header);
            }
        }
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new zzdk(uri, bundle, bytes);
    }

    @Override
    public final Object[] newArray(int size) {
        return new zzdk[size];
    }
}
