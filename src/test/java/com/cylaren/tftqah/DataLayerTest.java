/*
 * Robolectric tests of the data layer against the bundled four-chapter book. DaoManager's first
 * session copies the database and later sessions reuse it; paragraphs link to their chapters; the
 * hex text codec round-trips; and the two lower-level helpers open the same data. Titles are
 * stored as hex, so the tests decode them with Utilities.convertUnicodeToString before comparing.
 * tearDown runs TestSupport.reset after every test.
 */
package com.cylaren.tftqah;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.cylaren.tftqah.dao.DaoManager;
import com.cylaren.tftqah.dao.DatabaseCopyHalper;
import com.cylaren.tftqah.dao.DatabaseOpenHelper;
import com.cylaren.tftqah.dao.db.Chapter;
import com.cylaren.tftqah.dao.db.DaoSession;
import com.cylaren.tftqah.dao.db.Notes;
import com.cylaren.tftqah.dao.db.NotesDao;
import com.cylaren.tftqah.dao.db.Paragraph;
import com.cylaren.tftqah.dao.db.ParagraphDao;
import com.cylaren.tftqah.util.Utilities;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DataLayerTest {

	private final Activity activity = Robolectric.buildActivity(Activity.class).create().get();

	@After
	public void tearDown() throws Exception {
		TestSupport.reset();
	}

	@Test
	public void firstSessionCopiesTheBookAndLaterSessionsKeepChanges() {
		// The preference check turns from false to true across the first getSession, which shows
		// that the first session set up the book. The bundled data then has 4 chapters, book page
		// 0 and product status 0.
		assertFalse(DaoManager.checkPreferencesExists(activity));
		DaoSession first = DaoManager.getSession(activity);
		assertTrue(DaoManager.checkPreferencesExists(activity));
		assertEquals(4, first.getChapterDao().count());
		assertEquals(0, (int) first.getBookDao().loadByRowId(1L).getPage_no());
		assertEquals(0, (int) first.getProductDao().loadByRowId(1L).getStatus());

		Chapter chapter = first.getChapterDao().load(2L);
		chapter.setIs_read(1);
		first.getChapterDao().update(chapter);
		Notes note = new Notes();
		note.setNotes_text("kept");
		note.setChapter_id(2L);
		first.getNotesDao().insert(note);

		// A second getSession must see the read flag and the note written through the first, so it
		// reuses the stored file rather than copying the book again.
		DaoSession later = DaoManager.getSession(activity);
		assertEquals(1, (int) later.getChapterDao().load(2L).getIs_read());
		Notes stored = later.getNotesDao().queryBuilder()
				.where(NotesDao.Properties.Chapter_id.eq(2L)).unique();
		assertEquals("kept", stored.getNotes_text());
		assertEquals("Chapter Two: The Rowing Boat",
				Utilities.convertUnicodeToString(stored.getChapter().getTitle()));
	}

	@Test
	public void paragraphsBelongToTheirChapter() {
		ParagraphDao paragraphs = DaoManager.getSession(activity).getParagraphDao();
		// Walks chapter ids 1 to 4 and checks that each paragraph's to-one chapter is the one its
		// Chapter_id names.
		for (long id = 1; id <= 4; id++) {
			for (Paragraph para : paragraphs.queryBuilder()
					.where(ParagraphDao.Properties.Chapter_id.eq(id)).list()) {
				assertEquals(id, (long) para.getChapter().getId());
			}
		}
		assertEquals("Chapter Three: The Storm", Utilities.convertUnicodeToString(
				paragraphs.load(17L).getChapter().getTitle()));
	}

	@Test
	public void textConvertsBothWays() {
		assertEquals("0048006900200079006f0075", Utilities.convertStringToUnicode("Hi you"));
		// Upper-case hex decodes as well, since Integer.parseInt with radix 16 accepts both cases.
		assertEquals("Hi you", Utilities.convertUnicodeToString("0048006900200079006F0075"));
		// Characters beyond ASCII, here curly quotes, survive the round trip because each char
		// takes exactly four hex digits.
		assertEquals("\u201cA\u201d", Utilities.convertUnicodeToString(
				Utilities.convertStringToUnicode("\u201cA\u201d")));
	}

	@Test
	public void otherHelpersGiveTheBundledBook() {
		assertEquals(4, count(DatabaseOpenHelper.getDatabaseInstance(activity), "Chapter"));
		DatabaseCopyHalper helper = new DatabaseCopyHalper(activity, null);
		helper.openDatabase();
		// The four chapters hold 32 paragraphs between them.
		assertEquals(32, count(helper.getSqliteDatabase(), "Paragraph"));
		helper.close();
	}

	private static int count(SQLiteDatabase db, String table) {
		// COUNT(*) always yields exactly one row, so moveToFirst needs no check.
		Cursor cursor = db.rawQuery("SELECT COUNT(*) FROM " + table, null);
		cursor.moveToFirst();
		int count = cursor.getInt(0);
		cursor.close();
		return count;
	}
}
