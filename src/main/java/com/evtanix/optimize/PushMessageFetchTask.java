/*
 * Fetches one push message's content, and is meant to run off the handler's thread. It first posts
 * what=1 so PushMessageHandler shows the waiting dialog and schedules the timer. Then it posts the
 * phone, station type, message type and message id to the content URL. It parses the reply and,
 * when parsing yields a message, hands it to dispatchMessageOf.
 */
package com.evtanix.optimize;

import com.evtanix.android.component.push.PushMessageContent;

import java.io.IOException;
import java.util.ArrayList;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;

public class PushMessageFetchTask implements Runnable {
	private String msgId;
	final PushMessageContent content;

	public PushMessageFetchTask(PushMessageContent content, String msgId) {
		this.content = content;
		this.msgId = msgId;
	}

	@Override
	public void run() {
		// Queued before the request starts, so the waiting dialog is set up on the handler's
		// thread while the request runs here.
		PushMessageContent.getHandler(this.content).obtainMessage(1).sendToTarget();
		ArrayList<BasicNameValuePair> parameters = new ArrayList<BasicNameValuePair>();
		
		parameters.add(new BasicNameValuePair("phone", PushMessageContent.getPhoneNumOf(this.content)));
		parameters.add(new BasicNameValuePair("stationtype", "SJ"));
		parameters.add(new BasicNameValuePair("msgtype", "I"));
		parameters.add(new BasicNameValuePair("msgid", this.msgId));

		try {
			String temp = HttpClientUtil.request(PushMessageContent.getContentUrl(this.content), parameters, 2);
			PushMessage item = PushMessageContent.parseMessageOf(this.content, temp);
			// A reply that parses to null is dropped without any further handler message.
			if(item != null) {
				PushMessageContent.dispatchMessageOf(this.content, item);
			}
		}
		catch(ClientProtocolException ex) {
			ex.printStackTrace();
		}
		catch(IOException ex) {
			ex.printStackTrace();
		}
		catch(JSONException ex) {
			ex.printStackTrace();
		}

	}
}
