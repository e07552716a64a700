package com.evtanix.optimize;

/** A view that follows its page in and out of the foreground and is told when the page goes away. */
public interface PageLifecycle {

    void onForeground();

    void onBackground();

    void onRemove();

    /** A paging parent (ViewScroller) shows its page index. */
    default void onViewChange(int index) {
    }

    default void onViewLocked(boolean locked) {
    }

    default void onNotifyTabbarShouldChange(int index) {
    }
}
