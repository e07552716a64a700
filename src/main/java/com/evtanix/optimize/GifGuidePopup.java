/*
 * Shows a dimmed text layer the size of the anchor as one task of the PopupManager queue. It hands
 * control back to that queue at once when the anchor is not attached to a window, or later when
 * the user taps the layer.
 */
package com.evtanix.optimize;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evtanix.plat.android.ZheshangSecurity.R;

/** The first-start guide over the home page (a dimmed layer with a hint; no guide animation ships): a tap closes it. */
public class GifGuidePopup implements PopupTask, View.OnClickListener {

    private final View anchor;
    private final Context context;
    private PopupWindow window;

    public GifGuidePopup(View anchor, Context context) {
        this.anchor = anchor;
        this.context = context;
    }

    @Override
    public int getPriority() {
        return 0;
    }

    @Override
    public void show() {
        // A view without a window token cannot host a PopupWindow, so the queue moves on rather
        // than waiting on this task.
        if (anchor == null || anchor.getWindowToken() == null) {
            PopupManager.getInstance().showNext();
            return;
        }
        TextView guide = new TextView(context);
        guide.setText(R.string.firstpage_guide_tip);
        guide.setTextColor(0xFFFFFFFF);
        guide.setBackgroundColor(0xB0000000);
        guide.setGravity(Gravity.CENTER);
        guide.setOnClickListener(this);
        window = new PopupWindow(guide, anchor.getWidth(), anchor.getHeight());
        window.showAtLocation(anchor, Gravity.CENTER, 0, 0);
    }

    @Override
    public void onClick(View v) {
        window.dismiss();
        PopupManager.getInstance().showNext();
    }
}
