/*
 * Adds two setters to the platform ViewPager. Neither one changes paging; they only record values
 * in the two fields below.
 */
package com.cylaren.tftqah.util;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

import java.util.HashMap;

/**
 * The reader's ViewPager, declared in activity_chapter_display. It keeps the page object of each
 * position and the transition effect it was set to.
 */
public class ChapterViewPager extends ViewPager {

	/** Standard is the plain slide of ViewPager. */
	public enum TransitionEffect {
		Standard
	}

	/**
	 * Starts as Standard, the only value the enum defines.
	 */
	private TransitionEffect mEffect = TransitionEffect.Standard;
	/**
	 * Keyed by position; setting a position again replaces its earlier object, and nothing here
	 * ever removes an entry.
	 */
	private HashMap<Integer, Object> mObjs = new HashMap<Integer, Object>();

	public ChapterViewPager(Context context) {
		super(context);
	}

	public ChapterViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setTransitionEffect(TransitionEffect effect) {
		mEffect = effect;
	}

	public void setObjectForPosition(Object obj, int position) {
		mObjs.put(position, obj);
	}
}
