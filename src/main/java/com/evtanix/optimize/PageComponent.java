package com.evtanix.optimize;

/**
 * A view that lives on a page. The frame core (FrameManager) drives its lifecycle: onPageFinishInflate once after the page
 * is inflated, parseRuntimeParam with the parameter the page was opened with, onForeground/onBackground when the page is
 * shown or hidden, onRemove when it is dropped, and onActivity when the activity comes back.
 */
public interface PageComponent {

    default void onPageFinishInflate() {
    }

    void parseRuntimeParam(RuntimeParam param);

    void onForeground();

    void onBackground();

    void onRemove();

    default void onActivity() {
    }

    void lock();

    void unlock();

    /** Keeps where the page was left (e.g. a list's first row) for when it is opened again. */
    default void savePageState() {
    }

    /** A notification sent to the page as text; 0 when the page does not handle it. */
    default int OnNotifyProcess(String data) {
        return 0;
    }
}
