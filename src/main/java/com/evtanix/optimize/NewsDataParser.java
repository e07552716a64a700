package com.evtanix.optimize;

/** Reads a news list (the XML of PacketParser: leaf elements per row, the root's attributes as properties). */
public class NewsDataParser extends DataCallback2 {
}
