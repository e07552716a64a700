package com.evtanix.optimize;

/** UI chores that non-UI code asks of the running frame core. */
public class UiController {

    private static final UiController INSTANCE = new UiController();

    public static UiController getInstance() {
        return INSTANCE;
    }

    /** Reloads the page that shows. */
    public void refresh() {
        FrameManager fm = FrameManager.getInstance();
        if (fm != null) {
            fm.refreshTab(fm.getCurrentTab());
        }
    }

    /** Goes back to the root page of the tab that shows. */
    public void clearStack() {
        FrameManager fm = FrameManager.getInstance();
        while (fm != null && fm.canGoBack()) {
            fm.goBack();
        }
    }

    /** Closes the waiting dialog that shows, if any. */
    public void dismissProgress() {
        AppInfo host = RequestDispatcher.getActivityHost();
        if (host != null) {
            host.dismissProgress();
        }
    }

    /** The trade account in use is dropped (a new login takes its place). */
    public void clearAccount() {
        android.content.Context context = com.evtanix.plat.android.HexinApplication.getInstance();
        if (context != null) {
            LoginManager.getInstance(context).clearLoginData();
        }
    }

    /** Hexin is destroyed: the frame core it ran goes away. */
    public void release() {
        FrameManager.release();
    }
}
