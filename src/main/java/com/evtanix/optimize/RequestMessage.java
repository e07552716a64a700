package com.evtanix.optimize;

/**
 * Opens a page: new RequestMessage(actionType, pageId[, addToHistory]), an optional parameter, and what the frame core
 * reads besides: the page to go on to after it (nextPageId, e.g. after the trade login 2602), the tab index, a sub type,
 * and whether the page is kept in the back history. The callers set that last flag under many names (setFlag,
 * setAddToStack, setRecordHistory, setAnimated, ...), all of which are kept here as one flag.
 */
public class RequestMessage extends RequestBase {

    protected int nextPageId = -1;
    protected int tabIndex = -1;
    protected int subType = -1;
    protected boolean addToHistory = true;
    protected boolean autoLogin;

    public RequestMessage(int actionType, int pageId) {
        super(actionType, pageId);
    }

    public RequestMessage(int actionType, int pageId, boolean addToHistory) {
        super(actionType, pageId);
        this.addToHistory = addToHistory;
    }

    /** Log in to trading first when the page needs it. */
    public boolean isAutoLogin() {
        return autoLogin;
    }

    public void setAutoLogin(boolean autoLogin) {
        this.autoLogin = autoLogin;
    }

    public void setRuntimeParam(RuntimeParam param) {
        setParam(param);
    }

    public void setRequestParam(RuntimeParam param) {
        setParam(param);
    }

    public RuntimeParam getRuntimeParam() {
        return getParam();
    }

    public void setType(int pageId) {
        setPageId(pageId);
    }

    public void setRequestId(int frameId) {
        setFrameId(frameId);
    }

    public void setExtraId(int frameId) {
        setFrameId(frameId);
    }

    public int getNextPageId() {
        return nextPageId;
    }

    public void setNextPageId(int nextPageId) {
        this.nextPageId = nextPageId;
    }

    public int getTabIndex() {
        return tabIndex;
    }

    public void setTabIndex(int tabIndex) {
        this.tabIndex = tabIndex;
    }

    public int getSubType() {
        return subType;
    }

    public void setSubType(int subType) {
        this.subType = subType;
    }

    public boolean isAddToHistory() {
        return addToHistory;
    }

    public void setAddToHistory(boolean addToHistory) {
        this.addToHistory = addToHistory;
    }

    public void setAddToStack(boolean b) {
        setAddToHistory(b);
    }

    public void setRecordHistory(boolean b) {
        setAddToHistory(b);
    }

    public void setSaveHistory(boolean b) {
        setAddToHistory(b);
    }

    public void setFlag(int flag) {
        setFlag(flag != 0);
    }

    public void setFlag(boolean b) {
        setAddToHistory(b);
    }

    public void setSilent(boolean b) {
        setAddToHistory(b);
    }

    public void setAsync(boolean b) {
        setAddToHistory(b);
    }

    public void setSync(boolean b) {
        setAddToHistory(b);
    }

    public void setCacheable(boolean b) {
        setAddToHistory(b);
    }

    public void setAnimated(boolean b) {
        setAddToHistory(b);
    }

    public void setAnimationEnabled(boolean b) {
        setAddToHistory(b);
    }

    public void setShowProgress(boolean b) {
        setAddToHistory(b);
    }

    public void setShowWaiting(boolean b) {
        setAddToHistory(b);
    }

    public void setNeedRefresh(boolean b) {
        setAddToHistory(b);
    }

    public void setNeedResponse(boolean b) {
        setAddToHistory(b);
    }
}
