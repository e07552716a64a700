/*
 * Supplies extra data for the network hall page as JSON with jumpDom and bView taken from the
 * page. It clears both on the page after reading them, so each value is handed out once.
 */
package com.evtanix.optimize;

import com.evtanix.android.component.zheshang.NetWorkHallForZsNew;

public class NavigationStateProvider implements WebPageCallback {

    final NetWorkHallForZsNew owner;

    public NavigationStateProvider(NetWorkHallForZsNew instance) {
        this.owner = instance;
    }

    @Override
    public void onOperationDone() {
        // 如果需要添加操作执行完毕后的相关操作请加在此处
    }

    @Override
    public String getExtendData() {
        String[] skParams = new String[] { "jumpDom", "bView" };
        String[] skValues = new String[] { NetWorkHallForZsNew.getJumpDom(owner),
                NetWorkHallForZsNew.getSdkParam(owner) };
        // After this, the page holds null for both until they are set again, and a second call
        // reads those nulls.
        NetWorkHallForZsNew.setJumpDom(owner, null);
        NetWorkHallForZsNew.setSdkParam(owner, null);
        return WeituoHelper.toJsonObject(skParams, skValues);
    }
}
