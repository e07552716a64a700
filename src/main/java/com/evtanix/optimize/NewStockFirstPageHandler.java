/*
 * Routes first-page messages by their what value: 2 updates the notice list, 0 shows a dialog, and
 * 1 dispatches a request for a frame id.
 */
package com.evtanix.optimize;

import android.os.Handler;
import android.os.Message;

import com.evtanix.android.component.zheshang.NewStockFirstPage;

import java.util.List;

public class NewStockFirstPageHandler extends Handler {
	final NewStockFirstPage page;
	public NewStockFirstPageHandler(NewStockFirstPage p) {
		this.page = p;
	}

	@Override
	public void handleMessage(Message msg) {
		switch(msg.what) {
			case 2:
				// Any payload that is not a List is passed on as null.
				List list = (msg.obj instanceof List) ? (List) msg.obj : null;
				NewStockFirstPage.updateNotice(page, list);
				break;
			case 0:
				page.showDialog(msg.obj.toString());
				break;
			case 1:
				// The payload must be an Integer, because a null would fail when unboxed.
				int frameId = (Integer) msg.obj;
				MiddlewareProxy.dispatchRequest(new RequestMessage(
                    0,
                    frameId));
				break;
		}
	}
}
