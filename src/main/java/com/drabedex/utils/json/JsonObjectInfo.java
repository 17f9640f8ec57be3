/*
 * Gathers reflective metadata for classes marked with JsonObject and keeps one instance per class
 * in a static map; the serializer and loader fetch it through getJsonObjectInfo. Each instance
 * records the annotation's name and the first public method found with JsonAfterDeserialize. On
 * first request it also lists every JsonField-annotated field of the class and its superclasses.
 */
package com.drabedex.utils.json;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class JsonObjectInfo<T>
{
	private Class<T> tableClass;

	private String tableName;

	private List<JsonFieldInfo> tableFields;

	private Method afterDeserializeMethod;

	public JsonObjectInfo(Class<T> tableClass, String tableName)
	{
		this.tableClass = tableClass;
		this.tableName = tableName;

		// getMethods returns public methods, inherited ones included, in no guaranteed order. If
		// several methods carry the annotation, which one is picked is not fixed.
		Method[] methods = this.tableClass.getMethods();
		for (Method method : methods)
		{
			JsonAfterDeserialize annotation = method.getAnnotation(JsonAfterDeserialize.class);
			if (annotation != null)
			{
				afterDeserializeMethod = method;
				break;
			}
		}
	}

	public Class<T> getTableClass()
	{
		return tableClass;
	}

	public String getTableName()
	{
		return tableName;
	}

	public static class JsonFieldInfo
	{
		public final JsonField annotation;

		public final Field field;

		public final String name;

		public final Class listClass; // Class of generic type

		public JsonFieldInfo(JsonField annotation, Field field)
		{
			this.annotation = annotation;
			this.field = field;

			this.name = annotation.name();
			this.listClass = annotation.listClass();
		}

		public Object getFieldValue(Object instance) throws IllegalArgumentException, IllegalAccessException
		{
			return field.get(instance);
		}

		public void setFieldValue(Object instance, Object value) throws IllegalArgumentException, IllegalAccessException
		{
			field.set(instance, value);
		}
	}

	/**
	 * Built on first call and reused after that. Synchronized so that concurrent first calls build
	 * a single list. A class's own fields come before those of its superclasses.
	 */
	public synchronized List<JsonFieldInfo> getFields()
	{
		if (tableFields == null)
		{
			tableFields = new ArrayList<JsonFieldInfo>();
			Class classType = tableClass;
			while (classType != null)
			{
				for (Field f : classType.getDeclaredFields())
				{
					JsonField annotation = f.getAnnotation(JsonField.class);
					if (annotation != null)
					{
						if (!f.isAccessible())
						{
							// Lets the serializer read and write private fields.
							f.setAccessible(true);
						}

						JsonFieldInfo jsonFieldInfo = new JsonFieldInfo(annotation, f);
						tableFields.add(jsonFieldInfo);
					}
				}

				classType = classType.getSuperclass();
			}
		}
		return tableFields;
	}

	//////////////////////////////////////////////////////////////
	///
	/// JsonObject info
	///
	//////////////////////////////////////////////////////////////

	private static final Map<Class, JsonObjectInfo> OBJECT_INFO_MAP = new HashMap<Class, JsonObjectInfo>();

	/**
	 * Classes without the annotation yield null and are not cached, so each lookup for them
	 * repeats the annotation check.
	 */
	public static synchronized <T> JsonObjectInfo<T> getJsonObjectInfo(Class<T> classType)
	{
		JsonObjectInfo<T> objectInfo = OBJECT_INFO_MAP.get(classType);
		if (objectInfo == null)
		{
			JsonObject annotation = classType.getAnnotation(JsonObject.class);
			if (annotation != null)
			{
				objectInfo = new JsonObjectInfo<T>(classType, annotation.name());
				OBJECT_INFO_MAP.put(classType, objectInfo);
			}
		}
		return objectInfo;
	}

	public Method getAfterDeserializeMethod()
	{
		return afterDeserializeMethod;
	}

	public boolean hasAfterDeserializeMethod()
	{
		return afterDeserializeMethod != null;
	}
}
