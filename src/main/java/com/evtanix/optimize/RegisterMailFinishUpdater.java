/*
 * Runnable that writes the mail-sent confirmation, including the stored mail address, into a
 * RegisterMailFinish message view.
 */
package com.evtanix.optimize;

import com.evtanix.android.component.RegisterMailFinish;

public class RegisterMailFinishUpdater implements Runnable {

    final RegisterMailFinish finish;

    public RegisterMailFinishUpdater(final RegisterMailFinish registerMailFinish) {
        this.finish = registerMailFinish;
    }

    @Override
    public void run() {
        RegisterMailFinish.getMessageView(this.finish).setText("邮件已经发送到:" + RegisterMailFinish.getMailAddress(this.finish) + "\n请登录邮箱点击邮件里的链接，完成注册！");
    }
}
