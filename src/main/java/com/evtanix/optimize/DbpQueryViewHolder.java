/*
 * Holds a row's view, its data cell and its list position for the query screen's list; the watcher
 * constructor argument is ignored.
 */
package com.evtanix.optimize;

import android.view.View;

import com.evtanix.android.weituo.component.rzrq.RzrqDbpQuery;

/**
 * 查询列表视图持有器
 */
public class DbpQueryViewHolder {

    public View view;

    public DataCell dataItem;

    public int position;

    final RzrqDbpQuery query;

    private DbpQueryViewHolder(RzrqDbpQuery query){
        this.query=query;
    }

    public DbpQueryViewHolder(RzrqDbpQuery query,DbpQueryTextWatcher pass){
        this(query);
    }
}
