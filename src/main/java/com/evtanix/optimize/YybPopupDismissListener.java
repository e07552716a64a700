package com.evtanix.optimize;

import android.widget.PopupWindow;

import com.evtanix.android.weituo.component.WeituoLogin;

/** The branch list closed: its arrow points down again. */
public class YybPopupDismissListener implements PopupWindow.OnDismissListener {
    private final WeituoLogin login;

    public YybPopupDismissListener(WeituoLogin login) {
        this.login = login;
    }

    @Override
    public void onDismiss() {
        WeituoLogin.resetArrows(login);
    }
}
