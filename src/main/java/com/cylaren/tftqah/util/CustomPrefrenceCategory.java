/*
 * Preference category header with its own background and a centred white title whose size grows
 * with screen width.
 */
package com.cylaren.tftqah.util;

import android.content.Context;
import android.graphics.Color;
import android.preference.PreferenceCategory;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.cylaren.tftqah.R;

public class CustomPrefrenceCategory extends PreferenceCategory {

    public CustomPrefrenceCategory(Context context) {
        super(context);
    }

    public CustomPrefrenceCategory(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomPrefrenceCategory(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onBindView(View view) {

        super.onBindView(view);

        view.setBackgroundResource(R.drawable.prefrence_title_bar_bg);

        TextView title = (TextView) view.findViewById(android.R.id.title);
        title.setTextColor(Color.WHITE);

        title.setGravity(Gravity.CENTER);

        // The size is 3% of Screen.WIDTH, rounded down, with 15 as the minimum. For example, 720
        // gives 21, and 480 gives 14, which is raised to 15. Before Screen.WIDTH is set, it is 0,
        // which gives 15.
        int size = (Screen.WIDTH * 3) / 100;
        if (size < 15) {
            size = 15;
        }
        // The integer overload of setTextSize passes the value as scaled pixels.
        title.setTextSize(size);
    }
}
