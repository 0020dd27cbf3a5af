/*
 * Initializes the Parse SDK with its application id and client key once, when the application
 * process starts.
 */
package com.cylaren.tftqah;

import android.app.Application;

import com.parse.Parse;

public class TheraphyApplication extends Application {

	@Override
	public void onCreate() {
		super.onCreate();

		Parse.initialize(this, "YOUR_PARSE_APPLICATION_ID",
				"YOUR_PARSE_CLIENT_KEY");
	}
}
