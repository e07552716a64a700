/*
 * Callback that forces every TextView it receives onto a single line.
 */
package com.evtanix.optimize;

import android.widget.TextView;

public class SingleLineTextSetter implements TextViewCallback {

    @Override
    public void onTextView(TextView row) {
        row.setSingleLine();
    }
}
