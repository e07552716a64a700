package com.evtanix.optimize;

import android.app.Activity;
import android.view.View;

/**
 * The activity that hosts the frames (Hexin): it shows dialog frames, closes when back is pressed on a root page, and
 * is the AppInfo activity host that RequestDispatcher hands navigation requests to. The host members go to the running
 * FrameManager.
 */
public interface FrameHost extends AppInfo {

    void addDialog(UiFrame frame);

    /** Back on the root frame: a healthy close moves the task to the background. */
    void onCloseRequest(boolean health);

    @Override
    default Activity getActivity() {
        return (Activity) this;
    }

    @Override
    default PageFrame getCurrentPage() {
        FrameManager fm = FrameManager.getInstance();
        return fm == null ? null : fm.getCurrentPage();
    }

    @Override
    default UiFrame getCurrentFrame() {
        return getCurrentPage();
    }

    @Override
    default View getTitleBarView() {
        return getTitleBar();
    }

    @Override
    default void sendPacket(RequestBase request) {
        if (android.os.Looper.myLooper() != android.os.Looper.getMainLooper()) {
            // pages are built and shown on the UI thread; replies ask for pages from the deliverer's thread
            new android.os.Handler(android.os.Looper.getMainLooper()).post(() -> sendPacket(request));
            return;
        }
        FrameManager fm = FrameManager.getInstance();
        if (fm != null) {
            fm.dispatch(request);
        }
    }

    @Override
    default void setOnBackActionOnTopListener(BackActionListener listener) {
        if (getTitleBar() != null) {
            getTitleBar().setBackActionListener(listener);
        }
    }

    @Override
    default void removeOnBackActionOnTopListener() {
        setOnBackActionOnTopListener(null);
    }

    @Override
    default void setTitleBarStruct(TitleStruct struct, String title) {
        FrameManager fm = FrameManager.getInstance();
        if (getTitleBar() != null) {
            getTitleBar().setTitleStruct(struct, title, fm != null && fm.canGoBack());
        }
    }
}
