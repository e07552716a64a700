/*
 * A curve panel with a "sshq" banner. On inflation it finds its three borders and the banner's
 * container, button and text, colors them, and gives each banner part a click listener built with
 * this view. It then appends a Level2CurveView. When attached to a window, it copies its own
 * visibility onto the five_buy_sale_new child.
 */
package com.evtanix.android.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.evtanix.optimize.AccountInfo2;
import com.evtanix.optimize.Level2CurveView;
import com.evtanix.optimize.MiddlewareProxy;
import com.evtanix.optimize.RequestMessage;
import com.evtanix.optimize.RequestParam2;
import com.evtanix.optimize.ResourceUtils;
import com.evtanix.optimize.SshqCloseClickListener;
import com.evtanix.optimize.SshqContainerClickListener;
import com.evtanix.optimize.SshqTextClickListener;
import com.evtanix.optimize.StringUtils;
import com.evtanix.plat.android.ZheshangSecurity.R;

public class USPriceHGTRight extends RelativeLayout {

	private View bottomBorder;
	private View leftBorder;
	private View rightBorder;
	private ImageView sshqButton;
	private View sshqText;
	private View sshqContainer;
	/**
	 * Static, so it is shared by every instance in the process.
	 */
	private static boolean flagState = false;

	public USPriceHGTRight(Context context) {
		super(context);
	}

	public USPriceHGTRight(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	private void initViews() {
		leftBorder = this.findViewById(R.id.left_border);
		rightBorder = this.findViewById(R.id.right_border);
		bottomBorder = this.findViewById(R.id.bottom_border);

		sshqContainer = this.findViewById(R.id.sshq_container);
		sshqButton = (ImageView) this.findViewById(R.id.sshq_button);
		sshqText = this.findViewById(R.id.sshq_text);

		setBgStyle();
	}

	/**
	 * Whatever the account-flag and screen-id checks find, the banner container ends up GONE.
	 */
	private void hideSshqContainer() {
		AccountInfo2 userInfo = MiddlewareProxy.getUserInfo();
		if (userInfo != null && !userInfo.isGuest()) {
			if (StringUtils.hasFlag(userInfo.getAccountFlags(), 24)) {
			}
		}
		if (MiddlewareProxy.getCurrentScreenId() == 2360) {
		}
		sshqContainer.setVisibility(View.GONE);
	}

	/**
	 * Builds message 1/2804 carrying a browser entity made from the tip and URL strings, and hands
	 * it to MiddlewareProxy to execute.
	 */
	private void sendLevel2BrowserRequest() {
		View view = this.findViewById(R.id.five_buy_sale_new);
		if (view instanceof StockYDMM) {
		}

		RequestMessage msg = new RequestMessage(1, 2804);
		msg.setParam(new RequestParam2(19, CommonBrowserLayout.createCommonBrowserEnity(getResources().getString(
				R.string.meigu_level2_get_tips), getResources().getString(R.string.meigu_get_url))));
		MiddlewareProxy.executeRequest(msg);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		View view = this.findViewById(R.id.five_buy_sale_new);
		if (view != null) {
			// The visibility is copied only at attach time. Later visibility changes on this panel
			// are not passed on.
			view.setVisibility(this.getVisibility());
		}
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// initViews has to run first, because setBgStyle uses the views it finds.
		initViews();
		Level2CurveView curve = new Level2CurveView(this, getContext());
		// This addView overload takes a width and a height, so the curve is appended after the
		// existing children with layout params of width 0 and height 0.
		this.addView(curve, 0, 0);
	}

	/**
	 * Every view used here must already exist, so calling it before initViews throws. Calling it
	 * again reapplies the colors and replaces all three click listeners with new instances.
	 */
	public void setBgStyle() {
		setBackgroundColor(ResourceUtils.getColor(getContext(), R.color.curve_bg));
		int bl = ResourceUtils.getColor(getContext(), R.color.curve_grid);
		leftBorder.setBackgroundColor(bl);
		rightBorder.setBackgroundColor(bl);
		bottomBorder.setBackgroundColor(bl);

		sshqContainer.setBackgroundColor(ResourceUtils.getColor(getContext(), R.color.level2_ad_bg));
		sshqButton.setImageResource(R.drawable.close_icon);

		// 添加监听事件
		sshqContainer.setOnClickListener(new SshqContainerClickListener(this));
		sshqButton.setOnClickListener(new SshqCloseClickListener(this));
		sshqText.setOnClickListener(new SshqTextClickListener(this));
	}

}
