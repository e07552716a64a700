/*
 * Turns a NewStockEduData message into two styled quota lines on the quota-query page. Message
 * what 1 builds the full layout: the Shanghai line, a spacer, the Shenzhen line, a spacer, then
 * the rule views. Message what 2 only rewrites the two quota lines, passing the same view ids.
 */
package com.evtanix.optimize;

import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.Spanned;

import com.evtanix.android.component.zheshang.NewStockEduQuery;
import com.evtanix.plat.android.ZheshangSecurity.R;

public class NewStockEduQueryHandler extends Handler {
	final NewStockEduQuery query;
	public NewStockEduQueryHandler(NewStockEduQuery q) {
		this.query = q;
	}

	@Override
	public void handleMessage(Message msg) {
		switch(msg.what) {
			case 1:
				// A null payload skips the whole build and leaves the page unchanged.
				if(msg.obj != null) {
					NewStockEduData data = (NewStockEduData) msg.obj;
					Spanned str = null;

					// Renders as "Shanghai market : can subscribe N shares", with N in orange; N
					// comes from getShQuota, so an empty quota shows as 0.
					str = Html.fromHtml(String.format(
							"<font color='#494949'>上海市场&nbsp;:&nbsp;可申购&nbsp;</font>" +
							"<font color='#ff7200'>%s&nbsp;</font>" +
							"<font color='#494949'>股</font>",
							data.getShQuota()));
					NewStockEduQuery.setOrAddTextView(query, query, str, R.id.sh_edu_view);

					NewStockEduQuery.addSpaceView(query, query);

					str = Html.fromHtml(String.format(
							"<font color='#494949'>深圳市场&nbsp;:&nbsp;可申购&nbsp;</font>" +
							"<font color='#ff7200'>%s&nbsp;</font>" +
							"<font color='#494949'>股</font>",
							data.getSzQuota()));
					NewStockEduQuery.setOrAddTextView(query, query, str, R.id.sz_edu_view);

					NewStockEduQuery.addSpaceView(query, query);

					NewStockEduQuery.addRuleViews(
							query,
							query,
							query.getContext());
				}
				break;
			case 2:
				// Here msg.obj must be a NewStockEduData, because a null payload would throw at
				// getShQuota. This branch adds no spacers or rule views.
				NewStockEduData data = (NewStockEduData) msg.obj;
				Spanned str = null;

				str = Html.fromHtml(String.format(
						"<font color='#494949'>上海市场&nbsp;:&nbsp;可申购&nbsp;</font>" +
						"<font color='#ff7200'>%s&nbsp;</font>" +
						"<font color='#494949'>股</font>",
						data.getShQuota()));
				NewStockEduQuery.setOrAddTextView(query, query, str, R.id.sh_edu_view);

				str = Html.fromHtml(String.format(
						"<font color='#494949'>深圳市场&nbsp;:&nbsp;可申购&nbsp;</font>" +
						"<font color='#ff7200'>%s&nbsp;</font>" +
						"<font color='#494949'>股</font>",
						data.getSzQuota()));
				NewStockEduQuery.setOrAddTextView(query, query, str, R.id.sz_edu_view);
				break;
		}
	}
}
