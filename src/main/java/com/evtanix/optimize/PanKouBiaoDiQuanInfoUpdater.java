/*
 * When run, applies the captured text and value grids to the comment through its static
 * setComment; the arrays are held by reference, not copied.
 */
package com.evtanix.optimize;

import com.evtanix.android.component.fenshitab.component.PanKouBiaoDiQuanInfoComment;

public class PanKouBiaoDiQuanInfoUpdater implements Runnable {
	final PanKouBiaoDiQuanInfoComment comment;
	final String[][] texts;
	final int[][] values;

	public PanKouBiaoDiQuanInfoUpdater(PanKouBiaoDiQuanInfoComment comment, String[][] texts, int[][] values) {
		this.comment = comment;
		this.texts = texts;
		this.values = values;
	}

	@Override
	public void run() {
		PanKouBiaoDiQuanInfoComment.setComment(comment, texts, values);
	}
}
