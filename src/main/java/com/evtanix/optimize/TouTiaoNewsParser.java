/*
 * Reads a whole stream into text and parses it as a JSON object with time, date, title and pdf
 * keys. It returns a list holding one news item, or null when the text is missing or a required
 * key is absent.
 */
package com.evtanix.optimize;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.json.JSONException;
import org.json.JSONObject;

// Parses a TouTiao news item from a JSON stream.
public class TouTiaoNewsParser extends DataCallback2 {

    @Override
	public NewsDataModel parse(InputStream stream) {
		// An empty string still reaches parseJson, where JSONObject rejects it and null results.
		String json = readText(stream);
		if (json != null) {
			NewsDataModel model = this.parseJson(json);
			if (model != null) {
				return model;
			}
		}
		return null;
	}

    @Override
	public NewsDataModel parse(InputStream stream, String type, String code) {
		// This overload ignores its arguments and always returns null.
		return null;
	}

	/**
	 * Lines are joined without separators and decoded with the platform charset. On an
	 * IOException, the text read so far is returned.
	 */
	private String readText(InputStream stream) {
		if (stream == null) {
			Logger.log("NewsDataTouTiaoImageProcessor", "getJSONString:inStream is null");
			return null;
		} else {
			StringBuilder sb = new StringBuilder();
			try {
				BufferedReader reader = new BufferedReader(new InputStreamReader(stream));
				String line;
				while ((line = reader.readLine()) != null) {
					sb.append(line);
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
			return sb.toString();
		}
	}

	private NewsDataModel parseJson(String json) {
		if (json != null) {
			try {
				JSONObject object = new JSONObject(json);
				NewsItemList dataModel = new NewsItemList();
				NewsItem item = new NewsItem();
				// getString throws when time or date is missing, and the catch below turns that
				// into a null result.
				item.time = object.getString("time");
				item.date = object.getString("date");
				if (!object.isNull("title")) {
					item.title = object.getString("title");
					// A present title without pdf returns null instead of a partial item.
					if (!object.isNull("pdf")) {
						item.pdf = object.getString("pdf");
						item.docType = object.optString("doctype");
						JSONObject interpretation = object.optJSONObject("jiedu");
						if (interpretation != null) {
							item.summary = interpretation.optString("long");
						}

						// memory is required. If it is missing, the item is dropped and null is
						// returned.
						item.setMemory(object.getString("memory"));
						dataModel.addItem(item);
						return dataModel;
					}

					return null;
				}
			}
			catch (JSONException e) {
				e.printStackTrace();
			}

		}

		return null;
	}
}
