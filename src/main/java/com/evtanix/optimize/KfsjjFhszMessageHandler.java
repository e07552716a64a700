/*
 * Dispatches the owner's messages by what code. Code 1 passes a table source to the owner, 2
 * passes a network response, 3 shows a four-second log-in-first toast, and 4 resets the fund
 * selection. Other codes are ignored.
 */
package com.evtanix.optimize;

import android.os.Handler;
import android.os.Message;

import com.evtanix.android.weituo.component.kfsjj.KFSJJfhsz;
import com.evtanix.plat.android.ZheshangSecurity.R;

public class KfsjjFhszMessageHandler extends Handler {
    final KFSJJfhsz owner;

    public KfsjjFhszMessageHandler(KFSJJfhsz owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                // Cast without a type check, so a code-1 message must carry a table source.
                KFSJJfhsz.handleTableData(this.owner, (DataTableSource) msg.obj);
                return;
            case 2:
                KFSJJfhsz.handleResponse(this.owner, (NetDataResponse) msg.obj);
                return;
            case 3:
                CustomToast.makeText(this.owner.getContext(), this.owner.getContext().getResources().getString(R.string.login_first), 4000, 1).show();
                return;
            case 4:
                // Clears the code and type, puts back the choose-a-fund prompt, resets the index
                // to 0 and drops the current fund, undoing what a fund choice fills in.
                KFSJJfhsz.fundCodeViewOf(this.owner).setText("");
                KFSJJfhsz.fundTypeViewOf(this.owner).setText("");
                KFSJJfhsz.fundNameViewOf(this.owner).setText("请选择基金");
                KFSJJfhsz.setSelectedFundIndex(this.owner, 0);
                KFSJJfhsz.setCurrentFund(this.owner, (KfsjjFhszFundInfo) null);
                return;
            default:
                return;
        }
    }
}
