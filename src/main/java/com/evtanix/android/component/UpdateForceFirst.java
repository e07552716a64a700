/*
 * A first-stage forced-update dialog page that sends no logs. parseRuntimeParam takes a type-26
 * message string and, if it is non-empty, posts an UpdateForceFirstRunnable to the handler. OK
 * confirms the forced update with the update manager and then posts UpdateConfirmRequest(1).
 * Cancel posts BackEvent(1).
 */
package com.evtanix.android.component;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtanix.optimize.BackEvent;
import com.evtanix.optimize.GlobalService;
import com.evtanix.optimize.MiddlewareProxy;
import com.evtanix.optimize.PageComponent;
import com.evtanix.optimize.RuntimeParam;
import com.evtanix.optimize.UpdateConfirmRequest;
import com.evtanix.optimize.UpdateForceFirstRunnable;
import com.evtanix.plat.android.ZheshangSecurity.R;

public class UpdateForceFirst extends LinearLayout implements PageComponent, View.OnClickListener {
	private String message = "";
	private TextView content;
	private Button okButton;
	private Button cancelButton;
	/**
	 * Created only by the two-argument constructor used by inflation, and needed by
	 * parseRuntimeParam.
	 */
	private Handler handler;

	public UpdateForceFirst(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs);
	}

	public UpdateForceFirst(Context context) {
		super(context);
	}

	public UpdateForceFirst(Context context, AttributeSet attrs) {
		super(context, attrs);
		handler = new Handler();
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		content = (TextView) findViewById(R.id.content);
		okButton = (Button) findViewById(R.id.btn_ok);
		cancelButton = (Button) findViewById(R.id.btn_cancel);
		okButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
	}

	@Override
	public void parseRuntimeParam(RuntimeParam data) {
		if (data != null) {
			// Other value types are ignored. A null or empty type-26 message still replaces the
			// stored one but posts nothing.
			if (data.getValueType() == 26) {
				message = (String) data.getValue();
				if (message != null && !message.equals("")) {
					handler.post(new UpdateForceFirstRunnable(this));
				}
			}
		}

	}

	public String getMessage() {
		return message;
	}

	@Override
	public void lock() {

	}

	@Override
	public void unlock() {

	}

	@Override
	public void onForeground() {

	}

	@Override
	public void onRemove() {

	}

	@Override
	public void onBackground() {

	}

	public int OnNotifyProcess(String keywords) {
		return 0;
	}

	@Override
	public void onActivity() {

	}

	@Override
	public void onPageFinishInflate() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_ok:
				// The update manager is told first, and then the confirmation request is posted
				// through MiddlewareProxy.
				GlobalService.getInstance().getUpdateManager().confirmForceUpdate();
				MiddlewareProxy.postUpdateConfirm(new UpdateConfirmRequest(1));
				break;
			case R.id.btn_cancel:
				MiddlewareProxy.postBackEvent(new BackEvent(1));
				break;

		}
	}
}
