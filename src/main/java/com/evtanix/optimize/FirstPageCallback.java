package com.evtanix.optimize;

/** The second argument of FirstPageMenuAdapter's public constructor; the margin home passes none. */
public class FirstPageCallback {
}
