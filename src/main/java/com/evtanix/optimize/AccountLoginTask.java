/*
 * Runnable that, when run, calls WeituoLoginForZs.invokeLoginAgain with the captured login page,
 * focus flag and number string, plus fixed codes and the current device info.
 */
package com.evtanix.optimize;

import com.evtanix.android.component.zheshang.WeituoLoginForZs;

public class AccountLoginTask implements Runnable {

    final WeituoLoginForZs loginPage0;
    final boolean isFocus;
    final String num;

    public AccountLoginTask(WeituoLoginForZs loginPage, boolean isFocus, String num) {
        this.loginPage0 = loginPage;
        this.isFocus = isFocus;
        this.num = num;
    }

    @Override
    public void run() {
        WeituoLoginForZs.invokeLoginAgain(loginPage0, isFocus, 2616, 1803, 1803, num, MiddlewareProxy
                .getDeviceInfo());
    }
}
