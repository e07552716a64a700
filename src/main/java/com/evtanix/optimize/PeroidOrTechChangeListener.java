package com.evtanix.optimize;

/**
 * K线页面 中 周期和指标 改变监听
 */
public interface PeroidOrTechChangeListener {
	/**
	 * @param selectedIndex 选中的位置
	 */
	void onPeroidOrTechChanage(int selectedIndex, int type);
}
