/*
 * Singleton DirectionAlgorithm that judges a text range by scanning characters from start. The
 * first character whose directionality settles the result ends the scan.
 */
package com.evtanix.optimize;

import android.support.v4.text.TextDirectionHeuristicsCompat;

public class RtlDirectionHeuristic
        implements DirectionAlgorithm {
    public static final RtlDirectionHeuristic INSTANCE = new RtlDirectionHeuristic();

    private RtlDirectionHeuristic() {
    }

    @Override
    public int isRtl(CharSequence text, int start, int count) {
        // 2 is the value that keeps the loop going, so it is also returned when count is zero or
        // no character in the range settles the result.
        int result = 2;
        int e = start + count;
        int i = start;

        // stops at the first character whose direction is known
        while ((i < e) && (result == 2)) {
            result = TextDirectionHeuristicsCompat.isRtlTextOrFormat(Character.getDirectionality(text.charAt(i)));
            i++;
        }
        return result;
    }
}
