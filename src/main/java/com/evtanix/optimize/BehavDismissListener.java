/*
 * Popup dismiss listener for ComBehaviourDeclare. It resets the page's arrow image to the down
 * drawable and then passes the dismissal on to the page.
 */
package com.evtanix.optimize;

import android.widget.ImageView;
import android.widget.PopupWindow;

import com.evtanix.android.weituo.component.hkstock.ComBehaviourDeclare;
import com.evtanix.plat.android.ZheshangSecurity.R;

/** ComBehaviourDeclare's event code list closed: its arrow points down again. */
public class BehavDismissListener implements PopupWindow.OnDismissListener {
    final ComBehaviourDeclare page;

    public BehavDismissListener(ComBehaviourDeclare page) {
        this.page = page;
    }

    @Override
    public void onDismiss() {
        // The arrow comes from a static accessor and may be null. In that case only the page's own
        // onDismiss runs.
        ImageView arrow = ComBehaviourDeclare.getArrowImage2(page);
        if (arrow != null) {
            arrow.setImageResource(R.drawable.jiaoyi_login_arrow_down);
        }
        // This runs on every dismissal, after the arrow reset, so the page sees the popup as
        // closed.
        page.onDismiss();
    }
}
