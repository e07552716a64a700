/*
 * A tab list page that shows new-stock application results fetched by `sendRequest` each time it
 * comes to the foreground, with rows drawn by `ZqMxItemAdapter` and a no-data layout swapped in
 * when the result is empty. `parseRuntimeParam` has to run before `onForeground` because it
 * decides the frame id and the extra parameter sent. `onFinishInflate` has to run before data
 * arrives because `onEmptyData` and `bindData` use the `noDataLayout` it looks up.
 */
package com.evtanix.android.weituo.component.xgsgnew;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.evtanix.android.view.base.MTabRelativeLayoutC;
import com.evtanix.optimize.FilterHelper;
import com.evtanix.optimize.FilterableListAdapter;
import com.evtanix.optimize.RequestBuilder;
import com.evtanix.optimize.RuntimeParam;
import com.evtanix.optimize.ZqMxItemAdapter;
import com.evtanix.plat.android.ZheshangSecurity.R;

public class StockApplyZQMX extends MTabRelativeLayoutC {

	/**
	 * The single page id this component handles, handed out by `getPageIds`; the static array
	 * itself is returned, so a caller writing into it changes it for every user.
	 */
	private static final int[] pageIds = { 2108};
	
	private LinearLayout noDataLayout;//无数据的情况下
	/**
	 * Frame id passed to `sendRequest`; it starts at 3854 and `parseRuntimeParam` switches it to
	 * 3856 together with the margin flag.
	 */
	private int requestFrameId = 3854;
	private boolean marginTrading=false;//是否是融资融券
	
	public StockApplyZQMX(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public static int[] getPageIds() {
		return pageIds;
	}
	
	private String getRequestStrs() {
		RequestBuilder builder = RequestBuilder.create();
	
		// Param 2016 is added only in margin mode; otherwise the builder is built with no
		// parameters.
		if (marginTrading) {
			builder.addParam(2016, "rzrq");
		}
		return builder.build();
	}

	@Override
	protected FilterableListAdapter createAdapter(Context context) {
		return new ZqMxItemAdapter(this, getContext(),
				R.layout.view_stock_apply_zq_list_item);
	}

	@Override
	protected void onEmptyData() {
		// An empty result hides the list and shows the no-data layout in its place.
		listView.setVisibility(View.GONE);
		noDataLayout.setVisibility(View.VISIBLE);
	}

	@Override
	protected void bindData(FilterHelper filterHelper, int dataCount) {
		// Only a positive count restores the list; a zero count leaves the visibility as
		// `onEmptyData` set it.
		if (dataCount > 0) {
			listView.setVisibility(View.VISIBLE);
			noDataLayout.setVisibility(View.GONE);
		}
	}

	@Override
	public void initRequest() {
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		noDataLayout = (LinearLayout) findViewById(R.id.weituo_stock_apply_zq_nodata_ly);
	}

	@Override
	public void onForeground() {
		// Sends on every foreground, using whatever frame id and margin flag `parseRuntimeParam`
		// left behind.
		sendRequest(requestFrameId, 20438, getRequestStrs());
	}

	@Override
	public void parseRuntimeParam(RuntimeParam param) {
		// Only a type-5 param whose value is 3856 switches modes, and the value is cast to
		// `Integer` for the test; once set, neither field is put back by this class.
		if (param != null && param.getType() == 5
				&& (Integer) param.getValue() == 3856) {
			marginTrading = true;
			requestFrameId = 3856;
		}
	}
}
