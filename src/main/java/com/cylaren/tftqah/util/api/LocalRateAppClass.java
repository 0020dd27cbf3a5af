/*
 * Runs a rate-the-app prompt from two int preferences in DTechPrefrences. One is a launch counter
 * that checkRateDialogDisplayed raises on each call. The other is a done flag that the dialog's
 * Rate and No buttons set. Later resets the counter instead, so the prompt comes back after
 * another run of starts. printIntentKeys is a separate debug helper that logs the extras of the
 * starting intent.
 */
package com.cylaren.tftqah.util.api;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

public class LocalRateAppClass {
	private static final String TAG = "LocalRateAppClass";

	/** Reader starts counted since the last prompt (or since install). */
	public static final String LAUNCH_COUNT_KEY = "RateLaunchCountKey";
	/** 1 once the user chose "Rate" or "No, thanks"; the prompt is then never shown again. */
	public static final String RATE_DONE_KEY = "RateDoneKey";
	/** The prompt is shown on this many-th start. */
	public static final int LAUNCHES_UNTIL_PROMPT = 5;

	/**
	 * Logs each extra of the activity's intent as key = value.
	 */
	@SuppressWarnings("deprecation")
	public static void printIntentKeys(Activity activity) {
		Intent intent = activity.getIntent();
		Bundle extras = intent == null ? null : intent.getExtras();
		if (extras == null) {
			return;
		}
		// The annotation above silences the deprecation of the untyped Bundle.get; a null value
		// prints as "null".
		for (String key : extras.keySet()) {
			Log.d(TAG, key + " = " + extras.get(key));
		}
	}

	/**
	 * Counts this start and, on the LAUNCHES_UNTIL_PROMPT-th one, asks the user to rate the app
	 * unless they already rated it or said no.
	 */
	public static void checkRateDialogDisplayed(final Activity activity) {
		if (DTechPrefrences.getPreference(activity, RATE_DONE_KEY) != 0) {
			return;
		}
		// A missing key reads as 0, so the first start stores 1 and the fifth stores 5, which
		// shows the dialog; starts 1 to 4 return early.
		int count = DTechPrefrences.getPreference(activity, LAUNCH_COUNT_KEY) + 1;
		DTechPrefrences.setPreferenceForInt(activity, LAUNCH_COUNT_KEY, count);
		// The counter is not reset when the dialog shows. Until an answer is given it stays at 5
		// or more, so every later start shows the dialog again.
		if (count < LAUNCHES_UNTIL_PROMPT) {
			return;
		}

		new AlertDialog.Builder(activity)
				.setTitle("Rate this app")
				.setMessage("If you enjoy this app, please take a moment to rate it. Thanks for your support!")
				// No back-key dismissal: the user picks one of the three answers.
				.setCancelable(false)
				.setPositiveButton("Rate", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The flag is set before the store is opened, so the prompt stays off even
						// when no store app can be started.
						DTechPrefrences.setPreferenceForInt(activity, RATE_DONE_KEY, 1);
						try {
							activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri
									.parse("market://details?id=" + activity.getPackageName())));
						} catch (ActivityNotFoundException e) {
							Log.w(TAG, "No app store to open", e);
						}
					}
				})
				.setNeutralButton("Later", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Asks again after another LAUNCHES_UNTIL_PROMPT starts.
						DTechPrefrences.setPreferenceForInt(activity, LAUNCH_COUNT_KEY, 0);
					}
				})
				.setNegativeButton("No, thanks", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						DTechPrefrences.setPreferenceForInt(activity, RATE_DONE_KEY, 1);
					}
				})
				.show();
	}
}
