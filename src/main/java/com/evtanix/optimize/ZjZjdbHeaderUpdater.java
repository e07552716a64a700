/*
 * Applies a table model and column values to a zjZjdb's header, attaches it to the list, refreshes
 * the adapter and applies any pending page jump. It then, at most once while the owner's flag
 * stays cleared, sends message 8 to the owner's handler to request a new header.
 */
package com.evtanix.optimize;

import android.os.Message;

import com.evtanix.android.weituo.component.zjZjdb;
import com.evtanix.plat.android.HexinApplication;

public class ZjZjdbHeaderUpdater implements Runnable {

    final zjZjdb owner;
    final TableModel model;
    final String[] values;

    public ZjZjdbHeaderUpdater(zjZjdb zjZjdb, TableModel zjgfdbTableModel, String[] haveShowContent) {
        this.owner = zjZjdb;
        this.model = zjgfdbTableModel;
        this.values = haveShowContent;
    }

    @Override
    public void run() {

        owner.header.setModel(this.model);
        owner.header.setValues(values, zjZjdb.getColumnIds(owner));
        owner.listview.setListHeader(owner.header);

        // Without an adapter there is no refresh or jump, and any pending PageJumpInfo stays for a
        // later run.
        if (owner.simpleListAdapter != null) {
            owner.simpleListAdapter.notifyDataSetChanged();

            PageJumpInfo pageJumpInfo = ((HexinApplication) owner.getContext().getApplicationContext()).getPageJumpInfo();
            // A position of -1 means no jump; the info is cleared so the jump is not repeated.
            if (pageJumpInfo != null && pageJumpInfo.position != -1) {
                this.owner.listview.setSelection(pageJumpInfo.position); // 跳转页面
                ((HexinApplication) owner.getContext().getApplicationContext()).setPageJumpInfo(null);
            }

        }

        if (zjZjdb.needsHeaderRequest(owner)) {
            Message message = new Message();
            // 8 is the same value ZjGfdbHandler uses for its new-header case.
            message.what = 8;
            zjZjdb.getHandler(owner).sendMessage(message);
            // The flag is cleared after sending, so later runs skip the request until the owner
            // sets it again.
            zjZjdb.setNeedsHeaderRequest(owner, false);
        }
    }
}
