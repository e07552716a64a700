/*
 * One callback receiving the new zhangdie values as strings.
 */
package com.evtanix.optimize;

/**
 * 涨跌信息变化的监听
 */
public interface ZhangDieListener {
	void notifyZhangDieChanged(String[] zhangdie);
}
