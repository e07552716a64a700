package com.evtanix.optimize;

/** An entry of the frame registry (res/xml/frame_registry.xml): a frame/page or a menu, by id. */
public class PageNode {

    protected final int id;
    protected final String title;

    public PageNode(int id, String title) {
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
