package com.evtanix.optimize;

import com.evtanix.android.component.PrewraningSelectType;

/** Tells the user, on the alert-type page's thread: 预警方式设置成功. */
public class AlarmSetSuccessTask implements Runnable {
    private final PrewraningSelectType page;

    public AlarmSetSuccessTask(PrewraningSelectType page) {
        this.page = page;
    }

    @Override
    public void run() {
        CustomToast.makeText(page.getContext(), "预警方式设置成功", 2000, 0).show();
    }
}
