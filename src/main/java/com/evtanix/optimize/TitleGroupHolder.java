/*
 * Keeps the page's list of forum groups and a name. Groups is null until initDefaultGroups or
 * setGroups runs. initDefaultGroups replaces any list with a fresh one. setGroups keeps the
 * caller's own list, so later changes the caller makes to it show here.
 */
package com.evtanix.optimize;

import com.evtanix.android.component.push.PushMessagePage;

import java.util.ArrayList;

public class TitleGroupHolder {

    private ArrayList<TitleGroup> groups;

    private String name;
    final PushMessagePage page;

    public TitleGroupHolder(PushMessagePage pushMessagePage) {
        this.page = pushMessagePage;
    }

    /**
     * Resets groups to a list holding only the default group (code ""), whose unread and all items
     * have extra "0" and "-1", both type 1.
     */
    public void initDefaultGroups() {
        this.groups = new ArrayList();
        ArrayList arraylist = new ArrayList();
        TitleItem unreadItem = new TitleItem(this.page);
        unreadItem.setTitle("未读");
        // Value and param are empty strings, not null, so readers can compare them without a null
        // check.
        unreadItem.setValue("");
        unreadItem.setParam("");
        unreadItem.setExtra("0");
        unreadItem.setType(1);

        TitleItem allItem = new TitleItem(this.page);
        allItem.setTitle("全部");
        allItem.setValue("");
        allItem.setParam("");
        allItem.setExtra("-1");
        allItem.setType(1);
        // Unread is added first, so it is item 0 and all is item 1.
        arraylist.add(unreadItem);
        arraylist.add(allItem);
        TitleGroup defaultGroup = new TitleGroup(this.page);
        // The group's title is PushMessagePage's DEFAULT_FORUM constant.
        defaultGroup.setTitle(PushMessagePage.DEFAULT_FORUM);
        defaultGroup.setCode("");
        defaultGroup.setItems(arraylist);
        this.groups.add(defaultGroup);
    }

    public void setName(String s) {
        this.name = s;
    }

    public void setGroups(ArrayList<TitleGroup> arraylist) {
        this.groups = arraylist;
    }


    /**
     * Returns the held list itself, not a copy, and null before either setter has run.
     */
    public ArrayList<TitleGroup> getGroups() {
        return groups;
    }
}
