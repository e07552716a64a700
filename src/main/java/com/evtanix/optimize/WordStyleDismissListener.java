package com.evtanix.optimize;

import android.widget.PopupWindow;

import com.evtanix.android.weituo.component.WeituoLogin;

/** The password-type list closed: its arrow points down again. */
public class WordStyleDismissListener implements PopupWindow.OnDismissListener {
    private final WeituoLogin login;

    public WordStyleDismissListener(WeituoLogin login) {
        this.login = login;
    }

    @Override
    public void onDismiss() {
        WeituoLogin.resetArrows(login);
    }
}
