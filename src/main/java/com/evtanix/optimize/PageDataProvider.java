package com.evtanix.optimize;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.util.SparseArray;

import com.evtanix.plat.android.ZheshangSecurity.R;

import org.xmlpull.v1.XmlPullParser;

import java.util.ArrayList;
import java.util.List;

/**
 * The frame registry, loaded from res/xml/frame_registry.xml: the bottom tabs, each frame id with its page layout, title
 * and flags, and the menus that button bars read. Each part of the app adds the entries of its own pages there.
 */
public class PageDataProvider {

    private static final String NS = null;

    private final SparseArray<PageData> pages = new SparseArray<PageData>();
    private final List<TabConfig> tabs = new ArrayList<TabConfig>();

    public PageDataProvider(Context context) {
        XmlResourceParser p = context.getResources().getXml(R.xml.frame_registry);
        try {
            MenuNode menu = null;
            for (int ev = p.getEventType(); ev != XmlPullParser.END_DOCUMENT; ev = p.next()) {
                if (ev != XmlPullParser.START_TAG) {
                    continue;
                }
                String tag = p.getName();
                String title = p.getAttributeValue(NS, "title");
                if ("tab".equals(tag)) {
                    tabs.add(new TabConfig(title, p.getAttributeValue(NS, "icon"), p.getAttributeIntValue(NS, "frame", 0)));
                } else if ("frame".equals(tag)) {
                    int id = p.getAttributeIntValue(NS, "id", 0);
                    String flags = String.valueOf(p.getAttributeValue(NS, "flags"));
                    PageData page = new PageData(id, title, p.getAttributeResourceValue(NS, "layout", 0),
                            p.getAttributeIntValue(NS, "tab", -1), flags.contains("drawer"), flags.contains("nomenu"),
                            flags.contains("dialog"));
                    page.setLandscapeId(p.getAttributeIntValue(NS, "landscape", 0));
                    page.setPageId(p.getAttributeIntValue(NS, "page", 0));
                    page.setOwnTitle(flags.contains("notitle"));
                    pages.put(id, page);
                } else if ("menu".equals(tag)) {
                    menu = new MenuNode(p.getAttributeIntValue(NS, "id", 0), title, p.getAttributeIntValue(NS, "default", 0));
                    pages.put(menu.getId(), menu);
                } else if ("item".equals(tag) && menu != null) {
                    menu.addItem(new MenuItemNode(p.getAttributeIntValue(NS, "id", 0), title,
                            p.getAttributeIntValue(NS, "dataId", 0), p.getAttributeValue(NS, "cbas"),
                            p.getAttributeValue(NS, "image")));
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("frame_registry.xml unreadable", e);
        } finally {
            p.close();
        }
    }

    /** The frame or menu with this id, else the frame whose page reports this id, or null when the registry has none. */
    public PageData getPage(int id) {
        PageData page = pages.get(id);
        for (int i = 0; page == null && i < pages.size(); i++) {
            page = pages.valueAt(i).getPageId() == id ? pages.valueAt(i) : null;
        }
        return page;
    }

    public List<TabConfig> getTabs() {
        return tabs;
    }

    /** The portrait frame whose landscape frame this is, or 0. */
    public int getPortraitId(int landscapeId) {
        for (int i = 0; i < pages.size(); i++) {
            if (landscapeId != 0 && pages.valueAt(i).getLandscapeId() == landscapeId) {
                return pages.keyAt(i);
            }
        }
        return 0;
    }

    /** The tab whose root is this frame, or -1. */
    public int getTabOfRoot(int frameId) {
        for (int i = 0; i < tabs.size(); i++) {
            if (tabs.get(i).getFrameId() == frameId) {
                return i;
            }
        }
        return -1;
    }
}
