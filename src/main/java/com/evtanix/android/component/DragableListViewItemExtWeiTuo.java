package com.evtanix.android.component;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

import com.evtanix.plat.android.ZheshangSecurity.R;

/**
 * The header row of a trading table (ColumnDragableTableWeiTuo): the column titles, which scroll with
 * the rows, and the arrow that tells more columns lie to the right. The trading tables keep the
 * server's order (every page sets sortable false); the table's handler is kept for the header.
 */
public class DragableListViewItemExtWeiTuo extends DragableListViewItem {

    private boolean sortable = true;
    private Handler handler;

    public DragableListViewItemExtWeiTuo(Context context) {
        super(context);
    }

    public DragableListViewItemExtWeiTuo(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSortable(boolean sortable) {
        this.sortable = sortable;
    }

    public void setMhandler(Handler handler) {
        this.handler = handler;
    }

    /** The table model whose column titles this header shows (pages then set their own titles with setValues). */
    public void setModel(com.evtanix.optimize.ListModelBase model) {
        if (model != null && model.columnNames != null) {
            setValues(model.columnNames);
        }
    }

    public void setRightArrowVisiable(boolean visible) {
        View arrow = findViewById(R.id.item_right_arrow);
        if (arrow != null) {
            arrow.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }
}
