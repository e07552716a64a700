package com.evtanix.optimize;

import com.evtanix.android.component.push.PushMessagePage;

/**
 * One selectable title with a value, param, extra and type. The strings stay null until set, and
 * type defaults to 0.
 */
public class TitleItem {
    private String title;
    private String value;
    private String param;
    private String extra;
    private int type;

    final PushMessagePage page;

    public TitleItem(PushMessagePage pushMessagePage1) {
        page = pushMessagePage1;
    }

    public String getTitle() {
        return title;
    }

    public void setType(int type1) {
        type = type1;
    }

    public void setTitle(String title1) {
        title = title1;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value1) {
        value = value1;
    }

    public String getParam() {
        return param;
    }

    public void setParam(String param1) {
        param = param1;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra1) {
        extra = extra1;
    }

    public int getType() {
        return type;
    }
}
