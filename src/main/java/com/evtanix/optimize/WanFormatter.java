package com.evtanix.optimize;

import java.util.Locale;

/** Large chart values in units of 10 000 (万) or 100 000 000 (亿), two decimals. */
public final class WanFormatter {

    private WanFormatter() {
    }

    public static String format(double value) {
        double abs = Math.abs(value);
        if (abs >= 100000000d) {
            return String.format(Locale.US, "%.2f亿", value / 100000000d);
        }
        if (abs >= 10000d) {
            return String.format(Locale.US, "%.2f万", value / 10000d);
        }
        return String.format(Locale.US, "%.2f", value);
    }
}
