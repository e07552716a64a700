package com.evtanix.optimize;

/**
 * <功能描述> 坐标, 图例方向
 * 
 */
public enum Orientation {

	/**
	 * 水平排列
	 */
	HORIZONTAL,

	/**
	 * 垂直排列
	 */
	VERTICAL;

}
