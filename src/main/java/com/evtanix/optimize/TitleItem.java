/*
 * One selectable entry under a forum group, holding title, value, param, extra and type through
 * plain getters and setters. The strings start null and type starts 0 until set. The page
 * reference is fixed when the item is built.
 */
package com.evtanix.optimize;

import com.evtanix.android.component.push.PushMessagePage;

public class TitleItem {
    private String title;
    private String value;
    private String param;
    /**
     * Kept as a string; TitleGroupHolder's defaults store "0" and "-1" here.
     */
    private String extra;
    private int type;

    final PushMessagePage page;

    public TitleItem(PushMessagePage pushMessagePage1) {
        page = pushMessagePage1;
    }

    public String getTitle() {
        return title;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getParam() {
        return param;
    }

    public void setParam(String param) {
        this.param = param;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public int getType() {
        return type;
    }
}
