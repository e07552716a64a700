package com.evtanix.optimize;

/** A trade account kept on the device: the login page's entries and the branch and account type it was used with. */
public class LoginAccount {
    public String account;
    public String displayAccount;
    public boolean rememberAccount;
    public String comPassword;
    public boolean rememberComPassword;
    public String tradePassword;
    public int yybIndex;
    public String yybName;
    public String selectedYyb;
    public int accountTypeIndex;
    public String accountTypeName;
    public String accountTypeId;
    public String accountTypeCode;
    public String accountTypeMarket = "";
    public String accountTypeFlag = "";
    public boolean authCodeRequired;
    public int loginMode;
    public long loginTime;
}
