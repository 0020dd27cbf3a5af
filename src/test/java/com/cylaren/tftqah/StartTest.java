/*
 * Tests of the app's entry path. The splash starts the chapter list once, either after three
 * seconds or at once on a tap. The splash shows a denial dialog instead when its DTechPrefrences
 * file is empty. On the list, the read icon toggles a chapter's is_read in the database, and a row
 * tap opens the reader on that chapter. Time is driven by idling the paused main looper for set
 * durations.
 */
package com.cylaren.tftqah;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.ListView;

import com.cylaren.tftqah.dao.DaoManager;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@After
	public void tearDown() throws Exception {
		TestSupport.reset();
	}

	@Test
	public void splashOpensTheListAfterThreeSecondsOnce() {
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		// 2900 ms is just short of the timeout, so nothing may have been started yet.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
		assertNull(shadowOf(splash).getNextStartedActivity());
		// The further 100 ms reaches 3000 ms, and the list is started.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		ChapterListActivity list = TestSupport.follow(splash, ChapterListActivity.class);
		// The list shows four chapter rows.
		assertEquals(4, ((ListView) list.findViewById(R.id.chapterListView)).getCount());
		// Five more seconds pass with no second start, so the timeout fires only once.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		assertNull(shadowOf(splash).getNextStartedActivity());
	}

	@Test
	public void tapOpensTheListAtOnceAndTheTimeoutDoesNotAgain() {
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		// The tap starts the list without any idling.
		splash.findViewById(R.id.splashLayout).performClick();
		TestSupport.follow(splash, ChapterListActivity.class);
		assertTrue(splash.isFinishing());
		// Four seconds runs past the three-second timeout, and no second list may follow the tap.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
		assertNull(shadowOf(splash).getNextStartedActivity());
	}

	@Test
	public void missingCopyFlagShowsWriteAccessDeniedAndOkCloses() {
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		// Emptying the splash's DTechPrefrences file makes the tap show "Write Access Denied!"
		// instead of starting the list.
		splash.getSharedPreferences("DTechPrefrences", Context.MODE_PRIVATE).edit().clear().commit();
		splash.findViewById(R.id.splashLayout).performClick();
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertEquals("Write Access Denied!", shadowOf(dialog).getTitle().toString());
		// OK finishes the splash without starting anything.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		TestSupport.idle();
		assertTrue(splash.isFinishing());
		assertNull(shadowOf(splash).getNextStartedActivity());
	}

	@Test
	public void readIconFlipsAndStoresTheMark() {
		ChapterListActivity list = TestSupport.startToList();
		ListView listView = (ListView) list.findViewById(R.id.chapterListView);
		// Row 1 is chapter id 2; positions map to ids plus one, as row 2 maps to id 3 below.
		ImageView icon = (ImageView) listView.getChildAt(1).findViewById(R.id.chapterReadImageView);
		icon.performClick();
		// The database write happens in the click itself, before any idling.
		assertEquals(1, (int) DaoManager.getSession(list).getChapterDao().load(2L).getIs_read());
		// The icon is looked up again after idling, since the row may have been redrawn with a new
		// view.
		TestSupport.idle();
		icon = (ImageView) listView.getChildAt(1).findViewById(R.id.chapterReadImageView);
		assertEquals(R.drawable.read, shadowOf(icon.getDrawable()).getCreatedFromResId());
		// A second click clears the mark back to 0.
		icon.performClick();
		assertEquals(0, (int) DaoManager.getSession(list).getChapterDao().load(2L).getIs_read());
	}

	@Test
	public void rowTapOpensTheReaderOnThatChapter() {
		ChapterListActivity list = TestSupport.startToList();
		ChapterDisplayActivity reader = TestSupport.openChapter(list, 2);
		// The reader's chapter and the list's selected row are kept in statics that the test reads
		// directly.
		assertEquals(3L, (long) ChapterDisplayActivity.sCurrentChapter.getId());
		assertEquals(2, ChapterListActivity.sSelectedItem);
		assertTrue(ReaderTest.pageText(reader, 0).startsWith("Chapter Three: The Storm"));
	}
}
