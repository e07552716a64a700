package com.evtanix.optimize;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 均线数据接收器。
 */
public interface CurveDataListener {

	/**
	 * 指标id映射更新回调。
	 */
	public void onSeriesIndexUpdated(
			HashMap<Integer, HashMap<Integer, ArrayList<Integer>>> seriesIndex);

}
