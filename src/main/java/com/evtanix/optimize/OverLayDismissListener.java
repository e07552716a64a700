/*
 * When the overlay popup closes, this listener removes the GGButton's FenshiOverLayComponent and
 * clears its reference.
 */
package com.evtanix.optimize;

import android.widget.PopupWindow;

import com.evtanix.android.component.GGButton;
import com.evtanix.android.component.curve.view.FenshiOverLayComponent;

/** The index overlay closed: its chart stops. */
public class OverLayDismissListener implements PopupWindow.OnDismissListener {
    private final GGButton owner;

    public OverLayDismissListener(GGButton owner) {
        this.owner = owner;
    }

    @Override
    public void onDismiss() {
        FenshiOverLayComponent overlay = GGButton.getOverLayComponent(owner);
        if (overlay != null) {
            // onRemove runs before the reference is cleared, and because it is cleared, a second
            // dismiss finds null and does nothing.
            overlay.onRemove();
            GGButton.setOverLayComponent(owner, null);
        }
    }
}
