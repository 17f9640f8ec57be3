/*
 * Writes an object as its class name, except for pending fragments, followed by its
 * ParcelField-annotated fields, with all field handling passed to ParcelHelper. The shared CREATOR
 * is a ClassCreator built with the same annotation.
 */
package com.drabedex.utils.system.android.parcelable;

import flow.ClassCreator;
import flow.ParcelField;
import app.flow.TransformingFlow;

import android.os.Parcel;

import com.drabedex.android.app.BaseFragmentChanger;

/**
 * <p>Base class for parcels. Fields that are not marked with {@link ParcelField} are ignored.</p>
 */
public class BaseParcelable implements SmartParcelable {
  public static final ClassCreator CREATOR = new ClassCreator(null, ParcelField.class);

  public boolean isPendingFragment() {
    return this instanceof BaseFragmentChanger.PendingFragment;
  }

  @Override
  public final int describeContents() {
    return 0;
  }

  @Override
  public final void writeToParcel(Parcel dest, int flags) {
    writeFields(dest, null);
  }

  @Override
  public final void writeFields(Parcel dest, TransformingFlow helper) {
    // Pending fragments skip the class-name prefix, so whatever reads them must already know their
    // class.
    if (isPendingFragment() == false) {
      dest.writeString(this.getClass().getName());
    }
    ParcelHelper.writeFields(this, dest, helper, ParcelField.class);
  }
}
