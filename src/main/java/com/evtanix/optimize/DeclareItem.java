package com.evtanix.optimize;

/** The vote to declare that HKtpsb opens with: the security code, its notice number and the market (ggt/sgt). */
public class DeclareItem {
    public String stockCode;
    public String noticeNum;
    public String market;
}
