/*
 * Click listener that sends empty message 5 to the StockOptionXQ handler on every tap, as
 * DialogConfirmListener does for button 3121.
 */
package com.evtanix.optimize;

import android.view.View;

import com.evtanix.android.weituo.component.ggqq.StockOptionXQ;

public class RefreshClickListener3
  implements View.OnClickListener
{
  final StockOptionXQ xq;

  public RefreshClickListener3(StockOptionXQ xq)
  {
    this.xq = xq;
  }

  @Override
  public void onClick(View v)
  {
    StockOptionXQ.getHandler(this.xq).sendEmptyMessage(5);
  }
}
