package com.evtanix.optimize;

import android.view.View;

import com.evtanix.plat.android.ZheshangSecurity.R;

/**
 * The rows of a fund form's table (TableLayoutCtrlDataView): the ctrl ids the form clears when its code changes
 * (36678, 36680, 36681, 36682, 65328), labelled by the array kfsjj_ctrl_table_labels.
 */
public class TableDataAdapter {
    private static final int[] IDS = {36678, 36680, 36681, 36682, 65328};
    private final String[] labels;

    public TableDataAdapter(View owner) {
        labels = owner.getResources().getStringArray(R.array.kfsjj_ctrl_table_labels);
    }

    public int[] getIds() {
        return IDS;
    }

    public String getLabel(int id) {
        for (int i = 0; i < IDS.length; i++) {
            if (IDS[i] == id) {
                return i < labels.length ? labels[i] : "";
            }
        }
        return "";
    }
}
