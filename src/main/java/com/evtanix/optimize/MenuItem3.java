package com.evtanix.optimize;

/** One entry of the chart's tech menu: its name, icon, kind, flags and the id it selects. */
public class MenuItem3 {
    private final int type;
    private String name;
    private final Object icon;
    private final int kind;
    private final int flags;
    private final int id;
    private final int index;

    public MenuItem3(int type, String name, Object icon, int kind, int flags, int id, int index) {
        this.type = type;
        this.name = name;
        this.icon = icon;
        this.kind = kind;
        this.flags = flags;
        this.id = id;
        this.index = index;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getId() {
        return id;
    }
}
