package com.evtanix.optimize;

import java.util.Locale;

/**
 * Chart time values of 10 000 and above (the K line's dates and minute times; smaller ones are HHmm and
 * padded by the caller): yyyyMMdd becomes "yyyy-MM-dd", a longer value ending in MMddHHmm "MM-dd HH:mm".
 */
public final class WanFormatter {

    private WanFormatter() {
    }

    public static String format(double value) {
        long time = (long) value;
        if (time >= 100000000L) {
            return String.format(Locale.US, "%02d-%02d %02d:%02d", time / 1000000 % 100, time / 10000 % 100,
                    time / 100 % 100, time % 100);
        }
        return String.format(Locale.US, "%04d-%02d-%02d", time / 10000, time / 100 % 100, time % 100);
    }
}
