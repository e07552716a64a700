package com.evtanix.optimize;

/** An activity host that shows the trade waiting state; state 0 ends it (TradeStateCallback). */
public interface TradeWaitingDialog extends WaitingDialog {

    void setState(int state);
}
