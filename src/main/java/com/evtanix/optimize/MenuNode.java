package com.evtanix.optimize;

import java.util.ArrayList;
import java.util.List;

/** A menu of the registry (e.g. the button bars 3104, 3114, 3115, 3125): its buttons and the one selected first. */
public class MenuNode extends PageData {

    private final List<MenuItemNode> items = new ArrayList<MenuItemNode>();
    private final int defaultIndex;

    public MenuNode(int id, String title, int defaultIndex) {
        super(id, title, 0, -1, false, false, false);
        this.defaultIndex = defaultIndex;
    }

    void addItem(MenuItemNode item) {
        items.add(item);
    }

    public boolean isValid() {
        return !items.isEmpty();
    }

    public int getItemCount() {
        return items.size();
    }

    public MenuItemNode getItem(int i) {
        return items.get(i);
    }

    public int getDefaultIndex() {
        return defaultIndex;
    }
}
