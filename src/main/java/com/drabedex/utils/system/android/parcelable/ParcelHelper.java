/*
 * Serializes SmartParcelable objects to and from an Android Parcel by reflection. ClassInfo
 * collects a class's annotated fields, sorts them by name and caches them, so the writer and the
 * reader walk the same fields in the same order. Each object is appended to the helper's
 * collectors list as it is handled. A repeated reference can then be written as an index instead
 * of a second copy, which works only if reading appends objects in the same order. Nested objects
 * are rebuilt through the public static CREATOR field of their class.
 */
package com.drabedex.utils.system.android.parcelable;

import flow.FlowCreator;
import flow.FlowException;
import app.flow.TransformingFlow;

import android.os.Parcel;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public final class ParcelHelper {
  /**
   * A plain HashMap with no locking; no shown code ever removes an entry.
   */
  public static final HashMap<Class<?>, ClassInfo> classInfoCache = new HashMap<>();

  /**
   * Returns one shared ClassInfo per class, creating and storing it on the first request.
   */
  public static ClassInfo getClassInfo(Class<?> clazz) {
    ClassInfo classInfo;
    if (classInfoCache.containsKey(clazz)) {
      classInfo = classInfoCache.get(clazz);
    } else {
      classInfo = new ClassInfo(clazz);
      classInfoCache.put(clazz, classInfo);
    }
    return classInfo;
  }

  /**
   * Looks up the CREATOR field once, caches it in the ClassInfo, then lets it build the object
   * from the parcel. A missing or wrongly typed CREATOR becomes a FlowException that names the
   * class.
   */
  public static SmartParcelable readParcelable(Parcel in, ClassInfo c, TransformingFlow helper) throws IllegalAccessException,
      NoSuchFieldException {
    Class<?> clazz = c.clazz;

    FlowCreator creator;
    try {
      if (c.creator == null) {
        c.creator = (FlowCreator) clazz.getField("CREATOR").get(null);
      }
      creator = c.creator;
    } catch (Exception e) {
      throw new FlowException("No CREATOR in " + clazz.getName(), e);
    }
    return creator.create(in, helper);
  }

  /**
   * Reads the layout written by writeCollection: -1 gives null and 0 gives an empty list, with
   * nothing more read. A positive size is followed by an element class name, loaded with the
   * helper's downstream ClassLoader.
   */
  public static ArrayList readArrayList(Parcel in, TransformingFlow helper) throws NoSuchFieldException, IllegalAccessException, ClassNotFoundException {

    ClassLoader loader = (ClassLoader) helper.downstream;
    int size = in.readInt();

    if (size == -1) {
      return null;
    } else if (size == 0) {
      return new ArrayList();
    } else {
      Class<?> elementClass = loader.loadClass(in.readString());
      ClassInfo c = getClassInfo(elementClass);
      // The class name came from the first element only, so every element is rebuilt with that
      // class's CREATOR.
      if (SmartParcelable.class.isAssignableFrom(elementClass)) {
        ArrayList list = new ArrayList(size);
        for (int i = 0; i < size; i++) {
          list.add(readParcelable(in, c, helper));
        }
        return list;
      } else {
        // Otherwise the elements were written by Parcel.writeList and are read back as one list.
        return in.readArrayList(loader);
      }
    }
  }

  /**
   * Mirrors writeFields. The object is registered in the collectors list before its fields are
   * read, so a nested field that refers back to it by index finds it.
   */
  public static void readFields(SmartParcelable obj, Parcel in, TransformingFlow helper,
                         Class<? extends Annotation>... AnnotationClasses) throws IllegalArgumentException, IllegalAccessException, NoSuchFieldException {
    ClassLoader loader = (ClassLoader) helper.downstream;
    ArrayList<SmartParcelable> Collectors = (ArrayList<SmartParcelable>) helper.collectors;

    Collectors.add(obj);
    final Collection<FieldInfo> fields = getClassInfo(obj.getClass()).getParcelFields2(AnnotationClasses);

    for (FieldInfo f : fields) {
      try {
        Field field = f.field;
        Class<?> fieldType = f.fieldType;
        if (field.isAccessible() == false) {
          field.setAccessible(true);
        }

        // Any code other than 103 or 101 (the writer uses 100) means a full object follows.
        if (f.isBaseParcelable) {
          // 103 = null, 101 = index of an already read object
          int objectType = in.readInt();
          if (objectType == 103) {
            field.set(obj, null);

          } else if (objectType == 101) {
            Object tmpObj = Collectors.get(in.readInt());
            field.set(obj, tmpObj);

          } else {
            // For an interface-typed field the writer put the concrete class name first, because
            // the declared type cannot supply a CREATOR.
            if (f.isInterfaceType) {
              ClassInfo parcelInfo = getClassInfo(loader.loadClass(in.readString()));
              field.set(obj, readParcelable(in, parcelInfo, helper));
            } else {
              // The declared class's ClassInfo is resolved on first use and kept on the FieldInfo.
              if (f.classInfo == null) {
                f.classInfo = getClassInfo(fieldType);
              }
              field.set(obj, readParcelable(in, f.classInfo, helper));
            }
          }
        } else {
          Object value = null;

          if (fieldType == String.class) {
            value = in.readString();
          } else if (fieldType == int.class) {
            value = in.readInt();
          } else if (fieldType == long.class) {
            value = in.readLong();
          } else if (fieldType == double.class) {
            value = in.readDouble();
          } else if (fieldType == float.class) {
            value = in.readFloat();
          } else if (f.isEnum) {
            // An enum is stored as its ordinal. For example, 2 on an enum with three constants
            // gives the third constant, while -1 or an out-of-range ordinal leaves the field null.
            int eId = in.readInt();
            if (eId >= 0) {
              if (f.enumConstants == null) {
                f.enumConstants = fieldType.getEnumConstants();
              }
              if (f.enumConstants != null && eId >= 0 && eId < f.enumConstants.length) {
                value = f.enumConstants[eId];
              }
            }
          } else {
            if (f.isCollection) {
              value = readArrayList(in, helper);
            } else {
              // Parcel.readValue reads the type tag that writeValue placed before the value.
              value = in.readValue(loader);
            }
          }
          field.set(obj, value);
        }

      } catch (Exception e) {
        throw new FlowException("Can't read field \"" + f.name + "\" from parcel", e);
      }
    }
  }

  /**
   * Writes the annotated fields in name order. A null helper, as on the writeToParcel path, starts
   * a fresh TransformingFlow and therefore an empty collectors list. The object is added before
   * its fields, so a cycle back to it is written as an index.
   */
  static void writeFields(SmartParcelable obj, Parcel out, TransformingFlow helper,
                          Class<? extends Annotation>... AnnotationClasses) {
    Class<?> clazz = obj.getClass();
    try {
      if (helper == null) {
        helper = new TransformingFlow();
      }
      ArrayList<SmartParcelable> Collectors = (ArrayList<SmartParcelable>) helper.collectors;
      ClassInfo classInfo = getClassInfo(clazz);
      Collectors.add(obj);
      final Collection<FieldInfo> fields = classInfo.getParcelFields2(AnnotationClasses);

      for (FieldInfo f : fields) {
        try {
          Field field = f.field;
          if (field.isAccessible() == false) {
            field.setAccessible(true);
          }
          Object value = field.get(obj);

          if (f.isBaseParcelable) {
            // 103 = null, 101 = index of an already written object, 100 = object follows
            if (value == null) {
              out.writeInt(103);
              continue;
            }
            // indexOf compares with equals. For example, if A holds B and B's field points back to
            // A, that field is written as 101 then 0. An equal but distinct object is also written
            // as a reference.
            int index = Collectors.indexOf(value);
            if (index != -1) {
              out.writeInt(101);
              out.writeInt(index);
              continue;
            }
            out.writeInt(100);
            if (f.isInterfaceType) {
              out.writeString(value.getClass().getName());
            }
            writeParcelable(out, (SmartParcelable) value, helper);
            continue;
          }

          Class<?> fieldType = f.fieldType;
          if (fieldType == String.class) {
            out.writeString((String) value);
          } else if (fieldType == int.class) {
            out.writeInt(value != null ? (Integer) value : 0);
          } else if (fieldType == long.class) {
            out.writeLong(value != null ? (Long) value : 0L);
          } else if (fieldType == double.class) {
            out.writeDouble(value != null ? (Double) value : 0.0);
          } else if (fieldType == float.class) {
            out.writeFloat(value != null ? (Float) value : 0.0F);
          } else if (f.isCollection) {
            writeCollection(out, (Collection) value, helper);
          } else if (f.isEnum) {
            if (value != null) {
              if (f.ordinalMethod == null) {
                // The ordinal is fetched by reflection and the Method is cached per field; -1
                // marks null, matching the reader's eId >= 0 check.
                f.ordinalMethod = fieldType.getMethod("ordinal");
              }
              int ordinal = -1;
              if (f.ordinalMethod != null) {
                ordinal = (Integer) f.ordinalMethod.invoke(value);
              }
              out.writeInt(ordinal);
            } else {
              out.writeInt(-1);
            }
          } else {
            // A field whose declared type is not a Collection may still hold one; a non-List one
            // is copied into an ArrayList before writeValue.
            if (value instanceof Collection && !(value instanceof List)) {
              value = new ArrayList((Collection) value);
            }
            out.writeValue(value);
          }
        } catch (Exception e) {
          throw new FlowException("Can't write field = " + f.name, e);
        }
      }
    } catch (Exception e) {
      throw new FlowException("Can't create parcel from " + clazz.getName(), e);
    }
  }

  /**
   * Dispatches to the object's own writeFields, so each type decides its prefix: a class name for
   * BaseParcelable, the collection layout for ParcelableArrayList.
   */
  public static void writeParcelable(Parcel out, SmartParcelable object, TransformingFlow helper) {
    try {
      object.writeFields(out, helper);
    } catch (Exception e) {
      throw new FlowException("Can't writeBaseParcelable = " + object, e);
    }
  }

  /**
   * Writes -1 for null, 0 for empty, otherwise the size, the first element's class name and then
   * the elements. For example, three SmartParcelable items give 3, the class name, then each item
   * through its writeFields.
   */
  public static void writeCollection(Parcel out, Collection collectionIn, TransformingFlow helper) {

    if (collectionIn == null) {
      out.writeInt(-1);
      return;
    }
    if (collectionIn.isEmpty()) {
      out.writeInt(0);
      return;
    }

    // Copying into an ArrayList lets get(0) work for any Collection type.
    ArrayList collection = new ArrayList(collectionIn);

    out.writeInt(collectionIn.size());
    Class<?> elementClass = collection.get(0).getClass();
    out.writeString(elementClass.getName());

    if (SmartParcelable.class.isAssignableFrom(elementClass)) {
      for (Object o : collection) {
        writeParcelable(out, (SmartParcelable) o, helper);
      }
    } else {
      out.writeList(collection);
    }
  }

  /**
   * Per-field metadata taken from the declared type; enumConstants, ordinalMethod and classInfo
   * start null and are filled in on first use by reading or writing.
   */
  public static final class FieldInfo implements Comparable {
    public final Field field;
    public final boolean isBaseParcelable;
    public final boolean isCollection;
    public final Class<?> fieldType;
    public final boolean isEnum;
    public final boolean isInterfaceType;
    public Object[] enumConstants;
    public Method ordinalMethod;
    public final String name;
    public ClassInfo classInfo;

    public FieldInfo(Field field) {
      this.field = field;
      fieldType = field.getType();
      isCollection = Collection.class.isAssignableFrom(fieldType);
      isBaseParcelable = SmartParcelable.class.isAssignableFrom(fieldType);
      name = field.getName();
      isInterfaceType = fieldType.isInterface();
      isEnum = fieldType.isEnum();
    }

    /**
     * Ordering by name gives the writer and the reader the same sequence. Because Collections.sort
     * is stable, a subclass field and a superclass field with the same name keep the order in
     * which they were found.
     */
    @Override
    public final int compareTo(Object o) {
      FieldInfo item = (FieldInfo) o;
      return name.compareTo(item.name);
    }

    @Override
    public final String toString() {
      return "FieldInfo{" +
          "field=" + field.getName() +
          ", isBaseParcelable=" + isBaseParcelable +
          ", isCollection=" + isCollection +
          '}';
    }
  }

  public static final class ClassInfo {
    public final Class<?> clazz;
    public ArrayList<FieldInfo> fieldCache;
    public FlowCreator creator;

    public ClassInfo(Class<?> clazz) {
      this.clazz = clazz;
      clazz.isInterface();
    }

    /**
     * The first call fixes the list, and later calls return fieldCache whatever annotations they
     * pass. The walk covers the class and every superclass, adding each field once even if it
     * carries several of the listed annotations.
     */
    public final synchronized List<FieldInfo> getParcelFields2(Class<? extends Annotation>... AnnotationClasses) {
      if (fieldCache == null) {
        // An empty annotation list throws only while nothing is cached yet.
        if (AnnotationClasses == null || AnnotationClasses.length == 0) {
          throw new FlowException("getParcelFields() - AnnotationClasses can't by empty");
        }

        ArrayList<FieldInfo> parcelFields = new ArrayList<>();

        Class<?> currentClazz = clazz;

        while (currentClazz != null) {
          Field[] clsFields = currentClazz.getDeclaredFields();

          for (Field clsField : clsFields) {
            for (Class<? extends Annotation> acls : AnnotationClasses) {
              if (clsField.getAnnotation(acls) != null) {
                parcelFields.add(new FieldInfo(clsField));
                break;
              }
            }
          }

          currentClazz = currentClazz.getSuperclass();
        }

        Collections.sort(parcelFields);

        fieldCache = parcelFields;
      }
      return fieldCache;
    }
  }
}
