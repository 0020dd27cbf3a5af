/*
 * Small stand-in for the Google AdMob (com.google.ads) SDK, which is not served by any registry
 * reachable here, written from its callers only. It records what it is sent so that a run or test
 * can see it.
 */
package com.google.ads;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * A solid banner about 50dp high reading "Advertisement", white on dark grey.
 */
public class AdView extends TextView {
	private static final int BANNER_HEIGHT_DP = 50;

	/** The ad unit id given to the constructor. */
	public final String adUnitId;
	/** How many times loadAd was called. */
	public int loadCount = 0;

	/**
	 * A fixed grey label is shown and nothing is ever fetched, unlike the AdMob view, which
	 * displays served ads.
	 */
	public AdView(Activity activity, String adUnitId) {
		super(activity);
		this.adUnitId = adUnitId;
		setText("Advertisement");
		setTextColor(Color.WHITE);
		setBackgroundColor(Color.rgb(0x33, 0x33, 0x33));
		setGravity(Gravity.CENTER);
		int height = Math.round(BANNER_HEIGHT_DP
				* activity.getResources().getDisplayMetrics().density);
		setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, height));
	}

	/**
	 * Records the request; no ad is fetched.
	 */
	public void loadAd() {
		loadCount++;
	}
}
