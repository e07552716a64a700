package com.evtanix.optimize;

import com.evtanix.android.weituo.component.xgsgnew.WeituoStockApply;
import com.evtanix.plat.android.ZheshangSecurity.R;

class StockContentUpdateTask implements Runnable {
    final StockInfoRequest parent;
    final DataTable info;

    StockContentUpdateTask(StockInfoRequest parentRequest, DataTable dataTable) {
        this.parent = parentRequest;
        this.info = dataTable;
    }

    @Override
    public void run() {
        // The data is replaced first, so the selection below applies to the new table.
        WeituoStockApply.getStockInfoModel(this.parent.screen).parseNewStocks(this.info);
        // 这里表示已经有选中的股票信息了
        if (WeituoStockApply.accessIsStockSelected(this.parent.screen)) {
            WeituoStockApply.getStockInfoModel(this.parent.screen).selectStock(WeituoStockApply.getStockCode(this.parent.screen));
        }
        // An error (a chosen code not in the list, or no new stocks) shows and locks the field.
        // Otherwise, with rows present, the result depends on whether a code was chosen.
        if (WeituoStockApply.getStockInfoModel(this.parent.screen).hasSelection()) {
            WeituoStockApply.getApplyView(this.parent.screen).setStockContent(
                    WeituoStockApply.getStockInfoModel(this.parent.screen).getStockContent());
            WeituoStockApply.getApplyView(this.parent.screen).setStockContentClickable(
                    false);
        } else if (WeituoStockApply.getStockInfoModel(this.parent.screen).getCount() > 0) {
            // A chosen code matched and is the one row left: it is shown, the field stays locked,
            // and its info (price and limit) is requested.
            if (WeituoStockApply.accessIsStockSelected(this.parent.screen)) {
                WeituoStockApply.getApplyView(this.parent.screen).setStockContent(
                        WeituoStockApply.getWatcher(this.parent.screen).getItem(0).toString());
                WeituoStockApply.getApplyView(this.parent.screen).setStockContentClickable(
                        false);
                StockInfo stockInfo = WeituoStockApply.getStockInfoModel(this.parent.screen).getStock(0);
                if (stockInfo != null) {
                    WeituoStockApply.getPriceRequester(this.parent.screen).requestStockInfo(stockInfo.stockCode);
                }
            } else {
                // No code chosen: the field prompts to pick a new stock and becomes clickable to
                // open the list.
                WeituoStockApply.getApplyView(this.parent.screen).setStockContent(
                        this.parent.screen.getContext().getString(R.string.select_new_stock));
                WeituoStockApply.getApplyView(this.parent.screen).setStockContentClickable(
                        true);
            }
        }
    }
}
