/*
 * Holds one tab of the tab configuration as TabConfigManager parses it. It keeps the display name,
 * URL, data source, permission flags, tab id, layout resource, tag and the backgrounds for the
 * selected and unselected states. Values are only stored and read back; nothing is validated.
 */
package com.evtanix.optimize;

public class TabItem {

    private String tabName;
    /**
     * Taken from the config's datasrc and 0 when absent; isDataSrcOne tests it for 1.
     */
    private int dataSrc;
    private String url;
    /**
     * Character flags that TabConfigManager.isTabHidden reads to decide whether the tab is listed.
     */
    private String permission;
    /**
     * Not always the config's layoutid: ids found in the data-source table are replaced by 1.
     */
    private int tabId;
    /**
     * 0 when the layoutid has no mapped layout.
     */
    private int layoutRes;
    private String tabTag;
    private String backType;
    private String selectBackId;
    private String unselectBackId;

    public TabItem() {
    }

    public void setLayoutRes(int layoutRes) {
        this.layoutRes = layoutRes;
    }

    public void setTabName(String tabName) {
        this.tabName = tabName;
    }

    public boolean isDataSrcOne() {
        return dataSrc == 1;
    }

    public String getTabName() {
        return tabName;
    }

    public void setDataSrc(int dataSrc) {
        this.dataSrc = dataSrc;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public void setPermission(String permission) {
        this.permission = permission;
    }

    public void setTabId(int tabId) {
        this.tabId = tabId;
    }

    public int getLayoutRes() {
        return layoutRes;
    }

    public void setTabTag(String tabTag) {
        this.tabTag = tabTag;
    }

    public String getPermission() {
        return permission;
    }

    public void setBackType(String backType) {
        this.backType = backType;
    }

    public int getTabId() {
        return tabId;
    }

    public void setSelectBackId(String selectBackId) {
        this.selectBackId = selectBackId;
    }

    public String getTabTag() {
        return tabTag;
    }

    public void setUnselectBackId(String unselectBackId) {
        this.unselectBackId = unselectBackId;
    }

    public String getBackType() {
        return backType;
    }

    public String getSelectBackId() {
        return selectBackId;
    }

    public String getUnselectBackId() {
        return unselectBackId;
    }

}
