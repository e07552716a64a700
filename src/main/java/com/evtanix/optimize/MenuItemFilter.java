/*
 * Predicate that returns true or false for each WeituoMenuItem passed to accept.
 */
package com.evtanix.optimize;

public interface MenuItemFilter {

    boolean accept(WeituoMenuItem item);
}
