/*
 * Checks both fields, keeps the account on the page for a later relogin, then builds the login
 * packet and sends it. Nothing happens here after the send.
 */
package com.evtanix.optimize;

import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.evtanix.android.weituo.component.rzrq.RzrqFirstPage;

/**
 * Logs the ordinary account in from the margin home: the login packet (see LoginInfoManager) goes on 2647/1803 and
 * the server answers the page with text 3101 on success.
 */
public class LoginConfirmListener implements View.OnClickListener {
    private final RzrqFirstPage page;
    private final EditText accountEdit;
    private final EditText passwordEdit;

    public LoginConfirmListener(RzrqFirstPage page, EditText accountEdit, EditText passwordEdit) {
        this.page = page;
        this.accountEdit = accountEdit;
        this.passwordEdit = passwordEdit;
    }

    @Override
    public void onClick(View v) {
        // Only the account is trimmed; the password goes out exactly as typed, spaces included.
        String account = accountEdit.getText().toString().trim();
        String password = passwordEdit.getText().toString();
        // An empty field stops here with a toast and no request; an account of only spaces counts
        // as empty once trimmed.
        if (account.length() == 0 || password.length() == 0) {
            Toast.makeText(page.getContext(), "请输入账号和密码", Toast.LENGTH_SHORT).show();
            return;
        }
        // The account is kept on the page before the request goes out.
        RzrqFirstPage.setReloginAccount(page, account);
        // Only the account, the password, the page's instance id as text and the flag "0" are
        // given; the eight other fields are passed as null.
        byte[] packet = LoginInfoManager.getInstance(page.getContext()).buildLoginPacket(account, password, null, null,
                null, null, null, String.valueOf(RzrqFirstPage.instanceIdOf(page)), "0", null, null, null);
        // The whole packet is sent, from offset 0 for its full length.
        MiddlewareProxy.sendBinaryRequest(2647, 1803, 70024, packet, 0, packet.length, false, false, true);
    }
}
