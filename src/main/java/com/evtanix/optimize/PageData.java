package com.evtanix.optimize;

/**
 * A frame of the registry: the page layout it inflates, its title, the tab it belongs to (-1: the tab that is showing),
 * whether the right drawer shows beside it, whether the menu key is off, whether it is a dialog and
 * whether it draws its own title bar. MiddlewareProxy.getPage and
 * RequestDispatcher.getPage hand these out (PageNode is the same entry under its other name).
 */
public class PageData extends PageNode {

    private final int layoutId;
    private final int tab;
    private final boolean drawer;
    private final boolean menuKeyDisabled;
    private final boolean dialog;
    private int landscapeId;
    private int pageId;
    private boolean ownTitle;

    public PageData(int id, String title, int layoutId, int tab, boolean drawer, boolean menuKeyDisabled,
            boolean dialog) {
        super(id, title);
        this.layoutId = layoutId;
        this.tab = tab;
        this.drawer = drawer;
        this.menuKeyDisabled = menuKeyDisabled;
        this.dialog = dialog;
    }

    public int getLayoutId() {
        return layoutId;
    }

    public int getTab() {
        return tab;
    }

    public boolean isDrawerEnabled() {
        return drawer;
    }

    public boolean isMenuKeyDisabled() {
        return menuKeyDisabled;
    }

    /** The landscape frame of this portrait frame (the landscape chart), or 0. */
    public int getLandscapeId() {
        return landscapeId;
    }

    void setLandscapeId(int id) {
        landscapeId = id;
    }

    /** The page id the frame's page reports (registry attribute page), else the frame id. */
    public int getPageId() {
        return pageId != 0 ? pageId : id;
    }

    void setPageId(int id) {
        pageId = id;
    }

    /** The page draws its own title bar (back, title): the app's title bar hides above it. */
    public boolean hasOwnTitle() {
        return ownTitle;
    }

    void setOwnTitle(boolean own) {
        ownTitle = own;
    }

    /** The frame shows as a dialog over the current page. */
    public boolean isDialog() {
        return dialog;
    }
}
