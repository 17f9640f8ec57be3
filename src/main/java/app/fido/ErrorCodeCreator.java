/*
 * Maps one raw int from the parcel to the ErrorCode whose getCode matches, searching the values in
 * declaration order; a code that matches none yields OTHER_ERROR instead of failing.
 */
package app.fido;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.fido.u2f.api.common.ErrorCode;

public final class ErrorCodeCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int code = parcel.readInt();
        for (ErrorCode errorCode : ErrorCode.values()) {
            if (code == errorCode.getCode()) {
                return errorCode;
            }
        }
        return ErrorCode.OTHER_ERROR;
    }

    @Override
    public final Object[] newArray(int size) {
        return new ErrorCode[size];
    }
}
