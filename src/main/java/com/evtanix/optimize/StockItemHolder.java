/*
 * Holds the row views that are looked up once per inflated one-key purchase row and stored as that
 * row's tag.
 */
package com.evtanix.optimize;

import android.widget.ImageView;
import android.widget.TextView;

public class StockItemHolder {
    TextView codeText;
    TextView nameText;
    TextView priceText;
    TextView amountText;
    ImageView marketIcon;

    StockItemHolder() {
    }
}
