/*
 * Popup listener that, whenever the popup closes for any reason, calls setImageDown on the page it
 * was built with.
 */
package com.evtanix.optimize;

import android.widget.PopupWindow;

import com.evtanix.android.component.push.PushMessagePage;

public class PopupDismissListener implements PopupWindow.OnDismissListener {

    final PushMessagePage page;

    public PopupDismissListener(PushMessagePage PushMessagePage) {
        super();
        this.page = PushMessagePage;
    }

    @Override
    public void onDismiss() {
        this.page.setImageDown();
    }
}
