/*
 * Collapses the unit's selection listener and redraws, if a listener exists; KlineCurve posts it
 * after its first bind.
 */
package com.evtanix.optimize;

class KlineRefreshTask implements Runnable {

    final KlineCurve klineUnit;

    KlineRefreshTask(KlineCurve klineUnit) {
        this.klineUnit = klineUnit;
    }

    @Override
    public void run() {
        if (klineUnit.selectionListener != null) {
            klineUnit.selectionListener.setExpanded(false);
            klineUnit.notifyDraw();
        }
    }
}
