package com.evtanix.android.component;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtanix.optimize.DragableListViewItem2;

import com.evtanix.optimize.ResourceUtils;
import com.evtanix.optimize.StockInfo;
import com.evtanix.optimize.StringUtils;
import com.evtanix.plat.android.ZheshangSecurity.R;

import java.util.ArrayList;

/**
 * One row (or the header) of a column-dragable table: the first column stays at the left
 * (fixedGroup, the stock name with its code as a second line), the other columns sit in
 * scrollGroup, which the list scrolls sideways for all rows at once. The row keeps the stock it
 * shows for clicks.
 */
public class DragableListViewItem extends LinearLayout implements DragableListViewItem2 {

    protected LayoutInflater inflater;
    /** 2 = smaller text (margin pages), 3 = trade size; other values the default size. */
    protected int fontType;
    protected LinearLayout fixedGroup;
    protected LinearLayout scrollGroup;
    protected int itemHeight;
    protected float magnification = 1;

    private int columnWidth;
    private int fixColumnWidth;
    private String stockName;
    private String stockCode;
    private String marketId;

    public DragableListViewItem(Context context) {
        super(context);
        init(context);
    }

    public DragableListViewItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        inflater = LayoutInflater.from(context);
        itemHeight = getResources().getDimensionPixelSize(R.dimen.dragablelist_cell_height);
        columnWidth = getResources().getDimensionPixelSize(R.dimen.dragablelist_cell_width);
        fixColumnWidth = getResources().getDimensionPixelSize(R.dimen.dragablelist_fix_cell_width);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        fixedGroup = (LinearLayout) findViewById(R.id.fixed_group);
        scrollGroup = (LinearLayout) findViewById(R.id.scroll_group);
    }

    public void setFontType(int fontType) {
        this.fontType = fontType;
    }

    public void setMarketId(String marketId) {
        this.marketId = marketId;
    }

    /** The stock of this row, or null for a row without a name (header, loading row). */
    public StockInfo getStockInfo() {
        if (stockName == null) {
            return null;
        }
        return new StockInfo(stockName, stockCode, marketId);
    }

    /** Header form: column 0 goes to the fixed group, the others to the scroll group. */
    public void setValues(String[] texts) {
        setValues(texts, (int[]) null);
    }

    public void setValues(String[] texts, ArrayList<Integer> selected) {
        setValues(texts, (int[]) null);
    }

    public void setValues(String[] texts, int[] colors) {
        if (texts == null || fixedGroup == null || scrollGroup == null) {
            return;
        }
        for (int i = 0; i < texts.length; i++) {
            if (i == 0) {
                setValue(fixedGroup, 0, texts[0], LinearLayout.HORIZONTAL);
            } else {
                setValue(scrollGroup, i - 1, texts[i], LinearLayout.HORIZONTAL);
            }
        }
        trimCells(scrollGroup, texts.length - 1);
    }

    /**
     * A data row: texts and the server's colours per column (shown in this theme's colours), the second line
     * under the name (the code), the column widths, the row's status and market.
     */
    public void setValues(String[] texts, int[] colors, String secondLine, int columnWidth, int fixColumnWidth,
            ArrayList<Integer> selected, int status, String marketId) {
        this.marketId = marketId;
        this.stockCode = secondLine;
        fillRow(texts, colors, secondLine, columnWidth, fixColumnWidth);
    }

    public void setValuesWithOneLine(String[] texts, int[] colors, int columnWidth, int fixColumnWidth) {
        fillRow(texts, colors, null, columnWidth, fixColumnWidth);
    }

    private void fillRow(String[] texts, int[] colors, String secondLine, int columnWidth, int fixColumnWidth) {
        this.columnWidth = columnWidth;
        this.fixColumnWidth = fixColumnWidth;
        if (texts == null || fixedGroup == null || scrollGroup == null) {
            return;
        }
        stockName = texts.length > 0 ? texts[0] : null;
        int plain = ResourceUtils.getColor(getContext(), R.color.text_dark_color);
        TextView name = cell(fixedGroup, 0, fixColumnWidth, secondLine == null ? stockName : stockName + "\n" + secondLine);
        if (colors != null && colors.length > 0) {
            name.setTextColor(StringUtils.transformColor(colors[0], getContext()));
        } else {
            name.setTextColor(plain);
        }
        for (int i = 1; i < texts.length; i++) {
            TextView cell = cell(scrollGroup, i - 1, columnWidth, texts[i]);
            if (colors != null && i < colors.length) {
                cell.setTextColor(StringUtils.transformColor(colors[i], getContext()));
            } else {
                cell.setTextColor(plain);
            }
        }
        trimCells(scrollGroup, texts.length - 1);
    }

    /**
     * The cell at {@code index} of {@code group}, created when missing, showing {@code text}: a one-line value wider than
     * the cell shrinks until it fits on its line, as the position lists' cells do.
     */
    private TextView cell(LinearLayout group, int index, int width, String text) {
        TextView cell;
        if (index < group.getChildCount()) {
            cell = (TextView) group.getChildAt(index);
        } else {
            cell = new TextView(getContext());
            cell.setGravity(Gravity.CENTER_VERTICAL | (group == fixedGroup ? Gravity.LEFT : Gravity.RIGHT));
            cell.setPadding(0, 0, getResources().getDimensionPixelSize(R.dimen.dragablelist_cell_padding_right), 0);
            cell.setTextColor(ResourceUtils.getColor(getContext(), R.color.text_dark_color));
            group.addView(cell);
        }
        cell.setLayoutParams(new LinearLayout.LayoutParams(width, itemHeight));
        cell.setVisibility(View.VISIBLE);
        cell.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(
                fontType == 2 ? R.dimen.dragablelist_stockname_smallsize : R.dimen.dragablelist_textsize));
        cell.setText(text);
        while (text != null && text.indexOf('\n') < 0 && cell.getTextSize() > 1 && cell.getPaint().measureText(text)
                > width - cell.getCompoundPaddingLeft() - cell.getCompoundPaddingRight()) {
            cell.setTextSize(TypedValue.COMPLEX_UNIT_PX, cell.getTextSize() - 1);
        }
        return cell;
    }

    private static void trimCells(ViewGroup group, int count) {
        for (int i = group.getChildCount() - 1; i >= Math.max(count, 0); i--) {
            group.removeViewAt(i);
        }
    }

    /** Puts the text of column {@code index} of {@code group}; the header overrides this. */
    public void setValue(ViewGroup group, int index, String text, int orientation) {
        cell((LinearLayout) group, index, group == fixedGroup ? fixColumnWidth : columnWidth, text);
    }

    @Override
    public View getScrollableView() {
        return scrollGroup;
    }

    @Override
    public int getColumnWidth() {
        return columnWidth;
    }

    public int getFixColumnWidth() {
        return fixColumnWidth;
    }

    @Override
    public int[] getColumnWidths() {
        int[] widths = new int[getColumnCount()];
        for (int i = 0; i < widths.length; i++) {
            widths[i] = i < getFixCount() ? fixColumnWidth : columnWidth;
        }
        return widths;
    }

    @Override
    public int getFixCount() {
        return fixedGroup == null ? 0 : 1;
    }

    @Override
    public int getColumnCount() {
        return getFixCount() + getScrollColumnCount();
    }

    @Override
    public int getScrollColumnCount() {
        return scrollGroup == null ? 0 : scrollGroup.getChildCount();
    }

    @Override
    public int totalToScroll() {
        if (scrollGroup == null) {
            return 0;
        }
        return Math.max(0, getScrollColumnCount() * columnWidth - scrollGroup.getWidth());
    }

    @Override
    public int availableToScroll() {
        return scrollGroup == null ? 0 : Math.max(0, totalToScroll() - scrollGroup.getScrollX());
    }

    @Override
    public boolean isCanScrollAble() {
        return totalToScroll() > 0;
    }
}
