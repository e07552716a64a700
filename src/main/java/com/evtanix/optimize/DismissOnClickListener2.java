/*
 * Dialog button handler that only dismisses the dialog, whichever button was pressed; the query
 * screen is stored but not used.
 */
package com.evtanix.optimize;

import android.content.DialogInterface;

import com.evtanix.android.weituo.component.rzrq.RzrqDbpQuery;

public class DismissOnClickListener2 implements DialogInterface.OnClickListener {
    
    final RzrqDbpQuery query;
    
    public DismissOnClickListener2(RzrqDbpQuery query){
        this.query=query;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
    
}
