package com.evtanix.optimize;

/** Told by RequestDispatcher.jumpToPage to show a page. */
public interface PageJumpListener {

    void onPageJump(int pageId);
}
