/*
 * Callback that hands a TextView to its implementer through onTextView.
 */
package com.evtanix.optimize;

import android.widget.TextView;

public interface TextViewCallback {
	public void onTextView(TextView tv);
}
