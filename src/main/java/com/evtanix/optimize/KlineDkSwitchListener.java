package com.evtanix.optimize;

import com.evtanix.android.component.MyTechSetting;

/** The long/short switch of the indicator settings page: hands the change to the page (login check and per-user save). */
public class KlineDkSwitchListener implements OnChangedListener {

    private final MyTechSetting setting;

    public KlineDkSwitchListener(MyTechSetting setting) {
        this.setting = setting;
    }

    @Override
    public void onChanged(CheckableItem item, boolean checked) {
        MyTechSetting.callKlineDkSwitchChanged(setting, checked);
    }
}
