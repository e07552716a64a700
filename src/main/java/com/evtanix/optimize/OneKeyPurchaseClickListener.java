/*
 * Click handler for the one-key purchase action: when the page's isXgedValid check passes it opens
 * the one-key dialog, otherwise it shows a long toast with a fixed message.
 */
package com.evtanix.optimize;

import android.view.View;
import android.widget.Toast;

import com.evtanix.android.weituo.component.xgsgnew.XgsgPLNewRule;

public class OneKeyPurchaseClickListener implements android.view.View.OnClickListener {
    final XgsgPLNewRule rule;

    public OneKeyPurchaseClickListener(XgsgPLNewRule page) {
        rule = page;
    }

    @Override
    public void onClick(View view) {
        if (XgsgPLNewRule.isXgedValid(rule))
            rule.showOneKeySGDialog();
        else {
            Toast.makeText(rule.getContext(), "\u8be5\u8d26\u6237\u65e0\u7533\u8d2d\u989d\u5ea6", Toast.LENGTH_LONG).show();
        }
    }
}
