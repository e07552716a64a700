package com.evtanix.optimize;

/** One row of an OrderList: the name it shows. */
public class OrderListItem {

    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
