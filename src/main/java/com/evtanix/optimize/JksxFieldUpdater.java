/*
 * Page component that shows field 36844 of a response in the owner's fund text view; initContent
 * has no setup to do.
 */
package com.evtanix.optimize;

import com.evtanix.android.weituo.component.xgsgnew.StockApplyJksx;

public class JksxFieldUpdater extends BasePageComponent {
	
	final StockApplyJksx owner;

	public JksxFieldUpdater(StockApplyJksx owner) {
		this.owner = owner;
	}

	@Override
	public void initContent() {
		// Nothing
	}

	@Override
	public void handleCtrlData(NetDataResponse resp) {
		String fund = resp.getStringValue(36844);
		// Both a null value and an empty value display as "--".
		if (null == fund || fund.equals("")) {
			fund = "--";
		}
		StockApplyJksx.getFundTextView(owner).setText(fund);
	}

}
