/*
 * Handler for a capital outflows component on the looper of the thread that builds it; message 4
 * whose payload is a TableQuote goes to the component's table handler, and everything else is
 * dropped.
 */
package com.evtanix.optimize;

import android.os.Handler;
import android.os.Message;

import com.evtanix.android.weituo.component.CapitalOutflows;

public class OutflowsHandler extends Handler{
	final CapitalOutflows outflows;
	public OutflowsHandler(CapitalOutflows outflows){
		this.outflows = outflows;
	}
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 4:
			Object realtimeEntity = msg.obj;
			if (realtimeEntity instanceof TableQuote) {
				CapitalOutflows.handleTableData(outflows, (TableQuote)realtimeEntity);
			}
			break;
		}
	}
}
