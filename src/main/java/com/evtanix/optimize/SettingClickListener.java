package com.evtanix.optimize;

import android.view.View;

import com.evtanix.android.component.MyTechSetting;

/** The settings icon of an indicator row: opens the parameter page at that indicator's position in the shown list. */
public class SettingClickListener implements View.OnClickListener {

    private final MyTechSetting setting;

    private final int index;

    public SettingClickListener(MyTechSetting setting, int index) {
        this.setting = setting;
        this.index = index;
    }

    @Override
    public void onClick(View v) {
        MyTechSetting.callSendSwitchRequest(setting, index);
    }
}
