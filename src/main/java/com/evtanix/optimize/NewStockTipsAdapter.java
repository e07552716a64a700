package com.evtanix.optimize;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evtanix.android.component.zheshang.NewStockTips;
import com.evtanix.android.view.AutoScaleTextView;
import com.evtanix.plat.android.ZheshangSecurity.R;

/**
 * Adapts a NewStockTipsItem array to a list. Each row shows name, number in shares and state, with
 * the state colored by the item's color resource.
 */
public class NewStockTipsAdapter extends BaseAdapter {
    
    final NewStockTips tips;
    
    /**
     * The array is stored as given, not copied.
     */
    public NewStockTipsAdapter(NewStockTips tips, NewStockTipsItem[] items) {
        this.tips = tips;
        this.items = items;
    }
    
    private NewStockTipsItem[] items;

    @Override
    public int getCount() {
        // A null array counts as an empty list.
        return items != null ? items.length : 0;
    }

    @Override
    public Object getItem(int position) {
        // Returns null for a null array. Otherwise the position must be within the array bounds.
        return items != null ? items[position] : null;
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View contentView, ViewGroup parent) {
        
        // A new row is inflated on every call, attached to parent for layout params only.
        View listItem = LayoutInflater.from(NewStockTips.getContext(tips)).inflate(
                R.layout.list_item_new_stock_tips, parent, false);
        
        TextView nameTextView = (TextView) listItem.findViewById(R.id.tv_new_stock_tips_list_item_name);
        TextView numTextView = (TextView) listItem.findViewById(R.id.tv_new_stock_tips_list_item_num);
        AutoScaleTextView stateTextView = (AutoScaleTextView) listItem.findViewById(R.id.tv_new_stock_tips_list_item_state);
        
        nameTextView.setText(items[position].name);
        // num is shown with the 股 suffix appended, for example "500" becomes "500股".
        numTextView.setText(items[position].num + "股");
        stateTextView.setText(items[position].state);
        // colorRes must name a color resource, or getColor throws.
        stateTextView.setTextColor(tips.getContext().getResources().getColor(items[position].colorRes));
        
        return listItem;
    }

}
