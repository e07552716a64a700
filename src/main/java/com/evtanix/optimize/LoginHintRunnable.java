/*
 * Runnable that shows the login_first string as a CustomToast on the query screen's context,
 * passing 4000 and 1 to CustomToast.makeText.
 */
package com.evtanix.optimize;

import com.evtanix.android.weituo.component.rzrq.RzrqDbpQuery;
import com.evtanix.plat.android.ZheshangSecurity.R;

public class LoginHintRunnable implements Runnable {
    
    final RzrqDbpQuery query;
    
    public LoginHintRunnable(RzrqDbpQuery query){
        this.query=query;
    }

    @Override
    public void run() {
        CustomToast.makeText(query.getContext(), query.getContext().getResources().getString(R.string.login_first), 4000, 1).show();
    }
    
}
