/*
 * Data row for the push-setting list, holding a display name and hint and tied to a PushSetting.
 */
package com.evtanix.optimize;

import com.evtanix.android.component.PushSetting;

public class PushItem {

    final PushSetting setting;
    public String name;
    public String hint;

    public PushItem(PushSetting pushSetting, final String name, final String hint) {
        super();
        this.setting = pushSetting;
        this.name = name;
        this.hint = hint;
    }
}
