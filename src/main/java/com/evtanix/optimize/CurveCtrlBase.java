/*
 * Base for cursor controllers bound to one CurveGraph. Subclasses fill the shared cfqInfo in
 * updateCfq and switch floaters in updateFocus, and refresh runs both in that order.
 */
package com.evtanix.optimize;

import java.util.List;

/**
 * 光标控制类基类
 */
public abstract class CurveCtrlBase {
    /**
     * 当前光标位置的CFQ提示信息
     */
    protected CfqInfo cfqInfo = new CfqInfo();
    /**
     * 所属曲线图
     */
    protected CurveGraph curveGraph;
    /**
     * 刷新浮层
     *
     * @param index 当前光标索引索引
     */
    public  abstract void updateFocus(int index);

    /**
     * hasCfq is set only by updateCfq, when at least one label text was added.
     */
    public boolean hasCfqData() {
        return (cfqInfo.hasCfq
                && cfqInfo.cfqNames != null
                && !"".equals(cfqInfo.cfqNames));
    }

    /**
     * Returns the live list, which updateCfq clears and refills, not a copy.
     */
    public List<String> getCfqNames() {
        return cfqInfo.cfqNames;
    }

    /**
     * 更新Cfq信息，用于显示鼠标光标当前时间在Cfq中时的提示
     *
     * @param curPos
     */
    public abstract void updateCfq(int curPos);

    /**
     * 获取当前分时曲度图单元
     *
     * @return CurveUnit
     */
    public CurveUnit getCurveUnit() {
        // Throws NullPointerException instead of returning null when there is no graph or its
        // parent is not a CurveUnit.
        if (curveGraph == null
                || !(curveGraph.getParent() instanceof CurveUnit)) {
            throw new NullPointerException("getCurveUnit() return null!");
        }
        return (CurveUnit) curveGraph.getParent();
    }

    /**
     * 刷新显示信息
     *
     * @param index 当前光标索引索引
     */
    public void refresh(int index) {
        updateFocus(index);
        updateCfq(index);
    }
}
