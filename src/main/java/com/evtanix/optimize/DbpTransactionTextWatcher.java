/*
 * Watches the transaction screen's stock-code box and requests data for a code once six characters
 * are present. Any shorter text sets the suspended flag and clears the price, which arms the next
 * request. Reaching six characters with the flag set clears the flag, builds the request
 * parameters, activates the view and dispatches the request by account type.
 */
package com.evtanix.optimize;

import android.text.Editable;
import android.text.TextWatcher;

import com.evtanix.android.weituo.component.rzrq.RzrqDbpTransaction;

public class DbpTransactionTextWatcher implements TextWatcher {

    final RzrqDbpTransaction transaction;

    public DbpTransactionTextWatcher(RzrqDbpTransaction transaction){
        this.transaction=transaction;
    }

    @Override
    public void afterTextChanged(Editable s) {

        if (RzrqDbpTransaction.getStockCodeEdit(transaction).getText() != null) {
            String stockNo = RzrqDbpTransaction.getStockCodeEdit(transaction).getText().toString();
            if (stockNo.length() < 6) {
                RzrqDbpTransaction.setSuspended(transaction, true);
                RzrqDbpTransaction.setPrice(transaction, null);
            }
            // Only the change that reaches six characters while suspended sends a request; edits
            // that keep the text at six characters send nothing until it drops below six again.
            if ((stockNo.length() == 6) && (RzrqDbpTransaction.isSuspended(transaction))) {
                RzrqDbpTransaction.setSuspended(transaction, false);
                StringBuffer param = new StringBuffer();
                param.append("reqtype=").append(262144);
                param.append("\nctrlcount=").append(1);
                param.append("\nctrlid_0=").append(2102);
                param.append("\nctrlvalue_0=").append(stockNo);
                String reqParam = param.toString();
                RzrqDbpTransaction.callActivateView(transaction, null);
                // Account type 1 uses request code 1959 and type 2 uses 1961; any other type sends
                // nothing, although the flag has already been cleared.
                if (RzrqDbpTransaction.getAccountType(transaction) == 1) {
                    RequestDispatcher.request(2604, 1959, RzrqDbpTransaction.getInstanceIdOf(transaction), reqParam);
                } else if (RzrqDbpTransaction.getAccountType(transaction) == 2) {
                    RequestDispatcher.request(2604, 1961, RzrqDbpTransaction.getInstanceIdOf(transaction), reqParam);
                }
            }
        }

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {}

}
