/*
 * Plain holder tying a view, its index and its DataCell to a RzrqZxZjhq owner; only the
 * constructor taking an access tag is public, and the tag is not stored.
 */
package com.evtanix.optimize;

import android.view.View;

import com.evtanix.android.weituo.component.rzrq.RzrqZxZjhq;

public class RzrqZxZjhqViewHolder {
    /**
     *view
     */
    public View view;
    /**
     *index
     */
    public int index;
    /**
     *data
     */
    public DataCell dataModel;
    final RzrqZxZjhq owner;
    private RzrqZxZjhqViewHolder(RzrqZxZjhq component) {
        this.owner = component;
    }

    public RzrqZxZjhqViewHolder(RzrqZxZjhq component, RzrqZxZjhqAccessTag tag) {
        this(component);
    }

}
