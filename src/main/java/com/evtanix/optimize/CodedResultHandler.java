/*
 * Response callback that passes each response, with its stored code, to the manager's trade-result
 * handling; with a null manager the response is dropped.
 */
package com.evtanix.optimize;

class CodedResultHandler implements ResponseCallback{
	final RequestFactory owner;
	
	final LoginDialogManager target;
	final int code;
	
	CodedResultHandler(RequestFactory owner, LoginDialogManager target,
			int code) {
		this.owner = owner;
		this.target = target;
		this.code = code;
	}
	@Override
	public void onResponse(BaseResponse response) {
		if (target != null) {
			target.handleTradeResult(response, code);
		}
	}

}
