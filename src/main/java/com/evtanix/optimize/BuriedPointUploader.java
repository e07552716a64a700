package com.evtanix.optimize;

import android.text.TextUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Map;
import java.util.Set;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Posts a JSON snapshot of records as the form field "json". The snapshot's records are removed
 * from the shared cache only when the response has flag true (and its file deleted); otherwise
 * the cache is written to file.
 */
class BuriedPointUploader implements Runnable {

	final BuriedPointManager manager;

	private String json;

	/** The records of the snapshot, by identity; the caller holds the manager's lock. */
	private final Set<Map<String, Object> > sent = Collections.newSetFromMap(new IdentityHashMap<Map<String, Object>, Boolean>());

	public BuriedPointUploader(BuriedPointManager manager, JSONArray array) {
		this.manager = manager;
		json = null;
		if (array != null) {
			json = array.toString();
			sent.addAll(manager.cachedRecords);
		}
	}

	@Override
	public void run () {
		try {
			if (!TextUtils.isEmpty(json)) {
				ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
				params.add(new BasicNameValuePair("json", json));
				String response = HttpClientUtil.doPost(manager.uploadUrl, params, 2);
				if(response != null) {
					JSONObject obj = new JSONObject(response);
					boolean result = obj.optBoolean("flag", false);
					if (result) {
						// Records added after this snapshot was taken stay for the next upload.
						synchronized (manager) {
							manager.cachedRecords.removeAll(sent);
						}
						manager.deleteFile();
						return;
					}
				}
			}
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Reached on an empty payload, a null response, a false flag, or any caught exception.
		manager.saveToFile();
	}
}
