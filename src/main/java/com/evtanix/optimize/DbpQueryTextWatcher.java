/*
 * Watches the query screen's code box. Clearing the box reloads the default list, and an entry of
 * exactly six characters starts a lookup for that code. beforeTextChanged saves the prior text on
 * the screen, and afterTextChanged reads the box itself rather than s.
 */
package com.evtanix.optimize;

import android.text.Editable;
import android.text.TextWatcher;

import com.evtanix.android.weituo.component.rzrq.RzrqDbpQuery;

public class DbpQueryTextWatcher implements TextWatcher {
    
    final RzrqDbpQuery query;

    public DbpQueryTextWatcher(RzrqDbpQuery query){
        this.query=query;
    }

    public void afterTextChanged(Editable s) {

        if (RzrqDbpQuery.getQueryEdit(query).getText() != null) {
            String str = RzrqDbpQuery.getQueryEdit(query).getText().toString();
            // Any entry shorter than six characters sets the query flag back to true; the
            // six-character branch clears it again.
            if (str.length() < 6) {
                RzrqDbpQuery.setQueryFlag(query, true);
            }
            // Empty text reloads the list only while querying is enabled. The enabled flag is
            // cleared before the request is dispatched, and the method returns, so a second clear
            // sends nothing until querying is enabled again.
            if ((RzrqDbpQuery.isQueryEnabled(query)) && (str.length() == 0) && (RzrqDbpQuery.isReady(query))) {
                RzrqDbpQuery.setQueryEnabled(query, false);
                RzrqDbpQuery.resetResults(query);
                RzrqDbpQuery.setReady(query, true);
                StringBuffer param = new StringBuffer();
                param.append("reqctrl=5100\nctrlcount=3\nctrlid_0=2102\nctrlvalue_0=");
                param.append("\nctrlid_1=36694\nctrlvalue_1=").append(0);
                param.append("\nctrlid_2=36695\nctrlvalue_2=").append(20);
                RequestDispatcher.request(2604, 1991, RzrqDbpQuery.getAccountId(query), param.toString());
                return;
            }
            // Six characters start a lookup only when the screen is ready; the value 8 is passed
            // through to startQuery.
            if ((str.length() == 6) && (RzrqDbpQuery.isReady(query))){
                RzrqDbpQuery.setQueryFlag(query, false);
                RzrqDbpQuery.startQuery(query, str, 8);
            }
        }
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        RzrqDbpQuery.setPreviousText(query, s.toString());
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {}
    
}
