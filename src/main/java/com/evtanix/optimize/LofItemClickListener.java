package com.evtanix.optimize;

import android.view.View;
import android.widget.AdapterView;

import com.evtanix.android.weituo.component.lof.LOFWithDrawals;

/** A tap on a row of LOFWithDrawals's list asks the server to cancel that row's application (it asks to confirm first). */
public class LofItemClickListener implements AdapterView.OnItemClickListener {
    final LOFWithDrawals page;

    public LofItemClickListener(LOFWithDrawals page) {
        this.page = page;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        page.requestPage(position);
    }
}
