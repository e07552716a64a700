/*
 * Contract for a receiver of forwarded touch events. Each event comes with its context, a type
 * string, two coordinates and the source view; the contract also covers named actions and visible
 * and enabled queries.
 */
package com.evtanix.optimize;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

/**
 * 手势事件回调接口
 */
public interface GestureCallback {

    /**
     * 处理转发过来的Touch事件
     *
     * @param event 事件对象
     */
    public void dispatchTouch(MotionEvent event, Context context, String getType, float saction_x, float saction_y, View v);

    /**
     * 动作回调
     *
     * @param action 动作名称
     */
    public void onAction(String action);

    public boolean isVisible();

    public boolean isEnabled();

}
