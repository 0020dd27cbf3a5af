/*
 * Builds rows for the chapter list, each with a 1-based number, the title and a read or unread
 * icon. Tapping the icon flips the chapter's read flag, saves it through ChapterListActivity's
 * static DAO, and redraws the list. Row padding and icon margin scale with Screen.WIDTH_FACTOR,
 * and the row at ChapterListActivity.sSelectedItem is highlighted.
 */
package com.cylaren.tftqah.util;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.androidquery.AQuery;
import com.cylaren.tftqah.ChapterListActivity;
import com.cylaren.tftqah.R;
import com.cylaren.tftqah.dao.db.Chapter;

import java.util.List;

public class ChapterAdapter extends ArrayAdapter<Chapter> {
    private Activity mContext;
    private int layoutResourceId;
    private List<Chapter> data;
    private LayoutInflater inflater;

    /**
     * One shared listener finds its chapter through the tag set on the icon in getView.
     */
    View.OnClickListener mReadImageClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Chapter chapter = (Chapter) v.getTag();
            if (chapter.getIs_read() == 0) {
                chapter.setIs_read(1);
            } else {
                chapter.setIs_read(0);
            }
            ChapterListActivity.sChapterDao.update(chapter);
            // Redrawing makes the icon switch between read and unread right away.
            notifyDataSetChanged();
        }
    };

    public ChapterAdapter(Activity context, int textViewResourceId,
                          List<Chapter> chapterlist) {
        super(context, textViewResourceId);
        mContext = context;
        layoutResourceId = textViewResourceId;
        data = chapterlist;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // The count is taken from the supplied list, because the base adapter was given no items.
        return data.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View row = convertView;
        Chapter chapter = data.get(position);

        if (row == null) {
            row = inflater.inflate(layoutResourceId, parent, false);
        }

        AQuery aq = new AQuery(row);
        aq.id(R.id.chaptrTitleTextView).text(
                Utilities.convertUnicodeToString(chapter.getTitle()));
        // For example, a WIDTH_FACTOR of 72 gives pad 18: 18 above and below the row and a right
        // margin of 27 on the icon. A value of 0 gives no spacing.
        int pad = Screen.WIDTH_FACTOR / 4;
        // Position 0 is shown as 1.
        aq.id(R.id.chapterCountTextView).text((position + 1) + "");
        if (chapter.getIs_read() == 1)
            aq.id(R.id.chapterReadImageView).tag(chapter).image(R.drawable.read).clicked(mReadImageClickListener);
        else
            aq.id(R.id.chapterReadImageView).tag(chapter).image(R.drawable.unread).clicked(mReadImageClickListener);
        aq.id(R.id.chapterReadImageView).margin(0, 0, 1.5f * pad, 0);
        // Recycled rows keep their old background, so a non-selected row has to be set back to
        // transparent.
        if (position == ChapterListActivity.sSelectedItem) {
            row.setBackgroundColor(mContext.getResources().getColor(R.color.list_color));
        } else {
            row.setBackgroundColor(Color.TRANSPARENT);
        }
        row.setTag(chapter);
        row.setPadding(0, pad, 0, pad);

        return row;
    }
}
