package com.evtanix.optimize;

/** What a fund purchase notice page shows (fnShowMsgBox): product type, risk level, maximum holding, product name. */
public class DetailInfo {
    private String productType = "", riskLevel = "", maxHolding = "", productName = "";

    public DetailInfo(Object unused) {
    }

    public void setProductType(String value) {
        productType = value;
    }

    public void setRiskLevel(String value) {
        riskLevel = value;
    }

    public void setMaxHolding(String value) {
        maxHolding = value;
    }

    public void setProductName(String value) {
        productName = value;
    }

    /** The four values as quoted script arguments. */
    public String toScriptArgs() {
        return quote(productType) + "," + quote(riskLevel) + "," + quote(maxHolding) + "," + quote(productName);
    }

    private static String quote(String s) {
        return "'" + s.replace("\\", "\\\\").replace("'", "\\'") + "'";
    }
}
