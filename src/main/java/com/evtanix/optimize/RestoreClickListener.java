package com.evtanix.optimize;

import android.view.View;
import android.widget.TextView;

import com.evtanix.android.component.DragableListViewItemExt;

/**
 * The header's restore button: drops the table's saved sort, clears the sort arrow, hides the button and has the table
 * ask for its rows in their default order.
 */
public class RestoreClickListener implements View.OnClickListener {

    private final DragableListViewItemExt header;

    public RestoreClickListener(DragableListViewItemExt header) {
        this.header = header;
    }

    @Override
    public void onClick(View v) {
        ResultTable model = DragableListViewItemExt.getModel(header);
        if (model != null) {
            DragableListViewItemExt.clearSelect(header, model.getType());
        }
        DragableListViewItemExt.setRestoreState(header, 0);
        DragableListViewItemExt.setSortOrder(header, 0);
        View selected = DragableListViewItemExt.getSelectedView(header);
        if (selected instanceof TextView) {
            ((TextView) selected).setCompoundDrawables(null, null, null, null);
        }
        TextView button = DragableListViewItemExt.getRestoreButton(header);
        if (button != null) {
            button.setVisibility(View.INVISIBLE);
        }
        HeaderClickListener listener = DragableListViewItemExt.getHeaderClickListener(header);
        if (listener != null) {
            listener.dataSetChanged(-1);
        }
    }
}
