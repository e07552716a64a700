/*
 * Click listener that shows the new-stock rule text: it reads the zs_newstock_rule string from the
 * page's resources and dispatches it as a DialogRequest through MiddlewareProxy.
 */
package com.evtanix.optimize;

import android.view.View;

import com.evtanix.android.component.zheshang.NewStockEduQuery;
import com.evtanix.plat.android.ZheshangSecurity.R;

public class RuleClickListener implements View.OnClickListener {
	final NewStockEduQuery query;
	public RuleClickListener(NewStockEduQuery q) {
		this.query = q;
	}
	public void onClick(View v) {
		String message = query.getResources().getString(R.string.zs_newstock_rule);
		DialogRequest msg = new DialogRequest(
				1,
				1,
				false,
				message);
		MiddlewareProxy.dispatchRequest(msg);
	}
}
