/*
 * Recomputes the given tab browser's content height each time it runs, keeping no state of its
 * own.
 */
package com.evtanix.optimize;

import com.evtanix.android.component.fenshitab.TabBrower;

public class BrowserInitTask implements Runnable {

    final TabBrower browser;

    public BrowserInitTask(TabBrower browser) {
        this.browser = browser;
    }

    @Override
    public void run() {
        TabBrower.refreshContentHeight(browser);
    }
}
