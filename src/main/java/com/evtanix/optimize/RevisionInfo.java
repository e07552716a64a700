package com.evtanix.optimize;

/** The limits a fund notice page shows (fnShowMsgBox): minimum and maximum amount, transfer start time, fund name. */
public class RevisionInfo {
    private String minLimit = "", maxLimit = "", transferStartTime = "", fundName = "";

    public RevisionInfo(Object unused) {
    }

    public void setMinLimit(String value) {
        minLimit = value;
    }

    public void setMaxLimit(String value) {
        maxLimit = value;
    }

    public void setTransferStartTime(String value) {
        transferStartTime = value;
    }

    public void setFundName(String value) {
        fundName = value;
    }

    /** The four values as quoted script arguments. */
    public String toScriptArgs() {
        return quote(minLimit) + "," + quote(maxLimit) + "," + quote(transferStartTime) + "," + quote(fundName);
    }

    private static String quote(String s) {
        return "'" + s.replace("\\", "\\\\").replace("'", "\\'") + "'";
    }
}
