package com.evtanix.optimize;

/** Whether the Guojin broker's second login is done or still to come (WeituoLoginForZs sets both after a login). */
public class GuojinLoginState {
    private static final GuojinLoginState INSTANCE = new GuojinLoginState();

    public boolean loggedIn;
    public boolean pendingLogin;

    public static GuojinLoginState getInstance() {
        return INSTANCE;
    }
}
