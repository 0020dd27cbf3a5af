/*
 * Shows the splash for three seconds or until tapped, then opens the chapter list if the bundled
 * database was copied, or else shows a dialog that closes the activity. Before that, onCreate
 * opens the DAO session, which triggers the first-time copy. It also fills the static Screen and
 * Page measurements, each only while its guard field is still zero.
 */
package com.cylaren.tftqah;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;

import com.androidquery.AQuery;
import com.cylaren.tftqah.dao.DaoManager;
import com.cylaren.tftqah.util.Page;
import com.cylaren.tftqah.util.Screen;
import com.cylaren.tftqah.util.Utilities;

public class SplashActivity extends Activity {
	/**
	 * Duration of wait
	 **/
	private static int SPLASH_TIME_OUT = 3000;
	private Handler timeOutHandler = new Handler();
	private Runnable splashRunnable = new Runnable() {

		@Override
		public void run() {
			gotoMainScreen();
		}
	};

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);

		// Failures here are only printed, and the timeout is still scheduled below.
		try {
			DaoManager.getSession(this);
			DaoManager.getSession(this)
					.getBookDao();
			// Order matters: setPageTextLength divides by values that the two steps before it set.
			if (Screen.WIDTH == 0) {
				setScreenSize();
			}

			if (Page.CHAR_HEIGHT == 0) {
				setTextsize();
				
			}
			if (Page.LINES==0) {
				setPageTextLength();
			}

		} catch (Exception e1) {
			e1.printStackTrace();
		}

		findViewById(R.id.splashLayout).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						gotoMainScreen();
						// Stops the pending timeout from calling gotoMainScreen a second time.
						timeOutHandler.removeCallbacks(splashRunnable);

					}

				});
		timeOutHandler.postDelayed(splashRunnable, SPLASH_TIME_OUT);
	}

	/** A splash left with back does not open the chapter list afterwards. */
	@Override
	protected void onDestroy() {
		timeOutHandler.removeCallbacks(splashRunnable);
		super.onDestroy();
	}

	private void gotoMainScreen() {
		// A missing copy key leads to the dialog instead of the chapter list.
		if (checkDbAvailability()) {
			Intent intent = new Intent(this, ChapterListActivity.class);
			startActivity(intent);
			AQuery aq=new AQuery(this);
			Utilities.setStartEndAnimation(aq);
			finish();
		} else {
			handleDbCopyDialog();
		}

	}

	private boolean checkDbAvailability() {
		boolean result = false;
		// Any exception while reading the preferences counts as no database.
		try {
			if (DaoManager.checkPreferencesExists(this)) {
				result = true;
			}
		} catch (Exception e) {
		}

		return result;
	}
	
	private void setScreenSize() {
		DisplayMetrics displaymetrics = new DisplayMetrics();
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		wm.getDefaultDisplay().getMetrics(displaymetrics);
		Screen.WIDTH = displaymetrics.widthPixels;
		Screen.HEIGHT = displaymetrics.heightPixels;
		// These are truncated integer percentages, so a 1080 x 1920 display gives 32, 38 and 57
		// px.
		Page.HORIZONTAL_PADDING = (Screen.WIDTH * 3) / 100;
		Page.VERTICAL_PADDING = (Screen.HEIGHT * 2) / 100;
		Page.SEEKBAR_HEIGHT = (Screen.HEIGHT * 3) / 100;
		Page.REGULAR_FORNT = Typeface.createFromAsset(getAssets(),
				"fonts/PT_Serif-Web-Regular.ttf");
		Page.HELVETICA_FONT=Typeface.createFromAsset(getAssets(),
				"fonts/Helvetica.ttf");
		
		// Must follow the assignments of HEIGHT and WIDTH above.
		Screen.HEIGHT_FACTOR=Screen.HEIGHT/Screen.HEIGHT_DIV;
		Screen.WIDTH_FACTOR=Screen.WIDTH/Screen.WIDTH_DIV;
	}

	private void setTextsize() {
		Paint paint = new Paint();
		Rect bounds = new Rect();
		paint.setTypeface(Typeface.DEFAULT);
		EditText editText = new EditText(this);
		// Measures the letter A at the default EditText text size, and its bounds become the
		// character cell used for paging.
		Page.TEXT_SIZE = (int) editText.getTextSize();
		paint.setTextSize(Page.TEXT_SIZE);
		String text = "A";
		paint.getTextBounds(text, 0, text.length(), bounds);
		Page.CHAR_HEIGHT = bounds.height();
		Page.CHAR_WIDTH = bounds.width();
	}
	private void setPageTextLength() {
		// For example, width 1080 over character width 20 gives 54 characters per line, and height
		// 1920 over line height 60 gives 32 lines. Each page length multiplies these after the
		// reserved lines are taken away.
		Page.LINE_TEXT_LENGTH=Screen.WIDTH/Page.CHAR_WIDTH;
		EditText editText = new EditText(this);
		Page.LINES = Screen.HEIGHT/editText.getLineHeight();
		Page.TEXT_LENGTH=(Page.LINE_TEXT_LENGTH)*(Page.LINES-Page.EXCLUDE_LINES);
		Page.TITLE_PAGE_LENGTH=(Page.LINE_TEXT_LENGTH)*(Page.LINES-Page.TITLE_EXC_LINES);
	}
	
	
	private void handleDbCopyDialog() {
		// Show Alert Dialog
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
		alertDialogBuilder.setTitle("Write Access Denied!");
		// Cancelable, so back also ends in the cancel listener, which finishes the activity like
		// OK does.
		alertDialogBuilder.setMessage("Please check your SD-card or Enable write permissions")
				.setCancelable(true)
				.setPositiveButton("OK",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int id) {
								dialog.cancel();

								finish();
							}
							
						});

		
		AlertDialog dialog = alertDialogBuilder.create();

		dialog.show();
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {
				dialog.cancel();
				finish();

			}
		});

	}


}
