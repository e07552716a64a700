package com.evtanix.optimize;

/** Who hears that the margin home's market list was stored (MarketInfoReceiver; the home passes none). */
public interface ZszqCallback {
}
