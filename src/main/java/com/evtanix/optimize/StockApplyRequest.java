/*
 * Requests the limit rows for the apply screen and turns the reply into hidden or shown limit
 * info. The joined codes are passed to the input model.
 */
package com.evtanix.optimize;

import com.evtanix.android.weituo.component.xgsgnew.WeituoStockApply;

public class StockApplyRequest extends DefaultStockRequest {
    final WeituoStockApply apply;

    public StockApplyRequest(WeituoStockApply weituoStockApply) {
        apply = weituoStockApply;
    }

    @Override
    public void receive(BaseResponse baseResponse) {
        // A reply that is not a DataTable, or has no indices, is dropped without touching the
        // view.
        if (!(baseResponse instanceof DataTable)) {
            return;
        }
        DataTable dataTable = (DataTable) baseResponse;
        int rowCount = dataTable.getRowCount();
        int[] ids = dataTable.getIndices();
        if (ids == null) {
            return;
        }
        int idsLength = ids.length;
        // A negative row count hides the limit view. Zero rows parse an empty string and show
        // nothing.
        if (rowCount < 0) {
            apply.post(new HideHsLimitTask(this));
        } else {
            StringBuffer limitInfo = new StringBuffer();
            StringBuffer stockCodes = new StringBuffer("");
            // Rows MARKET_NAME_ID and MARKET_LIMIT_ID are preferred. 2167 and 2001 are used only
            // when those are absent.
            String[] stockNames = dataTable.getStringRow(WeituoStockApply.MARKET_NAME_ID);
            String[] serialNos = dataTable.getStringRow(WeituoStockApply.MARKET_LIMIT_ID);
            if (stockNames == null) {
                stockNames = dataTable.getStringRow(2167);
            }
            if (serialNos == null) {
                serialNos = dataTable.getStringRow(2001);
            }
            // Example: names A and B with serials 100 and 200 give the text "A100股,B200股," and the
            // codes "100|200". The separator is skipped after the last row.
            for (int i = 0; i < rowCount; ++i) {
                limitInfo.append(stockNames[i]).append(serialNos[i])
                        .append("股,");
                stockCodes.append(serialNos[i]);
                if (i != rowCount - 1) {
                    stockCodes.append("|");
                }
            }
            WeituoStockApply.getInputModel(apply).parseHsLimit(stockCodes.toString());
            // The limit view is shown only when at least one row was appended.
            if (limitInfo.length() >= 1) {
                apply.post(new ShowHsLimitTask(this));
            }
        }
    }

    @Override
    public void request() {
        // The request is sent only when the screen is enabled. Its two controls carry the values 0
        // and 20.
        if (WeituoStockApply.isEnabled(apply)) {
            StringBuffer queryBuffer = new StringBuffer("ctrlcount=2\n"
                    + "ctrlid_0=36694\n" + "ctrlvalue_0=" + 0 + "\n"
                    + "ctrlid_1=36695\n" + "ctrlvalue_1=" + 20);
            // The page id is 20435, or 20035 in xy mode. It is stored on the screen and read back
            // for the call.
            WeituoStockApply.setMaxVolume(apply, 20435);
            if (WeituoStockApply.isXyMode(apply)) {
                WeituoStockApply.setMaxVolume(apply, 20035);
            }
            MiddlewareProxy.request(WeituoStockApply.FRAME_ID,
                    WeituoStockApply.getMaxVolume(apply), sendRequest(),
                    queryBuffer.toString());
        }
    }
}
