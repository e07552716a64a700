/*
 * Handler that sets a simple navigation bar's title text from messages, so the update runs on this
 * handler's thread. Messages whose what is 1 carry the new text under the bundle key title; all
 * other messages are ignored.
 */
package com.evtanix.optimize;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import com.evtanix.android.view.SimpleNaviBar;
import com.evtanix.plat.android.ZheshangSecurity.R;

public class NaviTitleHandler extends Handler {
	final SimpleNaviBar naviBar;
	
	
	public NaviTitleHandler(SimpleNaviBar bar){
		super();
		this.naviBar = bar;
	}

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case 1:
                Bundle data = message.getData();
                // If the bundle lacks the title key, getString returns null.
                String title = data.getString("title");
                TextView view = (TextView) SimpleNaviBar.getNaviView(naviBar).findViewById(R.id.navi_title);
                view.setText(title);
                break;
            default:
        }
    }
}
