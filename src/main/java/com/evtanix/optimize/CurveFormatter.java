package com.evtanix.optimize;

import java.math.BigDecimal;
import java.math.RoundingMode;

/** Chart number text: a value with a fixed count of decimals, written over a reused buffer. */
public final class CurveFormatter {

    private CurveFormatter() {
    }

    /** Replaces buffer's text with value to decimals places (rounded half up when round). */
    public static void format(double value, int decimals, boolean round, StringBuffer buffer) {
        buffer.setLength(0);
        if (Double.isNaN(value) || Double.isInfinite(value)) {
            buffer.append("--");
            return;
        }
        buffer.append(BigDecimal.valueOf(value).setScale(Math.max(0, decimals),
                round ? RoundingMode.HALF_UP : RoundingMode.DOWN).toPlainString());
    }

    public static void formatValue(double value, int decimals, boolean round, StringBuffer buffer) {
        format(value, decimals, round, buffer);
    }
}
