/*
 * Shows a custom confirm dialog for a withdrawal, using the WeituoConfirmDialog style and the
 * component_weituo_with_drawals layout. It fills the type and text views with the title and
 * message. Cancel is wired to DismissDialogClickListener and OK to ConfirmDialogClickListener.
 * Both dismiss the dialog, so StatisticsDismissListener runs whichever button is pressed.
 */
package com.evtanix.optimize;

import android.app.Dialog;
import android.widget.Button;
import android.widget.TextView;

import com.evtanix.android.weituo.component.lof.LOFWithDrawals;
import com.evtanix.plat.android.ZheshangSecurity.R;

public class ShowConfirmDialogTask implements Runnable {
	final LOFWithDrawals withDrawals;
	final String title;
	final String message;

	public ShowConfirmDialogTask(LOFWithDrawals withDrawals, String title, String message)
	{
		this.withDrawals = withDrawals;
		this.title = title;
		this.message = message;
	}

	@Override
	public void run()
	{
		Dialog dialog = new Dialog(this.withDrawals.getContext(), R.style.WeituoConfirmDialog);
		// The content view must be set before the findViewById calls below, or they return null.
		dialog.setContentView(R.layout.component_weituo_with_drawals);
		
		TextView typeTextView = (TextView)dialog.findViewById(R.id.weituo_confirm_type);
		typeTextView.setText(this.title);
		
		TextView messageTextView = (TextView)dialog.findViewById(R.id.weituo_confirm_text);
		messageTextView.setText(this.message);
		
		Button cancle = (Button)dialog.findViewById(R.id.dialog_button_cancle);
		cancle.setOnClickListener(new DismissDialogClickListener(this, dialog));
		Button confirm = (Button)dialog.findViewById(R.id.dialog_button_ok);
		confirm.setOnClickListener(new ConfirmDialogClickListener(this, dialog));
		
		dialog.setOnDismissListener(new StatisticsDismissListener(this));
		
		dialog.show();
	}
}
