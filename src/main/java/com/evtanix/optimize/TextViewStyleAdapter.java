/*
 * Callback that passes each text view it receives to TextViewStyleHelper.apply.
 */
package com.evtanix.optimize;

import android.widget.TextView;

public class TextViewStyleAdapter implements TextViewCallback {

    @Override
    public void onTextView(TextView textView) {
        TextViewStyleHelper.apply(textView);
    }
}
