package com.evtanix.optimize;

/* 状态改变之后的回调 */
public interface ThemeChangeListener {
	/* 主题改变通知 */
	void notifyThemeChanged();
}
