/*
 * Runnable that hides the page's down arrow and shows its up arrow, the reverse of
 * HideContentRunnable; the last of the two to run wins.
 */
package com.evtanix.optimize;

import android.view.View;
import com.evtanix.android.component.push.PushMessagePage;

public class ShowContentRunnable implements Runnable {
    final PushMessagePage page;

    public ShowContentRunnable(PushMessagePage pushMessagePage) {
        this.page = pushMessagePage;
    }

    @Override
    public void run() {
        PushMessagePage.getDownArrow(this.page).setVisibility(View.GONE);
        PushMessagePage.getUpArrow(this.page).setVisibility(View.VISIBLE);
    }
}
