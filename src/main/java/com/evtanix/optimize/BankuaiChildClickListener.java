/*
 * Handles a tap on a child row of the page's expandable list. It reads the row's name, code and
 * market id values from the group's holder, records the row on the page, and sends a request
 * packet whose parameter carries a StockInfo built from those values.
 */
package com.evtanix.optimize;

import android.view.View;
import android.widget.ExpandableListView;

import com.evtanix.android.component.hangqing.BankuaiPage;

public class BankuaiChildClickListener implements ExpandableListView.OnChildClickListener {

    final BankuaiPage page;

    public BankuaiChildClickListener(BankuaiPage page) {
        this.page = page;
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v,
            int groupPosition, int childPosition, long id) {
        // Returning false for an empty group slot tells the list the click was not handled.
        boolean result = true;
    
        ExpandItemHolder model = page.groupData[groupPosition];
        if (model != null) {
            String name = model.getData(childPosition, 55);
            String code = model.getData(childPosition, 4);
            String marketId = model.getData(childPosition,34338);
            StockInfo siInfo = new StockInfo(name, code,marketId);
            RequestParam2 param = new RequestParam2(1, siInfo);
            RequestPacket pk = new RequestPacket(1, 2210, (byte) 1, marketId);
            BankuaiPage.pushData(page,model, childPosition);
            // The parameter is prepared before it is added to the packet, and the packet is sent
            // last.
            param.prepare();
            pk.addParam(param);
            MiddlewareProxy.sendPacket(pk);
        } else {
            result = false;
        }
        return result;
    }

}
