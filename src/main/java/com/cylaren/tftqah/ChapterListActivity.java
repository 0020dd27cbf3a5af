/*
 * Shows the book's chapters, read from the database in chapter_id order, and opens the tapped one
 * in ChapterDisplayActivity. Each onResume opens a session through DaoManager and reloads three
 * things: the chapter list, the book with row id 1 and the saved position. It then hands the list
 * to a ChapterAdapter. A tap records the position, then sets ChapterDisplayActivity's static
 * chapter and search text, and only then starts that screen, which reads those fields. The public
 * static fields are the state this screen shares with other screens.
 */
package com.cylaren.tftqah;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.androidquery.AQuery;
import com.cylaren.tftqah.dao.DaoManager;
import com.cylaren.tftqah.dao.db.Book;
import com.cylaren.tftqah.dao.db.Chapter;
import com.cylaren.tftqah.dao.db.ChapterDao;
import com.cylaren.tftqah.dao.db.DaoSession;
import com.cylaren.tftqah.util.ChapterAdapter;
import com.cylaren.tftqah.util.Utilities;

import java.util.List;

/**
 * Lists every chapter of the book. A tap opens the chapter in ChapterDisplayActivity.
 */
public class ChapterListActivity extends Activity {

	public static ChapterDao sChapterDao;
	public static List<Chapter> sChapterList;
	public static Book sCurrentBook;
	/**
	 * Index of the last tapped row. onResume overwrites it from the stored "chapterSelectedKey"
	 * value, default 0, so it also holds after the process restarts.
	 */
	public static int sSelectedItem = 0;
	/** Key of the text colour preference that SettingsActivity writes. */
	public static String sFontKey = "fontPrefKey";

	private ListView mChapterListView;
	private SharedPreferences mSharedPreferences;
	private AQuery mAQ;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chapter_list);
		mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
		mAQ = new AQuery(this);
		mChapterListView = (ListView) findViewById(R.id.chapterListView);
		mChapterListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The position indexes sChapterList directly because the adapter shows that same
				// list in the same order. commit writes synchronously, so the index is already
				// stored when the next screen starts.
				sSelectedItem = position;
				mSharedPreferences.edit().putInt("chapterSelectedKey", position).commit();
				ChapterDisplayActivity.sCurrentChapter = sChapterList.get(position);
				ChapterDisplayActivity.sSearchText = "";
				startActivity(new Intent(ChapterListActivity.this, ChapterDisplayActivity.class));
				Utilities.setStartEndAnimation(mAQ);
			}
		});
	}

	/**
	 * Reloads the chapters in a new session each time the list shows, so that the read marks and
	 * page counts that the reader stored, and the chapter it moved to, are current.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// The list and DAO are replaced on every resume, so chapter rows changed by another screen
		// show up when the user returns here.
		DaoSession session = DaoManager.getSession(this);
		sChapterDao = session.getChapterDao();
		sChapterList = sChapterDao.queryBuilder()
				.orderAsc(ChapterDao.Properties.Chapter_id).list();
		sCurrentBook = session.getBookDao().loadByRowId(1L);
		sSelectedItem = mSharedPreferences.getInt("chapterSelectedKey", 0);
		mChapterListView.setAdapter(new ChapterAdapter(this, R.layout.chapter_list_item,
				sChapterList));
	}
}
