/*
 * Binds the popup's start and end fields and its three preset buttons after inflation, then hands
 * every tap to the TitleProvider set through setListeners. That provider picks single dates,
 * judges which preset a range matches, supplies a preset's dates and takes the confirmed range.
 * The view keeps no dates of its own beyond the texts of its two fields, so setStartDateEt and
 * setEndDateEt read the other field back to rebuild the pair. Until a provider is set, taps do
 * nothing and setDate marks no preset.
 */
package com.evtanix.android.weituo.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtanix.optimize.ResourceUtils;
import com.evtanix.optimize.TitleProvider;
import com.evtanix.plat.android.ZheshangSecurity.R;

/**
 * The date-range popup of the query pages (component_weituo_stock_option_date_choice): start and end date fields that
 * open a date picker through the page, preset ranges (today, a week, a month) and a confirm button.
 */
public class HexinDateChoiceExpandView extends LinearLayout implements View.OnClickListener {

    /**
     * These are the kinds of range that judgeDateType returns and getStartDateWithType takes;
     * COMMON matches no preset, so no preset button ends up selected for it.
     */
    public static final int COMMON = 0, TODAY = 1, WEEK = 2, MONTH = 3;

    private TextView startDateEt, endDateEt, todayView, weekView, monthView;

    private TitleProvider provider;

    public HexinDateChoiceExpandView(Context context) {
        super(context);
    }

    public HexinDateChoiceExpandView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        startDateEt = (TextView) findViewById(R.id.start_date_et);
        endDateEt = (TextView) findViewById(R.id.end_date_et);
        todayView = (TextView) findViewById(R.id.date_today);
        weekView = (TextView) findViewById(R.id.date_week);
        monthView = (TextView) findViewById(R.id.date_month);
        // The calendar icons share the click with their fields, so a tap on either opens the same
        // date choice; the confirm button is the only one here without a field of its own.
        int[] ids = { R.id.start_date_et, R.id.start_date_iv, R.id.end_date_et, R.id.end_date_iv, R.id.date_today,
                R.id.date_week, R.id.date_month, R.id.date_confirm };
        for (int id : ids) {
            findViewById(id).setOnClickListener(this);
        }
    }

    public void setListeners(TitleProvider provider) {
        this.provider = provider;
    }

    public void initTheme() {
        setBackgroundColor(ResourceUtils.getColor(getContext(), R.color.global_bg));
        int color = ResourceUtils.getColor(getContext(), R.color.text_dark_color);
        startDateEt.setTextColor(color);
        endDateEt.setTextColor(color);
    }

    /** Shows the dates and marks the preset range they form. */
    public void setDate(String startDate, String endDate) {
        startDateEt.setText(startDate);
        endDateEt.setText(endDate);
        // For example, a pair the provider judges as WEEK leaves only weekView selected, and a
        // pair judged COMMON clears all three buttons.
        int type = provider == null ? COMMON : provider.judgeDateType(startDate, endDate);
        todayView.setSelected(type == TODAY);
        weekView.setSelected(type == WEEK);
        monthView.setSelected(type == MONTH);
    }

    public void setStartDateEt(String date) {
        // The end date is taken back from its field, so whatever that field shows is judged
        // together with the new start.
        setDate(date, endDateEt.getText().toString());
    }

    public void setEndDateEt(String date) {
        setDate(startDateEt.getText().toString(), date);
    }

    public void clearData() {
        startDateEt.setText("");
        endDateEt.setText("");
    }

    @Override
    public void onClick(View v) {
        if (provider == null) {
            return;
        }
        int id = v.getId();
        if (id == R.id.start_date_et || id == R.id.start_date_iv) {
            provider.onDateChoiceClick(v, startDateEt.getText().toString());
        } else if (id == R.id.end_date_et || id == R.id.end_date_iv) {
            provider.onDateChoiceClick(v, endDateEt.getText().toString());
        } else if (id == R.id.date_confirm) {
            provider.onComfinButtonClick(startDateEt.getText().toString(), endDateEt.getText().toString());
        } else {
            // Only the ids registered in onFinishInflate reach this listener, so the remaining
            // case is one of the three presets; any id that is neither today nor week is taken as
            // MONTH.
            int type = id == R.id.date_today ? TODAY : id == R.id.date_week ? WEEK : MONTH;
            // The provider computes the start for the chosen type, while the end takes no type;
            // setDate then reselects the button through judgeDateType instead of marking the
            // tapped one directly.
            setDate(provider.getStartDateWithType(type), provider.getEndDateWithType());
        }
    }
}
