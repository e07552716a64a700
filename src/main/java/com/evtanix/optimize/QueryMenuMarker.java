package com.evtanix.optimize;

/** The second argument of QueryMenuAdapter's public constructor; the query page passes none. */
public class QueryMenuMarker {
}
