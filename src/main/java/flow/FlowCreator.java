package flow;

import android.os.Parcel;
import android.os.Parcelable;

import app.flow.TransformingFlow;
import com.drabedex.utils.system.android.parcelable.SmartParcelable;

/**
 * Creator of a SmartParcelable. Reading inside an enclosing parcel shares its helper, so nested
 * objects can refer back to objects read before them.
 */
public interface FlowCreator<T> extends Parcelable.ClassLoaderCreator<T> {
  SmartParcelable create(Parcel in, TransformingFlow helper);
}
