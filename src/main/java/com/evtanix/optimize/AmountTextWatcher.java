/*
 * Recomputes a cost figure whenever the watched text changes and shows it in the view
 * StockOptionXQ exposes through getCouldBuyPriceText. Price and unit come from the stock
 * StockOptionXQ reports as selected. Blank or unparseable input resets that view to ￥0.0 and hides
 * it.
 */
package com.evtanix.optimize;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.evtanix.android.weituo.component.ggqq.StockOptionXQ;

public class AmountTextWatcher
  implements TextWatcher
{
  final StockOptionXQ xq;

  public AmountTextWatcher(StockOptionXQ xq)
  {
    this.xq = xq;
  }

  @Override
  public void afterTextChanged(Editable s)
  {
    // With no selected stock nothing runs, so the view keeps its previous text and visibility.
    if (StockOptionXQ.getSelectedStock(this.xq) != null) {
      String amountStr = s.toString();
      String price = StockOptionXQ.getSelectedStock(this.xq).getPrice();
      String unit = StockOptionXQ.getSelectedStock(this.xq).getUnit();
      if ((amountStr == null) || ("".equals(amountStr)) || (price == null) || ("".equals(price)) || (unit == null) || ("".equals(unit)))
      {
        StockOptionXQ.getCouldBuyPriceText(this.xq).setText("￥0.0");
        StockOptionXQ.getCouldBuyPriceText(this.xq).setVisibility(View.INVISIBLE);
      } else {
        try {
          double priceDouble = Double.parseDouble(price);
          // Unit and amount must be whole numbers; e.g. unit "10", amount "3", price "0.5" gives
          // 10 * (3 * 0.5) = 15.0, shown as ￥15.0.
          double result = Integer.parseInt(unit) * (Integer.parseInt(amountStr) * priceDouble);
          StockOptionXQ.getCouldBuyPriceText(this.xq).setVisibility(View.VISIBLE);
          StockOptionXQ.getCouldBuyPriceText(this.xq).setText("￥" + result);
        } catch (NumberFormatException e) {
          e.printStackTrace();
          StockOptionXQ.getCouldBuyPriceText(this.xq).setText("￥0.0");
          StockOptionXQ.getCouldBuyPriceText(this.xq).setVisibility(View.INVISIBLE);
        }
      }
    }
  }

  @Override
  public void beforeTextChanged(CharSequence s, int start, int count, int after)
  {
  }

  @Override
  public void onTextChanged(CharSequence s, int start, int before, int count)
  {
  }
}
