/*
 * Reacts to the back stack being cleared by finishing the held WebViewActivity through
 * finishWithRelogin, passing false and a null second argument.
 */
package com.evtanix.optimize;

import com.evtanix.plat.android.WebViewActivity;

/**
 * WebViewActivity 的 BackStackClearListener
 */
public class BackStackClearListener2 implements BackStackClearListener {
    final WebViewActivity activity;

    public BackStackClearListener2(WebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onBackStackClear() {
        activity.finishWithRelogin(false, null);
    }
}
