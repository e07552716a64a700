/*
 * Closes the soft keyboard for the window that holds the given view, reaching InputMethodManager
 * through the host's context.
 */
package com.evtanix.optimize;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.evtanix.android.component.huaxin.WeituoHostHuaxin;

public class HideKeyboardTask implements Runnable {

	final WeituoHostHuaxin host;
	final View view;

	public HideKeyboardTask(WeituoHostHuaxin host, View view) {
		this.host = host;
		this.view = view;
	}

	@Override
	public void run() {
		InputMethodManager imm = (InputMethodManager) host.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		// HIDE_NOT_ALWAYS leaves the keyboard up if it was shown with SHOW_FORCED.
		imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
	}

}
