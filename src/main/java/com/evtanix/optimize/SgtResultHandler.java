/*
 * Response callback that hands each response to handleHkStockResult, which records three
 * permission fields first; with a null manager it is ignored.
 */
package com.evtanix.optimize;

class SgtResultHandler implements ResponseCallback{
	final RequestFactory owner;
	
	final LoginDialogManager target;
	
	SgtResultHandler(RequestFactory owner, LoginDialogManager target) {
		this.owner = owner;
		this.target = target;
	}
	
	@Override
	public void onResponse(BaseResponse response) {
		if (target != null) {
			target.handleHkStockResult(response);
		}
	}

}
