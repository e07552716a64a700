package com.evtanix.optimize;

/** An action a page entry runs when it is tapped (e.g. OpenAccountAction). */
public interface ActionHandler {
    void execute();
}
