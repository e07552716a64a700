/*
 * Runnable that builds and shows an alert for a WeituoLsComponentBase. The title comes from the
 * revise notice resource and the message from the component's notice text, and its single positive
 * button only dismisses it.
 */
package com.evtanix.optimize;

import android.app.AlertDialog;

import com.evtanix.android.weituo.component.WeituoLsComponentBase;
import com.evtanix.plat.android.ZheshangSecurity.R;

public class ReviseNoticeRunnable implements Runnable {
   final WeituoLsComponentBase component;

   public ReviseNoticeRunnable(WeituoLsComponentBase component) {
      this.component = component;
   }

   @Override
   public void run() {
      (new AlertDialog.Builder(this.component.getContext())).setTitle(this.component.getResources().getString(R.string.revise_notice)).setMessage(WeituoLsComponentBase.getReviseNotice(this.component)).setPositiveButton("确定", new DismissOnClickListener(this)).create().show();
   }
}
