/*
 * Holds the gender choices as parallel label and value arrays, paired by index.
 */
package com.evtanix.optimize;

public class GenderOptions {
    String[] genderLabels;
    int[] genderValues;
    
    final YKFxHost owner;
    
    public GenderOptions(YKFxHost host) {
        this.owner = host;
        
        // Male maps to 0 and female maps to 1.
        genderLabels = new String[]{"男", "女"};
        genderValues = new int[]{0, 1};
    }
}
