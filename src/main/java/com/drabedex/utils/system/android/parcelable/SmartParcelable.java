/*
 * A Parcelable that can also write itself with a shared TransformingFlow during nested writing.
 */
package com.drabedex.utils.system.android.parcelable;

import app.flow.TransformingFlow;

import android.os.Parcel;
import android.os.Parcelable;

public interface SmartParcelable extends Parcelable {
  void writeFields(Parcel dest, TransformingFlow transformingHelper);
}
