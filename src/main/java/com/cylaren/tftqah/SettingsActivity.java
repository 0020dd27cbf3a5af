/*
 * Shows a preference screen built from R.xml.settings, whose values go to the default shared
 * preferences.
 */
package com.cylaren.tftqah;

import android.os.Bundle;
import android.preference.PreferenceActivity;

/**
 * The reader's settings: the text colours, kept under ChapterListActivity.sFontKey in the default
 * shared preferences.
 */
public class SettingsActivity extends PreferenceActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.settings);
	}
}
