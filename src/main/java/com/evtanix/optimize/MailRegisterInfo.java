/*
 * Plain holder for a mail address and a RegisterMail, tied to the RegisterMail given at
 * construction.
 */
package com.evtanix.optimize;

import com.evtanix.android.component.RegisterMail;

public class MailRegisterInfo {

    public String mailAddress;
    public RegisterMail mail;
    final RegisterMail owner;

    public MailRegisterInfo(final RegisterMail registerMail) {
        this.owner = registerMail;
    }
}
