/*
 * Runs a curve view's message loop, with each message code picking one action. The actions are a
 * plain redraw, a measure followed by a redraw, a long-press state change, a cursor toggle, or one
 * step of a repeating task: drag movement, press-hold counting, zoom in or zoom out. A repeating
 * task keeps going by posting its own code again after a delay. It stops when a guard on the
 * view's flags or on the message center state fails, or when a limit is reached. The handler and
 * the view share zoomIndex, the touch, zoom and press flags, and the view's owner, which receives
 * the dispatched curve events.
 */
package com.evtanix.optimize;

import android.os.Handler;
import android.os.Message;

import com.evtanix.android.component.curve.view.CurveSurfaceView;
import com.evtanix.plat.android.HexinApplication;

/**
 * Every case reads or changes state on the one view given at construction, so a handler serves a
 * single view.
 */
public class CurveSurfaceHandler extends Handler {

    final CurveSurfaceView view;

    public CurveSurfaceHandler(CurveSurfaceView view) {
        this.view = view;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg == null) {
            return;
        }
        switch (msg.what) {
            case CurveSurfaceView.WHAT_DRAW:
                /**
                 * 只进行了绘图
                 */
                view.notifyDraw();
                break;
            case CurveSurfaceView.WHAT_LONG_PRESS:
            {
                // WHAT_LONG_PRESS marks the view pending and inactive in one step.
                CurveSurfaceView.setPending(view, true);
                CurveSurfaceView.setActive(view, false);
            }
            break;
            case CurveSurfaceView.WHAT_MEASURE:
                /**
                 * 先进行内部的尺寸计算和准备，
                 */
                view.forceMeasure();
                /**
                 * 然后再调用drawNotify监听进行外部的绘图
                 */
                view.notifyDraw();
                break;
            case CurveSurfaceView.WHAT_MOVE_BUTTON_ANIMATION: {
                int nState = CurveMessageCenter.getInstance().getState();
                // The drag loop continues only while the view is dragging and the message center
                // state is not 1. Otherwise it clears touching and drops any queued
                // WHAT_MOVE_BUTTON_ANIMATION and WHAT_UPDATE_STEP messages, so no stale repeat fires
                // after release.
                if (!(CurveSurfaceView.isDragging(view) && nState != 1)) {
                    CurveSurfaceView.setTouching(view, false);
                    removeMessages(CurveSurfaceView.WHAT_MOVE_BUTTON_ANIMATION);
                    removeMessages(CurveSurfaceView.WHAT_UPDATE_STEP);
                    break;
                }

                // arg1 holds the x from the first posting and is copied into each repost, so every
                // step of one drag reports the same x.
                int x = msg.arg1;
                CurveEvent event = new CurveEvent(x);
                // The dispatched value is one more than the view's current press count; e.g. a
                // press count of 2 sends 3.
                event.value = CurveSurfaceView.getPressCount(view) + 1;
                CurveMessageCenter.getInstance().dispatch(CurveSurfaceView.getOwner(view), 11, event);
                // A fresh pooled message is used because the incoming msg is recycled by the
                // Looper once handleMessage returns.
                Message message = Message.obtain();
                message.what = CurveSurfaceView.WHAT_MOVE_BUTTON_ANIMATION;
                message.arg1 = x;
                // Posts WHAT_MOVE_BUTTON_ANIMATION again every 20 ms with the same x, so the dispatch
                // repeats about 50 times a second while the drag lasts.
                sendMessageDelayed(message, 20);
                break;
            }
            case CurveSurfaceView.WHAT_SET_CURSOR_VISIBILITY: // 游标显隐
                /**
                 * 游标显隐
                 */
                boolean cursorVisible = msg.arg1 == 0;
                // arg1 of 0 shows the cursor and any other value hides it; e.g. arg1 = 1 hides it.
                CurveSurfaceView.setCursorVisible(view, cursorVisible);
                // 通知外部游标正在显隐
                view.notifyCursorVisible( CurveSurfaceView.isCursorVisible(view));
                // The outside listener is told first, with the visibility read back from the view,
                // and event code 6 is dispatched to the owner after that.
                CurveMessageCenter.getInstance().dispatch(CurveSurfaceView.getOwner(view), 6, new CurveEvent(6));
                break;
            case CurveSurfaceView.WHAT_UPDATE_STEP: {
                /**
                 *  增加持续按压计算，手指按压在5以上
                 */
                CurveSurfaceView.advanceHoldTick(view);
                // The press count is checked after each tick. Once it exceeds 5, the hold count is
                // pinned at 5 and no further WHAT_UPDATE_STEP is posted, so the 500 ms loop ends.
                if (CurveSurfaceView.getPressCount(view) > 5) {
                    CurveSurfaceView.setHoldCount(view, 5);
                    break;
                }
                sendEmptyMessageDelayed(CurveSurfaceView.WHAT_UPDATE_STEP, 500);
                break;
            }
            case CurveSurfaceView.WHAT_ZOOM_UP: {
                /**
                 * 放大操作回调
                 */
                
                int nState = CurveMessageCenter.getInstance().getState();
                // This is the same guard as the drag loop. If zoom is not allowed or the state is
                // 1, zooming is cleared and queued WHAT_ZOOM_UP messages are dropped.
                if (!(CurveSurfaceView.isZoomAllowed(view) && nState != 1)) {
                    CurveSurfaceView.setZooming(view, false);
                    removeMessages(CurveSurfaceView.WHAT_ZOOM_UP);
                    break;
                }

                // zoomIndex runs from 0 to KlineAxisConfig.getCount() - 1. At the top level the
                // toast is shown, zooming is cleared and nothing is reposted, which ends the
                // zoom-in loop.
                if(view.zoomIndex >= KlineAxisConfig.getCount() - 1){
                    CurveSurfaceView.setZooming(view, false);
                    String msgContent = "不能再放大了";
                    CustomToast.makeText(HexinApplication.getAppContext(), msgContent, 2000, 1).show();
                    break;
                }
                CurveUnit curveUnit = CurveSurfaceView.getCurveUnit(view);
                /**
                 * 修改K线zoom的对应位置
                 */
                view.zoomIndex++;
                // zoomIndex was raised just before this, so getSpacing(zoomIndex - 1) gives the
                // old level's spacing and getSpacing(zoomIndex) the new one.
                if (curveUnit.isCursorVisible()) {
                    int windowPos = view.getCurrentWindowPos();
                    int lastSpacing = KlineAxisConfig.getSpacing(view.zoomIndex - 1);
                    int currSpacing = KlineAxisConfig.getSpacing(view.zoomIndex);
                    // Rescales the window position by old spacing over new spacing with integer
                    // division. For example, windowPos 30 with spacing 6 then 9 gives 30 * 6 / 9 =
                    // 20, and clampIndex on the curve object gives the stored zoom result.
                    int x = (windowPos * lastSpacing) / currSpacing;
                    int res = curveUnit.clampIndex(curveUnit.getCurveObj(), x);
                    CurveSurfaceView.setZoomResult(view, res);
                } else {
                    // Without a visible cursor the window is not rescaled; it is moved to the end.
                    curveUnit.moveWindowPosToEnd();
                }
                // Zoom in sends event 7 and zoom out sends event 8, both under dispatch code 11,
                // the same code the drag loop uses.
                CurveEvent evt = new CurveEvent(7);
                CurveMessageCenter.getInstance().dispatch(CurveSurfaceView.getOwner(view), 11, evt);
                Message nestMsg = Message.obtain();
                nestMsg.what = CurveSurfaceView.WHAT_ZOOM_UP;
                // Posts WHAT_ZOOM_UP again every 80 ms, so holding zooms one level per step until
                // the guard or the limit stops it.
                sendMessageDelayed(nestMsg, 80);
                break;
            }
            case CurveSurfaceView.WHAT_ZOOM_DOWN: {
                // 缩小操作回调
                int nState = CurveMessageCenter.getInstance().getState();
                // Mirrors the zoom-in guard but drops only queued WHAT_ZOOM_DOWN messages.
                if (!(CurveSurfaceView.isZoomAllowed(view) && nState != 1)) {
                    CurveSurfaceView.setZooming( view, false);
                    removeMessages(CurveSurfaceView.WHAT_ZOOM_DOWN);
                    break;
                }
                
                // Level 0 is the lower bound: a toast is shown, zooming is cleared and the
                // zoom-out loop ends without a repost.
                if(view.zoomIndex <= 0){
                    CurveSurfaceView.setZooming( view, false);
                    String msgContent = "不能再缩小了";
                    CustomToast.makeText(HexinApplication.getAppContext(), msgContent, 2000, 1).show();
                    break;
                }

                CurveUnit curveUnit = CurveSurfaceView.getCurveUnit(view);
                /**
                 * 修改K线zoom的对应位置
                 */
                view.zoomIndex--;
                // zoomIndex was lowered just before this, so here getSpacing(zoomIndex + 1) gives
                // the old level's spacing.
                if (curveUnit.isCursorVisible()) {
                    int windowPos = view.getCurrentWindowPos();
                    int lastSpacing = KlineAxisConfig.getSpacing(view.zoomIndex + 1);
                    int currSpacing = KlineAxisConfig.getSpacing(view.zoomIndex);
                    // Rescales the window position in the reverse direction; e.g. windowPos 20
                    // with spacing 9 then 6 gives 20 * 9 / 6 = 30 before clampIndex.
                    int newSpace = (windowPos * lastSpacing) / currSpacing;
                    int res = curveUnit.clampIndex(curveUnit.getCurveObj(), newSpace);
                    CurveSurfaceView.setZoomResult(view, res);
                } else {
                    curveUnit.moveWindowPosToEnd();
                }
                CurveEvent evt = new CurveEvent(8);
                CurveMessageCenter.getInstance().dispatch(CurveSurfaceView.getOwner(view), 11, evt);
                Message nestMsg = Message.obtain();
                nestMsg.what = CurveSurfaceView.WHAT_ZOOM_DOWN;
                // Reposts every 80 ms, the same rate as zoom in, until the guard or level 0 stops
                // it.
                sendMessageDelayed(nestMsg, 80);
                break;
            }
            // Codes not listed are ignored.
            default:
                break;
        }
    }
}
