/*
 * Reads a named file from the current user's folder under the storage directory and replies with a
 * JSON object of code, content and filename. Success gives code "1" with the file text, and
 * failure gives "-1" with empty content. An empty message or an empty or missing filename sends no
 * reply.
 */
package com.evtanix.android.component.webjs;

import android.webkit.WebView;

import com.evtanix.android.webviewjsinterface.BaseJavaScriptInterface;
import com.evtanix.optimize.MiddlewareProxy;
import com.evtanix.optimize.StringUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 读文件
 */

public class ReadFile extends BaseJavaScriptInterface{
	private static final String FILENAME = "filename";
	private static final String CODE = "code";
	private static final String CONTENT = "content";

	private static final int CODE_SUCCESS = 1;
	private static final int CODE_ERROR = -1;
	
	/**
	 * Holds the text of the last successful read; readFile sets it and the caller reads it
	 * straight after.
	 */
	private String mFileName;
	private String mContent;
	
	@Override
	public void onEventAction(WebView p_webview, String action, String message) {
		super.onEventAction(p_webview, action, message);
		if (message != null && !"".equals(message)) {
			try {
				JSONObject msg = new JSONObject(message);
				
				// 文件名
				mFileName = msg.optString(FILENAME);
			} catch (JSONException e) {
				mFileName = null;
				e.printStackTrace();
			}
			if (mFileName != null && !"".equals(mFileName)) {
				if (readFile(mFileName)) {
					onActionCallBack(getResponseJsonObj(mContent, CODE_SUCCESS, mFileName));
				} else {
					onActionCallBack(getResponseJsonObj(null, CODE_ERROR, mFileName));
				}
			}
		}
	}
	
	private boolean readFile(String fileName) {
		boolean ret = false;
		FileInputStream fin = null;
		// With no storage directory, user info or user folder name, the read fails and the page
		// gets code "-1".
		if (fileName == null || StringUtils.getStorageDir() == null) {
			return ret;
		}
		if (MiddlewareProxy.getUserInfo() == null || MiddlewareProxy.getUserInfo().getFolderName() == null) {
			return ret;
		}
		// Files are read only from <storage dir>/<user folder name>, where saveFile writes them.
		String path = StringUtils.getStorageDir().getAbsolutePath() +
				File.separator + MiddlewareProxy.getUserInfo().getFolderName();

		try {
			if (!new File(path).exists()) {
				return ret;
			}

			// 只允许读取该目录下的文件
			File target = new File(path + File.separator + fileName);
			// getCanonicalPath resolves ".." and symbolic links. The added separator also rejects
			// a sibling folder that shares the prefix: with folder /s/u1, the name "../u10/a"
			// resolves to /s/u10/a, which does not start with "/s/u1/".
			if (!target.getCanonicalPath().startsWith(new File(path).getCanonicalPath() + File.separator)) {
				return ret;
			}

			fin = new FileInputStream(path + File.separator + fileName);
			byte[] bytes = new byte[fin.available()];
			fin.read(bytes);
			// The bytes are decoded with the platform's default charset.
			mContent = new String(bytes);
			ret = true;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (fin != null) {
				try {
					fin.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return ret;
	}

	protected JSONObject getResponseJsonObj(String content, int code,
			String params) {
		JSONObject responseJsonObj = new JSONObject();
		if (content == null) {
			content = "";
		}
		try {
			// The code is sent as a string, e.g. "1" or "-1", and a null content is sent as "".
			responseJsonObj.put(CODE, code + "");
			responseJsonObj.put(CONTENT, content);
			responseJsonObj.put(FILENAME, params);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return responseJsonObj;
	}
}
