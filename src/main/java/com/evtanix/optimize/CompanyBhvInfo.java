package com.evtanix.optimize;

/** The corporate action that CompanyBhvCommitSgt opens with: market (sgt), rights code, event code and operation type name. */
public class CompanyBhvInfo {
    public String tradeType;
    public String rightCode;
    public String behavCode;
    public String operatTypeName;
}
