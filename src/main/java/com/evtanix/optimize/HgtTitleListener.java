package com.evtanix.optimize;

/**
 * What the 沪港通 title hears from HgtDataHelper: the trade-status text (its third character '1' = a trading day)
 * and the time the quota was last updated (ms, 0 = none).
 */
public interface HgtTitleListener {

	void onReceiveZT(String data);

	void onReceiveZTUpdateTime(long time);
}
