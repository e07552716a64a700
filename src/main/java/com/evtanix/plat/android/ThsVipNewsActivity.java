/*
 * Shows a browser page under a custom title bar, loading the browser's own customer URL at start.
 * A click on the back image steps the browser back through handleBack. The back-stack-clear event
 * finishes the activity at once. onDestroy unhooks and destroys the browser and resets the skin
 * mode.
 */
package com.evtanix.plat.android;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.evtanix.android.component.Browser;
import com.evtanix.optimize.BackStackClearListener;
import com.evtanix.optimize.ResourceUtils;
import com.evtanix.plat.android.ZheshangSecurity.R;

public class ThsVipNewsActivity extends Activity implements View.OnClickListener, BackStackClearListener {

	private View titleZone;
	private ImageView backImage;
	private TextView focusView;

	private Browser browser;

	/**
	 * Finishes when there is no browser or it shows the request error URL; any other URL, even
	 * null, makes the browser go back one step instead.
	 */
	private void handleBack() {
		if (browser != null) {
			String url = browser.getUrl();
			String requestUrlError = getResources().getString(R.string.webview_requesterror_url);
			if (!requestUrlError.equals(url)) {
				browser.goBack();
				return;
			}
		}
		finish();
	}

	@Override
	public void onBackStackClear() {
		finish();
	}

	@Override
	public void onClick(View v) {
		handleBack();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The feature must be requested before setContentView, or the window throws.
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		int bgColor = ResourceUtils.getColor(this, R.color.global_bg);
		getWindow().setBackgroundDrawable(new ColorDrawable(bgColor));
		setContentView(R.layout.page_vip_news);

		titleZone = findViewById(R.id.titlezone);
		titleZone.setBackgroundResource(ResourceUtils.getDrawableRes(this, R.drawable.titlebar_vip_bg_img));

		backImage = (ImageView) findViewById(R.id.backimg);
		backImage.setOnClickListener(this);
		backImage.setBackgroundResource(ResourceUtils.getDrawableRes(this, R.drawable.titlebar_item_bg));
		backImage.setImageBitmap(ResourceUtils.getBitmap(this, 0, R.drawable.titlebar_back_normal_img));

		focusView = (TextView) findViewById(R.id.focus);

		browser = (Browser) findViewById(R.id.contentBrowser);
		browser.setBackStackClearListener(this);
		String url = browser.getCustomerUrl();
		browser.loadCustomerUrl(url);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ResourceUtils.setSkinMode(0);

		if (browser != null) {
			// The listener is cleared before destroy, so the browser no longer calls back into
			// this activity.
			browser.setBackStackClearListener(null);
			browser.destroy();
			browser = null;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		focusView.setFocusable(true);
		focusView.requestFocus();
	}

}
