package com.evtanix.optimize;

import android.view.View;

/** One input of a form with its own keyboard (HKtpsb): the input view, its keyboard and its place in the form. */
public class CtrlHolder {
    public View view;
    public DataCell dataCell;
    public int index;
}
