/*
 * Clickable text span drawn in one fixed ARGB color. Clicks do nothing for a null, empty, @, img
 * or # tag.
 */
package com.evtanix.optimize;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

public class LinkSpan extends ClickableSpan {

	private String tag;
	private String value;
	private int color;

	public LinkSpan() {
		color =  0xff2b90ee;
	}

	public LinkSpan(String tag, String value) {
		this.tag = tag;
		this.value = value;
		color =  0xff2b90ee;
	}


	@Override
	public void onClick(View view) {
		if (tag == null || "".equals(tag) || "@"
				.equals(tag) || "img"
				.equals(tag)
				|| "#".equals(tag))
			return;

		if ("url".equals(tag)) {
		}
	}

	/**
	 * Sets only the text color and does not call super, so the default link underline is not
	 * applied.
	 */
	@Override
	public void updateDrawState(TextPaint ds) {
		ds.setColor(color);
	}
}
