package com.evtanix.optimize;

import android.graphics.Bitmap;

/**
 * One entry of the "more" popup; only entries that pass isValid are shown.
 */
public class MoreItemData {
    // /< The more item's icon bitmap.
    private Bitmap icon;
    // /< The more item's title.
    private String title;
    // /< The more item's description.
    private String description;
    // /< The more item's index id.
    private int index;

    // /< The more item's sort id;
    private int sortId;
    // /< The more item's selection status.
    private boolean selected = false;

    private boolean checked = false;

    // /< The more item's tag;
    private String tag;

    /**
     * -1 marks index and sort id as unset; index has no setter, so it stays -1.
     */
    public MoreItemData() {
        index = -1;
        sortId = -1;
        checked = false;
        tag = null;
    }

    public MoreItemData(Bitmap icon, String title, String description,
            boolean selected) {
        this();
        this.icon = icon;
        this.title = title;
        this.description = description;
        this.selected = selected;
    }

    public void setSortId(int sortid) {
        sortId = sortid;
    }

    public void setTag(String str) {
        tag = str;
    }

    public void setChecked(boolean isChecked) {
        checked = isChecked;
    }

    public boolean isSelected() {
        return selected;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public Bitmap getIcon() {
        return icon;
    }

    public int getIndex() {
        return index;
    }

    public int getSortId() {
        return sortId;
    }

    public boolean isChecked() {
        return checked;
    }

    public String getTag() {
        return tag;
    }

    /**
     * Requires a bitmap that is not recycled, plus a title and a description that are not blank; a
     * title of "  " fails.
     */
    public boolean isValid() {// 数据格式是否有效
        return icon != null && !icon.isRecycled() && title != null
                && title.trim().length() > 0 && description != null
                && description.trim().length() > 0;
    }

    private boolean dynamic;
    private String link;
    private int titleColor;

    /** Marks an entry that comes from the analysis configuration rather than the app. */
    public void setDynamic(boolean dynamic) {
        this.dynamic = dynamic;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setTitleColor(int titleColor) {
        this.titleColor = titleColor;
    }
}
