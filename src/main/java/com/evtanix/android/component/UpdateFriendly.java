/*
 * An optional-update dialog page. At inflation it logs UPDATE_OPEN with forceupdate=0.
 * parseRuntimeParam accepts type 26, which is the message alone, or type 35, which is a string
 * array holding the message and then an APK URL. Each type posts its own runnable. OK either opens
 * that URL in a viewer activity or, when the web-upgrade setting is off and storage is available,
 * runs the normal update, goes back and logs UPDATE_DO. Cancel just posts BackEvent(1).
 */
package com.evtanix.android.component;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtanix.optimize.BackEvent;
import com.evtanix.optimize.ConfigStore;
import com.evtanix.optimize.DataReceiver;
import com.evtanix.optimize.GlobalService;
import com.evtanix.optimize.InstanceRegistry;
import com.evtanix.optimize.MiddlewareProxy;
import com.evtanix.optimize.PageComponent;
import com.evtanix.optimize.QuoteBase;
import com.evtanix.optimize.RequestException;
import com.evtanix.optimize.RuntimeParam;
import com.evtanix.optimize.StringUtils;
import com.evtanix.optimize.UpdateFriendlyApkRunnable;
import com.evtanix.optimize.UpdateFriendlyRunnable;
import com.evtanix.plat.android.ZheshangSecurity.R;

public class UpdateFriendly extends LinearLayout implements PageComponent, DataReceiver, View.OnClickListener {

	private TextView content;
	private Button okButton;
	private Button cancelButton;
	private Handler handler;
	private String message = "";
	/**
	 * Stays null until a type-35 parameter arrives, and only the web-upgrade branch of onClick
	 * reads it.
	 */
	private String apkUrl;

	public UpdateFriendly(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs);
	}

	public UpdateFriendly(Context context) {
		super(context);
	}

	public UpdateFriendly(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Only this constructor creates the handler that parseRuntimeParam posts to.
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
		reportUpdateOpen();
	}

	/**
	 * Failures to send are ignored, and the registry entry is removed afterwards in every case.
	 */
	private void reportUpdateOpen() {
		String content = "log=UPDATE_OPEN:updateid=" + GlobalService.getInstance().getUpdateManager().getUpdateId() + ",forceupdate=0";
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
			if (data.getValueType() == 26) {
				message = (String) data.getValue();
				if (message != null && !message.equals("")) {
					handler.post(new UpdateFriendlyRunnable(this));
				}
			} else if (data.getValueType() == 35) {
				// The array must have at least two entries: index 0 is the message and index 1 is
				// the URL. For example, a message string followed by a download URL sets both
				// fields and posts the APK runnable.
				String[] paramArray = (String[]) data.getValue();
				message = paramArray[0];
				apkUrl = paramArray[1];
				if (message != null && !message.equals("")) {
					handler.post(new UpdateFriendlyApkRunnable(this));
				}
			}
		}

	}

	@Override
	public void request() {

	}

	public int OnNotifyProcess(String keywords) {
		return 0;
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
	public void onPageFinishInflate() {

	}

	@Override
	public void onRemove() {

	}

	@Override
	public void onActivity() {

	}

	@Override
	public void onBackground() {
	}

	public void receive(QuoteBase data) {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_ok:
				// If the setting is missing, it defaults to 0. Only a value equal to
				// ConfigStore.ON sends the user to the URL through the host activity.
				if (MiddlewareProxy.getSettingsStore().getInt("is_qs_web_upgrade", 0) == ConfigStore.ON) {
					Intent it = new Intent();
					it.setAction(Intent.ACTION_VIEW);
					it.setData(Uri.parse(apkUrl));
					MiddlewareProxy.getActivityHost().getActivity().startActivity(it);
				} else {
					// Without external storage, no update starts and only the notice dialog
					// appears. With storage, the order is update, then back event, then log.
					if (StringUtils.isSdcardAvailable()) {
						GlobalService.getInstance().getUpdateManager().doNormalUpdate();
						MiddlewareProxy.postBackEvent(new BackEvent(1));
						reportUpdateDo();
					} else {
						showSdcardDialog();
					}
				}
				break;
			case R.id.btn_cancel:
				MiddlewareProxy.postBackEvent(new BackEvent(1));
				break;

		}
	}

	/**
	 * The neutral button has no listener, so tapping it only closes the dialog.
	 */
	private void showSdcardDialog() {
		AlertDialog dialog = new AlertDialog.Builder(getContext()).setMessage(getContext().getResources().getString(R.string.needSdcard))
				.setTitle(getContext().getResources().getString(R.string.notice))
				.setNeutralButton(R.string.label_ok_key, null).create();
		dialog.show();
	}
}
