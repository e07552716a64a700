/*
 * Declares a package-private class that has no fields or methods.
 */
package com.evtanix.optimize;

class EmptyRecord {
}
