package com.evtanix.optimize;

import android.view.View;

import com.evtanix.android.weituo.component.kfsjj.KFSJJjjrg;

/** A fund form's input field with its keyboard (DataCell) and the id the form knows it by. */
public class FieldBinding {
    final KFSJJjjrg owner;
    public View view;
    public DataCell cell;
    public int id;

    public FieldBinding(KFSJJjjrg owner, Object unused) {
        this.owner = owner;
    }
}
