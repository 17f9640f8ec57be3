/*
 * Rebuilds a DataItemAssetParcelable from a SafeParcel-encoded Parcel. createFromParcel reads
 * field headers until the object's end position. It sends field 2 to the first string and field 3
 * to the second, and skips any other id. newArray supplies typed arrays.
 */
package app.wearable.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.wearable.internal.DataItemAssetParcelable;

import safeparcel.SafeParcelReader;

public final class AssetParcelCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        // Both strings stay null when their field is absent, and a repeated id keeps the last
        // value read.
        String first = null;
        String second = null;
        while (parcel.dataPosition() < end) {
            int header = parcel.readInt();
            // The char cast keeps the low 16 bits of the header as the field id, so a header of
            // 0x00100003 selects field 3.
            int fieldId = (char) header;
            if (fieldId != 2) {
                if (fieldId != 3) {
                    SafeParcelReader.skipUnknownField(parcel, header);
                } else {
                    second = SafeParcelReader.createString(parcel, header);
                }
            } else {
                first = SafeParcelReader.createString(parcel, header);
            }
        }
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new DataItemAssetParcelable(first, second);
    }

    @Override
    public final Object[] newArray(int size) {
        return new DataItemAssetParcelable[size];
    }
}
