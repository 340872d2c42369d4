/*
 * Wraps one private preferences file as a lazily created singleton. put and get choose the typed
 * accessor from the runtime class of the value or the default, and remove deletes a key.
 * saveObject and readObject store any serializable object as a Base64 string of its Java
 * serialization. Every method reopens the file through the Context it is given, so the instance
 * keeps no state of its own.
 */
package com.lanvatra.b2b.utils;

import android.content.Context;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * The app's settings and cached objects, kept in one preferences file. Objects are stored serialized.
 */
public class SharedPreferences {

	private static final String FILE_NAME = "lanvatra";
	private static SharedPreferences instance;

	/**
	 * Synchronized so that two threads calling at once can't each build an instance.
	 */
	public static synchronized SharedPreferences getInstance() {
		if (instance == null) {
			instance = new SharedPreferences();
		}
		return instance;
	}

	private android.content.SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
	}

	/** Stores a String, Integer, Boolean, Float or Long under key. */
	public void put(Context context, String key, Object value) {
		android.content.SharedPreferences.Editor editor = prefs(context).edit();
		if (value instanceof Boolean) {
			editor.putBoolean(key, (Boolean) value);
		} else if (value instanceof Integer) {
			editor.putInt(key, (Integer) value);
		} else if (value instanceof Float) {
			editor.putFloat(key, (Float) value);
		} else if (value instanceof Long) {
			editor.putLong(key, (Long) value);
		} else {
			// Anything else, null included, is stored as text through String.valueOf, so null
			// becomes the string "null".
			editor.putString(key, String.valueOf(value));
		}
		// apply writes to disk in the background, but later reads of the same file see the value
		// at once.
		editor.apply();
	}

	/** Reads the value under key, of the type of defaultValue, or defaultValue when there is none. */
	public Object get(Context context, String key, Object defaultValue) {
		android.content.SharedPreferences sp = prefs(context);
		// The default's type picks the accessor, so a key must be read with a default of the type
		// it was stored with.
		if (defaultValue instanceof Boolean) {
			return sp.getBoolean(key, (Boolean) defaultValue);
		} else if (defaultValue instanceof Integer) {
			return sp.getInt(key, (Integer) defaultValue);
		} else if (defaultValue instanceof Float) {
			return sp.getFloat(key, (Float) defaultValue);
		} else if (defaultValue instanceof Long) {
			return sp.getLong(key, (Long) defaultValue);
		}
		// Reached for String defaults and for a null default, which returns null when the key is
		// absent.
		return sp.getString(key, (String) defaultValue);
	}

	public void remove(Context context, String key) {
		prefs(context).edit().remove(key).apply();
	}

	public void saveObject(Context context, String key, Object object) {
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			ObjectOutputStream out = new ObjectOutputStream(bytes);
			out.writeObject(object);
			out.close();
			// Encoded with Base64.DEFAULT, the same flag readObject decodes with.
			prefs(context).edit().putString(key, Base64.encodeToString(bytes.toByteArray(), Base64.DEFAULT)).apply();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** The object stored under key, or null when there is none. */
	public Object readObject(Context context, String key) {
		String value = prefs(context).getString(key, null);
		// A missing key returns null before any decoding.
		if (value == null) {
			return null;
		}
		try {
			ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(value, Base64.DEFAULT)));
			Object object = in.readObject();
			in.close();
			return object;
		} catch (Exception e) {
			e.printStackTrace();
			// A stored value that can't be decoded or deserialized also yields null, so callers
			// can't tell it from a missing key.
			return null;
		}
	}
}
