package com.evtanix.optimize;

import android.content.DialogInterface;

import com.evtanix.android.component.PrewraningSelectType;

/** The SMS order dialog closed without a new setting: the push switch shows the kept setting again. */
public class AlarmDialogDismissListener implements DialogInterface.OnDismissListener {
    private final PrewraningSelectType page;

    public AlarmDialogDismissListener(PrewraningSelectType page) {
        this.page = page;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        AlarmSetting kept = AlarmSettingManager.getInstance().getAlarmSetting();
        if (kept != null) {
            PrewraningSelectType.getPushSwitch(page).updateSwitchState((kept.getAlarmType() & 2) != 0);
        }
    }
}
