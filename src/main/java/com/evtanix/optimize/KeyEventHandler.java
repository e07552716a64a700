package com.evtanix.optimize;

/** A page that handles a key itself (e.g. back steps inside the page); true when it used the key. */
public interface KeyEventHandler {
    boolean onKeyDown(int keyCode);
}
