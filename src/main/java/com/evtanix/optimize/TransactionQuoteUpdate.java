/*
 * Runnable TransactionQuoteRequest posts to show received text in the quote view. It acts only
 * while need-set-data is set, and may also fill the getVolumeInput field.
 */
package com.evtanix.optimize;

import com.evtanix.android.weituo.component.ggqq.StockOptionTransaction;

class TransactionQuoteUpdate
        implements Runnable {
    final TransactionQuoteRequest owner;
    final String text;

    TransactionQuoteUpdate(TransactionQuoteRequest owner, String text) {
        this.owner = owner;
        this.text = text;
    }

    @Override
    public void run() {
        if (StockOptionTransaction.isNeedSetData(this.owner.transaction)) {
            StockOptionTransaction.getQuoteView(this.owner.transaction).setText(this.text);
            // Three outcomes. With isKaiCangState or the fixed-volume state on, the input is reset
            // to "1". Otherwise the text is copied only in buy-close or sell-close state, and the
            // input is left alone in any other state.
            if ((!this.owner.transaction.isKaiCangState) && (!StockOptionTransaction.isFixedVolumeState(this.owner.transaction))) {

                if ((StockOptionTransaction.isBuyCloseState(this.owner.transaction)) ||
                        (StockOptionTransaction.isSellCloseState(this.owner.transaction))) {
                    StockOptionTransaction.getVolumeInput(this.owner.transaction).setText(this.text);
                }

            } else {
                StockOptionTransaction.getVolumeInput(this.owner.transaction).setText("1");
            }
        }
    }
}
