/*
 * Transaction page variant whose initTransactionType sets transactionType to "sgt" before running
 * the parent's version, so the parent sees the sgt market.
 */
package com.evtanix.android.weituo.component.hkstock;

import android.content.Context;
import android.util.AttributeSet;

public class TransactionSgt extends TransactionHKStock {

	public TransactionSgt(Context context) {
		super(context);
	}

	public TransactionSgt(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TransactionSgt(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void initTransactionType() {
		transactionType = "sgt";
		super.initTransactionType();
	}

}
