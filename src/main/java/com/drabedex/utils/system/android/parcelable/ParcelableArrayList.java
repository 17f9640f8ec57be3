/*
 * An ArrayList that parcels itself in ParcelHelper's collection layout (count, element class name,
 * elements) and is read back through its CREATOR, with no class-name prefix. writeFields passes on
 * the caller's TransformingFlow, so back-reference indices carry on across the nested objects it
 * writes. writeToParcel starts a fresh flow.
 */
package com.drabedex.utils.system.android.parcelable;

import flow.FlowCreator;
import flow.FlowException;
import app.flow.TransformingFlow;

import android.os.Parcel;

import java.util.ArrayList;
import java.util.Collection;

public class ParcelableArrayList<E> extends ArrayList<E> implements ParcelableCollection<E> {
  public ParcelableArrayList() {

  }

  public ParcelableArrayList(Collection<? extends E> collection) {
    super(collection);
  }

  @Override
  public final int describeContents() {
    return 0;
  }

  @Override
  public final void writeToParcel(Parcel dest, int flags) {
    ParcelHelper.writeCollection(dest, this, null);
  }

  @Override
  public final void writeFields(Parcel dest, TransformingFlow transformingHelper) {
    ParcelHelper.writeCollection(dest, this, transformingHelper);
  }

  public static final FlowCreator<ParcelableArrayList> CREATOR = new FlowCreator<ParcelableArrayList>() {

    @Override
    public final ParcelableArrayList createFromParcel(Parcel source) {
      return read(source, new TransformingFlow());
    }

    @Override
    public final ParcelableArrayList createFromParcel(Parcel source, ClassLoader loader) {
      return read(source, new TransformingFlow(loader));
    }

    @Override
    public final ParcelableArrayList[] newArray(int size) {
      return new ParcelableArrayList[size];
    }

    // The list decoded by readArrayList is copied into a new ParcelableArrayList. Any failure is
    // printed, then rethrown as a FlowException.
    public static ParcelableArrayList read(Parcel in, TransformingFlow helper) {
      try {
        ArrayList list = ParcelHelper.readArrayList(in, helper);
        return new ParcelableArrayList(list);
      } catch (Exception e) {
        e.printStackTrace();
        throw new FlowException(e);
      }
    }

    @Override
    public final SmartParcelable create(Parcel in, TransformingFlow transformingHelper) {
      return read(in, transformingHelper);
    }

  };
}
