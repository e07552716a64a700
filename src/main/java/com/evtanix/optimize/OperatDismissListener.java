/*
 * When the ComBehaviourDeclare popup closes, this listener resets its arrow icon to point down,
 * then passes the dismiss on to the page.
 */
package com.evtanix.optimize;

import android.widget.ImageView;
import android.widget.PopupWindow;

import com.evtanix.android.weituo.component.hkstock.ComBehaviourDeclare;
import com.evtanix.plat.android.ZheshangSecurity.R;

/** ComBehaviourDeclare's operation type list closed: its arrow points down again. */
public class OperatDismissListener implements PopupWindow.OnDismissListener {
    final ComBehaviourDeclare page;

    public OperatDismissListener(ComBehaviourDeclare page) {
        this.page = page;
    }

    @Override
    public void onDismiss() {
        ImageView arrow = ComBehaviourDeclare.getArrowImage(page);
        // The arrow may not exist yet, so it is skipped when null; page.onDismiss runs either way.
        if (arrow != null) {
            arrow.setImageResource(R.drawable.jiaoyi_login_arrow_down);
        }
        page.onDismiss();
    }
}
