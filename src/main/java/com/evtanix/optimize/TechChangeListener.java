package com.evtanix.optimize;

/**
 * 切换技术指标时回调
 */
public interface TechChangeListener{
    /**
     * 回调函数
     *
     * @param techId 技术指标ID
     */
    void onTechChange(int techId);
}
