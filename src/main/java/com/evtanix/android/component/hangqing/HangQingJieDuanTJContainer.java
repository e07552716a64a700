/*
 * Hosts the staged-statistics table with a bottom bar that shows either an entry text or a row of
 * four period views (day5, day10, day30, day60). At inflation the period saved in the session's
 * TradeConfig is restored through selectPeriod. Each period click saves the new period, highlights
 * its view and tells the table through periodChanged. A click on the entry text calls the table's
 * gotoXuanguPage. On foreground, the bar layout is chosen by the current page id, which is read
 * from the waiting dialog once and cached in selectType.
 */
package com.evtanix.android.component.hangqing;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtanix.optimize.BitmapLoader;
import com.evtanix.optimize.ComponentContainer;
import com.evtanix.optimize.RequestDispatcher;
import com.evtanix.optimize.TitleStruct;
import com.evtanix.optimize.TradeConfig;
import com.evtanix.optimize.WaitingDialog;
import com.evtanix.plat.android.ZheshangSecurity.R;

public class HangQingJieDuanTJContainer extends LinearLayout implements
        View.OnClickListener, ComponentContainer {

    /**
     * -1 means not read yet. onComponentContainerForeground fills it from the current page once
     * and keeps it on later calls.
     */
    private int selectType = -1;
    private HangQingJieDuanTJTable table;
    private RelativeLayout bottomLayout;
    private TextView xuanguRukouText;
    private LinearLayout periodLayout;
    /**
     * Holds a PERIOD_*_DATE code, not a day count. With no session the default 10 equals
     * PERIOD_5_DATE, so the 5-day view starts highlighted.
     */
    private int periodDays = 10;
    /**
     * Null until the first selectPeriod. onClick compares taps against it to ignore a tap on the
     * period already chosen.
     */
    private TextView selectedPeriodView;
    private TextView day5View;
    private TextView day10View;
    private TextView day30View;
    private TextView day60View;
    /**
     * Unselected text color, also used as the selected background and for the split lines.
     * Selected and unselected views therefore swap foreground and background.
     */
    private int periodTextColor;

    public HangQingJieDuanTJContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HangQingJieDuanTJContainer(Context context) {
        super(context);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        setBackgroundColor(BitmapLoader.getColor(getContext(), R.color.global_bg));
        periodTextColor = BitmapLoader.getColor(getContext(), R.color.hangqing_xuangu_peroid_textcolor);

        table = (HangQingJieDuanTJTable) findViewById(R.id.table);

        bottomLayout = (RelativeLayout) findViewById(R.id.bottom_layout);

        xuanguRukouText = (TextView) findViewById(R.id.xuangu_rukou_text);
        int xuanguColor = BitmapLoader.getColor(getContext(), R.color.hangqing_xuangu_rukou_textcolor);
        xuanguRukouText.setTextColor(xuanguColor);

        periodLayout = (LinearLayout) findViewById(R.id.xuangu_period_layout);

        day5View = (TextView) findViewById(R.id.day5);
        day5View.setTextColor(periodTextColor);
        day5View.setOnClickListener(this);
        day10View = (TextView) findViewById(R.id.day10);
        day10View.setTextColor(periodTextColor);
        day10View.setOnClickListener(this);
        day30View = (TextView) findViewById(R.id.day30);
        day30View.setTextColor(periodTextColor);
        day30View.setOnClickListener(this);
        day60View = (TextView) findViewById(R.id.day60);
        day60View.setTextColor(periodTextColor);
        day60View.setOnClickListener(this);

        // The split views take the period color so they act as separators between the four
        // choices.
        TextView v1 = (TextView) findViewById(R.id.split1);
        v1.setBackgroundColor(periodTextColor);
        TextView v2 = (TextView) findViewById(R.id.split2);
        v2.setBackgroundColor(periodTextColor);
        TextView v3 = (TextView) findViewById(R.id.split3);
        v3.setBackgroundColor(periodTextColor);

        // A saved session value overrides the default before the first highlight.
        TradeConfig config = RequestDispatcher.getUserSession();
        if (config != null) {
            periodDays = config.getXuanguPeriod();
        }
        // selectPeriod also writes the period back to the session, so restoring it here rewrites
        // the same value.
        selectPeriod(periodDays);
    }

    @Override
    public void onComponentContainerForeground() {
        // Only the first foreground reads the page; later calls reuse the cached id even if the
        // dialog's page changes.
        if (selectType == -1) {
            WaitingDialog dialog = RequestDispatcher.getWaitingDialog();
            if (dialog != null && dialog.getCurrentPage() != null) {
                selectType = dialog.getCurrentPage().getPageId();
            }
        }

        // Pages 2315 and 2316 show the entry text and hide the periods. Pages 2317 to 2320 show
        // the period row. Page 2321 hides the whole bar. Any other id leaves the bar as inflated.
        switch (selectType) {
            case 2315:
            case 2316:
                bottomLayout.setBackgroundResource(BitmapLoader.getDrawableRes(getContext(),
                        R.drawable.dragable_list_title_bg));
                xuanguRukouText.setVisibility(View.VISIBLE);
                xuanguRukouText.setOnClickListener(this);
                // Only 2316 changes the label; 2315 keeps the text from the layout.
                if (selectType == 2316) {
                    xuanguRukouText.setText(R.string.xuangu_rukou_kdj);
                }
                periodLayout.setVisibility(View.GONE);
                break;
            case 2317:
            case 2318:
            case 2319:
            case 2320:
                bottomLayout.setBackgroundResource(BitmapLoader.getDrawableRes(getContext(),
                        R.drawable.xuangu_peroid_bg));
                xuanguRukouText.setVisibility(View.GONE);
                periodLayout.setVisibility(View.VISIBLE);
                break;
            case 2321:
                bottomLayout.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    @Override
    public void onComponentContainerRemove() {
    }

    @Override
    public boolean getBottomVisiable() {
        return false;
    }

    @Override
    public boolean onMenuItemSelected(MenuItem item) {
        return false;
    }

    @Override
    public TitleStruct getTitleStruct() {
        return null;
    }

    private void selectPeriod(int period) {

        // 保存所选周期
        TradeConfig config = RequestDispatcher.getUserSession();
        // Saving first matters: onClick calls periodChanged right after, and the table's
        // getPeriodName reads the period from the session to rename the header.
        if (config != null) {
            config.setXuanguPeriod(period);
        }

        // Returns the previously chosen view to unselected colors before another one is picked.
        if (selectedPeriodView != null) {
            selectedPeriodView.setBackgroundColor(BitmapLoader.getColor(getContext(), R.color.global_bg));
            selectedPeriodView.setTextColor(periodTextColor);
        }

        // Maps each period code to its view, e.g. 8 (PERIOD_30_DATE) to day30View.
        switch (period) {
            case HangQingJieDuanTJTable.PERIOD_5_DATE:
                selectedPeriodView = day5View;
                break;
            case HangQingJieDuanTJTable.PERIOD_10_DATE:
                selectedPeriodView = day10View;
                break;
            case HangQingJieDuanTJTable.PERIOD_30_DATE:
                selectedPeriodView = day30View;
                break;
            case HangQingJieDuanTJTable.PERIOD_60_DATE:
                selectedPeriodView = day60View;
                break;
            default:
                break;
        }
        // Inverts the colors of the chosen view: the period color becomes its background.
        selectedPeriodView
                .setBackgroundColor(periodTextColor);
        selectedPeriodView.setTextColor(BitmapLoader.getColor(getContext(),
                R.color.hangqing_xuangu_peroid_select_textcolor));
    }

    @Override
    public void onClick(View v) {
        // A repeat tap on the chosen period does nothing, so no save and no new request happen.
        if (v == selectedPeriodView) {
            return;
        }
        if (v == xuanguRukouText) {
            // Entry text only appears on pages 2315 and 2316, where it opens the indicator
            // selection page.
            table.gotoXuanguPage();
        } else if (v == day5View) {
            // selectPeriod must come before periodChanged so the table reads the new period from
            // the session.
            selectPeriod(HangQingJieDuanTJTable.PERIOD_5_DATE);
            table.periodChanged(HangQingJieDuanTJTable.PERIOD_5_DATE);
        } else if (v == day10View) {
            selectPeriod(HangQingJieDuanTJTable.PERIOD_10_DATE);
            table.periodChanged(HangQingJieDuanTJTable.PERIOD_10_DATE);
        } else if (v == day30View) {
            selectPeriod(HangQingJieDuanTJTable.PERIOD_30_DATE);
            table.periodChanged(HangQingJieDuanTJTable.PERIOD_30_DATE);
        } else if (v == day60View) {
            selectPeriod(HangQingJieDuanTJTable.PERIOD_60_DATE);
            table.periodChanged(HangQingJieDuanTJTable.PERIOD_60_DATE);
        }

    }

    @Override
    public void onComponentContainerBackground() {
    }

}
