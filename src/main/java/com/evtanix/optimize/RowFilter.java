/*
 * Text filter for FilterableListAdapter. performFiltering runs on a worker thread and searches the
 * adapter's unfiltered rows; publishResults runs on the main thread and swaps the result list into
 * the adapter and its FilterHelper.
 */
package com.evtanix.optimize;

import android.widget.Filter;

import java.util.ArrayList;
import java.util.List;

class RowFilter extends Filter {

    final FilterableListAdapter owner;

    int[] columns;

    RowFilter(FilterableListAdapter owner, int[] columns) {
        this.owner = owner;
        this.columns = columns;
    }

    @Override
    protected FilterResults performFiltering(CharSequence constraint) {
        FilterResults results = new FilterResults();
        // The first filtering copies the current items as the full set, so later constraints
        // search every row, not the previous result.
        if (this.owner.originalItems == null) {
            this.owner.originalItems = new ArrayList<RowData>(this.owner.items);
        }
        // No helper, or a null or empty constraint, returns a copy of every row.
        if (this.owner.helper == null || constraint == null || constraint.length() == 0) {
            ArrayList<RowData> items = new ArrayList<RowData>(this.owner.originalItems);
            results.values = items;
            results.count = items.size();
        } else {
            String prefixString = constraint.toString().toLowerCase();
            ArrayList<RowData> items = new ArrayList<RowData>(this.owner.originalItems);
            int count = items.size();
            ArrayList<RowData> newItems = new ArrayList<RowData>();
            for (int i = 0; i < count; i++) {
                RowData item = items.get(i);
                String[] values = item.values;
                if (values == null) {
                    continue;
                }
                int[] allIds = this.owner.helper.getColumnIds();
                for (int id : allIds) {
                    // isIncluded returns false when the id is in columns, so only the filter's own
                    // columns are searched.
                    if (!this.owner.helper.isIncluded(id, this.columns)) {
                        int index = this.owner.helper.getColumnIndex(id);
                        // Case-insensitive substring test: constraint "ab" matches the value
                        // "CAB"; the break adds each row at most once.
                        if (values[index].toLowerCase().contains(prefixString)) {
                            newItems.add(item);
                            break;
                        }
                    }
                }
            }
            results.values = newItems;
            results.count = newItems.size();
        }
        return results;
    }

    @Override
    protected void publishResults(CharSequence constraint, FilterResults results) {
        this.owner.items = (List<RowData>) results.values;
        if (this.owner.helper != null) {
            this.owner.helper.rows = this.owner.items;
        }
        // An empty result invalidates the data set instead of only reporting a change.
        if (results.count > 0) {
            this.owner.notifyDataSetChanged();
        } else {
            this.owner.notifyDataSetInvalidated();
        }
    }
}
