/*
 * Holds the fixed account-type choices as parallel arrays: the value at index i goes with the
 * label at index i.
 */
package com.evtanix.optimize;

public class AccountTypeOptions {
    String[] accountTypeValues;
    String[] accountTypeLabels;
    
    final YKFxHost owner;
    
    public AccountTypeOptions(YKFxHost host) {
        this.owner = host;
        
        // "0" means opening a fund account for the first time, and "1" means a fund account
        // already exists.
        accountTypeValues = new String[]{"0", "1"};
        accountTypeLabels = new String[]{"首次开设基金账号", "已有基金账户"};
    }
}
