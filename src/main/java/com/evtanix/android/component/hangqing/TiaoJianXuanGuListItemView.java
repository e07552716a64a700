/*
 * Builds a two-line filter entry in code rather than from a layout. The name is in the dark skin
 * colour, above the description in the light one. Both colours are applied once, when the view is
 * made. setText fills both lines in one call, and the view is marked clickable so it can take
 * taps.
 */
package com.evtanix.android.component.hangqing;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtanix.optimize.ResourceUtils;
import com.evtanix.plat.android.ZheshangSecurity.R;

/**
 * One filter of the 条件选股 menu (HangQingTiaoJianXuanGu): its name above its description; a tap opens its results.
 */
public class TiaoJianXuanGuListItemView extends LinearLayout {

    private final TextView name;
    private final TextView content;

    public TiaoJianXuanGuListItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setClickable(true);
        name = new TextView(context);
        name.setTextColor(ResourceUtils.getSkinColor(context, R.color.text_dark_color));
        content = new TextView(context);
        content.setTextColor(ResourceUtils.getSkinColor(context, R.color.text_light_color));
        addView(name);
        addView(content);
    }

    public void setText(String nameText, String contentText) {
        name.setText(nameText);
        content.setText(contentText);
    }
}
