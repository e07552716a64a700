/*
 * Runnable that fetches new-stock data from the URL in the today_newstock_url string resource and
 * hands a non-empty response to the navigation bar's parser.
 */
package com.evtanix.optimize;

import android.text.TextUtils;

import com.evtanix.android.component.zheshang.FirstPageNaviBarZszq;
import com.evtanix.plat.android.ZheshangSecurity.R;

import java.io.IOException;

// 获取新股信息
public class NaviBarNewStockLoader implements Runnable {
    final FirstPageNaviBarZszq navBar;
    public NaviBarNewStockLoader(FirstPageNaviBarZszq naviBarZszq) {
        navBar = naviBarZszq;
    }

    @Override
    public void run() {
        String url = navBar.getResources().getString(R.string.today_newstock_url);
        // The empty default stays when the request fails, so a failure neither stores a date nor
        // parses anything.
        String responseString = "";
        try {
            // 使IOException的catch分支可达
            if (false) {
                throw (IOException) null;
            }
            responseString = HttpClientUtil.requestUrl(url, null, 1);
        } catch (IOException e1) {
            e1.printStackTrace();
        }
        if (!TextUtils.isEmpty(responseString)) {

            // The current date is saved under a fixed key in the "_sp_status_qs" preferences
            // before parsing.
            SharedPrefHelper.putValue(navBar.getContext(), "_sp_status_qs",
                    "sp_key_firstpage_newstock_tips", StringUtils.getCurrentDate());

            navBar.parseJson(responseString);
        }
    }

}
