/*
 * Text field that copies the current selection into ChapterDisplayActivity.selectedText each time
 * the selection changes, then continues the normal selection handling.
 */
package com.cylaren.tftqah.util;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

import com.cylaren.tftqah.ChapterDisplayActivity;

public class ChapterCustomTextView extends EditText {

	public ChapterCustomTextView(Context context) {
		super(context);
	}

	public ChapterCustomTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ChapterCustomTextView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void onSelectionChanged(int selStart, int selEnd) {
		try {
			// A selection made backwards gives start > end, so the two are put in order.
			int st = Math.min(getSelectionStart(), getSelectionEnd());
			int en = Math.max(getSelectionStart(), getSelectionEnd());
			String text = getText().toString();
			// Android reports -1 when there is no selection. In that case, or when the range goes
			// past the text, the stored selection keeps its earlier value.
			if (st >= 0 && en <= text.length()) {
				ChapterDisplayActivity.selectedText = text.substring(st, en);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The base handling runs even when reading the selection threw an exception.
		super.onSelectionChanged(selStart, selEnd);
	}
}
