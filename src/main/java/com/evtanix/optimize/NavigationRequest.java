package com.evtanix.optimize;

/** BackEvent under the name some pages use. */
public class NavigationRequest extends BackEvent {

    public NavigationRequest(int actionType) {
        super(actionType);
    }
}
