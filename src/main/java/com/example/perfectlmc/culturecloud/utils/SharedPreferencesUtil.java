/*
 * Stores every value as its string form in the private file share_data and reads it back as a
 * String, so callers convert types themselves.
 */
package com.example.perfectlmc.culturecloud.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the user's values, as strings, in one preferences file.
 */
public class SharedPreferencesUtil {

	private static final String FILE_NAME = "share_data";

	private static SharedPreferences getPreferences(Context context) {
		return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
	}

	public static void put(Context context, String key, Object value) {
		// String.valueOf turns 5 into "5" and null into "null"; apply writes to disk in the
		// background.
		getPreferences(context).edit().putString(key, String.valueOf(value)).apply();
	}

	public static Object get(Context context, String key, Object defaultValue) {
		// defaultValue must be a String or null because of the cast.
		return getPreferences(context).getString(key, (String) defaultValue);
	}
}
