package com.evtanix.optimize;

/** The same parsed payload as QueryResult, under the name AccountSwitchDialog uses. */
public class ParsedResponse extends QueryResult {
}
