/*
 * Shows one chapter of a book as swipeable pages and numbers those pages across the whole book,
 * with a seek bar, chapter notes and a paragraph search. onCreate loads book row 1 and then takes
 * one of two paths. If the book has a page count, the current chapter's paragraphs load on a
 * background task; if not, they load at once and a background task counts the pages of every
 * chapter. loadAndSetChapterCompnents then cuts mChapterText into pages, builds one view per page,
 * installs the pager adapter and sets the seek bar. Moving to another chapter stores its index in
 * preferences, updates the static sCurrentChapter, restarts this activity with a page extra and
 * finishes, so state is shared through these statics, ChapterListActivity's statics and the keys
 * chapterSelectedKey, PageRightPrefKey and layoutDisplayPrefKey.
 */
package com.cylaren.tftqah;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.Html;
import android.view.ActionMode;
import android.view.ActionMode.Callback;
import android.view.ContextMenu;
import android.view.ContextMenu.ContextMenuInfo;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.androidquery.AQuery;
import com.cylaren.tftqah.dao.DaoManager;
import com.cylaren.tftqah.dao.db.Chapter;
import com.cylaren.tftqah.dao.db.ChapterDao;
import com.cylaren.tftqah.dao.db.Notes;
import com.cylaren.tftqah.dao.db.NotesDao;
import com.cylaren.tftqah.dao.db.Paragraph;
import com.cylaren.tftqah.dao.db.ParagraphDao;
import com.cylaren.tftqah.dao.db.Product;
import com.cylaren.tftqah.util.BookSearchAdapter;
import com.cylaren.tftqah.util.ChapterCustomTextView;
import com.cylaren.tftqah.util.ChapterViewPager;
import com.cylaren.tftqah.util.ChapterViewPager.TransitionEffect;
import com.cylaren.tftqah.util.FlurryIntegrator;
import com.cylaren.tftqah.util.Page;
import com.cylaren.tftqah.util.Screen;
import com.cylaren.tftqah.util.Utilities;
import com.cylaren.tftqah.util.api.AdsIntegratedClass;
import com.cylaren.tftqah.util.api.GoogleAnalyticsClass;
import com.cylaren.tftqah.util.api.LocalRateAppClass;
import com.cylaren.tftqah.util.api.ParserAPI;

import de.greenrobot.dao.query.WhereCondition.StringCondition;

import java.util.ArrayList;
import java.util.List;

public class ChapterDisplayActivity extends Activity {

	// for tabbing
	private final String tab = "&nbsp;&nbsp;&nbsp;&nbsp;";
	/**
	 * Driven by ChapterTextAdapter; its page change listener is attached last in setupPageEffect.
	 */
	private ChapterViewPager mChapterPager;
	/**
	 * HTML text of each page of the current chapter, indexed by pager position; filled by
	 * setParagraphTextAndLayouts and searched by setupSearchTextOnLayout.
	 */
	private ArrayList<String> mPagesTextList = new ArrayList<String>();
	/**
	 * Page views parallel to mPagesTextList; the adapter hands out these same objects instead of
	 * creating views, and child 0 of each is the page's text field.
	 */
	private ArrayList<RelativeLayout> mPageLayoutsList = new ArrayList<RelativeLayout>();
	/**
	 * Note of the current chapter once loaded or saved; null means no note is known, so the next
	 * save inserts a new row.
	 */
	private Notes mChapterNote = null;
	/**
	 * Whole chapter as HTML, built by getChapterParagraphs, which appends to it, so it is filled
	 * once per instance.
	 */
	private String mChapterText = "";

	private TextView pageNoTextView;
	private LinearLayout topLayout, bottomLayout;
	/**
	 * 1-based page within the current chapter, matching pager position + 1.
	 */
	public int currentPage;

	// Search
	private Dialog mSearchDialog;
	private EditText mSearchEditText;
	private ListView mSearchListView;
	/**
	 * Static so a search term survives the restart used to open the found chapter; when non-empty,
	 * loadAndSetChapterCompnents highlights its first occurrence.
	 */
	public static String sSearchText = "";

	// Note
	private Notes mNoteForDelete;
	private Dialog mNoteDialog;
	private Button mSaveNoteBtn, mAllNoteBtn, mNoteBackBtn;
	private EditText mNoteEditText;
	private ListView mNoteListView;
	private List<Notes> mBookNoteList;
	private BookNoteAdapter mBookNoteAdapter;

	/**
	 * Intent extra holding the 1-based page to open; 0 opens the first page.
	 */
	public static String sPageKey = "currentPage";
	/**
	 * Chapter-relative page the book page count starts from: 1, or the chapter's last page when
	 * the chapter was entered backwards.
	 */
	private int mStartPage = 1;
	private SeekBar mSeekBar;
	private ProgressDialog mProgressDialog = null;
	/**
	 * Set when the pager settles after a drag, so a chapter change needs the pager to reach idle
	 * with no settling since the last drag.
	 */
	private boolean mChapterLastPage = false;
	private Context mContext;
	private AQuery mAQ;
	/**
	 * Chapter shown by this instance; static so the next instance sees the chapter chosen before a
	 * restart.
	 */
	public static Chapter sCurrentChapter;

	/**
	 * Book-wide page number shown as "n of total" and used as seek bar progress; for example 12
	 * pages in earlier chapters plus page 3 here gives 15.
	 */
	private int mCurrentBookPage = 0;

	/**
	 * Read and trimmed by the text selection callback; cleared for each new instance in
	 * initilizeResources.
	 */
	public static String selectedText = "";

	private Product mProduct;

	/**
	 * Cache for getPreviousPages; static, so initilizeResources clears it for each new instance.
	 */
	private static int sPreviousPages = 0;
	private SharedPreferences mSharedPreferences = null;

	/**
	 * Order matters: the page views must exist before setupPageEffect installs the adapter that
	 * serves them, and setupPageEffect may change mStartPage, which the book page count below
	 * reads.
	 */
	private void loadAndSetChapterCompnents() {
		setParagraphTextAndLayouts();
		setupPageEffect(ChapterViewPager.TransitionEffect.Standard);

		mCurrentBookPage = getPreviousPages() + mStartPage;

		// The extra is 1-based, so it adds pag - 1 pages: with 12 earlier pages, mStartPage 1 and
		// extra 3 the book page is 12 + 1 + 2 = 15; an extra of 0 adds nothing.
		if (getIntent().hasExtra(sPageKey)) {
			int pag = getIntent().getExtras().getInt(sPageKey);
			if (pag > 0) {
				pag--;
			}
			mCurrentBookPage += pag;
		}

		// Set before the listener is attached and before the new max, so it triggers no page
		// update; SeekBar clamps progress to the max it has at the time.
		mSeekBar.setProgress(1);
		// Progress is the book page, 1 to total. The listeners treat 0 as page 1.
		mSeekBar.setMax(ChapterListActivity.sCurrentBook.getPage_no());
		mSeekBar.setOnSeekBarChangeListener(mSeekBarChangeListener);

		// Set after setMax so a high book page is not clipped by an older, smaller max.
		mSeekBar.setProgress(mCurrentBookPage);
		// Called directly because setProgress notifies the listener only when the value changes,
		// and the label must still be refreshed when it does not.
		mSeekBarChangeListener.onProgressChanged(mSeekBar, mCurrentBookPage,
				true);

		// The highlight needs the page views, so it can only run after they are built above.
		if (sSearchText.length() > 0) {
			setupSearchTextOnLayout();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chapter_display);

		mProduct = DaoManager.getSession(this).getProductDao()
				.loadByRowId(1L);

		// Must run first: later steps read the preferences, views and AQuery it sets up.
		initilizeResources();
		setupDisplayLayouts();
		setupProgressStatus();
		currentPage = 0;
		mPagesTextList.clear();
		mPageLayoutsList.clear();

		// Page colors are static and read while building page views, so they are set before
		// setBookPages builds any page.
		setupTextColor();
		setBookPages();

		// Status 0 on product row 1 shows the banner; any exception from ad setup is ignored and
		// the screen opens without it.
		if (mProduct.getStatus() == 0) {
			try {
				AdsIntegratedClass
						.setupAds(
								(LinearLayout) mAQ
										.id(R.id.mainBannerLinearLayout)
										.getView(), ChapterDisplayActivity.this);
			} catch (Exception e) {

			}
		}

		LocalRateAppClass.printIntentKeys(this);
		LocalRateAppClass.checkRateDialogDisplayed(this);
		ParserAPI.setNotification(this, ChapterListActivity.class);
		GoogleAnalyticsClass.logGoogleEvents("Main Screen Showing: ",
				this);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Analytics sessions open here and close in onStop, so they span the time the screen is
		// visible.
		FlurryIntegrator.startFlurryAnalysis(this);
		GoogleAnalyticsClass.startTracking(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		FlurryIntegrator.stopFlurryAnalysis(this);
		GoogleAnalyticsClass.stopTracking(this);
	}

	private void initilizeResources() {
		mContext = getApplicationContext();
		mSharedPreferences = PreferenceManager
				.getDefaultSharedPreferences(mContext);
		// Statics outlive the previous instance, so the page cache and the selection are cleared
		// for the chapter this instance shows.
		sPreviousPages = 0;
		selectedText = "";
		mAQ = new AQuery(ChapterDisplayActivity.this);
		mChapterPager = (ChapterViewPager) findViewById(R.id.chapterViewPager);
		mSeekBar = (SeekBar) findViewById(R.id.PagesSeekBar);

		// The seek bar spans the width minus the page's horizontal padding on each side, at the
		// fixed Page height.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, Page.SEEKBAR_HEIGHT);
		params.setMargins(Page.HORIZONTAL_PADDING, 0, Page.HORIZONTAL_PADDING,
				0);
		mSeekBar.setLayoutParams(params);

		pageNoTextView = (TextView) findViewById(R.id.page_no);
		LinearLayout.LayoutParams params1 = (LinearLayout.LayoutParams) pageNoTextView
				.getLayoutParams();
		params1.rightMargin = Page.VERTICAL_PADDING;
		pageNoTextView.setLayoutParams(params1);

		topLayout = (LinearLayout) findViewById(R.id.linear_pagertop);
		bottomLayout = (LinearLayout) findViewById(R.id.linear_pagerbottom);

		// AQuery calls the public method named bottomControlClicked on this activity by its name,
		// so that method must keep its name and signature.
		mAQ.id(R.id.chapterListImageView).clicked(this, "bottomControlClicked");
		mAQ.id(R.id.chapterBookmarkImageView).clicked(this,
				"bottomControlClicked");
		mAQ.id(R.id.chapterNoteImageView).clicked(this, "bottomControlClicked");
		mAQ.id(R.id.chapterSearchImageView).clicked(this,
				"bottomControlClicked");
		mAQ.id(R.id.chapterSettingImageView).clicked(this,
				"bottomControlClicked");
	}

	private void setupProgressStatus() {
		if (pageNoTextView == null) {
			pageNoTextView = (TextView) findViewById(R.id.page_no);
		}

		// Gray, small "n of total" label; it reads ChapterListActivity.sCurrentBook, so that book
		// must already be loaded.
		pageNoTextView.setText(Html.fromHtml("<font color=\""
				+ "#a8a8a8" + "\"><small>"
				+ mCurrentBookPage + " of "
				+ ChapterListActivity.sCurrentBook.getPage_no()
				+ "</small></font>"));
	}

	public void setBookPages() {
		// Reloads book row 1 on each call; a page count of 0 means the chapters have not been
		// counted yet.
		ChapterListActivity.sCurrentBook = DaoManager.getSession(this)
				.getBookDao().loadByRowId(1L);
		// get current chapter pages through chapterdao;
		if (ChapterListActivity.sCurrentBook.getPage_no() != 0) {
			// Count known: only the current chapter's paragraphs load in the background, and
			// ChapterLoadingResourceTask builds the pages on the main thread afterwards.
			mProgressDialog = ProgressDialog.show(ChapterDisplayActivity.this,
					"Loading Chapter", "Please wait...", true);
			mProgressDialog.setCancelable(false);
			ChapterLoadingResourceTask task = new ChapterLoadingResourceTask();
			task.execute("");
		} else {
			// Count unknown: the chapter is loaded and shown at once, and ChapterConfigurationTask
			// then counts every chapter and fixes the seek bar range when done.
			getChapterParagraphs(sCurrentChapter.getId());
			loadAndSetChapterCompnents();
			// HERE we are configuring the book pages
			mProgressDialog = ProgressDialog.show(ChapterDisplayActivity.this,
					"Configuring", "Please wait...", true);
			mProgressDialog.setCancelable(false);
			ChapterConfigurationTask task = new ChapterConfigurationTask();
			task.execute("");
		}
	}

	private void setupDisplayLayouts() {
		// true means the last toggle hid the bars, so the seek bar is shown instead.
		boolean islayoutHide = mSharedPreferences.getBoolean(
				"layoutDisplayPrefKey", false);
		if (islayoutHide) {
			hideLayout();
		} else {
			showLayout();
		}
	}

	/**
	 * Sums the page counts of all chapters before the selected one. The result is cached in the
	 * static sPreviousPages, and 0 means "not yet computed". Example: selected index 2 with
	 * chapter counts 5 and 7 gives 12, so page 3 of chapter 2 is book page 15. initilizeResources
	 * resets the cache because a static outlives the activity.
	 */
	private int getPreviousPages() {
		// 0 also results when the selected chapter is the first or earlier chapters are still
		// uncounted; then the sum is recomputed on each call, which costs one short loop.
		if (sPreviousPages == 0) {
			int position = mSharedPreferences.getInt(
					"chapterSelectedKey", 0);

			// The stored index is 0-based; after the decrement the loop sums indices 0 to selected
			// - 1, and for index 0 it runs no step.
			position--;
			for (int i = 0; i <= position; i++) {
				sPreviousPages += ChapterListActivity.sChapterList.get(i)
						.getPage_no();
			}

		}
		return sPreviousPages;
	}

	private void setupPageEffect(TransitionEffect effect) {
		// Each call makes a new adapter, which captures the chapter in sCurrentChapter at this
		// moment.
		mChapterPager.setTransitionEffect(effect);

		ChapterTextAdapter adapter = new ChapterTextAdapter();
		mChapterPager.setAdapter(adapter);
		// Gap between pages is 5% of screen width, for example 36 pixels on a 720 pixel wide
		// screen.
		mChapterPager.setPageMargin(Screen.WIDTH * 5 / 100);
		mChapterPager.setBackgroundColor(Page.BACK_COLOR);
		// Starts at the first page unless the extra or a backward entry below moves it.
		mChapterPager.setCurrentItem(0, false);

		// The page extra is 1-based, and 0 also means the first page.
		if (getIntent().hasExtra(sPageKey)) {
			mChapterPager.setCurrentItem(getIntent().getExtras()
					.getInt(sPageKey) - 1, false);
			currentPage = mChapterPager.getCurrentItem() + 1;
		}

		// false marks entry from the next chapter going backwards; updatePageState sets it, and it
		// is reset to true at once so later openings start at the front again.
		boolean pageRightNav = mSharedPreferences.getBoolean(
				"PageRightPrefKey", true);
		// switching from previous chapter
		if (!pageRightNav) {
			// Opens on the chapter's last page and counts the book page from there.
			mStartPage = sCurrentChapter.getPage_no();
			mChapterPager.setCurrentItem(mStartPage);
			// each chapter start page number
			mCurrentBookPage = getPreviousPages() + mStartPage;
			currentPage = mStartPage;
			setupProgressStatus();
			mSharedPreferences.edit()
					.putBoolean("PageRightPrefKey", true).commit();
		}

		// Attached last so the setCurrentItem calls above do not run the page listener, which
		// updates the seek bar and can change chapters.
		mChapterPager.setOnPageChangeListener(chapterPageChangeListener);
	}

	private void setupSearchTextOnLayout() {
		int pageno = 0;
		// Pages are searched in order, and only the first page whose HTML contains the term, with
		// exact case, is changed and shown.
		for (String chapterText : mPagesTextList) {
			if (chapterText.contains(sSearchText)) {
				EditText etText = (EditText) mPageLayoutsList.get(pageno)
						.getChildAt(0);
				// The field's text is read back as plain text, so earlier formatting is dropped
				// and only the bold markup added here is applied.
				String text = etText.getText().toString();
				text = text.replace(sSearchText, "<b>" + sSearchText + "</b>");
				// On page 0 the title is removed wherever it occurs and put back in bold at the
				// top, since the rebuilt text would otherwise lose its bold title.
				if (pageno == 0) {
					String title = Utilities
							.convertUnicodeToString(sCurrentChapter.getTitle());
					text = text.replace(title, "");
					text = "<b>" + title + "</b>" + "<br/>" + text;
				}

				etText.setText(Html.fromHtml(text));
				mChapterPager.setCurrentItem(pageno, false);
				break;
			}
			pageno++;
		}
	}

	private void updatePageState(int scrollState) {
		if (scrollState == ChapterViewPager.SCROLL_STATE_DRAGGING) {
			mChapterLastPage = false;
		}
		if (scrollState == ChapterViewPager.SCROLL_STATE_SETTLING) {
			mChapterLastPage = true;
		}
		// Only at rest after an unsettled drag: on the last page it goes to the next chapter, on
		// page 1 or below to the previous one. In a one-page chapter the first test matches, so
		// such a drag always goes forward.
		if (scrollState == ChapterViewPager.SCROLL_STATE_IDLE
				&& !mChapterLastPage) {
			int index = -1;
			int option = 0;
			if (currentPage == sCurrentChapter.getPage_no()) {
				index = mSharedPreferences.getInt(
						"chapterSelectedKey", 0) + 1;
				option = 1;
			} else if (currentPage <= 1) {
				index = mSharedPreferences.getInt(
						"chapterSelectedKey", 0) - 1;
				option = 2;
			}

			// There is no chapter before the first or after the last, so an index of -1 or the
			// list size leaves the reader where it is.
			if (index < ChapterListActivity.sChapterList.size() && index >= 0) {
				sSearchText = "";
				sCurrentChapter = ChapterListActivity.sChapterList.get(index);
				// PageRightPrefKey false tells the new instance to open on its last page; it is
				// written false only for a backward move.
				mSharedPreferences.edit()
						.putInt("chapterSelectedKey", index)
						.putBoolean("PageRightPrefKey", option != 2)
						.commit();
				// The restarted activity shows the new chapter; the page extra 0 opens its first
				// page unless the preference asks for the last.
				startActivity(getIntent().putExtra(sPageKey, 0));
				// Backward and forward moves use the same two animations in swapped roles.
				if (option == 2) {
					overridePendingTransition(R.anim.animation_enter,
							R.anim.animation_exit);
				} else {
					overridePendingTransition(R.anim.animation_exit,
							R.anim.animation_enter);
				}
				finish();
			}
		}
	}

	/**
	 * Counts steps from lower up to progress, so for lower < progress <= upper the result is
	 * progress - lower, the 1-based page within the chapter. Example: lower 12, upper 20, progress
	 * 15 gives 3; progress 20 ends the loop without a break and gives 8.
	 */
	private int getCurrentPageIndex(int lower, int upper, int progress) {
		int result = 0;
		for (int i = lower; i < upper; i++) {
			if (i != progress) {
				result += 1;
			} else {
				break;
			}
		}
		return result;
	}

	/**
	 * Finds the chapter holding book page `progress` by walking from the current chapter. It goes
	 * forward, adding page counts until progress <= upper, or backward, subtracting until progress
	 * > upper. It then restarts the activity on that chapter and page. Any exception, such as
	 * walking off either end of the list, leaves the current screen unchanged.
	 */
	private void setChapterAfterProgressChanged(int progress) {
		try {
			if (progress == 0) {
				progress = 1;
			}
			int currentChapterIndex = mSharedPreferences.getInt(
					"chapterSelectedKey", 0);
			int option, lowerLimit = 0, uperLimit = getPreviousPages();
			// Forward case: with 12 earlier pages, the current chapter (index 2) of 8 pages and
			// the next of 6, progress 25 passes 20 and stops at 26, giving index 3, lower 20 and
			// page 5.
			if (sPreviousPages < progress) {
				int size = ChapterListActivity.sChapterList.size();
				// move to forward
				for (; currentChapterIndex < size; currentChapterIndex++) {
					uperLimit += ChapterListActivity.sChapterList.get(
							currentChapterIndex).getPage_no();
					if (progress <= uperLimit) {
						break;
					}
				}
				lowerLimit = uperLimit
						- ChapterListActivity.sChapterList
								.get(currentChapterIndex).getPage_no();
				option = 1;
			} else {
				// Backward case: the walk starts at the chapter before the current one. With
				// counts 5 and 7 before it and progress 4, uperLimit goes 12, 5, 0; 4 > 0 stops at
				// index 0, giving lower 0, upper 5 and page 4.
				currentChapterIndex--;
				// move to backward
				for (; currentChapterIndex >= 0; currentChapterIndex--) {
					uperLimit -= ChapterListActivity.sChapterList.get(
							currentChapterIndex).getPage_no();
					if (progress > uperLimit) {
						break;
					}
				}
				lowerLimit = uperLimit;
				uperLimit += ChapterListActivity.sChapterList.get(
						currentChapterIndex).getPage_no();
				option = 2;
			}

			// The new instance recomputes the earlier pages from this index, so the page extra
			// lands on the same book page: 20 + 1 + (5 - 1) = 25 in the forward example.
			sCurrentChapter = ChapterListActivity.sChapterList
					.get(currentChapterIndex);
			mSharedPreferences.edit()
					.putInt("chapterSelectedKey",
							currentChapterIndex).commit();
			startActivity(getIntent().putExtra(
					sPageKey,
					getCurrentPageIndex(lowerLimit, uperLimit, progress)));
			if (option == 2) {
				overridePendingTransition(R.anim.animation_enter,
						R.anim.animation_exit);
			} else {
				overridePendingTransition(R.anim.animation_exit,
						R.anim.animation_enter);
			}
			finish();
		} catch (Exception ex) {

		}
	}

	OnPageChangeListener chapterPageChangeListener = new OnPageChangeListener() {
		@Override
		public void onPageSelected(int pageNo) {
			currentPage = pageNo + 1;
			mCurrentBookPage = getPreviousPages() + currentPage;
			setupProgressStatus();
			// The seek bar follows the pager; the direct listener call refreshes the label even
			// when progress already equals the new page.
			mSeekBar.setProgress(mCurrentBookPage);
			mSeekBarChangeListener.onProgressChanged(mSeekBar,
					mCurrentBookPage, true);
			// Reaching the last page marks the chapter read; the is_read test avoids repeating the
			// database update on later visits.
			if (currentPage == sCurrentChapter.getPage_no()
					&& sCurrentChapter.getIs_read() == 0) {
				sCurrentChapter.setIs_read(1);
				ChapterListActivity.sChapterDao.update(sCurrentChapter);
			}
		}

		@Override
		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {

		}

		@Override
		public void onPageScrollStateChanged(int state) {
			updatePageState(state);
		}
	};

	OnSeekBarChangeListener mSeekBarChangeListener = new OnSeekBarChangeListener() {
		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
			// Navigation happens only on release, while onProgressChanged just updates the label
			// during a drag. Progress 0 counts as book page 1.
			int progress = seekBar.getProgress();
			if (progress == 0) {
				progress = 1;
			}

			int lowerLimit = getPreviousPages();
			int uperLimit = lowerLimit + sCurrentChapter.getPage_no();

			// Inside the current chapter's range the pager jumps in place: lower 12, upper 20,
			// progress 15 selects position 2, which is page 3; any other page restarts on another
			// chapter.
			if (progress <= uperLimit && progress > lowerLimit) {
				mChapterPager.setCurrentItem(getCurrentPageIndex(lowerLimit,
						uperLimit, progress) - 1, false);
			} else {
				setChapterAfterProgressChanged(progress);
			}
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
		}

		@Override
		public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
			// Also called directly by the code to refresh the label; it never moves the pager.
			if (progress == 0) {
				progress = 1;
			}
			mCurrentBookPage = progress;
			setupProgressStatus();
		}
	};

	/**
	 * Serves the prebuilt views from mPageLayoutsList; each view object is added to and removed
	 * from the container, never rebuilt.
	 */
	private class ChapterTextAdapter extends PagerAdapter {
		// This reader's chapter: sCurrentChapter moves on before a chapter change finishes it.
		private final Chapter mChapter = sCurrentChapter;

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// Positions at or past the chapter's stored count fall back to page 0's view.
			RelativeLayout relativeLayout = getPageLayout(position);
			// mAQ is bound to the activity, so this recolors the page_no label with the current
			// text color.
			mAQ.id(R.id.page_no).textColor(Page.TEXT_COLOR);
			container.addView(relativeLayout, FrameLayout.LayoutParams.MATCH_PARENT,
					FrameLayout.LayoutParams.MATCH_PARENT);
			mChapterPager.setObjectForPosition(relativeLayout, position);
			return relativeLayout;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object obj) {
			container.removeView((View) obj);
		}

		@Override
		public int getCount() {
			// Uses the chapter captured at construction, so the count stays that of the chapter
			// these views were built for.
			return mChapter.getPage_no();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return (view == object);
		}

	}

	/**
	 * Computes the page count of each chapter still at 0 and stores it. It also stores their sum
	 * as the book's page count. The count comes from the length of the same HTML form that
	 * getChapterParagraphs builds and the pages are cut from.
	 */
	private class ChapterConfigurationTask extends
			AsyncTask<String, Void, String> {
		@Override
		protected void onPreExecute() {
		}

		@Override
		protected String doInBackground(String... params) {

			try {
				ParagraphDao paraDao = DaoManager
						.getSession(ChapterDisplayActivity.this)
						.getParagraphDao();
				ChapterDao chDao = DaoManager
						.getSession(ChapterDisplayActivity.this).getChapterDao();
				String chapterText = "";
				int pageNo = 0;
				// Each chapter's text is built the same way as in getChapterParagraphs, so its
				// length gives the same page count the pages are later cut with.
				for (Chapter chaptr : ChapterListActivity.sChapterList) {
					List<Paragraph> paragraphList = paraDao.queryBuilder()
							.where(ParagraphDao.Properties.Chapter_id
									.eq(chaptr.getId())).list();

					for (Paragraph para : paragraphList) {
						chapterText += tab + Utilities.convertUnicodeToString(para
								.getPara_text()) + "<br/>";
					}

					// Only chapters still at 0 are counted and saved; the others add their stored
					// count.
					if (chaptr.getPage_no() == 0) {
						int pages = Utilities
								.getChapterPages(chapterText.length());
						chaptr.setPage_no(pages);
						chDao.update(chaptr);
						pageNo += pages;
					} else {
						pageNo += chaptr.getPage_no();
					}
					// Cleared so each chapter's length counts its own text only.
					chapterText = "";
				}
				// Reached only when the walk finishes; an exception above skips the book count,
				// though chapter counts saved before it stay saved.
				ChapterListActivity.sCurrentBook.setPage_no(pageNo);
				DaoManager.getSession(ChapterDisplayActivity.this).getBookDao()
						.update(ChapterListActivity.sCurrentBook);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onProgressUpdate(Void... values) {
		}

		@Override
		protected void onPostExecute(String result) {
			if (mProgressDialog != null) {
				mProgressDialog.dismiss();
			}
			// setMax refreshes the old progress through the listener, so the page is set after it.
			mSeekBar.setMax(ChapterListActivity.sCurrentBook.getPage_no());
			// With 12 earlier pages and mStartPage 1 the seek bar goes to 13.
			mCurrentBookPage = getPreviousPages() + mStartPage;
			mSeekBar.setProgress(mCurrentBookPage);
			setupProgressStatus();
		}
	}

	private class ChapterLoadingResourceTask extends
			AsyncTask<String, Void, String> {
		@Override
		protected void onPreExecute() {
		}

		@Override
		protected String doInBackground(String... params) {
			try {
				// Only fills mChapterText in the background; the page views are created in
				// onPostExecute because Android views must be built on the main thread.
				getChapterParagraphs(sCurrentChapter.getId());
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onProgressUpdate(Void... values) {
		}

		@Override
		protected void onPostExecute(String result) {
			if (mProgressDialog != null) {
				mProgressDialog.dismiss();
			}
			loadAndSetChapterCompnents();
		}
	}

	public void getChapterParagraphs(long chapterId) {
		ParagraphDao paraDao = DaoManager.getSession(this).getParagraphDao();
		List<Paragraph> paragraphList = paraDao
				.queryBuilder()
				.where(ParagraphDao.Properties.Chapter_id.eq(chapterId)).list();
		// Each paragraph gets the tab indent and a line break; the converted text is also written
		// back into the loaded entity, which is not saved here.
		for (Paragraph para : paragraphList) {
			para.setPara_text(Utilities.convertUnicodeToString(para
					.getPara_text()));
			mChapterText += tab + para.getPara_text() + "<br/>";
		}
	}

	/**
	 * Called by AQuery for each of the five bottom icons; each icon blinks before acting.
	 */
	public void bottomControlClicked(View v) {
		switch (v.getId()) {
		case R.id.chapterListImageView:
			findViewById(R.id.chapterListImageView).startAnimation(
					Utilities.getBlinkanimation());
			// The chapter list icon just finishes this screen.
			finish();
			break;
		case R.id.chapterBookmarkImageView:
			findViewById(R.id.chapterBookmarkImageView).startAnimation(
					Utilities.getBlinkanimation());
			setupDisplayLayoutOnClick();
			break;
		case R.id.chapterNoteImageView:
			findViewById(R.id.chapterNoteImageView).startAnimation(
					Utilities.getBlinkanimation());
			handleChapterNote();
			break;
		case R.id.chapterSearchImageView:
			findViewById(R.id.chapterSearchImageView).startAnimation(
					Utilities.getBlinkanimation());
			handleContentSearch();
			break;
		case R.id.chapterSettingImageView:
			findViewById(R.id.chapterSettingImageView).startAnimation(
					Utilities.getBlinkanimation());
			// The settings icon finishes this screen before opening settings with option 0.
			finish();
			Intent intent = new Intent(this, SettingsActivity.class);
			intent.putExtra("settingsOption", 0);
			startActivity(intent);
			break;

		default:
			break;
		}
	}

	private void setParagraphTextAndLayouts() {
		int chCount = mChapterText.length();
		int chapterPages;
		// A stored count is reused so pages agree with the seek bar and the book total; otherwise
		// the count comes from the text length and is saved at the end.
		if (sCurrentChapter.getPage_no() != 0) {
			chapterPages = sCurrentChapter.getPage_no();
		} else {
			chapterPages = Utilities.getChapterPages(chCount);
		}

		int start = 0, length = 0;
		try {
			// Page ends are absolute offsets: page 0 aims at TITLE_PAGE_LENGTH and page i at
			// TEXT_LENGTH × (i + 1), so each later page ends near a multiple of TEXT_LENGTH
			// whatever length page 0 took.
			for (int i = 0; i < chapterPages; i++) {
				if (i == 0)
					length = Page.TITLE_PAGE_LENGTH;
				else
					length = Page.TEXT_LENGTH * (i + 1);

				if (length > chCount) {
					length = chCount;
				}

				// extend the page to the end of the current sentence
				if (length < chCount) {
					// Example: with a target of 800 and the next '.', '!', '?' or ':' at 815, the
					// page takes characters up to 815, or up to 816 when a closing curly quote
					// stands there.
					while (mChapterText.charAt(length) != '.'
							&& mChapterText.charAt(length) != '!'
							&& mChapterText.charAt(length) != '?'
							&& mChapterText.charAt(length) != ':') {
						if (++length >= chCount) {
							break;
						}
					}
				}

				length += 1;
				// Once the text is used up, start sits at chCount - 1 and each remaining page gets
				// empty text.
				if (length >= chCount) {
					length = chCount - 1;
				} else {
					if (mChapterText.charAt(length) == '\u201d') {
						length += 1;
					}
				}
				// With empty chapter text the end here is -1 and substring throws, so no page is
				// built; any exception in the loop keeps the pages made so far.
				String pageText = mChapterText.substring(start, length);

				// Drops one leading pair of line breaks so a page does not open with blank lines.
				if (pageText.startsWith("<br/><br/>")) {
					pageText = pageText.replaceFirst("<br/><br/>", "");
				}

				mPagesTextList.add(pageText);
				// Pages are contiguous: the next one starts where this one ended.
				start = length;
				// getDisplayLayouts reads mPagesTextList at i, so the text must be added first.
				mPageLayoutsList.add(getDisplayLayouts(i));
			}
		} catch (IndexOutOfBoundsException ibex) {
		} catch (Exception ex) {
		}

		// The saved count is what the adapter's getCount and later visits use.
		if (sCurrentChapter.getPage_no() == 0) {
			sCurrentChapter.setPage_no(chapterPages);
			ChapterListActivity.sChapterDao.update(sCurrentChapter);
		}
	}

	private RelativeLayout getDisplayLayouts(int i) {
		EditText textf = getTextLayout();
		// The text field is child 0 of the page, which setupSearchTextOnLayout relies on.
		textf.setId(1);

		// Footer with the chapter title in small gray text.
		TextView bottom = new TextView(mContext);
		bottom.setText(Html.fromHtml("<font color=\""
				+ "#a8a8a8"
				+ "\"><small>"
				+ Utilities
						.convertUnicodeToString(sCurrentChapter.getTitle())
				+ "</small></font>"));

		String text = "<div style=\"text-align:justify;\">"
				+ mPagesTextList.get(i) + "</div>";
		// Page 0 starts with the chapter title in bold and a blank line.
		if (i == 0) {
			text = "<b>"
					+ Utilities.convertUnicodeToString(sCurrentChapter
							.getTitle()) + "</b>" + "<br/><br/>" + text;
		}
		textf.setText(Html.fromHtml(text));

		RelativeLayout chapLayout = new RelativeLayout(mContext);
		RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		chapLayout.setLayoutParams(param);

		textf.setTypeface(Typeface.DEFAULT);
		textf.setLineSpacing(2f, 1f);
		chapLayout.addView(textf, 0);

		// The footer sits at the bottom left, three quarters of the screen wide, on one line.
		param.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		param.leftMargin = Page.HORIZONTAL_PADDING;
		param.width = (Screen.WIDTH * 3) / 4;

		// The footer is disabled and unfocused so it takes no selection or focus from the page
		// text.
		bottom.setSelected(false);
		bottom.setEnabled(false);
		bottom.clearFocus();
		bottom.setMaxWidth(Page.CHAR_WIDTH * (Page.LINE_TEXT_LENGTH / 4));
		bottom.setLines(1);

		chapLayout.addView(bottom, 1, param);
		return chapLayout;
	}

	/**
	 * Positions past the chapter's stored count get page 0's view.
	 */
	private RelativeLayout getPageLayout(int position) {
		if (position < sCurrentChapter.getPage_no())
			return mPageLayoutsList.get(position);
		else
			return mPageLayoutsList.get(0);
	}

	private EditText getTextLayout() {
		EditText editText = new ChapterCustomTextView(this);

		// Focusable but not by touch, so a tap does not focus the field and goes to the click
		// listener below.
		editText.setFocusable(true);
		editText.setFocusableInTouchMode(false);
		editText.setSelectAllOnFocus(false);

		// Selection action modes exist from Honeycomb on; older versions get no custom selection
		// menu.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			editText.setCustomSelectionActionModeCallback(new Callback() {
				@Override
				public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
					return false;
				}

				@Override
				public void onDestroyActionMode(ActionMode mode) {
				}

				@Override
				public boolean onCreateActionMode(ActionMode mode, Menu menu) {
					// The R.menu.text items are added only when the selection is a single word;
					// the standard select all, copy, paste and cut items are removed in every
					// case.
					selectedText = selectedText.trim();
					if (!selectedText.contains(" ")) {
						mode.getMenuInflater().inflate(R.menu.text, menu);
					}

					menu.removeItem(android.R.id.selectAll);
					menu.removeItem(android.R.id.copy);
					menu.removeItem(android.R.id.paste);
					menu.removeItem(android.R.id.cut);
					return true;
				}

				@Override
				public boolean onActionItemClicked(ActionMode mode,
						MenuItem item) {
					// Any item starts a system search for the first word of the selection, passed
					// in the "query" extra.
					selectedText = selectedText.trim();
					if (selectedText.contains(" ")) {
						selectedText = selectedText.split(" ")[0];
					}

					Intent intent = new Intent(Intent.ACTION_SEARCH);
					intent.putExtra("query", selectedText);
					startActivity(intent);

					return false;
				}
			});
		}

		editText.setOnLongClickListener(new OnLongClickListener() {
			@Override
			public boolean onLongClick(View view) {
				// Turns on text selection at a long press; returning false lets the default
				// long-press handling go on to select.
				editText.setSelectAllOnFocus(false);
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
					editText.setTextIsSelectable(true);
				}
				return false;
			}
		});

		editText.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// A tap toggles the bars and seek bar, as the bookmark icon does.
				setupDisplayLayoutOnClick();
			}
		});

		editText.setGravity(Gravity.TOP | Gravity.FILL_HORIZONTAL);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		params.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
		params.rightMargin = Page.HORIZONTAL_PADDING / 4;
		editText.setLayoutParams(params);
		// Colors come from the static Page values chosen by setupTextColor.
		editText.setTextColor(Page.TEXT_COLOR);
		editText.setBackgroundColor(Page.BACK_COLOR);
		return editText;
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenuInfo menuInfo) {
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		return false;
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	public void onBackPressed() {
		// Resets the backward-entry flag so the next opening of a chapter starts on its first
		// page.
		mSharedPreferences.edit()
				.putBoolean("PageRightPrefKey", true).commit();
		super.onBackPressed();
	}

	private void setupDisplayLayoutOnClick() {
		// Toggles between the two bar states and saves the choice for the next screen; only the
		// top bar is checked, and if it is neither visible nor invisible nothing changes.
		if (topLayout.getVisibility() == LinearLayout.VISIBLE) {
			topLayout.setVisibility(LinearLayout.INVISIBLE);
			bottomLayout.setVisibility(LinearLayout.INVISIBLE);
			mSeekBar.setVisibility(LinearLayout.VISIBLE);

			mSharedPreferences.edit()
					.putBoolean("layoutDisplayPrefKey", true).commit();
		} else if (topLayout.getVisibility() == LinearLayout.INVISIBLE) {
			topLayout.setVisibility(LinearLayout.VISIBLE);
			bottomLayout.setVisibility(LinearLayout.VISIBLE);
			mSeekBar.setVisibility(LinearLayout.INVISIBLE);
			mSharedPreferences.edit()
					.putBoolean("layoutDisplayPrefKey", false).commit();
		}
	}

	private void hideLayout() {
		topLayout.setVisibility(View.INVISIBLE);
		bottomLayout.setVisibility(View.INVISIBLE);
		mSeekBar.setVisibility(View.VISIBLE);
	}

	/**
	 * The seek bar is GONE here but INVISIBLE after a toggle, so only in this state does it take
	 * no space.
	 */
	private void showLayout() {
		topLayout.setVisibility(View.VISIBLE);
		bottomLayout.setVisibility(View.VISIBLE);
		mSeekBar.setVisibility(View.GONE);
	}

	private void setupTextColor() {
		String colorValue = mSharedPreferences.getString(
				ChapterListActivity.sFontKey, "0");
		// "0" selects black on white and any other number white on black; the static Page colors
		// then apply to every page built afterwards.
		int value = Integer.parseInt(colorValue);
		if (value == 0) {
			Page.TEXT_COLOR = Color.BLACK;
			Page.BACK_COLOR = Color.WHITE;
		} else {
			Page.TEXT_COLOR = Color.WHITE;
			Page.BACK_COLOR = Color.BLACK;
		}
	}

	private void handleContentSearch() {
		// A new dialog is built on each open, with its views from activity_search_layout.
		mSearchDialog = new Dialog(ChapterDisplayActivity.this,
				android.R.style.Theme_Translucent_NoTitleBar);
		mSearchDialog.setContentView(R.layout.activity_search_layout);
		mSearchEditText = (EditText) mSearchDialog
				.findViewById(R.id.SearchEditText);

		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(mSearchEditText, InputMethodManager.SHOW_IMPLICIT);

		mSearchEditText.setOnEditorActionListener(new OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				boolean handled = false;
				// Only the search key is handled; blank input shows an alert and returns false,
				// leaving the event to the editor's default handling.
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					sSearchText = mSearchEditText.getText().toString();
					if (sSearchText.trim().length() == 0) {
						AlertDialog dialog = showDialog("Please Enter any word First!");
						dialog.show();
					} else {
						HandleBookSearch(sSearchText);
						handled = true;
					}
				}
				return handled;
			}
		});

		mSearchListView = (ListView) mSearchDialog.findViewById(R.id.searchList);
		mSearchDialog.show();
	}

	private void HandleBookSearch(final String searchText) {
		ParagraphDao paraDao = DaoManager.getSession(this).getParagraphDao();
		// The term is converted with Utilities.convertStringToUnicode and lowercased to match the
		// stored paragraph form, which is read back through convertUnicodeToString, then wrapped
		// in "0020" on both sides.
		String value = Utilities.convertStringToUnicode(searchText)
				.toLowerCase();
		value = "0020" + value + "0020";
		// In LIKE, "%%" matches like a single "%", so the value is found anywhere in the text; the
		// GROUP BY inside the condition returns one paragraph per chapter.
		List<Paragraph> paragraphList = paraDao
				.queryBuilder()
				.where(new StringCondition(
						"LOWER(para_text) like ? GROUP BY CHAPTER_ID ",
						"%%" + value + "%%"))
				.orderAsc(ParagraphDao.Properties.Chapter_id)
				.list();
		// No match leaves the list as it was.
		if (paragraphList.size() > 0) {
			mSearchListView.setAdapter(new BookSearchAdapter(
					ChapterDisplayActivity.this, R.layout.noteslist_item,
					paragraphList));
			mSearchListView
					.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent,
								final View view, int position, long id) {
							// The term stays in the static so the restarted instance highlights it
							// on the chosen chapter.
							sSearchText = searchText;
							sCurrentChapter = ((Paragraph) view.getTag())
									.getChapter();
							mSharedPreferences
									.edit()
									.putInt(
											"chapterSelectedKey",
											sCurrentChapter.getChapter_id())
									.commit();
							startActivity(getIntent().putExtra(sPageKey, 0));
							overridePendingTransition(
									R.anim.animation_enter,
									R.anim.animation_enter);
							// This instance finishes and the search dialog is cancelled after it.
							finish();
							mSearchDialog.cancel();
						}
					});
		}
	}

	private void handleChapterNote() {
		mNoteDialog = new Dialog(ChapterDisplayActivity.this,
				android.R.style.Theme_Translucent_NoTitleBar);
		mNoteDialog.setContentView(R.layout.note_dialog);
		mSaveNoteBtn = (Button) mNoteDialog.findViewById(R.id.noteSaveBtn);
		mAllNoteBtn = (Button) mNoteDialog.findViewById(R.id.allNoteBtn);
		mNoteBackBtn = (Button) mNoteDialog.findViewById(R.id.noteBackBtn);
		mNoteListView = (ListView) mNoteDialog
				.findViewById(R.id.chapterNoteListView);

		mNoteEditText = (EditText) mNoteDialog.findViewById(R.id.noteText);
		// The cached note is shown if known; otherwise getChapterNotes loads it from the database.
		if (mChapterNote == null) {
			getChapterNotes();
		} else {
			mNoteEditText.setText(mChapterNote.getNotes_text());
		}

		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(mNoteEditText, InputMethodManager.SHOW_IMPLICIT);

		mSaveNoteBtn.setOnClickListener(noteSaveBtnClickListener);
		mAllNoteBtn.setOnClickListener(allNoteBtnClickListener);
		mNoteBackBtn.setOnClickListener(noteBackBtnClickListener);
		mNoteDialog.show();
		// Closing the dialog by cancel, including from a note list click, first offers to save
		// unsaved text.
		mNoteDialog.setOnCancelListener(new OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				chekNoteEditOrNot(false);
			}
		});
	}

	/**
	 * Returns true when it shows the save prompt: for new non-blank text with no note yet, or for
	 * text that differs from the saved note. isUpdate tells the prompt to refresh the note list
	 * after a save.
	 */
	private boolean chekNoteEditOrNot(boolean isUpdate) {
		boolean check = false;
		String text = mNoteEditText.getText().toString();
		if (mChapterNote == null) {
			// save dialog here
			if (text.trim().length() > 0) {
				noteSaveOrDiscardDialog(isUpdate);
				check = true;
			} else {
				check = false;
			}
		} else {
			// check for text change here and ask to change note
			if (!mChapterNote.getNotes_text().equals(text)) {
				noteSaveOrDiscardDialog(isUpdate);
				check = true;
			} else {
				check = false;
			}
		}
		return check;
	}

	OnClickListener noteBackBtnClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			noteshowLayout();
		}
	};

	/**
	 * Switches the dialog to the note list; noteshowLayout switches back, and exactly one of
	 * editor or list is shown.
	 */
	private void noteHideLayout() {
		mNoteEditText.setVisibility(View.GONE);
		mSaveNoteBtn.setVisibility(View.GONE);
		mAllNoteBtn.setVisibility(View.GONE);
		mNoteListView.setVisibility(View.VISIBLE);
		mNoteBackBtn.setVisibility(View.VISIBLE);
	}

	private void noteshowLayout() {
		mNoteEditText.setVisibility(View.VISIBLE);
		mSaveNoteBtn.setVisibility(View.VISIBLE);
		mAllNoteBtn.setVisibility(View.VISIBLE);
		mNoteListView.setVisibility(View.GONE);
		mNoteBackBtn.setVisibility(View.GONE);
	}

	/**
	 * Loads every note with text, from all chapters. BookNoteAdapter reads the mBookNoteList field
	 * itself, so replacing the list here is seen after notifyDataSetChanged.
	 */
	private void loadBookNotes() {
		try {
			if (mBookNoteList != null) {
				mBookNoteList.clear();
			}
			mBookNoteList = DaoManager.getSession(ChapterDisplayActivity.this)
					.getNotesDao().queryBuilder()
					.where(NotesDao.Properties.Notes_text.isNotNull()).build()
					.list();
		} catch (NullPointerException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	OnItemLongClickListener mNoteItemLongClickListener = new OnItemLongClickListener() {
		@Override
		public boolean onItemLongClick(AdapterView<?> parent, View view,
				int position, long id) {
			// The row tag is set by BookNoteAdapter.getView; returning true consumes the press so
			// the item click does not also fire.
			mNoteForDelete = (Notes) view.getTag();
			handleNoteDeleteDialog();
			return true;
		}
	};

	private void setBookNotes() {
		loadBookNotes();
		int size = mBookNoteList.size();
		// With no notes the list keeps its previous adapter, and mBookNoteAdapter may remain null.
		if (size > 0) {
			mBookNoteAdapter = new BookNoteAdapter(
					ChapterDisplayActivity.this, R.layout.noteslist_item);
			mNoteListView.setAdapter(mBookNoteAdapter);

			mNoteListView
					.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent,
								final View view, int position, long id) {
							final Notes note = (Notes) view.getTag();
							// Cancelling runs the dialog's cancel listener, which may prompt about
							// unsaved text before the chapter changes.
							mNoteDialog.cancel();
							// A note of the current chapter only closes the dialog; another
							// chapter's note restarts on that chapter at its first page.
							if (!note.getChapter_id()
									.equals(sCurrentChapter.getId())) {
								sSearchText = "";
								sCurrentChapter = note.getChapter();
								mSharedPreferences
										.edit()
										.putInt(
												"chapterSelectedKey",
												sCurrentChapter
														.getChapter_id())
										.commit();
								startActivity(getIntent().putExtra(
										sPageKey, 0));
								overridePendingTransition(
										R.anim.animation_enter,
										R.anim.animation_enter);
								finish();
							}
						}
					});

			mNoteListView.setOnItemLongClickListener(mNoteItemLongClickListener);
		}
	}

	OnClickListener allNoteBtnClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// Checks for unsaved text first, with isUpdate true so a save from the prompt also
			// refreshes the list shown next.
			chekNoteEditOrNot(true);
			noteHideLayout();
			setBookNotes();
		}
	};

	private void handleNoteDeleteDialog() {
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
		// set title
		alertDialogBuilder.setTitle("Alert!");
		alertDialogBuilder.setIcon(android.R.drawable.ic_input_delete);
		// set message
		alertDialogBuilder
				.setMessage("Do you want to delete this note?")
				.setCancelable(true)
				.setPositiveButton("YES", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						hadleNoteDeletion();
						dialog.cancel();
					}
				})
				.setNegativeButton("NO", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				});
		// create alert dialog
		AlertDialog alertDialog = alertDialogBuilder.create();
		// show it
		alertDialog.show();
	}

	/**
	 * Deletes the long-pressed note; if it was the current chapter's note, the cache and editor
	 * are cleared so a later save inserts a new one. Exceptions are swallowed, leaving the list as
	 * it was.
	 */
	protected void hadleNoteDeletion() {
		try {
			DaoManager.getSession(ChapterDisplayActivity.this).getNotesDao()
					.delete(mNoteForDelete);
			if (mChapterNote != null
					&& mChapterNote.getId() == mNoteForDelete.getId()) {
				mChapterNote = null;
				mNoteEditText.setText("");
			}

			loadBookNotes();
			mBookNoteAdapter.notifyDataSetChanged();
		} catch (NullPointerException npex) {
		} catch (Exception ex) {
		}
	}

	/**
	 * Returns the dialog without showing it; callers must call show().
	 */
	public AlertDialog showDialog(String msg) {
		AlertDialog msgDialogBox = new AlertDialog.Builder(this)
				.setIcon(android.R.drawable.ic_dialog_info).setTitle("Alert")
				.setMessage(msg).setCancelable(false)
				.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.dismiss();
					}
				}).create();

		return msgDialogBox;
	}

	protected void noteSaveOrDiscardDialog(final boolean isUpdate) {
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);

		// set title
		alertDialogBuilder.setTitle("Unsaved changes");

		alertDialogBuilder.setIcon(android.R.drawable.ic_dialog_alert);
		// set message
		alertDialogBuilder
				.setMessage("Do you want to discard your changes to this note?")
				.setCancelable(false)
				.setPositiveButton("Save", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						String noteText = mNoteEditText.getText().toString();
						setChapterNote(noteText);
						dialog.cancel();

						if (isUpdate && mBookNoteAdapter != null) {
							loadBookNotes();
							mBookNoteAdapter.notifyDataSetChanged();
						}
					}
				}).setNegativeButton("Discard", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						// if this button is clicked, just close
						// the dialog box and do nothing
						dialog.cancel();
					}

				});

		// create alert dialog
		AlertDialog alertDialog = alertDialogBuilder.create();
		// show it
		alertDialog.show();
	}

	public void getChapterNotes() {
		if (mChapterNote == null) {
			NotesDao notedao = DaoManager.getSession(ChapterDisplayActivity.this)
					.getNotesDao();
			List<Notes> notes = notedao.queryBuilder()
					.where(NotesDao.Properties.Chapter_id
							.eq(sCurrentChapter.getId())).list();
			// Only a single match is cached; with none or several, mChapterNote stays null and the
			// editor is left as is.
			if (notes.size() == 1) {
				mChapterNote = notes.get(0);
				mNoteEditText.setText(mChapterNote.getNotes_text());
			}
		}
	}

	private void setChapterNote(String noteText) {
		NotesDao notedao = DaoManager.getSession(ChapterDisplayActivity.this)
				.getNotesDao();
		// Inserts when no note is known; greenDAO's insert returns the new row id, and a positive
		// id shows the confirmation.
		if (mChapterNote == null) {
			mChapterNote = new Notes();
			mChapterNote.setNotes_text(noteText);
			mChapterNote.setChapter_id(sCurrentChapter.getId());
			if (notedao.insert(mChapterNote) > 0) {
				AlertDialog dialog = showDialog("Note Added Successfully");
				dialog.show();
			}
		} else {
			// An existing note is written only when its text changed, so an unchanged save shows
			// no message.
			if (!mChapterNote.getNotes_text().equals(noteText)) {
				mChapterNote.setNotes_text(noteText);
				mChapterNote.setChapter_id(sCurrentChapter.getId());
				notedao.update(mChapterNote);
				AlertDialog dialog = showDialog("Note Updated Successfully");
				dialog.show();
			}
		}
	}

	// End Chapter Note methods
	OnClickListener noteSaveBtnClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			String noteText = mNoteEditText.getText().toString();
			// Blank text is rejected before any database work.
			if (noteText.trim().length() == 0) {
				AlertDialog dialog = showDialog("Please Enter Some Text First!");
				dialog.show();
			} else {
				setChapterNote(noteText);
			}
		}
	};

	/**
	 * Gets its rows from mBookNoteList instead of the ArrayAdapter's own list, which stays empty;
	 * getCount and getView both read the field.
	 */
	private class BookNoteAdapter extends ArrayAdapter<Notes> {
		private int layoutResourceId;
		private LayoutInflater inflater;

		public BookNoteAdapter(Activity context, int
		textViewResourceId) {
			super(context, textViewResourceId);
			this.layoutResourceId = textViewResourceId;
			this.inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return mBookNoteList.size();
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View row = convertView;
			final Notes note = mBookNoteList.get(position);
			// A recycled row is reused, and a new row is inflated only when none is given.
			if (row == null) {
				row = inflater.inflate(layoutResourceId, null);
			}

			AQuery aq = new AQuery(row);
			aq.id(R.id.noteChaptrTitleTextView).text(
					Utilities.convertUnicodeToString(note.getChapter()
							.getTitle()));
			aq.id(R.id.noteListTextView).text(note.getNotes_text());
			// The note is stored as the row tag for the click and long-click listeners.
			row.setTag(note);
			return row;
		}
	}

	/**
	 * Not an override of the activity's three-argument menu method; it disables the paste item
	 * when the clipboard holds a clip.
	 */
	protected void onCreateContextMenu(ContextMenu menu) {
		MenuItem pasteItem = menu.findItem(android.R.id.paste);
		ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
		if (clipboard.hasPrimaryClip()) {
			pasteItem.setEnabled(false);
		}
	}
}
