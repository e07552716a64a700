/*
 * List model for the query screen, which it passes to ListModelBase and also keeps itself.
 */
package com.evtanix.optimize;

import com.evtanix.android.weituo.component.rzrq.RzrqDbpQuery;

public class DbpQueryTask extends ListModelBase {

    final RzrqDbpQuery query;

    public DbpQueryTask(RzrqDbpQuery query) {
        super(query);
        this.query=query;
    }

}
