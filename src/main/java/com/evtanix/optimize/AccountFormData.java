/*
 * Holds the values of an account form as public fields that other code reads and writes directly.
 * The constructor stores the host and sets the user, session, trade-account, branch and fund-type
 * strings to "" and the four counters to 0. Every other string and the four choice and option
 * fields stay null until they are assigned.
 */
package com.evtanix.optimize;

public class AccountFormData {
    public String mobile;
    public String email;
    public String gender;
    public String address;
    public String postCode;
    public String nationality;
    public String occupation;
    public String company;
    public String riskLevel;
    public String remark;

    public int status;
    public int level;
    public int channel;
    public int sequence;

    public String accountType;
    public String idNumber;
    public String accountName;

    public String userId;
    public String sessionId;
    public String tradeAccount;
    public String fundAccountType;
    public String branchCode;
    
    /**
     * Choice and option holders for account type and gender; nothing here fills them.
     */
    public hhi accountTypeChoices;
    public hhj genderChoices;
    public hhk accountTypeOptions;
    public hhk genderOptions;
    
    final YKFxHost owner;
    
    public AccountFormData(YKFxHost host) {
        this.owner = host;

        this.userId = "";
        this.tradeAccount = "";
        this.sessionId = "";
        this.branchCode = "";
        this.fundAccountType = "";

        this.status = 0;
        this.level = 0;
        this.channel = 0;
        this.sequence = 0;
    }
}
