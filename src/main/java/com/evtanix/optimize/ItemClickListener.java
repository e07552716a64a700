package com.evtanix.optimize;

import android.view.View;
import android.widget.AdapterView;

import com.evtanix.android.component.WithDrawalsCommon;

/** A tap on an open order asks the server to cancel it: the row goes as the key-down index, the server confirms. */
public class ItemClickListener implements AdapterView.OnItemClickListener {
    private final WithDrawalsCommon page;

    public ItemClickListener(WithDrawalsCommon page) {
        this.page = page;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        page.sendKeyDown(position);
    }
}
