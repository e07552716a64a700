/*
 * Lays out, draws and hit-tests an indicator pane's graph. Both helper overlays are placed at the
 * graph's origin, and the highlight icon is sized from the width. An ACTION_UP inside the graph
 * goes to the listener as touch type 17, 18 or 4, depending on whether it hit the highlight icon,
 * the visible scale helper or neither. Content layout hands the window to the unit's
 * setKlineReceiveData for types without bit 1.
 */
package com.evtanix.optimize;

import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;

public class PriceCurveUnit extends CurveGraph{


    /**
     * 构造函数
     * @param style             光标样式
     * @param width             当前节点的最大宽度
     * @param height            当前节点的最大高度
     */
    public PriceCurveUnit(CursorStyle style, int width, int height) {
        super(style, width, height);
    }

    @Override
    protected void layoutAxes() {
        super.layoutAxes();

        if (scaleHelper != null){
            scaleHelper.setMaxSize(maxWidth, maxHeight);
            scaleHelper.applyLayoutParams(0, 0);
            scaleHelper.left = left;
            scaleHelper.top = top;
        }
        if (helper != null){
            helper.setMaxSize(maxWidth, maxHeight);
            helper.applyLayoutParams(0, 0);
            helper.left = left;
            helper.top = top;
            // scaleHelper可见时，指标浮层避开其所占区域
            if (scaleHelper != null){
            	if(scaleHelper.getVisibility() == View.VISIBLE)
            	{
            		helper.left = left +scaleHelper.getLayoutParams().marginLeft;
            	}
                // The helper is narrowed by the scale helper's width even when that is hidden, but
                // shifted by its left margin only when visible.
                helper.width = width - scaleHelper.width;
            }
        }
    }

    @Override
    protected void layoutContent() {
        // A K line's indicator pane takes its window from the K line once its width is known, as the K line's
        // own graph does (KlineGraph): data that came before the layout found no room to draw in.
        if (CurveResources.lacksBit1(getUnit().stockType)) {
            getUnit().setKlineReceiveData(curveModel, getCurveObject(), false);
        }
    }
    
    @Override
    protected void draw(int parentWidth, int parentHeight, Canvas canvas) {
        super.draw(parentWidth, parentHeight, canvas);
        // save and restore bracket the translation, so overlays draw relative to the graph's
        // corner without shifting later drawing.
        canvas.save();
        canvas.translate(left, top);
        if (highlighter != null){
            final CurveUnit unit = getUnit();
            final boolean specialMode = CurveResources.hasBit2(unit.stockType);
            // The icon is a quarter by a fifth of the width, e.g. 100 by 80 for width 400, or an
            // eighth square, 50 by 50, for types with bit 2.
            int iconWidth = width/4;
            int iconHeight = width/5;
            if (specialMode){
                iconWidth = width/8;
                iconHeight = width/8;
            }
            highlighter.drawImage(left, top, width, height,
                    iconWidth, iconHeight, canvas);
        }
        if(scaleHelper != null){
            scaleHelper.drawWithOffset(canvas);
        }
        if(helper != null){
            if (scaleHelper != null && scaleHelper.getVisibility() == View.VISIBLE){
                //服务接口如果显示，则不显示指标浮层title
                helper.setShowTitle(false);
            }else {
                helper.setShowTitle(true);
            }
            helper.drawCurveText(canvas);
        }
        canvas.restore();
    }

    @Override
    public boolean dispatchTouch(MotionEvent event) {
        getUnit();
        float x = event.getX();
        float y = event.getY();
        boolean result = true;
        boolean containsPoint = containsPoint(x, y);
        // Only ACTION_UP inside the bounds with a listener is consumed; the icon is tested before
        // the scale helper, so an overlap reports type 17. Anything else returns false.
        if(containsPoint && listener != null
                && event.getAction() == MotionEvent.ACTION_UP){
            // 处理hightlight图标点击事件
            if (highlighter != null && highlighter.visibility == View.VISIBLE){
                int width = highlighter.getWidth();
                int height = highlighter.getHeight();
                int iconLeft = highlighter.getImageLeft();
                int iconTop = highlighter.getImageTop();
                if(x >=iconLeft && x <=iconLeft+width
                        && y >=iconTop && y <= iconTop+height){
                    listener.onItemTouch(this, 17, event);
                    return result;
                }
            }
            // 处理服务接口图标点击事件
            if (scaleHelper != null
                    && scaleHelper.getVisibility() == View.VISIBLE
                    && scaleHelper.containsPoint(x, y)){
                listener.onItemTouch(this, 18, event);
                return result;
            }
            listener.onItemTouch(this, 4, event);
        }else{
            result = false;
        }

        return result;
    }

}
