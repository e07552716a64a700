/*
 * Runs on the handler's looper and fills the number-date and prize-date labels of the detail view
 * from a network response.
 */
package com.evtanix.optimize;

import android.os.Handler;
import android.os.Message;

import com.evtanix.android.component.zheshang.NewStockPurchaseDetail;

public class NewStockPurchaseDetailHandler extends Handler{
    
    final NewStockPurchaseDetail detail;
    
    public NewStockPurchaseDetailHandler(NewStockPurchaseDetail detail) {
        this.detail = detail;
    }

    @Override
    public void handleMessage(Message msg) {
        // Only what 0 is handled, and obj must then be a NetDataResponse; any other what is
        // ignored.
        if (msg.what == 0) {
            NetDataResponse data = (NetDataResponse) msg.obj;
            
            // Values 2139 and 2141 go behind fixed label prefixes. An empty value still sets the
            // prefix alone.
            NewStockPurchaseDetail.getNumberDateView(detail).setText(String.format("配号日期：%s", data.getStringValue(2139)));
            NewStockPurchaseDetail.getPrizeDateView(detail).setText(String.format("中签信息公布：%s", data.getStringValue(2141)));
            
        }
    }

}
