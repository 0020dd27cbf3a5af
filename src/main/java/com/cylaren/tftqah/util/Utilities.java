/*
 * Static helpers shared by the screens: the hex encoding of the book's stored text, the page count
 * of a chapter's text, an activity transition and a tap animation.
 */
package com.cylaren.tftqah.util;

import android.app.Activity;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import com.androidquery.AQuery;
import com.cylaren.tftqah.R;

public class Utilities {

	/**
	 * The book stores its text as 4 hex digits per character, so "0048" reads back as "H".
	 */
	public static String convertUnicodeToString(String unicode) {
		StringBuilder text = new StringBuilder();
		// Steps four digits at a time: a trailing group shorter than four is dropped, an empty
		// string gives an empty result, and a group that is not hex throws NumberFormatException.
		for (int i = 0; i + 4 <= unicode.length(); i += 4) {
			text.append((char) Integer.parseInt(unicode.substring(i, i + 4), 16));
		}
		return text.toString();
	}

	/**
	 * The reverse of convertUnicodeToString, in lower-case hex, so a space becomes "0020".
	 */
	public static String convertStringToUnicode(String text) {
		StringBuilder unicode = new StringBuilder();
		for (int i = 0; i < text.length(); i++) {
			// %04x pads to four digits, and every Java char is at most ffff, so each char gives
			// exactly four.
			unicode.append(String.format("%04x", (int) text.charAt(i)));
		}
		return unicode.toString();
	}

	/**
	 * Plays the enter and exit animations on the AQuery's activity, after it started another.
	 */
	public static void setStartEndAnimation(AQuery aq) {
		((Activity) aq.getContext()).overridePendingTransition(
				R.anim.animation_enter, R.anim.animation_exit);
	}

	/**
	 * Pages that ChapterDisplayActivity cuts a text of this length into: page 0 ends at
	 * TITLE_PAGE_LENGTH and page i at TEXT_LENGTH * (i + 1), so the last page is the first one
	 * whose end reaches the length. Never less than 1.
	 */
	public static int getChapterPages(int length) {
		if (length <= Page.TITLE_PAGE_LENGTH) {
			return 1;
		}
		// Ceiling division with a floor of 2: with TITLE_PAGE_LENGTH 80 and TEXT_LENGTH 100,
		// length 81 gives max(2, 180 / 100 = 1) = 2 and length 201 gives 300 / 100 = 3.
		return Math.max(2, (length + Page.TEXT_LENGTH - 1) / Page.TEXT_LENGTH);
	}

	/** A short fade out and back in, played on a tapped control. */
	public static Animation getBlinkanimation() {
		Animation blink = new AlphaAnimation(1f, 0.2f);
		blink.setDuration(100);
		// One reverse repeat fades from full to 0.2 alpha and back, 200 ms in all.
		blink.setRepeatMode(Animation.REVERSE);
		blink.setRepeatCount(1);
		return blink;
	}
}
