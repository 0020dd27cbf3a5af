/*
 * Places a banner AdView, built for the activity with the class's ad unit id, at the end of a
 * given layout and starts its load.
 */
package com.cylaren.tftqah.util.api;

import android.app.Activity;
import android.widget.LinearLayout;

import com.google.ads.AdView;

public class AdsIntegratedClass {
	private static final String AD_UNIT_ID = "YOUR_AD_UNIT_ID";

	/**
	 * Adds a banner ad view to layout and asks it to load an ad.
	 */
	public static void setupAds(LinearLayout layout, Activity activity) {
		AdView adView = new AdView(activity, AD_UNIT_ID);
		layout.addView(adView);
		adView.loadAd();
	}
}
