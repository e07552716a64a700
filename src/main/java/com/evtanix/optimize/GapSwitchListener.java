package com.evtanix.optimize;

import com.evtanix.android.component.MyTechSetting;

/** The gap switch of the indicator settings page: saves it (1 on, 0 off) and marks the gap guide as seen. */
public class GapSwitchListener implements OnChangedListener {

    private final MyTechSetting setting;

    public GapSwitchListener(MyTechSetting setting) {
        this.setting = setting;
    }

    @Override
    public void onChanged(CheckableItem item, boolean checked) {
        MyTechSetting.callSaveGapSetting(setting, checked ? 1 : 0);
        MyTechSetting.callMarkGapGuideShown(setting);
    }
}
