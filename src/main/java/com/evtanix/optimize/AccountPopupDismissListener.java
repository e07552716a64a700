package com.evtanix.optimize;

import android.widget.PopupWindow;

import com.evtanix.android.weituo.component.WeituoLogin;

/** The saved-account list closed: the list as it stands is written. */
public class AccountPopupDismissListener implements PopupWindow.OnDismissListener {
    private final WeituoLogin login;

    public AccountPopupDismissListener(WeituoLogin login) {
        this.login = login;
    }

    @Override
    public void onDismiss() {
        LoginManager.getInstance(login.getContext()).persist();
    }
}
