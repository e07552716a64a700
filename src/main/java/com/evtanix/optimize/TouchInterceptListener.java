package com.evtanix.optimize;

import android.view.MotionEvent;

/**
 * 触摸事件拦截监听器
 */
public interface TouchInterceptListener {

    /**
     * 是否拦截触摸事件
     * @param ev 触摸事件
     * @return true：是，false：否
     */
    boolean isNeedInterceptTouchEvent(MotionEvent ev);
}
