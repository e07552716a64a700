/*
 * Runnable that calls WeituoLoginForZs.invokeLogin with the captured page, flag and number, fixed
 * codes and an empty last argument.
 */
package com.evtanix.optimize;

import com.evtanix.android.component.zheshang.WeituoLoginForZs;

public class SilentLoginTask implements Runnable {

    final WeituoLoginForZs loginPage0;
    final boolean isAccountSwitch;
    final String num;

    public SilentLoginTask(WeituoLoginForZs loginPage, boolean isFocus, String num) {
        this.loginPage0 = loginPage;
        // The constructor's isFocus value is stored as isAccountSwitch.
        this.isAccountSwitch = isFocus;
        this.num = num;
    }

    @Override
    public void run() {
        WeituoLoginForZs.invokeLogin(loginPage0, isAccountSwitch, 2680, 1817, 2021, num, "");
    }
}
