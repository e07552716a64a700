package com.evtanix.optimize;

/**
 * A trade account kept on the device: the login page's entries and the branch and account type it was used with. The
 * account switch reads the same values under its own names (loginId = account, brokerName = yybName, accountNumber =
 * accountTypeName, accountStatus = yybIndex, accountType = accountTypeIndex; LoginManager fills them) and extraInfo,
 * the trade password of a login made in this run (kept in memory only), which lets a switch log in again at once.
 */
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
    public String loginId;
    public String brokerName;
    public String accountNumber;
    public int accountStatus;
    public int accountType;
    public String extraInfo;
    public String branchCode;
    public String iconName;
    public boolean isDefault;
    public boolean defaultState;
    public int extraParam;
}
