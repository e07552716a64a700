/*
 * Handles a choice in the purchase-state filter dialog: it stores the state, shows the chosen
 * label, remembers the index, then closes the dialog.
 */
package com.evtanix.optimize;

import android.content.DialogInterface;
import android.widget.TextView;

import com.evtanix.android.component.zheshang.NewStockHistoryPurchase;

public class PurchaseModeClickListener implements DialogInterface.OnClickListener {
	final NewStockHistoryPurchase purchase;
	public PurchaseModeClickListener(NewStockHistoryPurchase p) {
		this.purchase = p;
	}

	public void onClick(DialogInterface dialog, int index) {
		// Index 0 maps to state 2 and index 1 to state 1; any other index keeps the earlier state
		// but still sets the label and index.
		switch(index) {
			case 0:
				NewStockHistoryPurchase.setPurchaseState(purchase, 2);
				break;
			case 1:
				NewStockHistoryPurchase.setPurchaseState(purchase, 1);
				break;
		}

		TextView stateView = NewStockHistoryPurchase.getPurchaseStateView(purchase);
		stateView.setText(NewStockHistoryPurchase.getPurchaseStates()[index]);

		NewStockHistoryPurchase.setSelectedStateIndex(purchase, index);

		dialog.dismiss();
	}
}
