/*
 * Helpers that chain into one path. startToList builds the splash and idles past its three-second
 * timeout. follow then takes the intent the previous activity started, checks its class, and
 * builds that activity from the same intent. openChapter clicks a list row and follows into the
 * reader. reset must run after every test, since it undoes follow's executor override along with
 * the database statics.
 */
package com.cylaren.tftqah;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.cylaren.tftqah.dao.DaoManager;

import java.lang.reflect.Field;
import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** Drives the app as a user would, and clears the statics that outlive one test's app. */
final class TestSupport {
	private TestSupport() {
	}

	/** Parse's and DaoManager's statics point at the previous test's app. */
	static void reset() throws Exception {
		ParseReset.reset();
		// The open database is closed before its field is nulled, so its connection is not left
		// open.
		if (DaoManager.db != null) {
			DaoManager.db.close();
		}
		// Each field is nulled by name; if one is renamed, getDeclaredField throws
		// NoSuchFieldException and tearDown fails.
		for (String name : new String[] { "devOpenHelper", "db", "daomaster" }) {
			Field field = DaoManager.class.getDeclaredField(name);
			field.setAccessible(true);
			field.set(null, null);
		}
		// Undoes the executor override that follow installs, along with the shadow's other state.
		ShadowPausedAsyncTask.reset();
	}

	static void idle() {
		// Runs only tasks already due on the main looper; delayed ones need idleFor.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The activity that `from` started, created and resumed. */
	static <T extends Activity> T follow(Activity from, Class<T> type) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		// An empty intent queue gives "got null" in the message, and a different activity names
		// the intent it got.
		if (intent == null || !type.getName().equals(intent.getComponent().getClassName())) {
			throw new AssertionError(type.getSimpleName() + " was not started, got " + intent);
		}
		// Background tasks run on the main thread, so a test sees their results after idle().
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		// setup() takes the activity through create, start, post-create and resume.
		T activity = Robolectric.buildActivity(type, intent).setup().get();
		idle();
		return activity;
	}

	/** Starts the app at its launcher and lets the splash time out into the chapter list. */
	static ChapterListActivity startToList() {
		ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
		// Three seconds is the splash timeout that StartTest checks.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		return follow(splash.get(), ChapterListActivity.class);
	}

	/** Taps row `position` of the chapter list and returns the reader that it opened. */
	static ChapterDisplayActivity openChapter(ChapterListActivity list, int position) {
		ListView listView = (ListView) list.findViewById(R.id.chapterListView);
		// The row view comes fresh from the adapter, and the position is passed as both position
		// and id.
		listView.performItemClick(listView.getAdapter().getView(position, null, listView), position,
				position);
		return follow(list, ChapterDisplayActivity.class);
	}
}
