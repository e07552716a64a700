/*
 * One hook, initTheme, with no arguments or result.
 */
package com.evtanix.optimize;

/**
 * 需要初始化主题的视图
 */
public interface ThemeAware {

	void initTheme();
}
