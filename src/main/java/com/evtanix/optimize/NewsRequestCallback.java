package com.evtanix.optimize;

/** Reads a report list (the XML of PacketParser: leaf elements per row, the root's attributes such as count). */
public class NewsRequestCallback extends DataCallback2 {
}
