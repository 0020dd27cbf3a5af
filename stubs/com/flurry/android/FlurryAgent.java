/*
 * Small stand-in for the Flurry Analytics SDK, which is not served by any registry reachable here,
 * written from its callers only. It records what it is sent so that a run or test can see it.
 */
package com.flurry.android;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class FlurryAgent {
	/** Calls to onStartSession. */
	public static int sessionStarts = 0;
	/** Calls to onEndSession. */
	public static int sessionEnds = 0;
	/** The api key of the last onStartSession call. */
	public static String lastApiKey = null;
	/** The last id passed to setUserId. */
	public static String userId = null;
	/** Calls to setUserId. */
	public static int setUserIdCount = 0;
	/** Calls to onPageView. */
	public static int pageViews = 0;
	/** Events passed to logEvent, in call order. */
	public static final List<String> loggedEvents = new ArrayList<String>();

	private FlurryAgent() {
	}

	/**
	 * This only counts the call and keeps the key; the Flurry SDK starts a session that it reports
	 * to its servers.
	 */
	public static void onStartSession(Context context, String apiKey) {
		sessionStarts++;
		lastApiKey = apiKey;
	}

	public static void onEndSession(Context context) {
		sessionEnds++;
	}

	public static void setUserId(String id) {
		userId = id;
		setUserIdCount++;
	}

	public static void onPageView() {
		pageViews++;
	}

	public static void logEvent(String event) {
		loggedEvents.add(event);
	}
}
