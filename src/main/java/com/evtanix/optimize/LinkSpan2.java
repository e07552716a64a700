package com.evtanix.optimize;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

/**
 * A link in the server-driven dialog's text: drawn in its colour, and a tap opens the page of
 * its request.
 */
public class LinkSpan2 extends ClickableSpan {
	private final int color;
	private final RequestMessage request;

	public LinkSpan2(int color, RequestMessage request) {
		this.color = color;
		this.request = request;
	}

	@Override
	public void onClick(View widget) {
		if (this.request != null) {
			MiddlewareProxy.executeAction(this.request);
		}
	}

	@Override
	public void updateDrawState(TextPaint paint) {
		paint.setColor(this.color);
		paint.setUnderlineText(false);
	}
}
