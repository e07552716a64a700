/*
 * Runnable that builds an IpoRemindDialog from the given URL and the bar's context and enqueues it
 * with the PopupManager singleton.
 */
package com.evtanix.optimize;

import com.evtanix.android.component.zheshang.FirstPageNaviBarZszq;

public class NaviBarUrlRequestTask implements Runnable {
    final FirstPageNaviBarZszq navBar;
    final String url;

    public NaviBarUrlRequestTask(FirstPageNaviBarZszq naviBarZszq, String keyUrl) {
        navBar = naviBarZszq;
        url = keyUrl;
    }

    @Override
    public void run() {
        IpoRemindDialog popDialog = new IpoRemindDialog(url, navBar.getContext());
        PopupManager.getInstance()
                .enqueue(popDialog);

    }

}
