/*
 * Wraps the Google Analytics EasyTracker singleton. startTracking and stopTracking mark the span
 * in which an activity is visible and belong together as a pair; logGoogleEvents sends one event.
 */
package com.cylaren.tftqah.util.api;

import android.app.Activity;
import android.content.Context;

import com.google.analytics.tracking.android.EasyTracker;

public class GoogleAnalyticsClass {
	/**
	 * Every event sent through this class falls in this one category.
	 */
	private static final String EVENT_CATEGORY = "ui_action";

	public static void startTracking(Activity activity) {
		EasyTracker.getInstance(activity).activityStart(activity);
	}

	public static void stopTracking(Activity activity) {
		EasyTracker.getInstance(activity).activityStop(activity);
	}

	/**
	 * Sends event as the action of a "ui_action" event, with an empty label and no value.
	 */
	public static void logGoogleEvents(String event, Context context) {
		EasyTracker.getInstance(context).sendEvent(EVENT_CATEGORY, event, "",
				null);
	}
}
