package com.evtanix.optimize;

/**
 * A parsed data or news payload (PacketParser, DataCallback2 parsers). ParsedData is the XML kind.
 */
public abstract class NewsDataModel extends NewsDataSource {
}
