/*
 * Runnable that shows a captured result on a user-info component when run, so showing it can be
 * posted and done later.
 */
package com.evtanix.optimize;

import com.evtanix.android.weituo.component.ChangeUserinfo;

public class UserinfoResultTask implements Runnable{
	final ChangeUserinfo userinfo;
	final NamedItem result;
	public UserinfoResultTask(ChangeUserinfo userinfo,NamedItem result){
		this.userinfo = userinfo;
		this.result = result;
	}
	@Override
	public void run() {
		ChangeUserinfo.showResult(userinfo, result);
	}
}
