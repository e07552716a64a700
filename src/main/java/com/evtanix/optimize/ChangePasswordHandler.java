/*
 * Turns message codes from the change-password screen into UI actions on the handler's thread.
 * Code 1 shows a network error, 2 empties the three password fields, 3 to 6 show a notice asking
 * for a missing or matching entry, and 7 shows the revise_notice_remind5 string resource.
 */
package com.evtanix.optimize;

import android.os.Handler;
import android.os.Message;

import com.evtanix.android.weituo.component.rzrq.RzrqChangePassword;
import com.evtanix.plat.android.ZheshangSecurity.R;

/**
 * 修改密码界面消息处理器
 */
public class ChangePasswordHandler extends Handler {
    
    final RzrqChangePassword password;

    private ChangePasswordHandler(RzrqChangePassword password){
        this.password=password;
    }

    /**
     * The listener argument is ignored; only the screen is kept.
     */
    public ChangePasswordHandler(RzrqChangePassword password,ChangePasswordConfirmListener cpcl){
        this(password);
    }

    public void handleMessage(Message msg) {

        // Codes outside 1 to 7 are ignored.
        switch (msg.what) {
        case 1:
            // For code 1, msg.obj must be a NetErrorResponse or null, or the cast fails.
            RzrqChangePassword.showError(password, (NetErrorResponse) msg.obj);
            break;
        case 2:
            RzrqChangePassword.getOldPasswordEdit(password).setText("");
            RzrqChangePassword.getNewPasswordEdit(password).setText("");
            RzrqChangePassword.getConfirmPasswordEdit(password).setText("");
            break;
        case 3:
            RzrqChangePassword.showNotice(password, "提示：", "请输入原密码！");
            break;
        case 4:
            RzrqChangePassword.showNotice(password, "提示：", "请输入新密码！");
            break;
        case 5:
            RzrqChangePassword.showNotice(password, "提示：", "请再次输入新密码！");
            break;
        case 6:
            RzrqChangePassword.showNotice(password, "提示：", "新密码输入不一致！");
            break;
        case 7:
            RzrqChangePassword.showNotice(password, "提示：", password.getResources().getString(R.string.revise_notice_remind5));
            break;
        }

    }
    
}
