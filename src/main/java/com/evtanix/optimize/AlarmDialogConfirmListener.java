package com.evtanix.optimize;

import android.content.DialogInterface;

import com.evtanix.android.component.PrewraningSelectType;
import com.evtanix.plat.android.ZheshangSecurity.R;

/** Recharge (type 0) or order on the SMS order dialog: opens the user zone page, where both are done. */
public class AlarmDialogConfirmListener implements DialogInterface.OnClickListener {
    private final PrewraningSelectType page;
    private final int type;

    public AlarmDialogConfirmListener(PrewraningSelectType page, int type) {
        this.page = page;
        this.type = type;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        PrewraningSelectType.sendRequest(page, page.getResources().getString(R.string.zone_url_index));
    }
}
