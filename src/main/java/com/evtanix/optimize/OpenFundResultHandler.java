/*
 * Response callback that passes each open-fund account response to the manager's handler; with no
 * manager the response is dropped.
 */
package com.evtanix.optimize;

class OpenFundResultHandler implements ResponseCallback{
	final RequestFactory owner;
	
	final LoginDialogManager target;
	
	OpenFundResultHandler(RequestFactory owner, LoginDialogManager target) {
		super();
		this.owner = owner;
		this.target = target;
	}
	
	@Override
	public void onResponse(BaseResponse response) {
		if (target != null) {
			target.handleOpenFundResult(response);
		}
	}

}
