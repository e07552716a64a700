/*
 * Runnable that builds and shows an alert for the query component. The title comes from the revise
 * notice resource and the message from the component's notice text, and its single positive button
 * only closes it.
 */
package com.evtanix.optimize;

import android.app.AlertDialog;

import com.evtanix.android.weituo.component.WeituoLsQueryComponentBase;
import com.evtanix.plat.android.ZheshangSecurity.R;

public class QueryReviseNoticeRunnable implements Runnable {
   final WeituoLsQueryComponentBase component;

   public QueryReviseNoticeRunnable(WeituoLsQueryComponentBase component) {
      this.component = component;
   }

   @Override
   public void run() {
      (new AlertDialog.Builder(this.component.getContext())).setTitle(this.component.getResources().getString(R.string.revise_notice)).setMessage(WeituoLsQueryComponentBase.getReviseNotice(this.component)).setPositiveButton("确定", new QueryDismissOnClickListener(this)).create().show();
   }
}
