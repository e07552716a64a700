/*
 * Login listener that LoginSwitchManager.login hands to TaskDispatcher. When the login ends it
 * posts message 9 with no payload if a trade page is showing, and in every case it clears
 * currentAccount.
 */
package com.evtanix.optimize;

class LoginCallback implements LoginListener {

	final LoginSwitchManager owner;

	LoginCallback(LoginSwitchManager owner) {
		this.owner = owner;
	}

	@Override
	public void onBegin(String s1, String s2, String s3, String s4) {
	}

	@Override
	public void onEnd(String s, String uid, String accountType, String userName) {
		if (owner.isTradeModuleAvailable()) {
			owner.postResult((QuoteBase) null);
		}
		owner.currentAccount = null;
	}
}
