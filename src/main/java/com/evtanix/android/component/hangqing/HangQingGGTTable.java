package com.evtanix.android.component.hangqing;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.evtanix.android.component.ColumnDragableTable;
import com.evtanix.optimize.AhTableDataCollect;
import com.evtanix.plat.android.ZheshangSecurity.R;

/**
 * 港股通 page's table (GGTPage): the Hong Kong shares of the page's market (沪 or 深 港股通) ranked by change %, as the
 * other rankings (frame 2324, page 1282, marketid=ggt_sh|ggt_sz); a row opens the Hong Kong stock page.
 */
public class HangQingGGTTable extends ColumnDragableTable {

    private static final int[] COLUMN_IDS = {55, 10, 34818, 34821, 4, 34338};
    /** Sort state keys of the two markets' tables. */
    private static final int TYPE_SH = 4098, TYPE_SZ = 4099;

    private int marketType = GGTPage.GGT_SH;
    private String[] titles;

    public HangQingGGTTable(Context context, AttributeSet attrs) {
        super(context, attrs);
        titles = context.getResources().getStringArray(R.array.ggt_table_titles);
    }

    /** Shows the given market's shares. */
    public void dataChanged(int marketType) {
        this.marketType = marketType;
    }

    @Override
    public AhTableDataCollect getBaseDataCollect() {
        return new AhTableDataCollect(marketType == GGTPage.GGT_SZ ? TYPE_SZ : TYPE_SH, 1282, 2324, PAGE_TYPE_HP, COLUMN_IDS,
                titles, "sortorder=0\nsortid=34818");
    }

    @Override
    public String getExtrRequestStr(boolean isNeedExtras) {
        return "marketid=" + (marketType == GGTPage.GGT_SZ ? "ggt_sz" : "ggt_sh") + "\r\n";
    }

    @Override
    public View getFooterView() {
        return null;
    }
}
