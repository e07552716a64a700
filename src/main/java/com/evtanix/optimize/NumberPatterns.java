/*
 * Holds a shared compiled regex matching one or more digits.
 */
package com.evtanix.optimize;

import java.util.regex.Pattern;

public class NumberPatterns {
    public static final Pattern NUMBER_PATTERN = Pattern.compile("[0-9]\\d*");
}
