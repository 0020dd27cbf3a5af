/*
 * Robolectric tests of the services the reader wires in: the ad banner in free and full mode,
 * Flurry and EasyTracker sessions with the account email, the rate prompt, and opening a push.
 * Each test begins on the chapter list that TestSupport.startToList reaches in startApp, and
 * tearDown resets the database and Parse statics. The FlurryAgent counters and the EasyTracker
 * singleton are never reset between tests, so a test reads their current values first and asserts
 * only the growth its own steps cause.
 */
package com.cylaren.tftqah;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.AlertDialog;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Bundle;
import android.os.UserHandle;
import android.widget.LinearLayout;

import com.cylaren.tftqah.dao.DaoManager;
import com.cylaren.tftqah.dao.db.Product;
import com.cylaren.tftqah.dao.db.ProductDao;
import com.cylaren.tftqah.util.api.DTechPrefrences;
import com.cylaren.tftqah.util.api.LocalRateAppClass;
import com.cylaren.tftqah.util.api.ParserAPI;
import com.flurry.android.FlurryAgent;
import com.google.ads.AdView;
import com.google.analytics.tracking.android.EasyTracker;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class ServicesTest {

	/**
	 * A fresh chapter list for each test, reached through the splash before every test method
	 * runs.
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

	@Test
	public void freeModeShowsTheBannerAndFullModeNone() {
		ChapterDisplayActivity reader = TestSupport.openChapter(list, 0);
		LinearLayout banner = (LinearLayout) reader.findViewById(R.id.mainBannerLinearLayout);
		// In free mode the banner layout holds exactly one AdView, and loadAd has been called on
		// it once.
		assertEquals(1, banner.getChildCount());
		assertEquals(1, ((AdView) banner.getChildAt(0)).loadCount);

		// Product 1 is set to status 1, the state this test treats as full mode. The check needs a
		// new reader, so the old one is finished and the chapter reopened before the banner is
		// counted again.
		ProductDao products = DaoManager.getSession(reader).getProductDao();
		Product product = products.load(1L);
		product.setStatus(1);
		products.update(product);
		reader.finish();
		reader = TestSupport.openChapter(list, 0);
		assertEquals(0, ((LinearLayout) reader.findViewById(R.id.mainBannerLinearLayout)).getChildCount());
	}

	@Test
	public void analyticsSessionsRunWithTheReaderAndTheEmailIsSentOnce() {
		// Registers a Google account so that the reader finds an email to pass to
		// FlurryAgent.setUserId.
		shadowOf(AccountManager.get(list)).addAccount(new Account("reader@example.com", "com.google"));
		// Baselines, because these counters keep the totals of earlier tests run in the same
		// process.
		int starts = FlurryAgent.sessionStarts, ends = FlurryAgent.sessionEnds;
		int userIds = FlurryAgent.setUserIdCount;
		EasyTracker tracker = EasyTracker.getInstance(list);
		int tracked = tracker.startedActivities.size(), stopped = tracker.stoppedActivities.size();

		ChapterDisplayActivity reader = TestSupport.openChapter(list, 0);
		assertEquals(starts + 1, FlurryAgent.sessionStarts);
		assertEquals("reader@example.com", FlurryAgent.userId);
		// After the first open the email is marked as sent by storing 1 under EmailSendPrefKey.
		assertEquals(1, DTechPrefrences.getPreference(reader, "EmailSendPrefKey"));
		assertEquals(tracked + 1, tracker.startedActivities.size());
		assertEquals("Main Screen Showing: ", tracker.events.get(tracker.events.size() - 1).action);
		// Calling onStop by hand must end the Flurry session and record the stop with the tracker.
		reader.onStop();
		assertEquals(ends + 1, FlurryAgent.sessionEnds);
		assertEquals(stopped + 1, tracker.stoppedActivities.size());

		// A second reader starts a second session, but setUserIdCount grows by only one over both
		// opens. The stored EmailSendPrefKey is what keeps the email from being sent twice: starts
		// + 2 sessions against userIds + 1.
		TestSupport.openChapter(list, 1);
		assertEquals(starts + 2, FlurryAgent.sessionStarts);
		assertEquals(userIds + 1, FlurryAgent.setUserIdCount);
	}

	@Test
	public void ratePromptComesAtItsCountAndRateOpensTheStorePage() {
		// With a prompt count of N, the loop opens and closes the reader N − 1 times. The latest
		// dialog is then still the "Loading Chapter" one, and the Nth open shows the rate dialog.
		for (int i = 1; i < LocalRateAppClass.LAUNCHES_UNTIL_PROMPT; i++) {
			TestSupport.openChapter(list, 0).finish();
		}
		assertEquals("Loading Chapter", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
		ChapterDisplayActivity reader = TestSupport.openChapter(list, 0);
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Rate this app", shadowOf(ask).getTitle());
		ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// The click's work is posted, so the looper is idled before the started intent is read.
		TestSupport.idle();
		Intent store = shadowOf(reader).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals("market://details?id=com.cylaren.tftqah", store.getDataString());
	}

	@Test
	public void anOpenedPushStartsTheChapterList() {
		TestSupport.openChapter(list, 0);
		// Final so that the anonymous ContextWrapper below can add to it.
		final List<Intent> started = new ArrayList<Intent>();
		// Parse starts the activity through a TaskStackBuilder, which the host does not record.
		ContextWrapper context = new ContextWrapper(RuntimeEnvironment.getApplication()) {
			@Override
			public int startActivitiesAsUser(Intent[] intents, Bundle options, UserHandle user) {
				started.addAll(Arrays.asList(intents));
				return 0;
			}
		};
		// An OPEN push carrying its payload as JSON under com.parse.Data, as the receiver reads
		// it.
		Intent open = new Intent("com.parse.push.intent.OPEN")
				.putExtra("com.parse.Data", "{\"alert\":\"New chapter\"}");
		new ParserAPI.PushReceiver().onReceive(context, open);
		// Only the last started intent is checked, since a task stack may hold several intents.
		assertEquals(ChapterListActivity.class.getName(),
				started.get(started.size() - 1).getComponent().getClassName());
	}
}
