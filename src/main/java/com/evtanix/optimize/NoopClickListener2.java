/*
 * Dialog click listener holding a ZiXunListXINan owner; its onClick takes no action.
 */
package com.evtanix.optimize;

import android.content.DialogInterface;

import com.evtanix.android.component.xinan.ZiXunListXINan;

public class NoopClickListener2 implements DialogInterface.OnClickListener {

    final ZiXunListXINan owner;

    public NoopClickListener2(ZiXunListXINan owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

    }

}
