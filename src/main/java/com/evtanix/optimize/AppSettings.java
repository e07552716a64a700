package com.evtanix.optimize;

/** The runtime session under its most used name; all its members are in TradeConfig, the same session. */
public class AppSettings extends TradeConfig {
}
