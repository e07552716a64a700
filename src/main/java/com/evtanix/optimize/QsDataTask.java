/*
 * Runnable that carries one data object and passes it to the target node's handleData, so the
 * hand-off happens on whichever thread runs it.
 */
package com.evtanix.optimize;

import com.evtanix.android.component.firstpage.qs.AbsFirstpageNodeQs;

/**
 * Hands the given data to the target AbsFirstpageNodeQs.
 */
public class QsDataTask implements Runnable {

    private final AbsFirstpageNodeQs target;
    private final Object data;

    public QsDataTask(AbsFirstpageNodeQs target, Object data) {
        this.target = target;
        this.data = data;
    }

    @Override
    public void run() {
        target.handleData(data);
    }
}
