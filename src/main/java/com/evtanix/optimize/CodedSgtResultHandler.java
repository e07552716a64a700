/*
 * Response callback that hands each response and its stored code to the manager's microloan
 * handling, and does nothing when no manager was given.
 */
package com.evtanix.optimize;

class CodedSgtResultHandler implements ResponseCallback{
	final RequestFactory owner;
	
	final LoginDialogManager target;
	final int code;
	
	CodedSgtResultHandler(RequestFactory owner, LoginDialogManager target,
			int code) {
		super();
		this.owner = owner;
		this.target = target;
		this.code = code;
	}
	
	@Override
	public void onResponse(BaseResponse response) {
	    if (target != null) {
            target.handleMicroloanResult(response, code);
	    }
	}

}
