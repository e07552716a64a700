/*
 * Builds and shows an alert with the given title and message on the withdrawal screen's context,
 * with one OK button whose listener does nothing. The dismiss listener receives this task so it
 * can read dialogType and the withdrawals screen once the alert closes.
 */
package com.evtanix.optimize;

import android.app.AlertDialog;
import android.app.Dialog;

import com.evtanix.android.weituo.component.lof.LOFWithDrawals;
import com.evtanix.plat.android.ZheshangSecurity.R;

public class ShowAlertTask implements Runnable {
	final LOFWithDrawals withDrawals;
	final String title;
	final String message; 
	final int dialogType;

	public ShowAlertTask(LOFWithDrawals withDrawals, String  title, String message, int dialogType)
	{
		this.withDrawals = withDrawals;
		this.title = title;
		this.message = message;
		this.dialogType = dialogType;
	}

	@Override
	public void run()
	{
		AlertDialog.Builder builder =  new AlertDialog.Builder(this.withDrawals.getContext());
		builder.setTitle(this.title);
		builder.setMessage(this.message);
		builder.setPositiveButton(R.string.button_ok, new NoopClickListener(this));
		
		Dialog alertDialog = builder.create();
		// Attached to the created dialog, so it runs however the alert closes, whether by OK or by
		// back.
		alertDialog.setOnDismissListener(new RefreshOnDismissListener(this));
		
		alertDialog.show();
	}
}
