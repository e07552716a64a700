package com.evtanix.android.component;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.evtanix.optimize.ResourceUtils;
import com.evtanix.plat.android.ZheshangSecurity.R;

/** A panel of the price area (one-level book, level-2 entry) framed by a thin border in the theme's colour. */
public class BorderContainer extends LinearLayout {

    public BorderContainer(Context context) {
        super(context);
    }

    public BorderContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Frames the panel in the current theme's border colour (called again when the theme changes). */
    public void setBgStyle() {
        GradientDrawable border = new GradientDrawable();
        border.setStroke(1, ResourceUtils.getColor(getContext(), R.color.fenshi_tab_border_color));
        setBackground(border);
    }
}
