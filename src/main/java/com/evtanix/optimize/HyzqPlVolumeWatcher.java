/*
 * Checks the day count typed into one row of the RzrqHyzqApplyPL list and stores it in that row's
 * itemsOf entry, together with a deadline computed from the row's date. The warning icon and label
 * show when the value is outside 0 to maxDaysOf. The list's handler gets message 7 for an
 * out-of-range or empty value and message 2 for a valid one.
 */
package com.evtanix.optimize;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evtanix.android.weituo.component.rzrq.RzrqHyzqApplyPL;

class HyzqPlVolumeWatcher implements TextWatcher {
    final HyzqPlItemAdapter adapter;
    final int position;
    final ImageView icon;
    final TextView label;

    HyzqPlVolumeWatcher(HyzqPlItemAdapter adapter, int position, ImageView icon,
                        TextView label) {
        this.adapter = adapter;
        this.position = position;
        this.icon = icon;
        this.label = label;
    }

    private void setHintVisible(boolean visible) {
        if (visible) {
            this.icon.setVisibility(View.VISIBLE);
            this.label.setVisibility(View.VISIBLE);
        } else {
            this.icon.setVisibility(View.INVISIBLE);
            this.label.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        String tmp = s.toString();
        if (tmp != null && !"".equals(tmp)) {
            try {
                // Example with maxDaysOf 30: "31" stores 31, shows the warning and sends 7, while
                // "15" hides it and sends 2. Text that doesn't parse as an int, such as a value
                // past int range, leaves days, warning and deadline as they were and sends
                // nothing.
                RzrqHyzqApplyPL.itemsOf(adapter.pl)[position].days = Integer.parseInt(tmp);
                //是否超出合约默认天数范围
                if (RzrqHyzqApplyPL.itemsOf(adapter.pl)[position].days < 0 || RzrqHyzqApplyPL.itemsOf(adapter.pl)[position].days > RzrqHyzqApplyPL.maxDaysOf(adapter.pl)) {
                    setHintVisible(true);
                    RzrqHyzqApplyPL.handlerOf(adapter.pl).sendEmptyMessage(7);
                } else {
                    setHintVisible(false);
                    RzrqHyzqApplyPL.handlerOf(adapter.pl).sendEmptyMessage(2);
                }
                //更新预计到期日期
                String date_to = RzrqHyzqApplyPL.computeDeadline(RzrqHyzqApplyPL.itemsOf(adapter.pl)[position].date, RzrqHyzqApplyPL.itemsOf(adapter.pl)[position].days);
                RzrqHyzqApplyPL.itemsOf(adapter.pl)[position].deadline = date_to;
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        } else {
            setHintVisible(false);
            RzrqHyzqApplyPL.itemsOf(adapter.pl)[position].days = 0;
            RzrqHyzqApplyPL.handlerOf(adapter.pl).sendEmptyMessage(7);
        }
    }
}
