package com.evtanix.optimize;

/** Looks up a view of a page by page id and item id (RequestDispatcher.getDataItem). */
public interface DataProvider {

    FrameView getView(int pageId, int itemId);
}
