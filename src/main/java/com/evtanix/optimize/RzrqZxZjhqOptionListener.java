/*
 * Click handler for a choice dialog of RzrqZxZjhq. Mode 1 updates the first choice and mode 2 the
 * second; each stores the picked index on the owner and shows the matching label from the static
 * choices array.
 */
package com.evtanix.optimize;

import android.content.DialogInterface;

import com.evtanix.android.weituo.component.rzrq.RzrqZxZjhq;

public class RzrqZxZjhqOptionListener implements DialogInterface.OnClickListener {
    private int selectedIndex;
    private int mode;
    final RzrqZxZjhq owner;
    public RzrqZxZjhqOptionListener(RzrqZxZjhq component, int index,int mode) {
        this.owner = component;
        this.selectedIndex = index;
        this.mode = mode;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // A negative which, meaning a dialog button rather than a list item, is ignored and leaves
        // the dialog open.
        if(which >= 0) {
            selectedIndex = which;
            switch(mode){
                case 1:
                    RzrqZxZjhq.setFirstChoiceIndex(owner, selectedIndex);
                    RzrqZxZjhq.getFirstChoiceView(owner).setText(RzrqZxZjhq.getFirstChoices()[RzrqZxZjhq.getFirstChoiceIndex(owner)]);
                    break;
                case 2:
                    RzrqZxZjhq.setSecondChoiceIndex(owner, selectedIndex);
                    RzrqZxZjhq.getSecondChoiceView(owner).setText(RzrqZxZjhq.getSecondChoices()[RzrqZxZjhq.getSecondChoiceIndex(owner)]);
                    break;
            }
            // Dismisses for any mode, including one other than 1 or 2.
            dialog.dismiss();
        }
    }
}
