package com.evtanix.optimize;

import android.widget.CompoundButton;
import android.widget.EditText;

import com.evtanix.android.weituo.component.rzrq.RzrqHyzqApplyPL;
import com.evtanix.plat.android.ZheshangSecurity.R;

/**
 * A contract's checkbox in the batch extension list: marks it selected; a first check with adjustable days fills in
 * the default days (at most the maximum) and the new deadline. The select-all box follows the rows.
 */
class HyzqPlCheckedListener implements CompoundButton.OnCheckedChangeListener {
    final HyzqPlItemAdapter adapter;
    final int position;
    final ViewHolder2 holder;

    HyzqPlCheckedListener(HyzqPlItemAdapter adapter, int position, ViewHolder2 holder) {
        this.adapter = adapter;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean checked) {
        RzrqHyzqApplyPL pl = adapter.pl;
        RzrqHyzqApplyItem[] items = RzrqHyzqApplyPL.itemsOf(pl);
        if (items == null || position >= items.length || items[position].selected == checked) {
            return;
        }
        RzrqHyzqApplyItem item = items[position];
        item.selected = checked;
        if (checked && item.days == 0 && RzrqHyzqApplyPL.isDayAdjustable(pl)) {
            item.days = Math.min(RzrqHyzqApplyPL.defaultDaysOf(pl), RzrqHyzqApplyPL.maxDaysOf(pl));
            item.deadline = RzrqHyzqApplyPL.computeDeadline(item.date, item.days);
            ((EditText) holder.getView(R.id.et_hyzq_zqts_volumn)).setText(String.valueOf(item.days));
        }
        boolean all = true;
        for (RzrqHyzqApplyItem i : items) {
            all &= i.selected;
        }
        RzrqHyzqApplyPL.selectAllBoxOf(pl).setChecked(all);
        RzrqHyzqApplyPL.refreshSelectAllStateOf(pl);
    }
}
