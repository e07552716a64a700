package com.evtanix.optimize;

/**
 * One option of a sort group (e.g. a column to sort by): its id and shown name.
 */
public class ExpandableChildModel {

    private final int id;
    private final String name;

    public ExpandableChildModel(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
