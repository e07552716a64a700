package com.evtanix.optimize;

import com.evtanix.android.component.MyTechSetting;

/** One row of the indicator settings list: the indicator's key, title, description and flag. */
public class TechItem {

    final MyTechSetting owner;

    private final String key;

    private final String name;

    private final String desc;

    private final int flag;

    boolean checked;

    public TechItem(MyTechSetting owner, String key, String name, String desc, int flag, boolean checked) {
        this.owner = owner;
        this.key = key;
        this.name = name;
        this.desc = desc;
        this.flag = flag;
        this.checked = checked;
    }

    public String getKey() {
        return key;
    }

    public String getName() {
        return name;
    }
}
