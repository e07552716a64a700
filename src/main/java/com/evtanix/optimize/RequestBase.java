package com.evtanix.optimize;

/**
 * A UI action handed to the frame core through RequestDispatcher.registerListener (MiddlewareProxy.executeAction and
 * its aliases): open a frame or page, go back, or show a dialog page. actionType is the first constructor argument the
 * callers pass (0 or 1); pageId is the page id (the frame id too unless setFrameId names another frame to show it in).
 */
public abstract class RequestBase {

    protected int actionType;
    protected int pageId;
    protected int frameId = -1;
    protected RuntimeParam param;

    protected RequestBase(int actionType, int pageId) {
        this.actionType = actionType;
        this.pageId = pageId;
    }

    public int getActionType() {
        return actionType;
    }

    public int getPageId() {
        return pageId;
    }

    public void setPageId(int pageId) {
        this.pageId = pageId;
    }

    /** The frame to show the page in: the one set by setFrameId, else the page id. */
    public int getFrameId() {
        return frameId != -1 ? frameId : pageId;
    }

    public void setFrameId(int frameId) {
        this.frameId = frameId;
    }

    public RuntimeParam getParam() {
        return param;
    }

    public void setParam(RuntimeParam param) {
        this.param = param;
    }

    public void addParam(RuntimeParam param) {
        setParam(param);
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "(" + actionType + "," + pageId + "," + frameId + "," + param + ")";
    }
}
