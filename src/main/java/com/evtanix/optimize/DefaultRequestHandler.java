package com.evtanix.optimize;

/**
 * The request MiddlewareProxy.sendRequest(..., callback, ...) makes: request() sends the body to
 * (frame, page) under the handler's own instance id; replies go to the callback. Unless it keeps
 * listening (for pushed replies), it unregisters after the first reply.
 */
public class DefaultRequestHandler extends BaseRequestHandler {

	private final int frameId;
	private final int pageId;
	private final boolean keepListening;
	private final int targetId;
	private final String body;

	public DefaultRequestHandler(int frameId, int pageId, boolean keepListening, int targetId, String body, boolean isMain,
			boolean isGet, boolean isCache) {
		this.frameId = frameId;
		this.pageId = pageId;
		this.keepListening = keepListening;
		this.targetId = targetId;
		this.body = body;
	}

	public int getTargetId() {
		return this.targetId;
	}

	@Override
	public void request() {
		try {
			MiddlewareProxy.request(this.frameId, this.pageId, InstanceRegistry.register(this), this.body);
		} catch (RequestException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void receive(QuoteBase data) {
		if (!this.keepListening) {
			InstanceRegistry.unregister(this);
		}
		super.receive(data);
	}
}
