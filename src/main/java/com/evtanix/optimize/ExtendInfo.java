package com.evtanix.optimize;

import java.io.Serializable;

/**
 * How WebViewActivity shows a page (its "extend" extra): the url, extendFlag (the title bar hides
 * and the page's script objects are taken off), and an optional left title button with its tag
 * ("XiaoAi": log out and close).
 */
public class ExtendInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    public String url;
    public boolean extendFlag;
    public boolean showLeftButton;
    public String leftButtonTag;

    public ExtendInfo(String url, boolean extendFlag) {
        this.url = url;
        this.extendFlag = extendFlag;
    }

    public ExtendInfo(String url, boolean extendFlag, boolean showLeftButton, String leftButtonTag) {
        this(url, extendFlag);
        this.showLeftButton = showLeftButton;
        this.leftButtonTag = leftButtonTag;
    }
}
