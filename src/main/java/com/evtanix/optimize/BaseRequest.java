package com.evtanix.optimize;

/**
 * 请求基类 — 根据登录结果通知监听器或执行请求，处理后从 ResultDispatcher 移除自身。
 */
public abstract class BaseRequest implements ResultListener {

    private WeituoLoginListener loginListener;
    /**
     * 0 by default, so onResult always executes unless a subclass returns 1.
     */
    private int loginLevel = 0;

    /**
     * 派发请求
     */
    public abstract void execute();

    /** The page parameter the request carries; ActionRequest passes it on, the others carry none. */
    public BaseRequest setParam(RequestParam2 param) {
        return this;
    }

    /** 设置登录结果监听器 */
    public void setLoginListener(WeituoLoginListener listener) {
        this.loginListener = listener;
    }

    /** 子类可覆写以返回所需的登录级别 */
    protected int getLoginLevel() {
        return loginLevel;
    }

    @Override
    public void onResult(int loginResult) {
        // Only a result of 1 with level 1 skips execute. Any other result sends the request.
        if (loginResult == 1 && getLoginLevel() == 1) {
            // 通知监听器
            if (loginListener != null) {
                loginListener.notifyWeituoLogin();
            }
        } else {
            // 直接执行请求
            execute();
        }
        // Removed after either branch, so each request handles a login result only once.
        ResultDispatcher.getInstance().removeListener(this);
    }

}
