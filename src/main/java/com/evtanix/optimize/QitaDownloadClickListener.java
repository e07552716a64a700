/*
 * Dialog button handler that starts the page's apk download and then records click event
 * 2314.lovejj.ok. It does this for whichever button index it receives.
 */
package com.evtanix.optimize;

import android.content.DialogInterface;

import com.evtanix.android.component.hangqing.QitaPage;

public class QitaDownloadClickListener implements
		android.content.DialogInterface.OnClickListener {

	final QitaPage page;
	public QitaDownloadClickListener(QitaPage page) {
		this.page = page;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		page.startDownloadApk();
		page.recordClickEvent("2314.lovejj.ok");
	}

}
