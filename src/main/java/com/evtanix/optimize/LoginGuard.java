/*
 * Login checks that treat the session's isHideChargeIndex flag as logged in; when that flag is not
 * set, they dispatch a 3401 request carrying the function number to run afterwards.
 */
package com.evtanix.optimize;

public class LoginGuard {

    /**
     * 统一的登录判定。
     */
    public static boolean isLoggedIn() {
        // A null session counts as not logged in.
        return MiddlewareProxy.getUserSession() != null
                && MiddlewareProxy.getUserSession().isHideChargeIndex();
    }

    /**
     * 未登录时发起登录请求。
     *
     * @param afterLoginAction 登录后执行的功能号
     * @return true=已发起登录请求，调用方不应继续执行业务；false=已登录，可继续
     */
    public static boolean requestLoginIfNeeded(int afterLoginAction) {
        if (isLoggedIn()) {
            return false;
        }
        RequestMessage loginRequest =
                new RequestMessage(0, 3401);
        // The follow-up function number travels as parameter type 5, the same type that
        // ZsUtils.dispatchAction uses for its login redirect.
        loginRequest.setParam(new RuntimeParam(5, Integer.valueOf(afterLoginAction)));
        MiddlewareProxy.dispatch(loginRequest);
        return true;
    }
}
