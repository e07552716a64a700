/*
 * Handler for the loan list page that turns message codes into UI work. Code 1 passes a DataTable
 * to the page's static update method, code 2 shows a login-first toast, and any other code is
 * ignored.
 */
package com.evtanix.optimize;

import android.os.Handler;
import android.os.Message;

import com.evtanix.android.component.zheshang.MicroloanDrwt;
import com.evtanix.plat.android.ZheshangSecurity.R;

public class DrwtHandler extends Handler {

    final MicroloanDrwt owner;

    public DrwtHandler(MicroloanDrwt context) {
        this.owner = context;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case 1: // 更新列表数据
                // Anything that is not a DataTable, including a null obj, is dropped silently
                // instead of being cast.
                if (message.obj instanceof DataTable) {
                    MicroloanDrwt.updateData(owner, (DataTable) message.obj);
                }
                break;
            case 2: // 未登录
                CustomToast.makeText(owner.getContext(),
                        owner.getContext().getResources()
                                .getString(R.string.login_first),
                        4000, 1)
                        .show();
                break;
            default:
                break;
        }
    }
}
