package com.evtanix.optimize;

/** The account manager (sessions, runtime config) under the name some pages use. */
public class AppContext extends AccountManager {
}
