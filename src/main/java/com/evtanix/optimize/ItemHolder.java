/*
 * Holds a row's view, data cell and position for a zjGfdb list. The public constructor accepts a
 * VerifyCodeWatcher but stores only the owner.
 */
package com.evtanix.optimize;

import android.view.View;

import com.evtanix.android.weituo.component.zjGfdb;

public class ItemHolder {

    final zjGfdb owner;

    public View view;
    public DataCell cell;
    public int position;

    private ItemHolder(zjGfdb owner) {
        this.owner = owner;
    }

    public ItemHolder(zjGfdb owner, VerifyCodeWatcher watcher) {
        this(owner);
    }
}
