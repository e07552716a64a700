package com.evtanix.optimize;

import android.widget.EditText;
import android.widget.RelativeLayout;

import com.evtanix.android.weituo.component.hkstock.HKtpsb;
import com.evtanix.plat.android.ZheshangSecurity.R;

/** Shows the given item of a list (an empty text when there is none) in one of HKtpsb's drop-down fields. */
public class SpinnerListRunnable implements Runnable {
    final HKtpsb page;
    final java.util.ArrayList<String> items;
    final RelativeLayout spinner;
    final int index;

    public SpinnerListRunnable(HKtpsb page, java.util.ArrayList<String> items, RelativeLayout spinner, int index) {
        this.page = page;
        this.items = items;
        this.spinner = spinner;
        this.index = index;
    }

    @Override
    public void run() {
        ((EditText) spinner.findViewById(R.id.spinner_view_et)).setText(index >= 0 && items.size() > index ? items.get(index) : "");
    }
}
