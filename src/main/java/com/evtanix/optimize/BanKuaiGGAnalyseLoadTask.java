/*
 * Prepares the URL for the sector analysis page and hands it to the handler. It first posts code 2
 * so the loading state shows, then normalizes the stock code, builds the URL from it and posts
 * code 1 with that URL. An empty URL loads the component's error page instead.
 */
package com.evtanix.optimize;

import android.os.Message;
import android.text.TextUtils;

import com.evtanix.android.component.fenshitab.component.FenshiBanKuaiGGAnalyse;

public class BanKuaiGGAnalyseLoadTask implements Runnable {

    final FenshiBanKuaiGGAnalyse analyse;
    final String stockCode;

    public BanKuaiGGAnalyseLoadTask(FenshiBanKuaiGGAnalyse analyse, String stockCode) {
        this.analyse = analyse;
        this.stockCode = stockCode;
    }

    @Override
    public void run() {
        // 在前台显示加载状态
        FenshiBanKuaiGGAnalyse.getHandler(analyse).sendEmptyMessage(2);
        String normalizedCode = StringUtils.normalizeCode(stockCode);
        String url = FenshiBanKuaiGGAnalyse.parseUrl(analyse, normalizedCode);
        if (!TextUtils.isEmpty(url)) {
            // 组件未销毁时才发送加载消息
            if (!FenshiBanKuaiGGAnalyse.isDestroyed(analyse)) {
                // A destroyed component gets neither a load message nor the error page.
                Message msg = new Message();
                msg.what = 1;
                msg.obj = url;
                FenshiBanKuaiGGAnalyse.getHandler(analyse).sendMessage(msg);
            }
        } else {
            FenshiBanKuaiGGAnalyse.loadErrorUrl(analyse);
        }
    }
}
