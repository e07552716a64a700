/*
 * Holds a pan-kou section's title text, which the page sets and themes. When the fund-flow unit
 * changes, it posts a PanKouTitleUpdater with the new unit to the view's queue, so the title
 * changes on the UI thread. titleText exists only after onFinishInflate.
 */
package com.evtanix.android.component.fenshitab.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtanix.optimize.PanKouTitleUpdater;
import com.evtanix.optimize.ResourceUtils;
import com.evtanix.optimize.UnitChangeListener;
import com.evtanix.plat.android.ZheshangSecurity.R;

/**
 * Section title of a pan-kou page; as the fund-flow unit listener it switches the fund-flow title
 * to the unit of the shown data (PanKouTitleUpdater).
 */
public class PanKouTitle extends LinearLayout implements UnitChangeListener {

    private TextView titleText;

    public PanKouTitle(Context context) {
        super(context);
    }

    public PanKouTitle(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        titleText = (TextView) findViewById(R.id.pankou_title_text);
    }

    /**
     * A static accessor to the private text view for code outside this class.
     */
    public static TextView getTitleTextView(PanKouTitle title) {
        return title.titleText;
    }

    public void setTitle(String title) {
        titleText.setText(title);
    }

    public void initTheme() {
        titleText.setTextColor(ResourceUtils.getColorValue(getContext(), R.color.text_dark_color));
    }

    @Override
    public void onUnitChanged(int unitType) {
        // post defers the change to the view's UI thread, whatever thread reports the unit.
        post(new PanKouTitleUpdater(this, unitType));
    }
}
