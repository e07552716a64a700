package com.evtanix.optimize;

import com.evtanix.android.component.hangqing.GuzhiPage;

/**
 * Index rows put in the fixed index order by GuzhiDataReceiver: texts and colour values per row.
 */
public class GuzhiSortResult {

    final GuzhiPage page;
    public String[][] rows;
    public int[][] values;

    public GuzhiSortResult(GuzhiPage page) {
        this.page = page;
    }
}
