/*
 * Reads and writes single boolean and string entries in the private shared-preferences file named
 * "config", so a getter sees what the matching putter stored under the same key. Each write goes
 * through commit, which saves before returning.
 */
package com.brivetor.logging;

import android.content.Context;
import android.content.SharedPreferences;

public final class PrefsUtils {

	public static void putBoolean(Context context, String key, boolean value) {
		SharedPreferences.Editor editor = context.getSharedPreferences(
				"config", Context.MODE_PRIVATE).edit();
		editor.putBoolean(key, value);
		editor.commit();
	}

	/**
	 * Only this method returns quietly on a null context; the other three call the context
	 * directly.
	 */
	public static void putString(Context context, String key, String value) {
		if (context == null)
			return;
		SharedPreferences.Editor editor = context.getSharedPreferences(
				"config", Context.MODE_PRIVATE).edit();
		editor.putString(key, value);
		editor.commit();
	}
	
	public static boolean getBoolean(Context context, String key, boolean defaultValue) {
		SharedPreferences p = context.getSharedPreferences("config",
				Context.MODE_PRIVATE);
		return p.getBoolean(key, defaultValue);
	}
	
	/**
	 * Returns defaultValue when the key has never been stored.
	 */
	public static String getString(Context context, String key, String defaultValue) {
		SharedPreferences p = context.getSharedPreferences("config",
				Context.MODE_PRIVATE);
		return p.getString(key, defaultValue);

	}
}
