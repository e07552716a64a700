// Stand-in for the app's sign-in service client (not rebuilt: a sign-in service can't be had).
// It reports no signed-in user, and its sign-in calls do nothing, so pages that offer a sign-in
// (the first page, the stock search) go on as for a guest.
package com.evtanix.optimize;

public final class LoginStateManager {

    private static final LoginStateManager INSTANCE = new LoginStateManager();

    private LoginStateManager() {
    }

    public static LoginStateManager getInstance() {
        return INSTANCE;
    }

    public boolean isLoggedIn() {
        return false;
    }

    public void login() {
    }

    public void autoLogin() {
    }
}
