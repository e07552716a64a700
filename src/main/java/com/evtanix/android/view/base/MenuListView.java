/*
 * Builds a menu list from two resource arrays named in XML attributes: one of item labels and one
 * of integer action types. The constructor pairs them by position into items, and onFinishInflate
 * styles the list and attaches a MenuAdapter over those items. A tap on an item whose type is
 * nonzero sends an ActionPacket for that type through RequestDispatcher.
 */
package com.evtanix.android.view.base;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.evtanix.optimize.ActionPacket;
import com.evtanix.optimize.MenuAdapter;
import com.evtanix.optimize.MenuItem2;
import com.evtanix.optimize.RequestDispatcher;
import com.evtanix.optimize.RequestParam2;
import com.evtanix.optimize.ResourceUtils;
import com.evtanix.optimize.StyleableIds;
import com.evtanix.plat.android.ZheshangSecurity.R;

import java.util.ArrayList;
import java.util.List;

public class MenuListView extends ListView implements AdapterView.OnItemClickListener {

    /**
     * Default passed when an attribute is absent.
     */
    public static final int NO_ID = -1;
    List<MenuItem2> items;

    public MenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initFromAttributes(context, attrs);
    }

    private void initFromAttributes(Context context, AttributeSet attrs) {
        TypedArray array = context.obtainStyledAttributes(attrs, StyleableIds.MenuList, NO_ID, 0);
        // read menu item
        int[] types = null;
        String[] menuStrs = null;
        // Styleable position 1 holds the label array and position 0 the type array. Types are read
        // at the same index as labels, so the type array needs at least as many entries.
        int tmpResId = array.getResourceId(1, NO_ID);
        menuStrs = context.getResources().getStringArray(tmpResId);
        
        tmpResId = array.getResourceId(0, NO_ID);
        types = context.getResources().getIntArray(tmpResId); 
        
        // Item count follows the labels. For example, 4 labels give 4 items, each paired with
        // types[i].
        final int count = menuStrs == null?0:menuStrs.length;
        items = new ArrayList<MenuItem2>(count);
        for (int i = 0; i < count; i++) {
            items.add(new MenuItem2(this, menuStrs[i], types[i]));
        }
        
        // A TypedArray must be recycled once it has been read.
        array.recycle();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        
        setBackgroundColor(ResourceUtils.getColor(getContext(), R.color.global_bg));
        final Resources res = getContext().getResources();
        setDivider(res.getDrawable(R.color.hq_list_divider));
        setDividerHeight(1);
        MenuAdapter adapter = new MenuAdapter(this, items);
        setAdapter(adapter);
        setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        MenuItem2 item = (MenuItem2) parent.getItemAtPosition(position);
        // Type 0 means the item has no action, so the tap is ignored.
        if (item.type != 0) {
            ActionPacket packet = new ActionPacket(0, item.type);
            RequestParam2 param = new RequestParam2(5, item.type);
            packet.setParam(param);
            RequestDispatcher.dispatch(packet);
        }
    }
}
