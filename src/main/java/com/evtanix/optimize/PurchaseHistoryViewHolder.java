/*
 * Caches a history row's views so PurchaseHistoryAdapter can rebind a recycled row without
 * repeating findViewById.
 */
package com.evtanix.optimize;

import android.view.View;
import android.widget.TextView;

public class PurchaseHistoryViewHolder {
	TextView purchaseDate;
	TextView stockName;
	TextView stockCode;
	TextView stockPrice;
	TextView purchaseNumber;
	TextView purchaseState;
	View purchaseStateArea;

	PurchaseHistoryViewHolder() {}
}
