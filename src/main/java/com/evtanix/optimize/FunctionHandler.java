package com.evtanix.optimize;

/** Selects a tab of the main screen (RequestDispatcher.setTabIndex). */
public interface FunctionHandler {

    void handle(int index);
}
