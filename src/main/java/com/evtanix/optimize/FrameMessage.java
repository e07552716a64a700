package com.evtanix.optimize;

/** A message (menu entry) that the current page offers for the options menu. */
public class FrameMessage {

    private final int id;
    private final String title;

    public FrameMessage(int id, String title) {
        this.id = id;
        this.title = title;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }
}
