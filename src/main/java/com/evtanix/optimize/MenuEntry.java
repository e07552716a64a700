package com.evtanix.optimize;

/**
 * A menu entry that a ListMenuItem row shows: its title and icon, and the page id (menuId) it opens.
 */
public class MenuEntry {

    public String title;
    public int imageResId;
    public int menuId;
    public boolean enabled;

    public MenuEntry(String title, int imageResId, int menuId, boolean enabled) {
        this.title = title;
        this.imageResId = imageResId;
        this.menuId = menuId;
        this.enabled = enabled;
    }
}
