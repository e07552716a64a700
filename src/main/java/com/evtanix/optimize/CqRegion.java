package com.evtanix.optimize;

/** Where the chart drew one ex-rights (cq) marker icon: its top-left corner. */
public class CqRegion {
    private float x;
    private float y;

    public float getX() {
        return x;
    }

    public void setX(float x) {
        this.x = x;
    }

    public float getY() {
        return y;
    }

    public void setY(float y) {
        this.y = y;
    }
}
