/*
 * Watches the zjGfdb's code input. Below six characters it marks the owner as waiting. At exactly
 * six it clears the three result views and the table, resets the count, and sends two requests:
 * one built by the owner and one carrying the entered code as control 2102. Only afterTextChanged
 * does any work.
 */
package com.evtanix.optimize;

import android.text.Editable;
import android.text.TextWatcher;

import com.evtanix.android.weituo.component.zjGfdb;

public class VerifyCodeWatcher implements TextWatcher {

    final zjGfdb owner;

    public VerifyCodeWatcher(zjGfdb owner) {
        this.owner = owner;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable editable) {

        // Reads the owner's input field rather than the editable passed in.
        if (zjGfdb.getCodeInput(owner).getText() != null) {
            String verifyCode = zjGfdb.getCodeInput(owner).getText().toString();
            // Lengths above six neither set waiting nor send: "12345" sets waiting, "123456"
            // sends, and "1234567" does nothing.
            if (verifyCode.length() < 6) {
                zjGfdb.setWaitingForCode(owner, true);
            }

            if (verifyCode.length() == 6) {
                zjGfdb.getResultView1(owner).setText("");
                zjGfdb.getResultView2(owner).setText("");
                zjGfdb.getResultView3(owner).setText("");

                zjGfdb.setResultCount(owner, 0);
                zjGfdb.resetTable(owner);

                zjGfdb.setWaitingForCode(owner, false);
                // If the owner returns null here, nothing is sent, but the views and table are
                // already cleared and waiting is already false.
                String choosed = zjGfdb.buildRequest(owner, "4491");
                if (choosed != null) {
                    String summit = choosed;
                    MiddlewareProxy.request(3065, 1804, zjGfdb.getInstanceId(owner), summit);

                    String keyId = "2102";
                    // For code 123456 this gives "ctrlcount=1\nctrlid_0=2102\nctrlvalue_0=123456".
                    String content = "ctrlcount=1\nctrlid_0="
                            + keyId + "\nctrlvalue_0=" + verifyCode;
                    MiddlewareProxy.sendRequest(3064, 20520, zjGfdb.getInstanceId(owner), content, owner, false);
                }

            }

        }

    }
}
