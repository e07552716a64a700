/*
 * Fetches today's new-stock list for the NewStockPurchase screen. request() registers this
 * receiver for a request id and asks the middleware for the list page. receive() turns each table
 * row into a map with fixed keys. It then posts the rows to the screen's handler as what 0, or
 * what 2 when there are none.
 */
package com.evtanix.optimize;

import android.os.Message;

import com.evtanix.android.component.zheshang.NewStockPurchase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NewStockPurchaseReceiver implements DataReceiver {
    
    final NewStockPurchase purchase;
    
    public NewStockPurchaseReceiver(NewStockPurchase purchase) {
        this.purchase = purchase;
    }
    
    /**
     * Registers this instance with InstanceRegistry on each call. A RequestException is printed
     * and yields -1.
     */
    private int getRequestId(){
        int requestId = -1;
        try {
            requestId = InstanceRegistry.register(this);
        } catch (RequestException e) {
            e.printStackTrace();
        }

        return requestId;
    }

    @Override
    public void receive(final QuoteBase data) {
        List<Map<String, String>> purchaseData = new ArrayList<Map<String, String>>();
        // A reply that is not a DataTable is dropped and no message is posted.
        if (data instanceof DataTable) {
            DataTable tb = (DataTable) data;
            int count = tb.getRowCount();
            for (int i = 0; i < count; i++) {
                Map<String, String> newData = new HashMap<String, String>();
                for (int k = 0; k < NewStockPurchase.DATA_IDS.length; k++) {
                    int dataId = NewStockPurchase.DATA_IDS[k];
                    // Each column is fetched once per row. A missing column is skipped, so its key
                    // is absent from that row's map.
                    String[] strArr = tb.getStringRow(NewStockPurchase.DATA_IDS[k]);
                    if (strArr == null) {
                        continue;
                    }
                    switch (dataId) {
                    case NewStockPurchase.STOCK_CODE: // 申购代码
                        newData.put("SGCODE", strArr[i]);
                        break;
                    case NewStockPurchase.STOCK_NAME: // 股票名称
                        newData.put("STOCKNAME", strArr[i]);
                        break;
                    case NewStockPurchase.STOCK_PRICE: // 发行价格
                        // The issue price is stored after twoPointPrecicion formatting; the other
                        // three fields are stored as received.
                        newData.put("FXJG", purchase.twoPointPrecicion(strArr[i]));
                        break;
                    case NewStockPurchase.STOCK_PURCHASE_DATE: // 申购日期
                        newData.put("SGDATE", strArr[i]);
                        break;
                    default:
                        break;
                    }
                }
                // A map is added even if no column matched, so the list size always equals the row
                // count.
                purchaseData.add(newData);
            }
            
            if (NewStockPurchase.getPurchaseHandler(purchase) != null) {
            	Message msg = Message.obtain();
                // An empty table posts what 2, which switches the screen to its no-new-stock
                // layout.
                if (purchaseData == null || purchaseData.size() == 0) {
                	msg.what = 2; 
                } else {
                	msg.what = 0; 
                	msg.obj = purchaseData;
                }
                NewStockPurchase.getPurchaseHandler(purchase).sendMessage(msg);
            }
        }

    }

    @Override
    public void request() {
        // A fresh request id is registered for each request.
        MiddlewareProxy.request(NewStockPurchase.TODAY_NEWSTOCK_FRAMEID, NewStockPurchase.TODAY_NEWSTOCK_PAGEID, getRequestId(), null);
    }

}
