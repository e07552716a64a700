/*
 * Base list adapter for the holdings list. setData installs parallel arrays of row values and row
 * colors, and getView inflates or recycles a row, then binds eight fixed column keys into its
 * cells. data[i] holds the values and colors[i] the color codes for the same row, both keyed by
 * column name. An unset data array gives zero rows. ChicangStockListForcdAdapter reuses
 * bindTextCell and these fields with its own layout and keys.
 */
package com.evtanix.optimize;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.evtanix.android.component.hangqing.AutoAdaptContentTextView;
import com.evtanix.android.weituo.component.rzrq.RzrqChicangListComponent;
import com.evtanix.plat.android.ZheshangSecurity.R;

import java.util.Map;

/**
 * 持仓列表适配器（两融）
 */
public class ChicangStockListAdapter extends BaseAdapter {

    final RzrqChicangListComponent component;

    protected Context context;

    /**
     * One map per row, from column key to a value shown through toString; null until setData is
     * called.
     */
    protected Map[] data;

    /**
     * Must be at least as long as data, because row i's colors are read every time row i is bound.
     */
    protected Map[] colors;
    
    public ChicangStockListAdapter(RzrqChicangListComponent component, Context context){
        super();
        this.component=component;
        this.context = context;
    }

    /**
     * Text and color are set independently, so a missing value keeps a recycled cell's old text
     * and a missing color keeps its old color; a color entry must be an Integer code for
     * ScreenUtil.getColor.
     */
    protected void bindTextCell(AutoAdaptContentTextView textView, int position, String key) {
        if (data[position].get(key) != null)
            textView.setText(data[position].get(key).toString());
        if (colors[position].get(key) != null)
            textView.setTextColor(ScreenUtil.getColor(((Integer)colors[position].get(key)).intValue(), context));
    }

    /**
     * Stores both arrays as given without copying them and does not notify the list; call
     * notifyDataSetChanged afterwards.
     */
    public void setData(Map[] data, Map[] colors) {
        this.data = data;
        this.colors = colors;
    }

    @Override
    public int getCount() {
        return this.data != null ? this.data.length : 0;
    }

    @Override
    public Object getItem(int position) {
        return this.data != null ? this.data[position] : null;
    }

    @Override
    public long getItemId(int position) {
        // Row ids are just positions, so a row's id changes when it moves.
        return this.data != null ? position : 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ChicangViewHolder viewHolder = null;
        // Only a fresh row is inflated and has its cells looked up; a recycled row carries its
        // holder in its tag.
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(this.context);
            convertView = inflater.inflate(R.layout.view_chicang_stock_list_item, null, false);
            viewHolder = new ChicangViewHolder(this);
            viewHolder.nameView = (AutoAdaptContentTextView)convertView.findViewById(R.id.result0);
            viewHolder.assetsView = (AutoAdaptContentTextView)convertView.findViewById(R.id.result1);
            viewHolder.profitView = (AutoAdaptContentTextView)convertView.findViewById(R.id.result2);
            viewHolder.percentView = (AutoAdaptContentTextView)convertView.findViewById(R.id.result3);
            viewHolder.positionView = (AutoAdaptContentTextView)convertView.findViewById(R.id.result4);
            viewHolder.canuseView = (AutoAdaptContentTextView)convertView.findViewById(R.id.result5);
            viewHolder.costView = (AutoAdaptContentTextView)convertView.findViewById(R.id.result6);
            viewHolder.priceView = (AutoAdaptContentTextView)convertView.findViewById(R.id.result7);
            convertView.setTag(viewHolder);
        } else
            viewHolder = (ChicangViewHolder)convertView.getTag();
        bindTextCell(viewHolder.nameView, position, "name");
        bindTextCell(viewHolder.assetsView, position, "assets");
        bindTextCell(viewHolder.profitView, position, "profit");
        bindTextCell(viewHolder.percentView, position, "percent");
        bindTextCell(viewHolder.positionView, position, "position");
        bindTextCell(viewHolder.canuseView, position, "canuse");
        bindTextCell(viewHolder.costView, position, "cost");
        bindTextCell(viewHolder.priceView, position, "price");
        return convertView;
    }
    
}
