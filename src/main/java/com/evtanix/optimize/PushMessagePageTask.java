/*
 * Sends either a read receipt or a delete request for push messages, and is meant to run off the
 * UI thread. It picks the branch by whether requestUrl equals the content's read URL. Only the
 * read branch acts on the reply.
 */
package com.evtanix.optimize;

import com.evtanix.android.component.push.PushMessageContent;

import java.io.IOException;

import org.apache.http.client.ClientProtocolException;

public class PushMessagePageTask implements Runnable {
	private String requestUrl;
	private RequestParams2 requestParams;
	final PushMessageContent content;

	public PushMessagePageTask(PushMessageContent content, String requestUrl, RequestParams2 requestParams) {
		this.content = content;
		this.requestUrl = null;
		this.requestParams = null;
		this.requestParams = requestParams;
		this.requestUrl = requestUrl;
	}

	@Override
	public void run() {
		try {
			// With null params no request is made at all.
			if(this.requestParams != null) {
				Logger.d("PushMessageContentPageQueue", "requestURl=" + this.requestUrl);
				String temp;
				// requestUrl must be non-null here, since equals is called on it.
				if(this.requestUrl.equals(PushMessageContent.getReadUrl(this.content))) {
					temp = HttpClientUtil.request(this.requestUrl, this.requestParams.buildMsgIdsParams(), 2);
					Logger.d("PushMessageContentPageQueue", "已读通知发送返回数据result = " + temp);
					// sendReadReceiptOf runs only when parseJsonString accepts the reply, and it
					// gets the source label and the same params. The delete branch below only logs
					// its reply.
					if(this.content.parseJsonString(temp)) {
						PushMessageContent.sendReadReceiptOf(this.content, PushMessageContent.getSourceLabel(this.content), this.requestParams);
					}
				}
				else {
					temp = HttpClientUtil.request(this.requestUrl, this.requestParams.buildDeleteParams(), 2);
					Logger.d("PushMessageContentPageQueue", "已读通知发送返回数据result = " + temp);
				}
			}
		}
		catch(ClientProtocolException ex) {
			ex.printStackTrace();
		}
		catch(IOException ex) {
			ex.printStackTrace();
		}

	}
}
