/*
 * Runnable that, when run, gets the BuriedPointManager for the login page's context and has it
 * report a startup event.
 */
package com.evtanix.optimize;

import com.evtanix.android.component.zheshang.WeituoLoginForZs;

/**
 * 登录页启动时执行埋点上报。
 */
public class LoginPageStarter implements Runnable {

    final WeituoLoginForZs loginPage1;

    public LoginPageStarter(WeituoLoginForZs loginPage) {
        this.loginPage1 = loginPage;
    }

    @Override
    public void run() {
        BuriedPointManager.getInstance(loginPage1.getContext()).reportStartup();
    }
}
