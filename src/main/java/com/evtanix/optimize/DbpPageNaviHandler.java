package com.evtanix.optimize;

import android.os.Handler;
import android.os.Message;

import com.evtanix.android.weituo.component.rzrq.RzrqDbpPageNavi;

/**
 * 导航栏消息处理器
 */
public class DbpPageNaviHandler extends Handler {
    
    final RzrqDbpPageNavi navi;

    public DbpPageNaviHandler(RzrqDbpPageNavi navi){
        this.navi=navi;
    }

    public void handleMessage(Message msg) {
        switch (msg.what) {
        case RzrqDbpPageNavi.UPDATE_TITLE:
            // UPDATE_TITLE shows the TITLES entry at the current index, which must lie within TITLES.
            // Other codes are ignored.
            RzrqDbpPageNavi.getTitleView(navi).setText(RzrqDbpPageNavi.TITLES[RzrqDbpPageNavi.getPageType(navi)]);
        }
    }
    
}
