/*
 * Builds a menu list from XML attributes: a string array of item definitions, a title string and a
 * resource id whose integer value selects a configurable title. The constructor only reads these
 * attributes. onFinishInflate parses the items, replaces the title with a non-empty one from
 * QsConfigManager, applies the theme and attaches the adapter. A tap goes first to an optional
 * MenuItemFilter, and only when that filter does not accept the item does an item with a nonzero
 * type dispatch an ActionPacket, adding the subtype when one is set. As a ComponentContainer it
 * reports its title through getTitleStruct and keeps the bottom area hidden.
 */
package com.evtanix.android.view.base;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.evtanix.app.QsConfigManager;
import com.evtanix.optimize.ActionPacket;
import com.evtanix.optimize.ComponentContainer;
import com.evtanix.optimize.MenuItemFilter;
import com.evtanix.optimize.RequestDispatcher;
import com.evtanix.optimize.RequestParam2;
import com.evtanix.optimize.ResourceUtils;
import com.evtanix.optimize.StyleableIds;
import com.evtanix.optimize.TitleStruct;
import com.evtanix.optimize.WeituoMenuAdapter2;
import com.evtanix.optimize.WeituoMenuItem;
import com.evtanix.plat.android.ZheshangSecurity.R;

import java.util.ArrayList;
import java.util.List;

public class MenuListViewWeituo extends ListView implements AdapterView.OnItemClickListener,
        ComponentContainer {

    /**
     * Raw definitions kept until onFinishInflate parses them into items.
     */
    private String[] itemStrings;
    private String title;
    /**
     * -1 equals NO_ID and means no configurable title is set.
     */
    private int titleResId = -1;
    /**
     * When set and it accepts a tapped item, the default dispatch is skipped.
     */
    private MenuItemFilter clickListener;
    private List<WeituoMenuItem> items;

    
    public static final int NO_ID = -1;

    public MenuListViewWeituo(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
    }

    // initialize internal values from xml attributes
    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray array = context.obtainStyledAttributes(attrs, StyleableIds.MenuListWeituo, NO_ID, 0);
        // read menu item
        int idx = 0;
        if (array.getResourceId(idx, NO_ID) != NO_ID) {
            itemStrings = context.getResources().getStringArray(array.getResourceId(idx, NO_ID));
        }

        idx++;
        // read title
        if (array.getResourceId(idx, NO_ID) != NO_ID) {
            title = context.getResources().getString(array.getResourceId(idx, NO_ID));
        }
        idx++;
        // read title resource id
        if (array.getResourceId(idx, NO_ID) != NO_ID) {
            // The value stored is the integer resource's content, which onFinishInflate later
            // looks up in QsConfigManager.
            titleResId = context.getResources().getInteger(array.getResourceId(idx, NO_ID));
        }
        array.recycle();
    }
    
    /**
     * Each line must split on ':' into exactly three parts, passed in order to WeituoMenuItem. For
     * example, "Query:10:-1" gives "Query", 10 and -1, while "A:B" is skipped. A non-numeric
     * second or third part makes Integer.valueOf throw. A null or empty array leaves items null.
     */
    private void parseItems(String[] lines) {
        if (lines != null && lines.length > 0) {
            items = new ArrayList<WeituoMenuItem>(lines.length);
            for (String raw : lines) {
                String[] sections = raw.split(":");
                if (sections.length == 3) {
                    WeituoMenuItem item = new WeituoMenuItem(sections[0], 
                            Integer.valueOf(sections[1]), Integer.valueOf(sections[2]));
                    items.add(item);
                }
            }
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        parseItems(itemStrings);
        // The configured title overrides the XML title only when it is non-empty.
        if (titleResId != NO_ID) {
            String resTitle = QsConfigManager.getInstance().getString(titleResId);
            if (!TextUtils.isEmpty(resTitle)) {
                title = resTitle;
            }
        }
        
        initTheme();
        WeituoMenuAdapter2 adapter = new WeituoMenuAdapter2(this, items);
        setAdapter(adapter);
        setOnItemClickListener(this);
    }
    
    public void initTheme() {
        setBackgroundColor(ResourceUtils.getColor(getContext(), R.color.global_bg));
        final Resources res = getContext().getResources();
        setDivider(res.getDrawable(ResourceUtils.getDrawableId(getContext(), 
                R.drawable.listview_divider_drawable)));
        setDividerHeight(1);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        WeituoMenuItem item = (WeituoMenuItem) parent.getItemAtPosition(position);
        // The filter gets the first chance to handle the tap.
        if (clickListener == null || !clickListener.accept(item)) {
            if (item.type != 0) {
                ActionPacket packet = new ActionPacket(0, item.type);
                RequestParam2 param = new RequestParam2(5, item);
                packet.setParam(param);
                // A subType of -1 means none. Otherwise the packet carries the subtype, and the
                // param is prepared before dispatch.
                if (item.subType != -1) {
                        packet.setSubType(item.subType);
                        param.prepare();
                }
                RequestDispatcher.dispatch(packet);
            }
        }
    }

    @Override
    public boolean getBottomVisiable() {
        return false;
    }

    @Override
    public TitleStruct getTitleStruct() {
        // Returns null when there is no title.
        TitleStruct title2 = null;
        if (!TextUtils.isEmpty(title)) {
            title2 = new TitleStruct();
            title2.setTitle(title);
        }
        return title2;
    }

    @Override
    public void onComponentContainerBackground() {
    }

    @Override
    public void onComponentContainerForeground() {
    }

    @Override
    public void onComponentContainerRemove() {
    }

    @Override
    public boolean onMenuItemSelected(MenuItem item) {
        return false;
    }
    
    /**
     * Only one filter is held, so a later call replaces the earlier one.
     */
    public void setIMenuOnItemClick(MenuItemFilter listener) {
        this.clickListener = listener;
    }
    
    public void removeIMenuOnItemClick(){
    	this.clickListener = null;
    }
}
