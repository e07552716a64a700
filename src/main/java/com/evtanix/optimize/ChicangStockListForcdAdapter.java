/*
 * Holdings adapter variant whose rows have nine cells, with column keys taken from the
 * RzrqChicangListComponentForcd instance instead of fixed names. It shares data, colors and
 * bindTextCell with ChicangStockListAdapter. It adds a layout mode: mode 1 hides one section of
 * each newly inflated row and centres its cost and price cells.
 */
package com.evtanix.optimize;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evtanix.android.component.hangqing.AutoAdaptContentTextView;
import com.evtanix.android.weituo.component.rzrq.RzrqChicangListComponentForcd;
import com.evtanix.plat.android.ZheshangSecurity.R;

/**
 * 持仓列表适配器（融资融券）
 */
public class ChicangStockListForcdAdapter extends ChicangStockListAdapter {
    
    /**
     * The same object the base class holds as component, kept here with its concrete type so
     * getColumnKeys can be called on it.
     */
    final RzrqChicangListComponentForcd forcd;
    
    /**
     * Mode 0 is the full layout and mode 1 hides layout_item3. The mode is read only when a row is
     * inflated, so it must be set before the list builds rows; recycled rows keep the layout they
     * were made with.
     */
    private int layoutMode = 0;
    
    public ChicangStockListForcdAdapter(RzrqChicangListComponentForcd forcd, Context context){
        super(forcd, context);
        this.forcd=forcd;
    }

    public void setLayoutMode(int layoutMode) {
        this.layoutMode = layoutMode;
    }

    /**
     * Same as the base class: zero rows until data is set.
     */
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
        return this.data != null ? position : 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ChicangForcdViewHolder viewHolder = null;
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(this.context);
            convertView = inflater.inflate(R.layout.item_chicang_stock_list, null, false);
            viewHolder = new ChicangForcdViewHolder(this);
            viewHolder.nameView = (AutoAdaptContentTextView)convertView.findViewById(R.id.result0);
            viewHolder.assetsView = (AutoAdaptContentTextView)convertView.findViewById(R.id.result1);
            viewHolder.profitView = (AutoAdaptContentTextView)convertView.findViewById(R.id.result2);
            viewHolder.percentView = (AutoAdaptContentTextView)convertView.findViewById(R.id.result3);
            viewHolder.positionView = (AutoAdaptContentTextView)convertView.findViewById(R.id.result4);
            viewHolder.canuseView = (AutoAdaptContentTextView)convertView.findViewById(R.id.result5);
            viewHolder.costView = (AutoAdaptContentTextView)convertView.findViewById(R.id.result6);
            viewHolder.priceView = (AutoAdaptContentTextView)convertView.findViewById(R.id.result7);
            viewHolder.ratioView = (AutoAdaptContentTextView)convertView.findViewById(R.id.result8);
            if(this.layoutMode == 1){
                convertView.findViewById(R.id.layout_item3).setVisibility(View.GONE);
                viewHolder.costView.setGravity(Gravity.CENTER_HORIZONTAL);
                viewHolder.priceView.setGravity(Gravity.CENTER_HORIZONTAL);
            }
            // The holder is stored in the row's tag, so the else branch can recover it without
            // further lookups.
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ChicangForcdViewHolder)convertView.getTag();
        }
        // getColumnKeys must return at least nine keys, and key i fills the i-th cell; for
        // example, key 8 fills ratioView. It is called once per cell, nine times for each bound
        // row.
        bindTextCell(viewHolder.nameView, position, RzrqChicangListComponentForcd.getColumnKeys(forcd)[0]);
        bindTextCell(viewHolder.assetsView, position, RzrqChicangListComponentForcd.getColumnKeys(forcd)[1]);
        bindTextCell(viewHolder.profitView, position, RzrqChicangListComponentForcd.getColumnKeys(forcd)[2]);
        bindTextCell(viewHolder.percentView, position, RzrqChicangListComponentForcd.getColumnKeys(forcd)[3]);
        bindTextCell(viewHolder.positionView, position, RzrqChicangListComponentForcd.getColumnKeys(forcd)[4]);
        bindTextCell(viewHolder.canuseView, position, RzrqChicangListComponentForcd.getColumnKeys(forcd)[5]);
        bindTextCell(viewHolder.costView, position, RzrqChicangListComponentForcd.getColumnKeys(forcd)[6]);
        bindTextCell(viewHolder.priceView, position, RzrqChicangListComponentForcd.getColumnKeys(forcd)[7]);
        bindTextCell(viewHolder.ratioView, position, RzrqChicangListComponentForcd.getColumnKeys(forcd)[8]);
        return convertView;
    }
    
}
