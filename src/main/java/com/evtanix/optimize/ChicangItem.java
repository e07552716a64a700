package com.evtanix.optimize;

/** One row of the margin cancel list as the cancel confirm reads it: code, name, operation and quantity. */
public class ChicangItem {
    public String stockCode;
    public String stockName;
    public String operationType;
    public String quantity;
}
