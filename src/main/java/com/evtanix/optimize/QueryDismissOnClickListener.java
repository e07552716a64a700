/*
 * Positive-button handler for the query revise notice alert; it dismisses the dialog the click
 * arrived on.
 */
package com.evtanix.optimize;

import android.content.DialogInterface;

class QueryDismissOnClickListener implements DialogInterface.OnClickListener {
   final QueryReviseNoticeRunnable noticeRunnable;

   QueryDismissOnClickListener(QueryReviseNoticeRunnable noticeRunnable) {
      this.noticeRunnable = noticeRunnable;
   }

   @Override
   public void onClick(DialogInterface dialog, int which) {
      dialog.dismiss();
   }
}
