/*
 * Runs on the thread whose Looper it was built on and turns the Messages that
 * BasePageComponent.receive posts back into calls on the owner: what 1 goes to handleTableData, 2
 * to handleCtrlData and 3 to handleTextData, each only when obj has the matching type. Other codes
 * and mismatched objects are dropped.
 */
package com.evtanix.optimize;

import android.os.Handler;
import android.os.Message;

class ComponentMessageHandler extends Handler {
    final BasePageComponent owner;

    ComponentMessageHandler(BasePageComponent owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                if (msg.obj instanceof DataTableSource) {
                    owner.handleTableData((DataTableSource) msg.obj);
                }
                break;
            case 2:
                if (msg.obj instanceof NetDataResponse) {
                    owner.handleCtrlData((NetDataResponse) msg.obj);
                }
                break;
            case 3:
                if (msg.obj instanceof NetErrorResponse) {
                    owner.handleTextData((NetErrorResponse)msg.obj);
                }
                break;
            default:
                break;
        }
    }
}
