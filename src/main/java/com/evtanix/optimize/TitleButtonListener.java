package com.evtanix.optimize;

import android.view.View;

import com.evtanix.android.weituo.component.hkstock.ComBehaviourDeclare;

/** The title of ComBehaviourDeclare (公司行为信息): opens the list of corporate actions for the page's market. */
public class TitleButtonListener implements View.OnClickListener {
    final ComBehaviourDeclare page;

    public TitleButtonListener(ComBehaviourDeclare page) {
        this.page = page;
    }

    @Override
    public void onClick(View v) {
        ComBehaviourDeclare.sendBusinessTypeRequest(page);
    }
}
