/*
 * Empty class that constructors in this package take as an extra argument.
 */
package com.evtanix.optimize;

public class ConstructorMarker {
}
