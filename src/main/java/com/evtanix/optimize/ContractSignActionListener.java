/*
 * Dialog click listener for the JhlcContractSign screen whose action depends on the request code
 * given at construction. 3004 sends a request through MiddlewareProxy; 3093 dispatches a
 * RequestMessage to 3040 with a parameter; 3099 dispatches a RequestMessage to 3008 and dismisses
 * the dialog. Any other code does nothing.
 */
package com.evtanix.optimize;

import android.content.DialogInterface;

import com.evtanix.android.component.jhlc.JhlcContractSign;

public class ContractSignActionListener implements DialogInterface.OnClickListener {
	final JhlcContractSign owner;
	final int requestCode;

	public ContractSignActionListener(JhlcContractSign owner, int requestCode) {
		super();
		this.owner = owner;
		this.requestCode = requestCode;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (requestCode == 3004) {
			StringBuffer parameters = new StringBuffer();
			// The parameters are a CRLF-terminated ctrlcount=1 line, then the request prefix and
			// the value 1.
			parameters.append("ctrlcount=1\r\n").append(
					JhlcContractSign.getRequestPrefix()).append(
					"1");
			MiddlewareProxy.request(
					JhlcContractSign.getFrameId(owner),
					JhlcContractSign.getPageId(owner),
					JhlcContractSign.getInstanceId(owner),
					parameters.toString());
			// The requesting flag is cleared right after sending, not when a reply arrives.
			JhlcContractSign.setRequesting(owner, false);
		} else if (requestCode == 3093) {
			RequestMessage requestMessage = new RequestMessage(0, 3040);
			// The message carries RequestParam2(5, 3052) and an explicit page id of 3040, matching
			// its target.
			requestMessage.setParam(new RequestParam2(5,
					Integer.valueOf(3052)));
			requestMessage.setPageId(3040);
			MiddlewareProxy.dispatch(requestMessage);
		} else if (requestCode==3099) {
			RequestMessage requestMessage = new RequestMessage(0, 3008);
			MiddlewareProxy.dispatch(requestMessage);
			dialog.dismiss();
		}
	}
}
