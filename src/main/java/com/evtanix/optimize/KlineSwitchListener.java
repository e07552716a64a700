package com.evtanix.optimize;

import com.evtanix.android.component.MyTechSetting;

/** The moving-average switch of the indicator settings page: saves whether the K line shows its averages (HexinApplication.isKlineSwitchOn). */
public class KlineSwitchListener implements OnChangedListener {

    private final MyTechSetting setting;

    public KlineSwitchListener(MyTechSetting setting) {
        this.setting = setting;
    }

    @Override
    public void onChanged(CheckableItem item, boolean checked) {
        SharedPrefHelper.putBoolean(setting.getContext(), "sp_kline_average_open", "sp_key_kline_average_open", checked);
    }
}
