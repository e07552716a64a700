/*
 * Runnable that shows a captured result on a capital outflows component when run, letting the
 * display be posted and done later.
 */
package com.evtanix.optimize;

import com.evtanix.android.weituo.component.CapitalOutflows;

public class OutflowsResultTask implements Runnable{
	final CapitalOutflows outflows;
	final NamedItem result;
	public OutflowsResultTask(CapitalOutflows outflows,NamedItem result){
		this.outflows = outflows;
		this.result = result;
	}
	@Override
	public void run() {
		CapitalOutflows.showResult(outflows, result);
	}
}
