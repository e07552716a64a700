package com.evtanix.optimize;

/** The contract a row of the extension list names, handed to the single extension page (2692). */
public class RzrqHyzqItemInfo {
    public String contractNo;
    public String stockCode;
    public String stockName;
    public String amount;
    public String balance;
    public String marketType;
    public String applyDate;
    public String endDate;
    public String type;
}
