/*
 * Confirm click handler that closes the dialog and then dispatches a NavigationRequest built with
 * 1 through RequestDispatcher.
 */
package com.evtanix.optimize;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.weituo.component.WeituoSmsAuth;

public class SmsConfirmClickListener implements View.OnClickListener {
   final WeituoSmsAuth auth;
   final Dialog dialog;

   public SmsConfirmClickListener(WeituoSmsAuth auth, Dialog dialog) {
      this.auth = auth;
      this.dialog = dialog;
   }

   @Override
   public void onClick(View view) {
      // The dialog is dismissed before navigation starts.
      this.dialog.dismiss();
      RequestDispatcher.executeAction(new NavigationRequest(1));
   }
}
