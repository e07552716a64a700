package com.evtanix.optimize;

import android.app.Dialog;

/**
 * What a link in the server-driven dialog hands to the page it opens (ProtocolPage): the dialog to
 * show again on back, the link text (the page title) and the link's data (sent back to the server
 * under 36721).
 */
public class ResultDialogSource {
	private final Dialog dialog;
	private final String viewName;
	private final String inputParam;

	public ResultDialogSource(Dialog dialog, String viewName, String inputParam) {
		this.dialog = dialog;
		this.viewName = viewName;
		this.inputParam = inputParam;
	}

	public static Dialog getDialog(ResultDialogSource source) {
		return source.dialog;
	}

	public static String getViewName(ResultDialogSource source) {
		return source.viewName;
	}

	public static String getInputParam(ResultDialogSource source) {
		return source.inputParam;
	}

	/** Back from the opened page shows the dialog again when there is one. */
	public static boolean isBackEnabled(ResultDialogSource source) {
		return source.dialog != null;
	}
}
