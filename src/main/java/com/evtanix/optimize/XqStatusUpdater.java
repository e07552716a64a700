/*
 * Runnable XqQuoteRequest posts when the price difference cannot be parsed. It shows values[0] in
 * the getYkText view, coloured with colors[0].
 */
package com.evtanix.optimize;

import com.evtanix.android.weituo.component.ggqq.StockOptionXQ;

class XqStatusUpdater
  implements Runnable
{
  final XqQuoteRequest owner;
  final String[] values;
  final int[] colors;

  XqStatusUpdater(XqQuoteRequest owner, String[] values, int[] colors)
  {
    this.owner = owner;
    this.values = values;
    this.colors = colors;
  }

  @Override
  public void run()
  {
    StockOptionXQ.getYkText(this.owner.xq).setText(this.values[0]);
    StockOptionXQ.getYkText(this.owner.xq).setTextColor(this.colors[0]);
  }
}
