/*
 * Runnable that builds an action packet with the codes 0 and 2602, clears its flag and hands it to
 * the dispatcher; the page reference is not read.
 */
package com.evtanix.optimize;

import com.evtanix.android.weituo.component.xgsgnew.XinguShengouToday;

public class StockQueryRequestTask implements Runnable {
    final XinguShengouToday page;

    public StockQueryRequestTask(XinguShengouToday xingushengoutoday) {
        page = xingushengoutoday;
    }

    @Override
    public void run() {
        ActionPacket actionpacket = new ActionPacket(0, 2602);
        actionpacket.setFlag(false);
        RequestDispatcher.dispatchAction(actionpacket);
    }
}
