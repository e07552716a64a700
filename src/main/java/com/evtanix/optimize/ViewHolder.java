/*
 * Caches a list row's title and time views so NewsAdapter can refill a recycled row without
 * looking them up again.
 */
package com.evtanix.optimize;

import android.widget.TextView;

import com.evtanix.android.component.push.PushMessageList;

public class ViewHolder {
    public TextView title;

    public TextView time;

    final PushMessageList list;

    ViewHolder(PushMessageList pushMessageList) {
        this.list = pushMessageList;
    }
}
