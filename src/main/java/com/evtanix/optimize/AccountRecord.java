/*
 * Plain public holder of an account's flags, type codes, name and sort order.
 */
package com.evtanix.optimize;

public class AccountRecord {
    public int flags;
    public boolean enabled;
    public int typeCode;
    public String name;
    public int subType;
    public int sortOrder;
}
