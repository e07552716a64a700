package com.evtanix.optimize;

/** The node a button bar is set up for: its kind (1 = the bar's own menu). */
public class ViewNode {
    public final int type;

    public ViewNode(int type) {
        this.type = type;
    }
}
