/*
 * Watches a password box and checks each edit against three rules on the change-password screen.
 * onTextChanged records the text before and after the edit, shows the notice for the first rule
 * that matches, and sets revertPending. afterTextChanged then restores the earlier text when
 * revertPending is false, which is when a rule matched.
 */
package com.evtanix.optimize;

import android.text.Editable;
import android.text.TextWatcher;

import com.evtanix.android.weituo.component.rzrq.RzrqChangePassword;
import com.evtanix.plat.android.ZheshangSecurity.R;

public class PasswordTextWatcher implements TextWatcher {

    final RzrqChangePassword password;

    private String previousText;

    private String currentText;

    /**
     * True only when currentText matches none of the three rules.
     */
    private boolean revertPending;
    
    private PasswordTextWatcher(RzrqChangePassword password){
        this.password=password;
        revertPending = false;
    }
    
    public PasswordTextWatcher(RzrqChangePassword password,ChangePasswordConfirmListener cpcl){
        this(password);
    }
    
    @Override
    public void afterTextChanged(Editable s) {
        if (!revertPending)
            s.replace(0, s.length(), previousText);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

    /**
     * The parameters follow TextWatcher's order, so the one named after is the number of
     * characters just inserted. previousText drops that many characters from the end: typing 'd'
     * after 'abc' gives s = 'abcd' and after = 1, so previousText = 'abc'.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int count, int after) {
        previousText = s.subSequence(0, s.length() - after).toString();
        currentText = s.toString();
        if (RzrqChangePassword.checkRule1(password,currentText)) {
            RzrqChangePassword.showNoticeId(password, R.string.revise_notice_remind7);
        } else if (RzrqChangePassword.checkRule2(password,currentText)) {
            RzrqChangePassword.showNoticeId(password, R.string.revise_notice_remind6);
        } else if (RzrqChangePassword.checkRule3(password,currentText)) {
            RzrqChangePassword.showNoticeId(password, R.string.revise_notice_remind8);
        }
        if (RzrqChangePassword.checkRule1(password,currentText)) {
            revertPending = false;
        } else if (RzrqChangePassword.checkRule2(password,currentText)) {
            revertPending = false;
        } else if (RzrqChangePassword.checkRule3(password,currentText)) {
            revertPending = false;
        } else {
            revertPending = true;
        }
    }

}
