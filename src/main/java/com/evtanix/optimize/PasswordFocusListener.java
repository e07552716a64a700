/*
 * When an edit box loses focus, shows the revise_notice_remind5 notice if its text is shorter than
 * 6 or longer than 18 characters. The listener constructor argument is ignored.
 */
package com.evtanix.optimize;

import android.view.View;
import android.widget.EditText;

import com.evtanix.android.weituo.component.rzrq.RzrqChangePassword;
import com.evtanix.plat.android.ZheshangSecurity.R;

public class PasswordFocusListener implements View.OnFocusChangeListener {
    
    final RzrqChangePassword password;

    private PasswordFocusListener(RzrqChangePassword password){
        this.password=password;
    }

    public PasswordFocusListener(RzrqChangePassword password,ChangePasswordConfirmListener cpcl){
        this(password);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (!hasFocus) {
            // Views that are not EditText are skipped. Example: a 5-character entry shows the
            // notice, while 6 and 18 characters pass.
            if ((v instanceof EditText)) {
                EditText editText = (EditText)v;
                if ((editText.getText().length() < 6) || (editText.getText().length() > 18)) {
                    RzrqChangePassword.showNoticeId(password, R.string.revise_notice_remind5);
                }
            }
        }
    }
    
}
