package com.evtanix.optimize;

import java.util.Vector;

/**
 * What was sent with one package: packet type, request id (the sender's instance id), frame and
 * page ids and the text body, kept for resending and for the server-driven dialog's re-send.
 */
public class RequestContext {
	private final int requestType;
	private final int requestId;
	private final int frameId;
	private final int pageId;
	private final String requestText;

	public RequestContext(int requestType, int requestId, int frameId, int pageId, String requestText) {
		this.requestType = requestType;
		this.requestId = requestId;
		this.frameId = frameId;
		this.pageId = pageId;
		this.requestText = requestText;
	}

	public int getRequestType() {
		return requestType;
	}

	public int getRequestId() {
		return requestId;
	}

	public int getFrameId() {
		return frameId;
	}

	/**
	 * The request as the server-driven dialog re-reads it (InteractManager.parseResponse):
	 * "[instance id]", "pageid=page id" and the body (its lines joined by "\n"), joined by "\r\n".
	 */
	public String getRequestText() {
		String body = requestText == null ? "" : requestText.replace("\r\n", "\n");
		return "[" + requestId + "]\r\npageid=" + pageId + "\r\n" + body;
	}

	public Vector<Integer> getPageIds() {
		Vector<Integer> ids = new Vector<>();
		ids.add(pageId);
		return ids;
	}
}
