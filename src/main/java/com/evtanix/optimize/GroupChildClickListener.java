/*
 * Turns a tap on a child row into a stock page request. It copies the name, code and market id of
 * every row of the tapped group into a StockList that RequestDispatcher saves, then sends a
 * RequestPacket for the tapped row. Returning true marks the click as handled, while false leaves
 * it to the list when the group has no holder.
 */
package com.evtanix.optimize;

import android.view.View;
import android.widget.ExpandableListView;

import com.evtanix.android.component.hangqing.HGTPage;

/**
 * A row of the 沪港通 list opens its stock page (2205) with the group as the list to switch
 * through.
 */
public class GroupChildClickListener implements ExpandableListView.OnChildClickListener {

    final HGTPage page;

    public GroupChildClickListener(HGTPage page) {
        this.page = page;
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        ExpandItemHolder holder = page.groupData[groupPosition];
        if (holder == null) {
            return false;
        }
        StockList stockList = new StockList();
        StringCollector names = new StringCollector();
        StringCollector codes = new StringCollector();
        StringCollector markets = new StringCollector();
        // Each collector gets one entry per row in row order, so index i of names, codes and
        // markets describes the same stock, and childPosition then selects the tapped one.
        for (int i = 0; i < holder.rowCount; i++) {
            names.add(holder.getValue(i, 55));
            codes.add(holder.getValue(i, 4));
            markets.add(holder.getValue(i, 34338));
        }
        stockList.setSelectedIndex(childPosition);
        stockList.setNames(names);
        stockList.setCodes(codes);
        stockList.setMarketIds(markets);
        RequestDispatcher.saveStockList(stockList);

        String market = holder.getValue(childPosition, 34338);
        StockInfo info = new StockInfo(holder.getValue(childPosition, 55), holder.getValue(childPosition, 4),
                market == null ? "" : market);
        RequestPacket packet = new RequestPacket(1, 2205, (byte) 1, info.marketId);
        RequestParam2 param = new RequestParam2(1, info);
        param.markFromList();
        packet.setParam(param);
        RequestDispatcher.executeRequest(packet);
        return true;
    }
}
