/*
 * Handles a tap on a row by looking the item up by position in the node's own list. It stops if
 * that entry is absent or if MiddlewareProxy.checkVersionSupported rejects its requiredParam.
 * Otherwise it passes the jumpUrl to the node's event listener, when one is set.
 */
package com.evtanix.optimize;

import android.view.View;

import com.evtanix.android.component.firstpage.qs.HorYunyingNode;

class HorYunyingClickListener implements View.OnClickListener {
    final HorYunyingAdapter adapter;
    final int position;

    HorYunyingClickListener(HorYunyingAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (HorYunyingNode.getItems(this.adapter.node) == null || HorYunyingNode.getItems(this.adapter.node).size() <= 0 || this.position >= HorYunyingNode.getItems(this.adapter.node).size() || HorYunyingNode.getItems(this.adapter.node).get(this.position) == null) {
            return;
        }
        YunyingItem item = (YunyingItem) HorYunyingNode.getItems(this.adapter.node).get(this.position);
        if (!MiddlewareProxy.checkVersionSupported(item.requiredParam)) {
            return;
        }
        if (this.adapter.node.nodeEventListener != null) {
            this.adapter.node.nodeEventListener.onItemShown(item.jumpUrl, null);
        }
    }
}
