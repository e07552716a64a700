/*
 * OK-button handler for the notice dialog that closes the dialog it was given.
 */
package com.evtanix.optimize;

import android.app.Dialog;
import android.view.View;

class DismissClickListener3 implements View.OnClickListener {
   final EmergencyNoticeDialog noticeDialog;
   final Dialog dialog;

   DismissClickListener3(EmergencyNoticeDialog noticeDialog, Dialog dialog) {
      this.noticeDialog = noticeDialog;
      this.dialog = dialog;
   }

   @Override
   public void onClick(View view) {
      // A null dialog is tolerated, and the click then does nothing.
      if(this.dialog != null) {
         this.dialog.dismiss();
      }

   }
}
