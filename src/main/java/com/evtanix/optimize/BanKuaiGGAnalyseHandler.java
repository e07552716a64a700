/*
 * Runs on the handler's thread and turns two message codes from the load task into actions on the
 * analysis component: code 1 carries a URL in msg.obj and loads it into the component's browser,
 * and code 2 puts the component into its refreshing state. Other codes and null messages are
 * ignored.
 */
package com.evtanix.optimize;

import android.os.Handler;
import android.os.Message;

import com.evtanix.android.component.fenshitab.component.FenshiBanKuaiGGAnalyse;

public class BanKuaiGGAnalyseHandler extends Handler {

    final FenshiBanKuaiGGAnalyse analyse;

    public BanKuaiGGAnalyseHandler(FenshiBanKuaiGGAnalyse analyse) {
        this.analyse = analyse;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg == null) {
            return;
        }
        switch (msg.what) {
            case 1:
                // 加载
                String url = null;
                // A non-String obj leaves url null, so the message is dropped rather than failing
                // a cast.
                if (msg.obj instanceof String) {
                    url = (String) msg.obj;
                }
                if (url != null && !"".equals(url)) {
                    // Without a browser there is nothing to load into, so the URL is discarded,
                    // not queued.
                    if (FenshiBanKuaiGGAnalyse.getBrowser(analyse) != null) {
                        FenshiBanKuaiGGAnalyse.loadUrl(analyse, url);
                    }
                }
                break;
            case 2:
                // 设置显示加载状态的组件
                if (!analyse.isRefreshIng()) {
                    // Only reached when not already refreshing, so repeated code-2 messages do not
                    // restart it.
                    analyse.setRefreshIng();
                }
                break;
            default:
                break;
        }
    }
}
