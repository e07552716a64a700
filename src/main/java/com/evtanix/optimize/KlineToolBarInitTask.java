/*
 * Deferred task that clears the toolbar's child views and then rebuilds them through onInitItem
 * for the stored index.
 */
package com.evtanix.optimize;

import com.evtanix.android.view.KlineToolBarPopView;

public class KlineToolBarInitTask implements Runnable {

    final int index;
    final KlineToolBarPopView toolBar;

    public KlineToolBarInitTask(KlineToolBarPopView toolBar, int index) {
        this.toolBar = toolBar;
        this.index = index;
    }

    @Override
    public void run() {
        toolBar.removeAllViews();
        toolBar.onInitItem(index);
    }
}
