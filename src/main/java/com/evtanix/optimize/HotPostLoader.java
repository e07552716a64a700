/*
 * Loads the hot-post list on a worker thread. It reads the URL from resources, fetches it through
 * StringUtils.requestUrl, parses the reply with PostApi.parsePosts, and sends it as a what-0
 * message to the activity's UI handler.
 */
package com.evtanix.optimize;

import android.os.Message;

import com.evtanix.android.lgt.LgtActivity;
import com.evtanix.plat.android.ZheshangSecurity.R;

public class HotPostLoader implements Runnable {

	final LgtActivity activity ;
	
	public HotPostLoader( LgtActivity act ) {
		this.activity = act;
	}

	@Override
	public void run() {
		String url = activity.getResources().getString(R.string.lgt_hotpost_url);
		url = StringUtils.requestUrl(url);
		
		PostResult result = PostApi.parsePosts(0,url);
		Message msg = Message.obtain();
		msg.what = 0;
		msg.obj = result;
		// When there is no UI handler, the parsed result is dropped.
		if(LgtActivity.uiHandlerOf(activity) != null )
		LgtActivity.uiHandlerOf(activity).sendMessage(msg);
	}

}
