/*
 * Converts between org.json objects and instances of JsonObject-annotated classes, using the field
 * list from JsonObjectInfo. Deserializing creates the instance with its no-argument constructor
 * and copies each annotated key that is present and not null. It recurses into lists through
 * listClass, then calls the after-deserialize hook. Serializing walks the same fields the other
 * way, writing lists, enums and simple values and leaving out nulls and empty lists.
 */
package com.drabedex.utils.json;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.drabedex.utils.json.JsonObjectInfo.JsonFieldInfo;

public class JsonSerializer
{
	@SuppressWarnings("unchecked")
	public static <T> List<T> deserializeList(JSONArray jRoot, Class<T> classType) throws JSONException, JsonSerializeException
	{
		List<T> destList = new ArrayList<T>();
		for (int i = 0, len=jRoot.length(); i < len; i++)
		{
			// Enum items are read as names, and an unknown name makes Enum.valueOf throw rather
			// than return null. All other items must be JSON objects.
			if (classType.isEnum())
			{
				String enumValue = jRoot.getString(i);
				Enum result = Enum.valueOf((Class<? extends Enum>) classType, enumValue);
				if (result != null)
					destList.add((T) result);
			}
			else
			{
				T result = deserializeObject(classType, (JSONObject) jRoot.get(i));
				if (result != null)
				{
					destList.add(result);
				}
			}
		}
		return destList;
	}

	public static <T> T deserializeObject(Class<T> classType, String jsonString) throws JSONException, JsonSerializeException
	{
		JSONObject jsonObject = new JSONObject(jsonString);
		return deserializeObject(classType, jsonObject);
	}

	@SuppressWarnings("unchecked")
	public static <T> T deserializeObject(Class<T> classType, JSONObject jsonObject) throws JSONException, JsonSerializeException
	{
		JsonObjectInfo<T> jsonObjectInfo = JsonObjectInfo.getJsonObjectInfo(classType);
		try
		{
			// Needs an accessible no-argument constructor.
			T object = classType.newInstance();
			for (JsonFieldInfo fieldInfo : jsonObjectInfo.getFields())
			{
				String columnName = fieldInfo.annotation.name();
				if (jsonObject.has(columnName))
				{
					Class fieldType = fieldInfo.field.getType();
					Object value = jsonObject.get(columnName);
					// Absent keys and JSON null leave the field at the value the constructor gave
					// it.
					if (value != null && value != JSONObject.NULL)
					{
						try
						{
							// isAssignableFrom is true for a field declared as List or as any
							// supertype of List, and in that case the value must be a JSONArray.
							if (fieldType.isAssignableFrom(List.class))
							{
								Class listType = fieldInfo.listClass;
								List list = deserializeList((JSONArray) value, listType);
								fieldInfo.field.set(object, list);
							}
							else if (fieldType.isEnum())
							{
								Enum result = Enum.valueOf((Class<? extends Enum>) fieldType, value.toString());
								fieldInfo.field.set(object, result);
							}
							else if ((fieldType == float.class) || (fieldType == Float.class))
							{
								// Converted so that an integral JSON number such as 3, parsed as
								// an Integer, can still fill a Float or Double field.
								fieldInfo.field.set(object, ((Number) value).floatValue());
							}
							else if ((fieldType == double.class) || (fieldType == Double.class))
							{
								fieldInfo.field.set(object, ((Number) value).doubleValue());
							}
							else
								fieldInfo.field.set(object, value);
						}
						catch (Exception ex)
						{
							// Carries the offending value and key; the outer catch then wraps it
							// once more.
							throw new JsonSerializeException("Can't set value=" + value + " for column=" + columnName, ex);
						}
					}
				}
			}

			// Runs only after every field has been set.
			if (jsonObjectInfo.hasAfterDeserializeMethod())
			{
				jsonObjectInfo.getAfterDeserializeMethod().invoke(object);
			}

			return object;
		}
		catch (Exception ex)
		{
			// For a class without JsonObject, the lookup above gave null and getFields threw, so
			// the class name is used in the message instead.
			throw new JsonSerializeException("Can't deserialize object " + (jsonObjectInfo != null ? jsonObjectInfo.getTableName() : classType.getName()), ex);
		}
	}

	public static JSONArray serializeEnumList(List listOfEnums) throws JSONException, JsonSerializeException
	{
		JSONArray jRoot = new JSONArray();
		for (Object node : listOfEnums)
		{
			Enum enumValue = (Enum) node;
			jRoot.put(enumValue.name());
		}
		return jRoot;
	}

	public static JSONArray serializeList(List listOfItems) throws JSONException, JsonSerializeException
	{
		JSONArray jRoot = new JSONArray();
		for (Object node : listOfItems)
		{
			jRoot.put(serializeObject(node));
		}
		return jRoot;
	}

	public static <T> JSONObject serializeObject(T object) throws JsonSerializeException
	{
		// Classes without JsonObject get null back from this method.
		JsonObjectInfo<T> info = JsonObjectInfo.getJsonObjectInfo((Class<T>) object.getClass());

		if (info != null)
		{
			try
			{
				JSONObject jRoot = new JSONObject();

				for (JsonFieldInfo fieldInfo : info.getFields())
				{
					Object value = fieldInfo.getFieldValue(object);
					if (value != null)
					{
						String columnName = fieldInfo.name;
						if (value instanceof List)
						{
							List listCol = (List) value;
							// Empty lists are left out, so when read back the field keeps the
							// value its constructor gave it.
							if (listCol.isEmpty())
								continue;

							if (fieldInfo.listClass.isEnum())
								jRoot.put(columnName, serializeEnumList(listCol));
							else
								jRoot.put(columnName, serializeList(listCol));
						}
						else
							serializeValue(jRoot, value, columnName);
					}
				}

				return jRoot;
			}
			catch (Exception ex)
			{
				throw new JsonSerializeException("Can't serialize object " + info.getTableName(), ex);
			}
		}

		return null;
	}

	/**
	 * Only strings, booleans, the boxed numeric types and enums are written; a value of any other
	 * type adds no key.
	 */
	private static void serializeValue(JSONObject item, Object value, String key) throws JSONException, JsonSerializeException
	{
		try
		{
			if (value instanceof String)
			{
				item.put(key, (String) value);
			}
			else if (value instanceof Boolean)
			{
				item.put(key, ((Boolean) value).booleanValue());
			}
			else if (value instanceof Integer)
			{
				item.put(key, ((Integer) value).intValue());
			}
			else if (value instanceof Long)
			{
				item.put(key, ((Long) value).longValue());
			}
			else if (value instanceof Double)
			{
				item.put(key, ((Double) value).doubleValue());
			}
			else if (value instanceof Float)
			{
				item.put(key, ((Float) value).floatValue());
			}
			else if (value instanceof Enum)
			{
				item.put(key, ((Enum) value).name());
			}
		}
		catch (JSONException ex)
		{
			throw new JsonSerializeException("Can't set value=" + value + " for column=" + key, ex);
		}
	}
}
