/*
 * Robolectric tests of the chapter reader, ChapterDisplayActivity, on the bundled book of four
 * chapters and 27 pages, whose chapters begin at book pages 1, 8, 15 and 21. Each test starts at
 * the chapter list through TestSupport.startToList, opens a chapter with TestSupport.openChapter
 * and drives the screen through views, dialogs and listener calls. A move into another chapter
 * finishes the reader and starts a new one, so the helpers return the activity that
 * TestSupport.follow finds. The static ChapterDisplayActivity.sCurrentChapter tells which chapter
 * is open. The page helpers read the private mPageLayoutsList by reflection.
 */
package com.cylaren.tftqah;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.preference.PreferenceManager;
import android.text.Selection;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.ActionMode;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.cylaren.tftqah.dao.DaoManager;
import com.cylaren.tftqah.dao.db.Chapter;
import com.cylaren.tftqah.dao.db.Notes;
import com.cylaren.tftqah.dao.db.NotesDao;
import com.cylaren.tftqah.util.ChapterViewPager;
import com.cylaren.tftqah.util.Page;
import com.cylaren.tftqah.util.Utilities;

import java.lang.reflect.Field;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ReaderTest {

	/**
	 * Set before every test by startApp.
	 */
	private ChapterListActivity list;

	@Before
	public void startApp() {
		list = TestSupport.startToList();
	}

	@After
	public void tearDown() throws Exception {
		TestSupport.reset();
	}

	/** The page at index i as the reader built it. */
	@SuppressWarnings("unchecked")
	static RelativeLayout page(ChapterDisplayActivity reader, int i) {
		// Reflection opens the private list; i is the pager position, and a missing field fails
		// the test with AssertionError.
		try {
			Field pages = ChapterDisplayActivity.class.getDeclaredField("mPageLayoutsList");
			pages.setAccessible(true);
			return ((List<RelativeLayout>) pages.get(reader)).get(i);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	static String pageText(ChapterDisplayActivity reader, int i) {
		// Child 0 of a page layout is the EditText that holds the page's text.
		return ((EditText) page(reader, i).getChildAt(0)).getText().toString();
	}

	private static String label(ChapterDisplayActivity reader) {
		return ((TextView) reader.findViewById(R.id.page_no)).getText().toString();
	}

	private static ChapterViewPager pager(ChapterDisplayActivity reader) {
		return (ChapterViewPager) reader.findViewById(R.id.chapterViewPager);
	}

	private static boolean isBold(Spanned text, String word) {
		// Looks only at the first occurrence, which must exist. A bold StyleSpan found in the
		// word's range counts only when it starts at or before the word.
		int at = text.toString().indexOf(word);
		for (StyleSpan span : text.getSpans(at, at + word.length(), StyleSpan.class)) {
			if (span.getStyle() == Typeface.BOLD && text.getSpanStart(span) <= at) {
				return true;
			}
		}
		return false;
	}

	private static String alertMessage() {
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	private ChapterDisplayActivity seek(ChapterDisplayActivity reader, int progress) {
		SeekBar seekBar = (SeekBar) reader.findViewById(R.id.PagesSeekBar);
		seekBar.setProgress(progress);
		// setProgress alone does not call onStopTrackingTouch, so the test calls the reader's
		// listener as if the thumb had been released. A jump into another chapter finishes this
		// reader, and the new one is returned.
		shadowOf(seekBar).getOnSeekBarChangeListener().onStopTrackingTouch(seekBar);
		return reader.isFinishing() ? TestSupport.follow(reader, ChapterDisplayActivity.class) : reader;
	}

	private ChapterDisplayActivity overScroll(ChapterDisplayActivity reader, float by) {
		ChapterViewPager pager = pager(reader);
		pager.beginFakeDrag();
		// A negative distance drags the content left, toward later pages. Past the last page this
		// opens the next chapter, and a positive drag on the first page opens the previous one.
		pager.fakeDragBy(by);
		pager.endFakeDrag();
		TestSupport.idle();
		return TestSupport.follow(reader, ChapterDisplayActivity.class);
	}

	@Test
	public void firstOpenPagesTheChapterAndStoresEveryCount() {
		ChapterDisplayActivity reader = TestSupport.openChapter(list, 0);
		Spanned first = (Spanned) ((EditText) page(reader, 0).getChildAt(0)).getText();
		assertTrue(isBold(first, "Chapter One: The Harbour"));
		assertEquals("Chapter One: The Harbour",
				((TextView) page(reader, 3).getChildAt(1)).getText().toString());
		int sum = 0;
		for (Chapter chapter : DaoManager.getSession(reader).getChapterDao().loadAll()) {
			// After the first open every chapter has a stored page count above 1, and the book row
			// holds their sum, which is 27 in the other tests.
			assertTrue(chapter.getPage_no() > 1);
			sum += chapter.getPage_no();
		}
		assertEquals(sum, (int) DaoManager.getSession(reader).getBookDao().load(1L).getPage_no());
		assertEquals("1 of " + sum, label(reader));
		// Chapter one has 7 pages, so chapter two starts at book page 8.
		assertEquals(7, pager(reader).getAdapter().getCount());

		reader.finish();
		ChapterDisplayActivity later = TestSupport.openChapter(list, 1);
		assertEquals("8 of " + sum, label(later));
		assertTrue(pageText(later, 0).startsWith("Chapter Two: The Rowing Boat"));
	}

	@Test
	public void everyChapterIsShownToItsEnd() {
		ChapterDisplayActivity third = TestSupport.openChapter(list, 2);
		// The seek bar's progress equals the 1-based book page shown in the label.
		assertEquals("15 of 27", label(third));
		assertEquals(15, ((SeekBar) third.findViewById(R.id.PagesSeekBar)).getProgress());
		third.finish();
		String[] endings = { "set it upside down on the sill to dry.",
				"the tower stood black against the last of the sunset, waiting for its light.",
				"somewhere a door banged open and shut.",
				"The light was enough for both of them to find their way home." };
		for (int i = 0; i < 4; i++) {
			ChapterDisplayActivity reader = TestSupport.openChapter(list, i);
			int last = pager(reader).getAdapter().getCount() - 1;
			StringBuilder all = new StringBuilder();
			for (int k = 0; k <= last; k++) {
				all.append(pageText(reader, k));
			}
			// The joined and trimmed pages must end with the chapter's last sentence, so the cuts
			// lose no text at the end.
			assertTrue(all.toString().trim().endsWith(endings[i]));
			reader.finish();
		}
	}

	@Test
	public void swipingPagesMovesTheLabelAndTheLastPageMarksTheChapterRead() {
		ChapterDisplayActivity reader = TestSupport.openChapter(list, 0);
		pager(reader).setCurrentItem(1);
		assertEquals("2 of 27", label(reader));
		// The read flag stays 0 on earlier pages and turns 1 once position 6, the chapter's last
		// page, is shown.
		assertEquals(0, (int) DaoManager.getSession(reader).getChapterDao().load(1L).getIs_read());
		pager(reader).setCurrentItem(6);
		assertEquals("7 of 27", label(reader));
		assertEquals(1, (int) DaoManager.getSession(reader).getChapterDao().load(1L).getIs_read());
	}

	@Test
	public void overScrollOpensTheNextChapterAndBackOnTheLastPage() {
		// Progress 14 is chapter two's last page, position 6, since 8 + 6 = 14; dragging forward
		// from it opens chapter three at page 15, and dragging back returns to position 6.
		ChapterDisplayActivity reader = seek(TestSupport.openChapter(list, 0), 14);
		ChapterDisplayActivity next = overScroll(reader, -80);
		assertEquals(3L, (long) ChapterDisplayActivity.sCurrentChapter.getId());
		assertEquals("15 of 27", label(next));

		ChapterDisplayActivity previous = overScroll(next, 80);
		assertEquals(2L, (long) ChapterDisplayActivity.sCurrentChapter.getId());
		assertEquals(6, pager(previous).getCurrentItem());
		assertEquals("14 of 27", label(previous));
	}

	@Test
	public void tapsToggleTheBarsAndTheSeekBarAndTheChoiceIsKept() {
		ChapterDisplayActivity reader = TestSupport.openChapter(list, 0);
		View top = reader.findViewById(R.id.linear_pagertop);
		View seekBar = reader.findViewById(R.id.PagesSeekBar);
		// Tapping the page text hides the top bar and shows the seek bar.
		page(reader, 0).getChildAt(0).performClick();
		assertEquals(View.INVISIBLE, top.getVisibility());
		assertEquals(View.VISIBLE, seekBar.getVisibility());

		reader.finish();
		ChapterDisplayActivity again = TestSupport.openChapter(list, 0);
		// The reopened reader keeps that choice, so the bottom bar starts hidden. The bookmark tap
		// brings the top bar back, hides the seek bar and leaves false stored under
		// layoutDisplayPrefKey.
		assertEquals(View.INVISIBLE, again.findViewById(R.id.linear_pagerbottom).getVisibility());
		again.findViewById(R.id.chapterBookmarkImageView).performClick();
		assertEquals(View.VISIBLE, again.findViewById(R.id.linear_pagertop).getVisibility());
		assertEquals(View.INVISIBLE, again.findViewById(R.id.PagesSeekBar).getVisibility());
		assertTrue(!PreferenceManager.getDefaultSharedPreferences(again)
				.getBoolean("layoutDisplayPrefKey", true));

		again.findViewById(R.id.chapterListImageView).performClick();
		assertTrue(again.isFinishing());
	}

	@Test
	public void seekBarJumpsToAnyBookPage() {
		ChapterDisplayActivity reader = TestSupport.openChapter(list, 0);
		// Max is the book's page count, and progress p is book page p. The pager position is p
		// minus the chapter's first page, so 5 gives position 4 in chapter one.
		assertEquals(27, ((SeekBar) reader.findViewById(R.id.PagesSeekBar)).getMax());
		seek(reader, 5);
		assertEquals(4, pager(reader).getCurrentItem());
		assertEquals("5 of 27", label(reader));
		seek(reader, 7);
		assertEquals(6, pager(reader).getCurrentItem());

		// Page 9 lies in chapter two (pages 8 to 14), so the reader is replaced by one that opens
		// at position 9 − 8 = 1.
		ChapterDisplayActivity second = seek(reader, 9);
		assertEquals(2L, (long) ChapterDisplayActivity.sCurrentChapter.getId());
		assertEquals(1, pager(second).getCurrentItem());
		assertEquals("9 of 27", label(second));

		ChapterDisplayActivity first = seek(second, 7);
		assertEquals(1L, (long) ChapterDisplayActivity.sCurrentChapter.getId());
		assertEquals(6, pager(first).getCurrentItem());
		assertEquals("7 of 27", label(first));

		// Page 20 is position 5 of chapter three (15 + 5), and page 24 is position 3 of chapter
		// four (21 + 3).
		ChapterDisplayActivity third = seek(first, 20);
		assertEquals(5, pager(third).getCurrentItem());
		ChapterDisplayActivity last = seek(third, 24);
		assertEquals(4L, (long) ChapterDisplayActivity.sCurrentChapter.getId());
		assertEquals(3, pager(last).getCurrentItem());
		assertEquals("24 of 27", label(last));
	}

	@Test
	public void searchListsOneHitPerChapterAndOpensItWithTheWordInBold() {
		ChapterDisplayActivity reader = TestSupport.openChapter(list, 0);
		reader.findViewById(R.id.chapterSearchImageView).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		EditText word = (EditText) dialog.findViewById(R.id.SearchEditText);
		ListView hits = (ListView) dialog.findViewById(R.id.searchList);

		// Blank input is refused with an alert.
		word.setText(" ");
		word.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		assertEquals("Please Enter any word First!", alertMessage());

		word.setText("rive");
		word.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		// A part of a word finds nothing and leaves the list without an adapter. "river" then
		// gives three rows, one per chapter, and row 2 is chapter four.
		assertEquals(null, hits.getAdapter());
		word.setText("river");
		word.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		assertEquals(3, hits.getAdapter().getCount());
		View row = hits.getAdapter().getView(2, null, hits);
		assertEquals("Chapter Four: The Light Keeps",
				((TextView) row.findViewById(R.id.noteChaptrTitleTextView)).getText().toString());
		assertTrue(((TextView) row.findViewById(R.id.noteListTextView)).getText().toString()
				.contains(" river "));

		// Tapping a hit opens that chapter at the page that holds the word, and the word is shown
		// in bold.
		hits.performItemClick(row, 2, 2);
		ChapterDisplayActivity found = TestSupport.follow(reader, ChapterDisplayActivity.class);
		assertEquals(4L, (long) ChapterDisplayActivity.sCurrentChapter.getId());
		int at = pager(found).getCurrentItem();
		assertTrue(isBold((Spanned) ((EditText) page(found, at).getChildAt(0)).getText(), "river"));
	}

	@Test
	public void notesAreAddedUpdatedListedOpenedAndDeleted() {
		ChapterDisplayActivity reader = TestSupport.openChapter(list, 0);
		reader.findViewById(R.id.chapterNoteImageView).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		EditText text = (EditText) dialog.findViewById(R.id.noteText);
		View save = dialog.findViewById(R.id.noteSaveBtn);
		// Saving empty text is refused. The first save inserts the chapter's note and the next
		// save updates the same row, which leaves one note.
		save.performClick();
		assertEquals("Please Enter Some Text First!", alertMessage());
		text.setText("first");
		save.performClick();
		assertEquals("Note Added Successfully", alertMessage());
		text.setText("second");
		save.performClick();
		assertEquals("Note Updated Successfully", alertMessage());
		NotesDao notes = DaoManager.getSession(reader).getNotesDao();
		assertEquals(1, notes.count());
		assertEquals("second", notes.loadAll().get(0).getNotes_text());

		// A second note, for chapter three, is inserted directly so that the all-notes list has
		// two rows, with chapter one first.
		Notes other = new Notes();
		other.setNotes_text("storm");
		other.setChapter_id(3L);
		notes.insert(other);
		dialog.findViewById(R.id.allNoteBtn).performClick();
		ListView all = (ListView) dialog.findViewById(R.id.chapterNoteListView);
		assertEquals(2, all.getAdapter().getCount());
		View first = all.getAdapter().getView(0, null, all);
		assertEquals("Chapter One: The Harbour",
				((TextView) first.findViewById(R.id.noteChaptrTitleTextView)).getText().toString());
		all.getOnItemLongClickListener().onItemLongClick(all, first, 0, 0);
		// The long press asks for confirmation, and the positive button deletes the note, leaving
		// only the chapter-three one.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		TestSupport.idle();
		assertEquals(1, notes.count());

		// Row 0 is now the chapter-three note. Tapping it opens chapter three, and that chapter's
		// note dialog shows the stored text.
		all.performItemClick(all.getAdapter().getView(0, null, all), 0, 0);
		ChapterDisplayActivity third = TestSupport.follow(reader, ChapterDisplayActivity.class);
		assertEquals(3L, (long) ChapterDisplayActivity.sCurrentChapter.getId());
		third.findViewById(R.id.chapterNoteImageView).performClick();
		assertEquals("storm", ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.noteText))
				.getText().toString());
	}

	@Test
	public void leavingUnsavedTextAsksToSaveOrDiscard() {
		ChapterDisplayActivity reader = TestSupport.openChapter(list, 1);
		reader.findViewById(R.id.chapterNoteImageView).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.noteText)).setText("unsaved");
		// Cancelling with text in the field asks the question below, and its positive button
		// stores the text as chapter two's note.
		dialog.cancel();
		TestSupport.idle();
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Do you want to discard your changes to this note?",
				shadowOf(ask).getMessage().toString());
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		TestSupport.idle();
		assertEquals("unsaved", DaoManager.getSession(reader).getNotesDao().queryBuilder()
				.where(NotesDao.Properties.Chapter_id.eq(2L)).unique().getNotes_text());
	}

	@Test
	public void selectingOneWordOffersTheLookUpItemWhichSendsASearch() {
		ChapterDisplayActivity reader = TestSupport.openChapter(list, 0);
		EditText text = (EditText) page(reader, 0).getChildAt(0);
		int at = text.getText().toString().indexOf("town of");
		// "town of" spans two words, so no Look up item is offered; the second selection is a
		// single word, given backwards from end to start.
		Selection.setSelection(text.getText(), at, at + 7);
		ActionMode.Callback callback = text.getCustomSelectionActionModeCallback();
		ActionMode mode = reader.getWindow().getDecorView().startActionMode(callback);
		assertEquals(null, mode.getMenu().findItem(R.id.lookUpItem));
		mode.finish();

		Selection.setSelection(text.getText(), at + 4, at);
		mode = reader.getWindow().getDecorView().startActionMode(callback);
		MenuItem item = mode.getMenu().findItem(R.id.lookUpItem);
		assertEquals("Look up", item.getTitle().toString());
		callback.onActionItemClicked(mode, item);
		Intent search = shadowOf(reader).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEARCH, search.getAction());
		// Look up starts a search intent with the selected word as its query.
		assertEquals("town", search.getStringExtra("query"));
	}

	@Test
	public void pageCountsFollowTheCuts() {
		// The cut lengths are static, so they are saved here and restored in finally, which keeps
		// the test values out of other tests.
		int title = Page.TITLE_PAGE_LENGTH, text = Page.TEXT_LENGTH;
		Page.TITLE_PAGE_LENGTH = 80;
		Page.TEXT_LENGTH = 100;
		try {
			// Traced with 80 and 100: up to 80 gives 1; 81 gives max(2, 180 / 100) = 2; 200 gives
			// 299 / 100 = 2; 201 gives 300 / 100 = 3.
			assertEquals(1, Utilities.getChapterPages(0));
			assertEquals(1, Utilities.getChapterPages(80));
			assertEquals(2, Utilities.getChapterPages(81));
			assertEquals(2, Utilities.getChapterPages(200));
			assertEquals(3, Utilities.getChapterPages(201));
		} finally {
			Page.TITLE_PAGE_LENGTH = title;
			Page.TEXT_LENGTH = text;
		}
	}
}
