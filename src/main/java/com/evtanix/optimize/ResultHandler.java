/*
 * Response callback that forwards each response to the manager's handleRzrqResult; with no manager
 * nothing happens.
 */
package com.evtanix.optimize;

class ResultHandler implements ResponseCallback{
	
	final RequestFactory owner;
	
	final LoginDialogManager target;
	
	ResultHandler(RequestFactory owner, LoginDialogManager target){
		this.owner = owner;
		this.target = target;
	}
	@Override
	public void onResponse(BaseResponse response) {
		if (target != null) {
			target.handleRzrqResult(response);
		}
	}

}
