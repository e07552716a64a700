/*
 * Requests the bar stock's sector, stores the first name and code of the reply on the owning
 * GGButton, falls back to its first index code when it has no stock code, then has its request
 * handler refresh.
 */
package com.evtanix.optimize;

import com.evtanix.android.component.GGButton;

/** The sector of the bar's stock (page 1213: name 55, change 34818, code 4); then the index quote. */
public class IndexDataRequest implements DataReceiver {
    private final GGButton owner;

    public IndexDataRequest(GGButton owner) {
        this.owner = owner;
    }

    @Override
    public void request() {
        StockInfo info = GGButton.getStockInfo(owner);
        if (info == null || info.stockCode == null) {
            return;
        }
        try {
            // The registry id lets the reply find this receiver; stock and market code each follow
            // a CRLF.
            MiddlewareProxy.sendCommand(2205, 1213, InstanceRegistry.getInstanceId(this),
                    "\r\nstockcode=" + info.stockCode + "\r\nmarketcode=" + info.marketId);
        } catch (RequestException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void receive(QuoteBase data) {
        if (!(data instanceof DataTable)) {
            return;
        }
        DataTable table = (DataTable) data;
        String[] names = table.getStringRow(55);
        String[] codes = table.getStringRow(4);
        // Only each row's first entry is used; a missing or empty row leaves the sector unchanged,
        // but the refresh still runs.
        if (names != null && names.length > 0 && codes != null && codes.length > 0) {
            GGButton.setSectorName(owner, names[0]);
            GGButton.setSectorCode(owner, codes[0]);
        }
        String code = GGButton.getStockCode(owner);
        if (code == null || code.length() == 0) {
            GGButton.setStockCode(owner, GGButton.getIndexCodes(owner)[0]);
        }
        GGButton.getRequestHandler(owner).refresh();
    }
}
