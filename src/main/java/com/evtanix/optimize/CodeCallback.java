/*
 * A request that, when executed, asks the login dialog manager to query the account with the code
 * fixed at construction.
 */
package com.evtanix.optimize;

class CodeCallback extends BaseRequest{
	final RequestFactory owner;
	
	final LoginDialogManager target;
	final int code;
	
	CodeCallback(RequestFactory owner, LoginDialogManager target, int code) {
		super();
		this.owner = owner;
		this.target = target;
		this.code = code;
	}
	
	@Override
	public void execute() {
		if (target != null) {
			target.queryAccount(code);
		}
	}

}
