package com.evtanix.optimize;

/**
 * A trade account the user logged in with (LoginInfoManager.get/setAccountInfo): new AccountInfo3(manager, account,
 * extraInfo (the password for the script logins), loginToken, accountStatus, accountType, accountNatureType,
 * accountTypeCode, branchCode, brokerName, extraParam). The status and type come as text.
 */
public class AccountInfo3 {

    public final LoginInfoManager manager;
    public final String account;
    public final String loginId;
    public final String extraInfo;
    public final String password;
    public final String loginToken;
    public final String accountStatusText;
    public final String accountTypeText;
    public final String accountNatureType;
    public final String accountType;
    public final String branchCode;
    public final String brokerName;
    public final int extraParam;

    public AccountInfo3(LoginInfoManager manager, String account, String extraInfo, String loginToken,
            String accountStatusText, String accountTypeText, String accountNatureType, String accountType,
            String branchCode, String brokerName, int extraParam) {
        this.manager = manager;
        this.account = account;
        this.loginId = account;
        this.extraInfo = extraInfo;
        this.password = extraInfo;
        this.loginToken = loginToken;
        this.accountStatusText = accountStatusText;
        this.accountTypeText = accountTypeText;
        this.accountNatureType = accountNatureType;
        this.accountType = accountType;
        this.branchCode = branchCode;
        this.brokerName = brokerName;
        this.extraParam = extraParam;
    }
}
