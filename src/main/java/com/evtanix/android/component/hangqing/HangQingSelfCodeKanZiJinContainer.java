/*
 * Hosts the money-flow table together with a login panel and shows exactly one of them each time
 * the page comes to the foreground, depending on login state. onFinishInflate looks up the table,
 * panel and button, so it must have run before any foreground call, which dereferences them. The
 * login button sends a dialog request. The title bar carries a search view on the right and the
 * bottom bar is hidden.
 */
package com.evtanix.android.component.hangqing;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtanix.optimize.TitleBarViewFactory;
import com.evtanix.optimize.ResourceUtils;
import com.evtanix.optimize.ComponentContainer;
import com.evtanix.optimize.TitleStruct;
import com.evtanix.optimize.DialogRequest;
import com.evtanix.optimize.MiddlewareProxy;
import com.evtanix.plat.android.ZheshangSecurity.R;

public class HangQingSelfCodeKanZiJinContainer extends RelativeLayout
		implements View.OnClickListener, ComponentContainer {

	private HangQingSelfCodeKanZiJin table;
	private RelativeLayout loginLayout;
	private Button loginButton;

	public HangQingSelfCodeKanZiJinContainer(Context context) {
		super(context);
	}

	public HangQingSelfCodeKanZiJinContainer(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void onComponentContainerForeground() {
		// The background, button drawable and tip text colour are read from ResourceUtils on every
		// foreground rather than once at inflate. They therefore follow what ResourceUtils returns
		// when the page is shown.
		setBackgroundColor(ResourceUtils.getColor(getContext(),
				R.color.global_bg));
		// Checked on every foreground, so a user who logs in and comes back sees the table without
		// the page being rebuilt.
		if (MiddlewareProxy.isNotLoggedIn()) {
			loginLayout.setVisibility(VISIBLE);
			table.setVisibility(GONE);
			loginButton.setBackgroundResource(ResourceUtils.getDrawableRes(
					getContext(), R.drawable.jiaoyi_login_btn_normal));
			((TextView) findViewById(R.id.tips1)).setTextColor(ResourceUtils
					.getColor(getContext(), R.color.text_dark_color));
		} else {
			loginLayout.setVisibility(GONE);
			table.setVisibility(VISIBLE);
		}
	}

	@Override
	public void onComponentContainerRemove() {

	}

	@Override
	public boolean getBottomVisiable() {
		return false;
	}

	@Override
	public boolean onMenuItemSelected(MenuItem item) {
		return false;
	}

	@Override
	public TitleStruct getTitleStruct() {
		TitleStruct titleStruct = new TitleStruct();
		titleStruct.setRightView(TitleBarViewFactory
				.createSearchView(getContext()));
		return titleStruct;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// The layout must provide R.id.table as a HangQingSelfCodeKanZiJin, plus login_layout and
		// login_button; a missing id leaves a null field that onComponentContainerForeground will
		// dereference.
		table = (HangQingSelfCodeKanZiJin) findViewById(R.id.table);

		loginLayout = (RelativeLayout) findViewById(R.id.login_layout);
		loginButton = (Button) findViewById(R.id.login_button);
		loginButton.setOnClickListener(this);
	}

	@Override
	public void onComponentContainerBackground() {
	}

	@Override
	public void onClick(View v) {
		// Only the login button has this listener, so every other id falls through to default.
		switch (v.getId()) {
		case R.id.login_button:
			MiddlewareProxy
					.sendDialogRequest(new DialogRequest(1, 0, false));
			break;
		default:
			break;
		}
	}

}
