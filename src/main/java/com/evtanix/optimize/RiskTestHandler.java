/*
 * Handles three message codes from the risk test page on its Looper's thread: 1 loads the written
 * HTML file, 2 shows a message dialog, and 3 passes two answers to the page's displayAnswer
 * script.
 */
package com.evtanix.optimize;

import android.os.Handler;
import android.os.Message;

import com.evtanix.android.component.zheshang.RiskTestForNormal;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class RiskTestHandler extends Handler {
	private RiskTestHandler(RiskTestForNormal page) {
		this.page = page;
	}

	final RiskTestForNormal page;

	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1: // 页面文件写入完毕，加载该文件。
			// openFileOutput stores files under getFilesDir, so this builds the URL of the file
			// RiskTestFileWriter wrote.
			String url = "file://" + page.getContext().getFilesDir() + "/" + RiskTestForNormal.getDefaultPage(page);
			RiskTestForNormal.getWebView(page).loadUrl(url);
			break;
		case 2:
			if (null != msg.obj) {
				page.showRetMsgDialog((String) msg.obj);
			}
			break;
		case 3:
			if (null != msg.obj) {
				String[] answers = (String[])msg.obj;
				// Fewer than two answers are ignored.
				if (answers.length >= 2) {
					try {
						RiskTestForNormal.getWebView(page).loadUrl("javascript:displayAnswer(" +
								toJsonLiteral(answers[0]) + "," + toJsonLiteral(answers[1]) + ")");
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
			break;
		}
	}

	public RiskTestHandler(RiskTestForNormal page, RiskTestFileWriter writer) {
		this(page);
	}

	private static String toJsonLiteral(String value) throws JSONException {
		// Re-serializes the value so it is a valid script literal: a string is quoted again with
		// escapes, and an object such as {"a":1} prints back as JSON.
		Object parsed = new JSONTokener(value).nextValue();
		if (parsed instanceof String) {
			return JSONObject.quote((String) parsed);
		}
		return String.valueOf(parsed);
	}
}
