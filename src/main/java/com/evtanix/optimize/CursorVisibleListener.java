/*
 * Callback contract that receives the cursor's new visibility after it changes.
 */
package com.evtanix.optimize;

public interface CursorVisibleListener {
    /**
     * 游标显隐时回调此函数
     * 
     * @param visible
     *            true表示游标显示，false表示游标隐藏。
     */
    void onCursorVisible(boolean visible);
}
