/*
 * Runs on every touch on the confirm dialog's product list. It tells the dialog's ScrollView (id
 * sv) not to intercept that gesture, so the inner list can scroll. Returning false leaves the
 * event to the list's own handling.
 */
package com.evtanix.optimize;

import android.app.Dialog;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

import com.evtanix.plat.android.ZheshangSecurity.R;

class ScrollViewTouchListener implements View.OnTouchListener {
    final ConfirmDialogRunnable parent;
    final Dialog dialog;

    ScrollViewTouchListener(ConfirmDialogRunnable parent, Dialog dialog) {
        this.parent = parent;
        this.dialog = dialog;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        ScrollView ll = dialog.findViewById(R.id.sv);
        ll.requestDisallowInterceptTouchEvent(true);
        return false;
    }
}
