/*
 * Click listener that starts the query screen's stock query through accessQueryStocks on every
 * tap. The clicked view itself is not used.
 */
package com.evtanix.optimize;

import android.view.View;

import com.evtanix.android.weituo.component.ggqq.StockOptionWeiTuoQuery;

public class QueryToggleListener
  implements View.OnClickListener
{
  final StockOptionWeiTuoQuery query;

  public QueryToggleListener(StockOptionWeiTuoQuery query)
  {
    this.query = query;
  }

  @Override
  public void onClick(View v)
  {
    StockOptionWeiTuoQuery.accessQueryStocks(this.query);
  }
}
