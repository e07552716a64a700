package com.evtanix.optimize;

import android.content.Context;

import com.evtanix.plat.android.ZheshangSecurity.R;

/**
 * The columns of the self-selected stocks table (HangQingSelfcodeTableLandscape): data ids and titles, name first and
 * code and market last, as the table requests them ("columnorder=").
 */
public class SelfCodeSyncManager {

    private static SelfCodeSyncManager instance;

    private static final int[] COLUMN_IDS = {55, 10, 34818, 34821, 13, 19, 34312, 4, 34338};

    private final String[] titles;

    private SelfCodeSyncManager(Context context) {
        titles = context.getResources().getStringArray(R.array.selfcode_table_titles);
    }

    public static synchronized SelfCodeSyncManager getInstance(Context context) {
        if (instance == null) {
            instance = new SelfCodeSyncManager(context.getApplicationContext());
        }
        return instance;
    }

    public int[] getColumnIds() {
        return COLUMN_IDS.clone();
    }

    public String[] getColumnTitles() {
        return titles.clone();
    }
}
