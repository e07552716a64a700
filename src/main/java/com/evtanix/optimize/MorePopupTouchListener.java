/*
 * Dismisses the owner's more popup when a touch lands outside it. The popup is read from GGButton
 * on every event instead of being kept here.
 */
package com.evtanix.optimize;

import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;

import com.evtanix.android.component.GGButton;

/** Closes the bottom bar's popup on a touch outside it. */
public class MorePopupTouchListener implements View.OnTouchListener {
    private final GGButton owner;

    public MorePopupTouchListener(GGButton owner) {
        this.owner = owner;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        PopupWindow popup = GGButton.getMorePopup(owner);
        // ACTION_OUTSIDE only arrives if the popup window is set to watch outside touches. A null
        // or hidden popup leaves the event alone.
        if (event.getAction() == MotionEvent.ACTION_OUTSIDE && popup != null && popup.isShowing()) {
            popup.dismiss();
            // Returning true consumes the outside touch. The false below lets other handlers see
            // every other event.
            return true;
        }
        return false;
    }
}
