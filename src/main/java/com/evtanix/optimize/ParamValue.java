/*
 * Holds a display text and an array of string values, set and read through plain accessors with no
 * checks.
 */
package com.evtanix.optimize;

public class ParamValue
{

    private String text;

    private String[] values;


    public void setText(String text)
    {
        this.text = text;
    }


    public void setValues(String[] values)
    {
        this.values = values;
    }


    public String[] getValues()
    {
        return values;
    }


    public String getText()
    {
        return text;
    }

}
