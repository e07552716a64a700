/*
 * Single-method callback, drag, that receives a from position and a to position.
 */
package com.evtanix.optimize;

public interface DragListener {

    void drag(int from, int to);
}
