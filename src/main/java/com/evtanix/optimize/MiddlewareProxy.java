package com.evtanix.optimize;

/**
 * The static hub under the name most callers use: the same class as RequestDispatcher, whose static members (and the
 * aliases the callers use) it inherits.
 */
public class MiddlewareProxy extends RequestDispatcher {
}
