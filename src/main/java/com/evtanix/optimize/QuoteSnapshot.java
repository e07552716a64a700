/*
 * Declares a final QuoteBase subclass that adds no members.
 */
package com.evtanix.optimize;

final class QuoteSnapshot extends QuoteBase {
}
