/*
 * Declares an empty type that AccountStore keeps in its record list and as its selection.
 */
package com.evtanix.optimize;

public class AccountRecord2 {
}
