package com.evtanix.optimize;

/** StockList under the name the curve pages use. */
public class CurveParams extends StockList {

    /** The list itself when it is CurveParams, else a copy of it (null for null). */
    public static CurveParams of(StockList list) {
        if (list == null || list instanceof CurveParams) {
            return (CurveParams) list;
        }
        CurveParams copy = new CurveParams();
        copy.names = list.names;
        copy.codes = list.codes;
        copy.markets = list.markets;
        copy.values = list.values;
        copy.marketTypes = list.marketTypes;
        copy.signature = list.signature;
        copy.index = list.index;
        copy.editable = list.editable;
        return copy;
    }
}
