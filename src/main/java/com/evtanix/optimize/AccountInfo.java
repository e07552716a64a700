/*
 * Mutable account values that AccountSwitchDialog converts from LoginAccount and the switch list
 * displays.
 */
package com.evtanix.optimize;

class AccountInfo {
    String accountNumber;
    int accountStatus;
    int accountType;
    String brokerName;
    boolean isDefault;
    String branchCode;
    String extraInfo;
    String iconName;
    long lastUsedTime = 0;
    String loginId;
    String loginToken;

    AccountInfo() {
    }
}
