/*
 * List adapter over RowData that can be filtered by text through a RowFilter. The filter is built
 * once, on the first getFilter call that finds a helper with column ids, and keeps those ids;
 * before that getFilter returns null. originalItems holds the unfiltered rows that RowFilter
 * searches; setData and setHelper reset it to null so the next filtering takes a fresh snapshot of
 * items.
 */
package com.evtanix.optimize;

import android.content.Context;
import android.widget.Filter;
import android.widget.Filterable;

import java.util.List;

public abstract class FilterableListAdapter extends ListBaseAdapter<RowData> implements Filterable {

    private RowFilter cachedFilter;
    protected List<RowData> originalItems = null;

    public FilterHelper helper;

    public FilterableListAdapter(Context context, int layoutId) {
        super(context, layoutId);
    }

    @Override
    public void setData(List<RowData> items) {
        super.setData(items);
        this.originalItems = null;
    }

    public void setHelper(FilterHelper helper) {
        this.helper = helper;
        this.originalItems = null;
        this.notifyDataSetChanged();
    }

    @Override
    public Filter getFilter() {
        if (this.cachedFilter == null) {
            if (this.helper != null) {
                int[] ids = this.helper.getColumnIds();
                if (ids != null) {
                    this.cachedFilter = new RowFilter(this, ids);
                }
            }
        }
        return this.cachedFilter;
    }
}
