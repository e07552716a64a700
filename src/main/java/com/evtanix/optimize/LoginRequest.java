package com.evtanix.optimize;

/**
 * What the user entered for one trade login, kept by LoginInfoManager while the login runs: an AccountInfo3 whose
 * slots the login page fills with its own fields.
 */
public class LoginRequest extends AccountInfo3 {
    public final String tradePassword;
    public final String comPassword;
    public final String yybIndex;
    public final String accountTypeIndex;
    public final String dynamicPassword;
    public final String accountTypes;
    public final String phoneKey;
    public final String authFlag;
    public final int mode;

    public LoginRequest(LoginInfoManager manager, String account, String tradePassword, String comPassword,
            String yybIndex, String accountTypeIndex, String dynamicPassword, String accountTypes, String phoneKey,
            String authFlag, int mode) {
        super(manager, account, tradePassword, comPassword, yybIndex, accountTypeIndex, dynamicPassword, accountTypes,
                phoneKey, authFlag, mode);
        this.tradePassword = tradePassword;
        this.comPassword = comPassword;
        this.yybIndex = yybIndex;
        this.accountTypeIndex = accountTypeIndex;
        this.dynamicPassword = dynamicPassword;
        this.accountTypes = accountTypes;
        this.phoneKey = phoneKey;
        this.authFlag = authFlag;
        this.mode = mode;
    }
}
