/*
 * Pairs option values with labels and keeps the host; the constructor leaves both arrays null.
 */
package com.evtanix.optimize;

public class OptionSet {
    String[] optionValues;
    String[] optionLabels;
    
    final YKFxHost owner;
    
    public OptionSet(YKFxHost host) {
        this.owner = host;
    }
}
