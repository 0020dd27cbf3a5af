/*
 * One end-to-end test of the display setting. The reader's settings icon finishes the reader and
 * starts SettingsActivity. Choosing the second entry of its text-style list stores "1" under
 * ChapterListActivity.sFontKey, and the next chapter opened from the still-running list is drawn
 * white on black.
 */
package com.cylaren.tftqah;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	@After
	public void tearDown() throws Exception {
		TestSupport.reset();
	}

	@Test
	public void whiteOnBlackChosenInSettingsColoursTheNextChapter() {
		ChapterListActivity list = TestSupport.startToList();
		ChapterDisplayActivity reader = TestSupport.openChapter(list, 0);
		// Tapping the settings icon closes the reader rather than leaving it under the settings
		// screen.
		reader.findViewById(R.id.chapterSettingImageView).performClick();
		assertTrue(reader.isFinishing());
		SettingsActivity settings = TestSupport.follow(reader, SettingsActivity.class);

		ListView screen = settings.getListView();
		// Adapter position 0 is the header row, drawn with a white "Settings" title.
		View header = screen.getAdapter().getView(0, null, screen);
		assertEquals("Settings", ((TextView) header.findViewById(android.R.id.title)).getText().toString());
		assertEquals(Color.WHITE, ((TextView) header.findViewById(android.R.id.title)).getCurrentTextColor());
		// Position 1 is the list preference, and clicking it opens a single-choice dialog.
		screen.performItemClick(screen.getAdapter().getView(1, null, screen), 1, 1);
		assertEquals("White text on black", ShadowAlertDialog.getLatestAlertDialog().getListView()
				.getAdapter().getItem(1).toString());
		// Index 1 is the "White text on black" entry checked just above.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		// The preference dismisses its dialog through a post on the dialog's window, which the host
		// does not run; the dismissal is what stores the choice.
		ShadowAlertDialog.getLatestAlertDialog().dismiss();
		TestSupport.idle();
		// The choice is stored as the string "1"; the "0" default only applies if nothing was
		// stored.
		assertEquals("1", PreferenceManager.getDefaultSharedPreferences(settings)
				.getString(ChapterListActivity.sFontKey, "0"));

		// The first page of chapter 1 has an EditText as its first child, and that field carries
		// the new colours.
		EditText page = (EditText) ReaderTest.page(TestSupport.openChapter(list, 1), 0).getChildAt(0);
		assertEquals(Color.WHITE, page.getCurrentTextColor());
		assertEquals(Color.BLACK, ((ColorDrawable) page.getBackground()).getColor());
	}
}
