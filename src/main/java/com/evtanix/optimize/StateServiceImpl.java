/*
 * Answers IQSStateService calls from the current AccountManager session. isActive returns false
 * without a trade config, and refresh does nothing without a session.
 */
package com.evtanix.optimize;

import com.evtanix.android.supprtthirdqs.aidl.QSStateService;

public class StateServiceImpl extends StateServiceStub {

	final QSStateService service;
	
	public StateServiceImpl(QSStateService service) {
		this.service = service;
	}
	
	@Override
	public boolean isActive() {
		TradeConfig session = AccountManager.getSession().getTradeConfig();
		return (session == null) ? false : session.isActive();
	}

	@Override
	public void refresh() {
		Session session = AccountManager.getSession();
		if (session != null) {
			session.refresh();
		}
	}

}
