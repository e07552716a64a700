/*
 * Positive-button handler for the revise notice alert that dismisses the dialog the click came
 * from, not a stored one.
 */
package com.evtanix.optimize;

import android.content.DialogInterface;

class DismissOnClickListener implements DialogInterface.OnClickListener {
   final ReviseNoticeRunnable noticeRunnable;

   DismissOnClickListener(ReviseNoticeRunnable noticeRunnable) {
      this.noticeRunnable = noticeRunnable;
   }

   @Override
   public void onClick(DialogInterface dialog, int which) {
      dialog.dismiss();
   }
}
