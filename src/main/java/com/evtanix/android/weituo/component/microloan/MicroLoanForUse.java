/*
 * Reuses MicroLoan's page with its own type key and its own initial request: function 21510 with
 * control 34566 set to rzkq.
 */
package com.evtanix.android.weituo.component.microloan;

import android.content.Context;
import android.util.AttributeSet;

import com.evtanix.android.component.zheshang.MicroLoan;
import com.evtanix.optimize.HostSupport;
import com.evtanix.optimize.NetException;
import com.evtanix.optimize.RequestDispatcher;

public class MicroLoanForUse extends MicroLoan {

	public MicroLoanForUse(Context context) {
		super(context);
	}

	public MicroLoanForUse(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Set after the parent's onFinishInflate has run, so the parent's inflation code still
		// sees the earlier value.
		typeKey = "erb_rzkq";
	}

	@Override
	public void request() {
		RequestDispatcher.request(2601, 21510, getInstanceId(),
				String.format("ctrlcount=1\r\nctrlid_0=34566\r\nctrlvalue_0=%s", "rzkq"));
	}

	private int getInstanceId() {
		// Falls back to -1 when HostSupport throws NetException.
		int instanceid = -1;
		try {
			instanceid = HostSupport.getInstanceId(this);
		} catch (NetException exception) {
			exception.printStackTrace();
		}
		return instanceid;
	}

}
