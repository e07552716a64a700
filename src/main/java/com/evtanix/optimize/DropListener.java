/*
 * Single-method callback, drop, that receives a from position and a to position.
 */
package com.evtanix.optimize;

public interface DropListener {

    void drop(int from, int to);
}
