/*
 * Shows paragraphs as list rows, each with its chapter title and text. It reads from the list
 * passed in, not from ArrayAdapter's own storage.
 */
package com.cylaren.tftqah.util;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.androidquery.AQuery;
import com.cylaren.tftqah.R;
import com.cylaren.tftqah.dao.db.Paragraph;

import java.util.List;

public class BookSearchAdapter extends ArrayAdapter<Paragraph> {

	private int layoutResourceId;
	private LayoutInflater inflater;
	private List<Paragraph> data;

	public BookSearchAdapter(Activity context, int textViewResourceId,
			List<Paragraph> phraseList) {
		// The base adapter gets no items, which is why getCount below uses data.
		super(context, textViewResourceId);
		layoutResourceId = textViewResourceId;
		inflater = LayoutInflater.from(context);
		data = phraseList;
	}

	@Override
	public int getCount() {
		// The count comes from the caller's list. Adding to or removing from that list shows up
		// after the adapter is notified.
		return data.size();
	}

	@Override
	public long getItemId(int position) {
		// A row's id is its position, so ids change when the list is reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		View row = convertView;
		Paragraph para = data.get(position);

		if (row == null) {
			// Rows are inflated only when there is no recycled view, and recycled rows are fully
			// rewritten below.
			row = inflater.inflate(layoutResourceId, null);
		}

		AQuery aq = new AQuery(row);
		aq.id(R.id.noteChaptrTitleTextView).text(
				Utilities.convertUnicodeToString(para.getChapter().getTitle()));
		aq.id(R.id.noteListTextView).text(
				Utilities.convertUnicodeToString(para.getPara_text()));
		// Tagging the row with its paragraph lets a click handler get the paragraph back from the
		// view.
		row.setTag(para);

		return row;
	}
}
