package com.evtanix.optimize;

/**
 * Where a quote list was left (HexinApplication.get/setPageJumpInfo), so that it reopens there: the first visible
 * row and the list's type (market type or frame id of the list). -1 means not set.
 */
public class PageJumpInfo {

    public int position = -1;
    public int type = -1;
}
