/*
 * Connects Parse push to the app. setNotification records in a static field which activity an
 * opened push should start, and subscribes to the broadcast channel. PushReceiver reads that field
 * when a notification is opened. The field lives only as long as the process does.
 */
package com.cylaren.tftqah.util.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.parse.ParsePush;
import com.parse.ParsePushBroadcastReceiver;

public class ParserAPI {
	/**
	 * Null until setNotification runs in this process.
	 */
	private static Class<? extends Activity> notificationActivity = null;

	/**
	 * Remembers the activity that an opened push notification starts and subscribes to the
	 * broadcast channel (""). Parse must already be initialized (TheraphyApplication does it).
	 */
	public static void setNotification(Context context,
			Class<? extends Activity> activity) {
		notificationActivity = activity;
		// The subscription runs in the background, so this method returns before it completes.
		ParsePush.subscribeInBackground("");
	}

	/**
	 * Declared in the manifest for the Parse RECEIVE, DELETE and OPEN intents. onPushOpen starts
	 * the class returned by getActivity, unless the push data holds a "uri".
	 */
	public static class PushReceiver extends ParsePushBroadcastReceiver {
		/**
		 * Returns the remembered activity. When none is remembered (the process was restarted
		 * by the push itself), falls back to Parse's default, the launcher activity.
		 */
		@Override
		protected Class<? extends Activity> getActivity(Context context,
				Intent intent) {
			if (notificationActivity != null) {
				return notificationActivity;
			}
			return super.getActivity(context, intent);
		}
	}
}
