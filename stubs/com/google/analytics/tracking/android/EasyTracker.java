/*
 * Small stand-in for the Google Analytics for Android (EasyTracker) SDK, which is not served by any
 * registry reachable here, written from its callers only. It records what it is sent so that a run
 * or test can see it.
 */
package com.google.analytics.tracking.android;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class EasyTracker {
	private static EasyTracker instance = null;

	/** Class names of the activities passed to activityStart, in call order. */
	public final List<String> startedActivities = new ArrayList<String>();
	/** Class names of the activities passed to activityStop, in call order. */
	public final List<String> stoppedActivities = new ArrayList<String>();
	/** Events passed to sendEvent, in call order. */
	public final List<Event> events = new ArrayList<Event>();

	/** One event as sent. */
	public static class Event {
		public final String category;
		public final String action;
		public final String label;
		public final Long value;

		Event(String category, String action, String label, Long value) {
			this.category = category;
			this.action = action;
			this.label = label;
			this.value = value;
		}
	}

	/**
	 * Returns the one shared tracker; the context is not kept.
	 */
	public static synchronized EasyTracker getInstance(Context context) {
		if (instance == null) {
			instance = new EasyTracker();
		}
		return instance;
	}

	/**
	 * This only records the class name; the Analytics SDK also sends a screen view for the
	 * activity.
	 */
	public void activityStart(Activity activity) {
		startedActivities.add(activity.getClass().getName());
	}

	public void activityStop(Activity activity) {
		stoppedActivities.add(activity.getClass().getName());
	}

	public void sendEvent(String category, String action, String label, Long value) {
		events.add(new Event(category, action, label, value));
	}
}
