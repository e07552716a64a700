/*
 * Click listener that sends a request through RequestDispatcher with ids 3606 and 22005, the
 * StockOptionXQ's instance id and an empty payload. It then dismisses the dialog if one was given;
 * the request goes out even when it is null.
 */
package com.evtanix.optimize;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.weituo.component.ggqq.StockOptionXQ;

public class DialogLogClickListener
  implements View.OnClickListener
{
  final StockOptionXQ xq;
  final Dialog dialog;

  public DialogLogClickListener(StockOptionXQ xq, Dialog dialog)
  {
    this.xq = xq;
    this.dialog = dialog;
  }

  @Override
  public void onClick(View v)
  {
    RequestDispatcher.request(3606, 22005, StockOptionXQ.instanceIdOf(this.xq), "");
    if (this.dialog != null)
      this.dialog.dismiss();
  }
}
