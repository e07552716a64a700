package com.evtanix.optimize;

/**
 * Labels of the expandable rows on the quotes home tabs, by tab column and group as in
 * PageConfig.names.
 */
public final class ExpandLabels {

    private ExpandLabels() {
    }

    public static final String[][] labels = PageConfig.names;
}
