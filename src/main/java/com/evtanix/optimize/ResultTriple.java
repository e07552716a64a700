/*
 * Mutable holder of two ints and an Object payload, all set by the only constructor.
 */
package com.evtanix.optimize;

public class ResultTriple {
    public int first = 0;
    public int second = 0;
    public Object payload = null;

    public ResultTriple(int first, int second, Object payload) {
        this.first = first;
        this.second = second;
        this.payload = payload;
    }

}
