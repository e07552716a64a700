/*
 * Lets the user confirm or drop a sort choice for the ranking table. onFinishInflate finds the
 * two-group list and the OK and cancel buttons and registers this layout as their click listener,
 * so onClick depends on inflation having finished. OK reads the selection, stores its query
 * string, sort name, sort id and both group ids in the "_sp_hexin_table" preferences, then issues
 * a back action; cancel issues only the back action.
 */
package com.evtanix.android.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.evtanix.optimize.BackEvent;
import com.evtanix.optimize.MiddlewareProxy;
import com.evtanix.optimize.SharedPrefHelper;
import com.evtanix.optimize.SortStateHolder;
import com.evtanix.plat.android.ZheshangSecurity.R;

/**
 *
 *dde排行排序方式选择
 */
public class GGDdeSortLayout extends RelativeLayout implements View.OnClickListener {
    private TwoGroupAssociatedExpandableList orderList;
    private Button okButton;
    private Button cancelButton;

    public GGDdeSortLayout(Context context) {
        super(context);
    }

    public GGDdeSortLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onClick(View v) {
        if (v == okButton) {
            SortStateHolder state = orderList.getSelectItemInfo();
             // Groups are loaded into the state before it is turned into a query string and before
             // its group ids are read below.
             state.loadGroups();
            String os_sort_type = state.toQueryString();

            // GGDdeTable.loadSettings reads this string back as its sort key, and
            // GGDdeTable.receive compares the id saved two lines down with its current sort order.
            SharedPrefHelper.saveValue(getContext(), "_sp_hexin_table", "zjlxGgOrder", os_sort_type);
            SharedPrefHelper.saveValue(getContext(),"_sp_hexin_table", "zjlx_gg_order_by", state.getSortName());
            SharedPrefHelper.saveValue(getContext(), "_sp_hexin_table", "zjlx_gg_order_by_id", state.getSortId());
            SharedPrefHelper.saveValue(getContext(), "_sp_hexin_table", "gg_dde_group1_select_index", state.getFirstGroupId());
            SharedPrefHelper.saveValue(getContext(), "_sp_hexin_table", "gg_dde_group2_select_index", state.getSecondGroupId());

            MiddlewareProxy.executeAction(new BackEvent(1));
        } else if (v == cancelButton) {
            MiddlewareProxy.executeAction(new BackEvent(1));
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        orderList = (TwoGroupAssociatedExpandableList) findViewById(R.id.order_list);
        okButton = (Button) findViewById(R.id.btn_ok);
        cancelButton = (Button)findViewById(R.id.btn_cancel);
        okButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
    }

}
