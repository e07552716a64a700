package com.evtanix.optimize;

import com.evtanix.android.component.PrewraningSelectType;

/** Tells the user, on the alert-type page's thread: 预警方式设置失败. */
public class AlarmSetFailTask implements Runnable {
    private final PrewraningSelectType page;

    public AlarmSetFailTask(PrewraningSelectType page) {
        this.page = page;
    }

    @Override
    public void run() {
        CustomToast.makeText(page.getContext(), "预警方式设置失败", 2000, 0).show();
    }
}
