/*
 * Click handler that closes the pop view's popup window when one exists and is showing. The stored
 * window reference is kept, so it can be shown again.
 */
package com.evtanix.optimize;

import android.view.View;

import com.evtanix.android.component.TitleBarLeftPopMoreView;

public class CloseClickListener implements View.OnClickListener {

    final TitleBarLeftPopMoreView popView;

    public CloseClickListener(TitleBarLeftPopMoreView titlebarleftpopmoreview) {
        popView = titlebarleftpopmoreview;
    }

    @Override
    public void onClick(View v) {
        // A click with no popup, or with a hidden one, does nothing.
        if (TitleBarLeftPopMoreView.peekPopupWindow(popView) != null
                && TitleBarLeftPopMoreView.peekPopupWindow(popView)
                        .isShowing()) {
            TitleBarLeftPopMoreView.peekPopupWindow(popView).dismiss();
        }
    }

}
