/*
 * Applies a table model and column values to a zjGfdb's header and attaches the header to its
 * list. When a list adapter exists, it also refreshes the adapter and moves the list to a pending
 * page position stored on the application. It implements Runnable so callers can post it.
 */
package com.evtanix.optimize;

import com.evtanix.android.weituo.component.zjGfdb;
import com.evtanix.plat.android.HexinApplication;

public class HeaderUpdater implements Runnable {

    final zjGfdb owner;
    final GfdbTableModel model;
    final String[] values;

    public HeaderUpdater(zjGfdb zjGfdb, GfdbTableModel tableModel, String[] haveShowContent) {
        this.owner = zjGfdb;
        this.model = tableModel;
        this.values = haveShowContent;
    }

    @Override
    public void run() {

        owner.header.setModel(model);
        owner.header.setValues(values, zjGfdb.getColumnIds(owner));
        owner.listview.setListHeader(owner.header);

        // Without an adapter neither the refresh nor the jump happens, and any pending
        // PageJumpInfo stays on the application for a later run.
        if (owner.simpleListAdapter != null) {
            owner.simpleListAdapter.notifyDataSetChanged();

            PageJumpInfo pageJumpInfo = ((HexinApplication) this.owner.getContext().getApplicationContext()).getPageJumpInfo();
            // A position of -1 means no jump. The info is cleared after use so the same jump is
            // not repeated.
            if (pageJumpInfo != null && pageJumpInfo.position != -1) {
                owner.listview.setSelection(pageJumpInfo.position); // 跳转页面
                ((HexinApplication) this.owner.getContext().getApplicationContext()).setPageJumpInfo(null);
            }

        }
    }
}
