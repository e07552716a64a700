package com.evtanix.android.view;

import android.content.Context;
import android.util.AttributeSet;

/** The period and tech bar of the landscape K line: the vertical tool bar's buttons in a row. */
public class PeroidTechL2ButtonList extends KlineVerticalToolBar {

    public PeroidTechL2ButtonList(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTechButtonFocus(int techId) {
        setShowText(techId);
    }
}
