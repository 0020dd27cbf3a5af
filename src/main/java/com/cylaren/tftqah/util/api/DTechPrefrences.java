/*
 * Reads and writes int values in one private SharedPreferences file. The file is looked up by name
 * on every call, so this class keeps no state of its own.
 */
package com.cylaren.tftqah.util.api;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Int values in the "DTechPrefrences" file, the same preferences file DaoManager uses.
 */
public class DTechPrefrences {
	private static final String DT_PREFRENCES = "DTechPrefrences";

	/**
	 * Returns the int stored under key, or 0 when it is unset.
	 */
	public static int getPreference(Context context, String key) {
		SharedPreferences sPrefs = context.getSharedPreferences(DT_PREFRENCES,
				Context.MODE_PRIVATE);
		// getInt throws ClassCastException when the key holds a value that is not an int.
		return sPrefs.getInt(key, 0);
	}

	/**
	 * Stores value under key with commit, so it is written before this method returns.
	 */
	public static void setPreferenceForInt(Context context, String key, int value) {
		SharedPreferences sPrefs = context.getSharedPreferences(DT_PREFRENCES,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor prefsEditor = sPrefs.edit();
		prefsEditor.putInt(key, value);
		prefsEditor.commit();
	}
}
