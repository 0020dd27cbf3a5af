/*
 * Prints a text picture of the chapter list screen. show gets the activity from
 * TestSupport.startToList, and dump walks its decor view depth first. It writes one line for each
 * visible view, with the view's class, its resource id name, its text and its image resource.
 */
package com.cylaren.tftqah;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/**
 * The start: launches the app at SplashActivity, lets the 3 s splash pass and prints the chapter
 * list that the app opens by itself. Surefire's default run skips it: mvn -q test -Dtest=Launch
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

	@After
	public void tearDown() throws Exception {
		TestSupport.reset();
	}

	@Test
	public void show() {
		ChapterListActivity list = TestSupport.startToList();
		StringBuilder screen = new StringBuilder();
		dump(list.getWindow().getDecorView(), 0, screen);
		System.out.println("=== screen of ChapterListActivity ===");
		System.out.print(screen);
	}

	private static void dump(View v, int depth, StringBuilder sb) {
		// A view that is not VISIBLE is skipped together with all its children.
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		// Two spaces per level, so a view three levels below the decor view starts with six
		// spaces.
		for (int i = 0; i < depth; i++) {
			sb.append("  ");
		}
		sb.append(v.getClass().getSimpleName());
		// A view without an id has View.NO_ID, which is -1, so only assigned ids are looked up by
		// name.
		if (v.getId() > 0) {
			sb.append(" #").append(v.getResources().getResourceEntryName(v.getId()));
		}
		if (v instanceof TextView) {
			sb.append(" \"").append(((TextView) v).getText()).append('"');
		}
		if (v instanceof ImageView && ((ImageView) v).getDrawable() != null) {
			// The Robolectric shadow reports the resource a drawable was loaded from; 0 or less
			// means it came from none, and the line shows [image].
			int res = Shadows.shadowOf(((ImageView) v).getDrawable()).getCreatedFromResId();
			sb.append(" [").append(res > 0 ? v.getResources().getResourceEntryName(res) : "image").append(']');
		}
		sb.append('\n');
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				dump(((ViewGroup) v).getChildAt(i), depth + 1, sb);
			}
		}
	}
}
