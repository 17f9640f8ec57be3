/*
 * Rebuilds parcelled objects reflectively. The class is the creator's own or one named in the
 * parcel; it is made through its declared no-argument constructor, then ParcelHelper fills the
 * fields marked by the chosen annotations. Both Parcelable entry points start a fresh
 * TransformingFlow, while create lets an enclosing read pass its own.
 */
package flow;

import android.os.Parcel;

import app.flow.TransformingFlow;
import com.drabedex.android.app.BaseFragmentChanger;
import com.drabedex.utils.system.android.parcelable.BaseParcelable;
import com.drabedex.utils.system.android.parcelable.ParcelHelper;
import com.drabedex.utils.system.android.parcelable.SmartParcelable;

import java.lang.annotation.Annotation;
import java.lang.reflect.Array;
import java.lang.reflect.Constructor;

/**
 * Creator of a BaseParcelable: reads the class name BaseParcelable.writeFields put first (pending
 * fragments have none and need a class given), makes the object with its no-argument constructor
 * and reads the fields that carry one of the annotations.
 */
public class ClassCreator<T extends SmartParcelable> implements FlowCreator<T> {
  public final Class<T> clazz;
  public final Class<? extends Annotation>[] annotations;

  @SafeVarargs
  public ClassCreator(Class<T> clazz, Class<? extends Annotation>... annotations) {
    this.clazz = clazz;
    // An empty varargs list falls back to ParcelField, so fields are always matched by at least
    // one marker.
    this.annotations = annotations.length == 0 ? new Class[] {ParcelField.class} : annotations;
  }

  @Override
  public T createFromParcel(Parcel source) {
    return (T) create(source, new TransformingFlow());
  }

  @Override
  public T createFromParcel(Parcel source, ClassLoader loader) {
    return (T) create(source, new TransformingFlow(loader != null ? loader : getClass().getClassLoader()));
  }

  @Override
  public T[] newArray(int size) {
    // With a null clazz this still yields an array, typed as BaseParcelable[].
    return (T[]) Array.newInstance(clazz == null ? BaseParcelable.class : clazz, size);
  }

  @Override
  public SmartParcelable create(Parcel in, TransformingFlow helper) {
    Class<?> type = clazz;
    try {
      // The name read is skipped only when clazz is a PendingFragment type; in all other cases the
      // class name must be the next string in the parcel.
      if (type == null || !BaseFragmentChanger.PendingFragment.class.isAssignableFrom(type)) {
        type = Class.forName(in.readString(), true, (ClassLoader) helper.downstream);
      }
      Constructor<?> constructor = type.getDeclaredConstructor();
      // Lets a private constructor be used too.
      constructor.setAccessible(true);
      SmartParcelable obj = (SmartParcelable) constructor.newInstance();
      ParcelHelper.readFields(obj, in, helper, annotations);
      return obj;
    } catch (ReflectiveOperationException e) {
      // Reflection failures surface unchecked, naming the type tried.
      throw new FlowException("Can't create " + type, e);
    }
  }
}
