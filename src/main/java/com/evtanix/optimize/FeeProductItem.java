package com.evtanix.optimize;

/** A security of the micro-loan page whose fee may be asked (FeeRequester). */
public class FeeProductItem {
    private final String code;

    public FeeProductItem(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
