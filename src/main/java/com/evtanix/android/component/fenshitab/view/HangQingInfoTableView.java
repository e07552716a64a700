package com.evtanix.android.component.fenshitab.view;

import android.content.Context;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtanix.optimize.QuoteColumnConfig;
import com.evtanix.optimize.ResourceUtils;
import com.evtanix.optimize.StringUtils;
import com.evtanix.plat.android.ZheshangSecurity.R;

/**
 * Quote detail table of the pan-kou tabs: the columns of a QuoteColumnConfig shown as
 * "name value" cells, three to a row, each value in the colour the server gave it.
 */
public class HangQingInfoTableView extends LinearLayout {

    private static final int CELLS_PER_ROW = 3;

    private QuoteColumnConfig data;

    public HangQingInfoTableView(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public HangQingInfoTableView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    /** Shows config's cells; callable from the thread that receives the quote (the cells are built on the UI thread). */
    public void setData(QuoteColumnConfig config) {
        data = config;
        if (Looper.myLooper() == Looper.getMainLooper()) {
            showCells(config);
        } else {
            post(new Runnable() {
                @Override
                public void run() {
                    showCells(data);
                }
            });
        }
    }

    private void showCells(QuoteColumnConfig config) {
        removeAllViews();
        setBackgroundColor(ResourceUtils.getColorValue(getContext(), R.color.global_bg)); // the theme's ground under the cells' themed words
        String[] names = config.getColumnNames();
        String[][] texts = config.getCellTexts();
        int[][] values = config.getCellValues();
        if (names == null) {
            return;
        }
        LinearLayout row = null;
        for (int i = 0; i < names.length; i++) {
            if (i % CELLS_PER_ROW == 0) {
                row = new LinearLayout(getContext());
                row.setWeightSum(CELLS_PER_ROW);
                addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            }
            String text = texts != null && i < texts.length && texts[i] != null && texts[i].length > 0
                    && texts[i][0] != null ? texts[i][0] : "--";
            TextView cell = new TextView(getContext());
            cell.setText(names[i] + " " + text);
            cell.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    getResources().getDimension(R.dimen.pankou_hangqing_content_fontsize));
            int color = values != null && i < values.length && values[i] != null && values[i].length > 0
                    ? values[i][0] : -1;
            cell.setTextColor(color == -1 ? ResourceUtils.getColorValue(getContext(), R.color.text_dark_color)
                    : StringUtils.transformColor(color, getContext()));
            row.addView(cell, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
    }

    /** Back to the placeholder cells of the same columns. */
    public void clearData() {
        if (data != null) {
            data.resetCells();
            setData(data);
        }
    }
}
