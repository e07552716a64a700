package com.evtanix.optimize;

/**
 * Which side of the chart a scale's labels are drawn on.
 */
public enum LabelSide {

	/**
	 * 标签绘制在左侧
	 */
	LEFT,

	/**
	 * 标签绘制在右侧
	 */
	RIGHT;
}
