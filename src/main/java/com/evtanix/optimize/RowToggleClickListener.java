/*
 * Lets a tap anywhere on a row's check area flip its check box; the flip fires the check box's own
 * change listener, which does the selection work.
 */
package com.evtanix.optimize;

import android.view.View;

import com.evtanix.android.weituo.component.xgsgnew.XgsgPLNewRule;

public class RowToggleClickListener implements android.view.View.OnClickListener {
    final XgsgPLNewRule page;
    private StockApplyViewHolder holder;

    public RowToggleClickListener(XgsgPLNewRule xgsgplnewrule, StockApplyViewHolder viewholder) {
        page = xgsgplnewrule;
        holder = viewholder;
    }

    @Override
    public void onClick(View view) {
        if (holder.checkBox.isChecked()) {
            holder.checkBox.setChecked(false);
        } else {
            holder.checkBox.setChecked(true);
        }
    }
}
