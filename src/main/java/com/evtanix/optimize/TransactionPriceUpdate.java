/*
 * Runnable TransactionPriceRequest posts to show received text. It only acts while the
 * transaction's need-set-data flag is set. The text always goes to the price view, and is copied
 * into the getVolumeInput field as well when the follow-price state is on and isKaiCangState is
 * false.
 */
package com.evtanix.optimize;

import com.evtanix.android.weituo.component.ggqq.StockOptionTransaction;

class TransactionPriceUpdate
        implements Runnable {
    final TransactionPriceRequest owner;
    final String text;

    TransactionPriceUpdate(TransactionPriceRequest owner, String text) {
        this.owner = owner;
        this.text = text;
    }

    @Override
    public void run() {
        if (StockOptionTransaction.isNeedSetData(this.owner.transaction)) {
            StockOptionTransaction.getPriceView(this.owner.transaction).setText(this.text);
            if ((StockOptionTransaction.isFollowPriceState(this.owner.transaction)) && (!this.owner.transaction.isKaiCangState)) {
                StockOptionTransaction.getVolumeInput(this.owner.transaction).setText(this.text);
            }
        }
    }
}
