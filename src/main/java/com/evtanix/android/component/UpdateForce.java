/*
 * A forced-update dialog page. At inflation it wires the OK and Cancel buttons and sends an
 * UPDATE_OPEN log marked forceupdate=1. parseRuntimeParam accepts value type 26 as the message
 * text and posts an UpdateForceRunnable built with this view to the handler. OK logs UPDATE_DO and
 * starts the forced update, while Cancel exits through AccountManager. Most of the page and
 * receiver callbacks are empty.
 */
package com.evtanix.android.component;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtanix.optimize.AccountManager;
import com.evtanix.optimize.DataReceiver;
import com.evtanix.optimize.GlobalService;
import com.evtanix.optimize.InstanceRegistry;
import com.evtanix.optimize.MiddlewareProxy;
import com.evtanix.optimize.PageComponent;
import com.evtanix.optimize.QuoteBase;
import com.evtanix.optimize.RequestException;
import com.evtanix.optimize.RuntimeParam;
import com.evtanix.optimize.UpdateForceRunnable;
import com.evtanix.plat.android.ZheshangSecurity.R;

public class UpdateForce extends LinearLayout implements PageComponent, DataReceiver, View.OnClickListener {
	public static final int DIALOGID = 2050;
	private String messageText = "";
	private TextView message;
	private Button okButton;
	private Button cancelButton;
	/**
	 * Only the two-argument constructor, which is the one layout inflation calls, creates the
	 * handler. parseRuntimeParam relies on it being set.
	 */
	private Handler handler;

	/**
	 * defStyle is not passed to the superclass.
	 */
	public UpdateForce(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs);
	}

	public UpdateForce(Context context) {
		super(context);
	}

	public UpdateForce(Context context, AttributeSet attrs) {
		super(context, attrs);
		handler = new Handler();
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		message = (TextView) findViewById(R.id.content);
		okButton = (Button) findViewById(R.id.btn_ok);
		cancelButton = (Button) findViewById(R.id.btn_cancel);
		okButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
		reportUpdateOpen();
	}

	/**
	 * The log payload is a flat key string built around the current update id. A RequestException
	 * is ignored, and the instance is removed from the registry whether or not the send threw.
	 */
	private void reportUpdateOpen() {
		String content = "log=UPDATE_OPEN:updateid=" + GlobalService.getInstance().getUpdateManager().getUpdateId() + ",forceupdate=1";
		try {
			MiddlewareProxy.sendLogRequest(2019, 1005, InstanceRegistry.getInstanceId(this), content, true, true, false);
		} catch (RequestException e) {

		}
		InstanceRegistry.removeInstance(this);
	}

	private void reportUpdateDo() {
		String content = "log=UPDATE_DO:updateid=" + GlobalService.getInstance().getUpdateManager().getUpdateId();
		try {
			MiddlewareProxy.sendLogRequest(2019, 1005, InstanceRegistry.getInstanceId(this), content, true, true, false);
		} catch (RequestException e) {

		}
		InstanceRegistry.removeInstance(this);
	}

	@Override
	public void parseRuntimeParam(RuntimeParam data) {
		if (data != null) {
			// Other value types are ignored. For type 26, messageText is overwritten even when the
			// new value is null or empty, but nothing is posted in that case.
			if (data.getValueType() == 26) {
				messageText = (String) data.getValue();
				if (messageText != null && !messageText.equals("")) {
					// Posting defers the UI work to the handler's thread, which is the thread that
					// constructed this view.
					handler.post(new UpdateForceRunnable(this));
				}
			}
		}

	}

	public String getMessage() {
		return messageText;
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

	@Override
	public void request() {

	}

	@Override
	public void receive(QuoteBase quote) {

	}

	public int OnNotifyProcess(String keywords) {
		return 0;
	}

	@Override
	public void onActivity() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			// The UPDATE_DO log is sent before the forced update begins.
			case R.id.btn_ok:
				reportUpdateDo();
				GlobalService.getInstance().getUpdateManager().doForceUpdate();
				break;
			case R.id.btn_cancel:
				AccountManager.getInstance().exit();
				break;

		}
	}
}
