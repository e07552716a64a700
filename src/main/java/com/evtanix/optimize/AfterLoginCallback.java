/*
 * A request whose execute step tells the login dialog manager, if one was given, that
 * multi-account login finished.
 */
package com.evtanix.optimize;

class AfterLoginCallback extends BaseRequest{
	final RequestFactory owner;
	
	final LoginDialogManager target;
	
	AfterLoginCallback(RequestFactory owner, LoginDialogManager target) {
		super();
		this.owner = owner;
		this.target = target;
	}
	
	@Override
	public void execute() {
		if (target != null) {
			target.notifyMultiAccountLogin();
		}
	}

}
