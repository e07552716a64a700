/*
 * Posted by AmountConfirmListener when validation fails. It shows an input-error message and
 * resets the row's amount text to the entry prompt.
 */
package com.evtanix.optimize;

class AmountErrorRunnable implements Runnable {
    final AmountConfirmListener parent;

    AmountErrorRunnable(AmountConfirmListener parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        parent.parent.adapter.loan.showRetMsgDialog("借款金额输入有误", null);
        parent.parent.holder.amountText.setText("请输入借款金额");
    }
}
