/*
 * Handler that brings the option trading screen's message codes onto its thread and calls back
 * into StockOptionTransaction. Codes 2, 4 and 6 pass the object in msg.obj to the matching
 * handler. Code 3 clears the screen and, if a pending stock is waiting, loads it; 5 shows a login
 * toast; 7 and 8 start code and quote requests. Each sender must put the type its case casts to
 * into msg.obj; unknown codes are ignored.
 */
package com.evtanix.optimize;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.evtanix.android.weituo.component.ggqq.StockOptionTransaction;
import com.evtanix.plat.android.ZheshangSecurity.R;

public class StockOptionTransactionHandler extends Handler {
    final StockOptionTransaction transaction;

    public StockOptionTransactionHandler(StockOptionTransaction transaction) {
        this.transaction = transaction;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 2:
                // A msg.obj that is not a NetErrorResponse makes this cast throw.
                StockOptionTransaction.handleErrorResponse(transaction, (NetErrorResponse) msg.obj);
                break;
            case 3:
                // The clear and the cleared flag come first, so the pending stock below is applied
                // to an emptied screen.
                transaction.clear(false);
                StockOptionTransaction.setDataCleared(transaction, true);
                StockOptionTransaction.getQuoteComponent(transaction).setIsNeedSetData(StockOptionTransaction.isNeedSetData(transaction));
                StockOptionTransaction.resetInputs(transaction);
                if (StockOptionTransaction.getPendingStock(transaction) != null) {
                    if (StockOptionTransaction.getStockNameView(transaction) != null)
                        StockOptionTransaction.getStockNameView(transaction).setText(StockOptionTransaction.getPendingStock(transaction).stockName);
                    StockOptionTransaction.applyStock(transaction, StockOptionTransaction.getPendingStock(transaction));
                    // Real-time data for the old stock is stopped before the quote component gets
                    // the new stock and queues a fresh real-time request.
                    StockOptionTransaction.getQuoteComponent(transaction).requestStopRealTimeData();
                    StockOptionTransaction.getQuoteComponent(transaction).setStockInfo(StockOptionTransaction.getPendingStock(transaction));
                    StockOptionTransaction.getQuoteComponent(transaction).addRequestToRealdataBuff();
                    // The option info view is given the new code before request so the request
                    // uses it, and it is made visible if it was hidden.
                    StockOptionTransaction.getOptionInfoView(transaction).setStockCode(StockOptionTransaction.getPendingStock(transaction).stockCode);
                    StockOptionTransaction.getOptionInfoView(transaction).request();
                    if (StockOptionTransaction.getOptionInfoView(transaction).getVisibility() != View.VISIBLE)
                        StockOptionTransaction.getOptionInfoView(transaction).setVisibility(View.VISIBLE);
                    StockOptionTransaction.updateStockCode(transaction, StockOptionTransaction.getPendingStock(transaction).stockCode);
                    RequestDispatcher.setLoginMode(true);
                }
                // Returning here has the same effect as break, since nothing follows the switch.
                return;
            case 4:
                StockOptionTransaction.handleTransactionInfo(transaction, (TransactionInfo) msg.obj);
                break;
            case 5:
                CustomToast.makeText(transaction.getContext(), transaction.getContext().getResources().getString(R.string.login_first), 4000, 1).show();
                break;
            case 6:
                // Unlike the other cases, a wrong type here is ignored instead of throwing.
                if (msg.obj instanceof DataTableSource)
                    StockOptionTransaction.handleTableData(transaction, (DataTableSource) msg.obj);
                break;
            case 7:
                // A code request must already exist when message 7 arrives, since setCode is
                // called on it directly.
                StockOptionTransaction.getCodeRequest(transaction).setCode((String) msg.obj);
                if (StockOptionTransaction.getCodeRequest(transaction) != null)
                    StockOptionTransaction.getCodeRequest(transaction).request();
                break;
            case 8:
                String[] codes = (String[]) msg.obj;
                // A null or empty array is dropped. The quote request is created on first use and
                // reused afterwards. It asks for codes[0], and chains codes[1] only after the
                // first answer arrives.
                if ((codes != null) && (codes.length > 0)) {
                    if (StockOptionTransaction.getQuoteRequest(transaction) == null) StockOptionTransaction.setQuoteRequest(transaction, new TransactionQuoteRequest(transaction));
                    StockOptionTransaction.getQuoteRequest(transaction).requestQuote(codes);
                }
                break;
        }
    }
}
