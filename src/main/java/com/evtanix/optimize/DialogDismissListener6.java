/*
 * Dismiss hook for the notice dialog that asks the PopupManager singleton to show its next popup,
 * so popups appear one after another.
 */
package com.evtanix.optimize;

import android.content.DialogInterface;

class DialogDismissListener6 implements DialogInterface.OnDismissListener {
   final EmergencyNoticeDialog noticeDialog;

   DialogDismissListener6(EmergencyNoticeDialog noticeDialog) {
      this.noticeDialog = noticeDialog;
   }

   @Override
   public void onDismiss(DialogInterface dialog) {
      PopupManager.getInstance().showNext();
   }
}
