package com.evtanix.optimize;

/** The account types of the login page: names shown in the list and the one-letter codes the server sends before them. */
public class AccountTypeData {
    public String[] names;
    public String[] codes;
}
