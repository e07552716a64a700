/*
 * Handler on the RegisterMail screen that acts on two message codes and ignores the rest: 0
 * carries an account lookup result, and 1 clears the form. Because it is built without a looper,
 * it uses the looper of the thread that constructs it.
 */
package com.evtanix.optimize;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.evtanix.android.component.RegisterMail;
import com.evtanix.plat.android.ZheshangSecurity.R;

public class RegisterMailHandler extends Handler {

    final RegisterMail mail;

    public RegisterMailHandler(final RegisterMail registerMail) {
        this.mail = registerMail;
    }

    @Override
    public void handleMessage(final Message message) {
        final int what = message.what;
        // Message 0 hides the hint and shows the button and message. A non-empty account selects
        // the has-register drawable and the cannot-register text. A null or empty account selects
        // the not-registered drawable instead.
        if (what == 0) {
            final String s = (String)message.obj;
            // Uses GONE here, unlike the INVISIBLE set by the focus listener, so the hint also
            // frees its layout space.
            if (RegisterMail.getHintView(this.mail).getVisibility() == View.VISIBLE) {
                RegisterMail.getHintView(this.mail).setVisibility(View.GONE);
            }
            if (RegisterMail.getRegisterButton(this.mail).getVisibility() != View.VISIBLE) {
                RegisterMail.getRegisterButton(this.mail).setVisibility(View.VISIBLE);
            }
            if (RegisterMail.getMessageView(this.mail).getVisibility() != View.VISIBLE) {
                RegisterMail.getMessageView(this.mail).setVisibility(View.VISIBLE);
            }
            if (s != null && s.length() != 0) {
                RegisterMail.getRegisterButton(this.mail).setBackgroundDrawable(this.mail.getContext().getResources().getDrawable(R.drawable.btn_has_register));
                RegisterMail.getMessageView(this.mail).setText(this.mail.getContext().getResources().getString(R.string.cannot_register_mail));
            } else {
                RegisterMail.getRegisterButton(this.mail).setBackgroundDrawable(this.mail.getContext().getResources().getDrawable(R.drawable.btn_hasnot_register));
                // The message view made visible above is hidden again, so for an account not found
                // only the button remains shown.
                RegisterMail.getMessageView(this.mail).setVisibility(View.INVISIBLE);
            }
        } else if (what == 1) {
            // Message 1 clears each field that is present, then returns focus to the mail field.
            if (RegisterMail.getMailEditText(this.mail) != null) {
                RegisterMail.getMailEditText(this.mail).setText(null);
            }
            if (RegisterMail.getPasswordEdit(this.mail) != null) {
                RegisterMail.getPasswordEdit(this.mail).setText(null);
            }
            if (RegisterMail.getConfirmEdit(this.mail) != null) {
                RegisterMail.getConfirmEdit(this.mail).setText(null);
            }
            RegisterMail.getMailEditText(this.mail).requestFocus();
        }
    }
}
