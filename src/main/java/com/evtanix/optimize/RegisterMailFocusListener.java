/*
 * Focus listener for the mail field of a RegisterMail screen. Gaining focus hides the hint, the
 * register button and the message. Losing focus with text present formats the address and starts
 * an account query through the screen's account receiver. It then shows the hint and keeps the
 * button and message hidden until the reply's message arrives.
 */
package com.evtanix.optimize;

import android.view.View;

import com.evtanix.android.component.RegisterMail;

public class RegisterMailFocusListener implements View.OnFocusChangeListener {

    final RegisterMail mail;

    public RegisterMailFocusListener(final RegisterMail registerMail) {
        this.mail = registerMail;
    }

    @Override
    public void onFocusChange(final View p1, final boolean b) {
        if (b) {
            // Each visibility change is skipped when the view already has the target state.
            if (RegisterMail.getHintView(this.mail).getVisibility() != View.INVISIBLE) {
                RegisterMail.getHintView(this.mail).setVisibility(View.INVISIBLE);
            }
            if (RegisterMail.getRegisterButton(this.mail).getVisibility() != View.INVISIBLE) {
                RegisterMail.getRegisterButton(this.mail).setVisibility(View.INVISIBLE);
            }
            if (RegisterMail.getMessageView(this.mail).getVisibility() != View.INVISIBLE) {
                RegisterMail.getMessageView(this.mail).setVisibility(View.INVISIBLE);
            }
        } else {
            String s = RegisterMail.getMailText(this.mail);
            // A null mail text skips the query and leaves every view as it was.
            if (s != null) {
                // The query uses the formatted address, not the raw text.
                final String formatMail = RegisterMail.formatMail(this.mail, s);
                RegisterMail.getAccountReceiver(this.mail).sendAccountQuery(formatMail);
                if (RegisterMail.getHintView(this.mail).getVisibility() != View.VISIBLE) {
                    RegisterMail.getHintView(this.mail).setVisibility(View.VISIBLE);
                }
                if (RegisterMail.getRegisterButton(this.mail).getVisibility() != View.INVISIBLE) {
                    RegisterMail.getRegisterButton(this.mail).setVisibility(View.INVISIBLE);
                }
                if (RegisterMail.getMessageView(this.mail).getVisibility() != View.INVISIBLE) {
                    RegisterMail.getMessageView(this.mail).setVisibility(View.INVISIBLE);
                }
            }
        }
    }
}
