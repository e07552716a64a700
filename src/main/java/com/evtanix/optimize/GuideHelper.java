/*
 * Owns one lazily built PopupWindow per instance. show() defers building and showing to a posted
 * runnable, and dismiss() closes the popup only if it is open. A tap on the tip dismisses it and
 * writes false under the preference key that type selects.
 */
package com.evtanix.optimize;

import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evtanix.android.component.NewsZixuan;
import com.evtanix.plat.android.ZheshangSecurity.R;

/**
 * The first-use tip over a self-stock news list (type 1 news, 2 announcements). A tap closes it for
 * good: the list's guide preference is set to false.
 */
public class GuideHelper implements View.OnClickListener {
    final NewsZixuan list;
    final int type;
    private PopupWindow popup;

    public GuideHelper(NewsZixuan list, int type) {
        this.list = list;
        this.type = type;
    }

    /** Shows the tip once the list is laid out. */
    public void show() {
        // Posting to the list's queue delays the work until after the current pass, when
        // getWidth() and the window token are more likely to be set.
        list.post(new Runnable() {
            @Override
            public void run() {
                if (popup == null) {
                    TextView tip = new TextView(list.getContext());
                    tip.setText(type == 2 ? R.string.selfstock_guide_gg : R.string.selfstock_guide_xw);
                    tip.setBackgroundColor(0xcc000000);
                    tip.setTextColor(0xffffffff);
                    tip.setPadding(24, 24, 24, 24);
                    tip.setOnClickListener(GuideHelper.this);
                    popup = new PopupWindow(tip, list.getWidth(), android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
                }
                // Repeated show() calls reuse the one popup and skip showing while it is already
                // visible or while the list has no window token, which showAtLocation needs.
                if (!popup.isShowing() && list.getWindowToken() != null) {
                    popup.showAtLocation(list, Gravity.TOP, 0, 0);
                }
            }
        });
    }

    public void dismiss() {
        if (popup != null && popup.isShowing()) {
            popup.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        dismiss();
        SharedPrefHelper.putBoolean(list.getContext(), "_sp_selfstock_xw_tip",
                type == 2 ? "sp_key_show_gg_guide" : "sp_key_show_xw_guide", false);
    }
}
