package com.evtanix.optimize;

/** AccountInfo2 under the name the trade login uses. */
public class UserAccount extends AccountInfo2 {
}
