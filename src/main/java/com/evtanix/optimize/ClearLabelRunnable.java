/*
 * Blanks the given TextView when run; the AnimationLabel is stored but not used.
 */
package com.evtanix.optimize;

import android.widget.TextView;

import com.evtanix.android.component.AnimationLabel;

/** Empties the title label. */
public class ClearLabelRunnable implements Runnable {
    private final AnimationLabel label;
    private final TextView textView;

    public ClearLabelRunnable(AnimationLabel label, TextView textView) {
        this.label = label;
        this.textView = textView;
    }

    @Override
    public void run() {
        // A null TextView makes run() do nothing rather than fail.
        if (textView != null) {
            textView.setText("");
        }
    }
}
