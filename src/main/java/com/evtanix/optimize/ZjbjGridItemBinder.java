/*
 * Binds each row of the StockApplyFqsbOrZjbj list. The row's strings fill a two-column grid, and
 * three columns are copied into the owner's apply item at that position. The volume field and
 * checkbox get listeners that write back to the item. In Zjbj mode the volume title and hint are
 * replaced. Because row views are recycled, the apply items array holds the state and needs an
 * entry for every position bound.
 */
package com.evtanix.optimize;

import android.content.Context;
import android.text.TextWatcher;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.evtanix.android.weituo.component.xgsgnew.StockApplyFqsbOrZjbj;
import com.evtanix.plat.android.ZheshangSecurity.R;

import java.util.List;

public class ZjbjGridItemBinder extends FilterableListAdapter {
	
	final StockApplyFqsbOrZjbj owner; 
	
	public ZjbjGridItemBinder(StockApplyFqsbOrZjbj owner, Context context, int resource) {
		super(context, resource);
		this.owner = owner;
	}

	@Override
	protected void convert(ViewHolder2 vh, RowData rd, int position) {
		// All strings of the row become grid cells, two per line, e.g. five strings fill three
		// lines with the last one half empty.
		List<String> values = helper.getAllRowStrings(position);
		GridView gridview = (GridView) vh.getView(R.id.gridView);
		gridview.setNumColumns(2);
		ArrayAdapter<String> gridItemAdapter = new ArrayAdapter<String>(owner.getContext(), R.layout.view_otc_cc_gridview_text, values);
        // A fresh adapter is set on each bind so a recycled grid never shows another row's values.
        gridview.setAdapter(gridItemAdapter);
        
        //保存每个item的相关信息
        StockApplyFqsbOrZjbj.getApplyItems(owner)[position].stockCode = helper.getValueOrDefault(position, 2102, "");//股票代码
        StockApplyFqsbOrZjbj.getApplyItems(owner)[position].stockName = helper.getValueOrDefault(position, 2103, "");//股票名称
        StockApplyFqsbOrZjbj.getApplyItems(owner)[position].market = helper.getValueOrDefault(position, 2945, "");//股票市场
        ImageView warnIcon = (ImageView) vh.getView(R.id.weituo_stock_apply_fqsb_or_zjbj_warning_iv);
        TextView warnText = (TextView) vh.getView(R.id.weituo_stock_apply_fqsb_or_zjbj_warning_tv);
        EditText volumnEditText = (EditText) vh.getView(R.id.weituo_stock_apply_fqsb_or_zjbj_volumn_et);
        // The previous row's watcher, kept in the edit text's tag, is removed first. Without this,
        // setText below would also rewrite that earlier row's volume.
        TextWatcher watcher = null;
        try {
        	watcher = (TextWatcher) volumnEditText.getTag();
        	if (null != watcher) {
        		volumnEditText.removeTextChangedListener(watcher);
        	}
        } catch (Exception ex) {
        	// 忽略
        }
        // The new watcher reads this row's limit from the binder's helper each time the text
        // changes.
        watcher = new ZjbjVolumeWatcher(this, position, warnIcon, warnText);
        volumnEditText.addTextChangedListener(watcher);
        volumnEditText.setTag(watcher);
        // The watcher is already attached, so this call runs it: a stored 0 gives "" and code 3,
        // while a stored 300 gives "300" and code 2.
        volumnEditText.setText(StockApplyFqsbOrZjbj.getApplyItems(owner)[position].volume == 0 ? "" : String.valueOf(StockApplyFqsbOrZjbj.getApplyItems(owner)[position].volume));
        //申报
        if ( StockApplyFqsbOrZjbj.isZjbj(owner) ) {
        	// The title and hint are replaced only in Zjbj mode; in the other mode the layout's
        	// own texts stay.
        	TextView volumnTitle = (TextView) vh.getView(R.id.weituo_stock_apply_fqsb_or_zjbj_volumn_tv);
        	volumnTitle.setText(owner.getContext().getResources().getString(R.string.zjbj_confirm_volumn));
        	volumnEditText.setHint(owner.getContext().getResources().getString(R.string.zjbj_confirm_volumn_hint));
        }
        CheckBox checkBox = (CheckBox) vh.getView(R.id.weituo_stock_apply_fqsb_or_zjbj_cb);
        // Attaching the listener before setChecked makes a restored state that differs from the
        // recycled checkbox post code 0 or 1 for this row.
        checkBox.setOnCheckedChangeListener(new ZjbjCheckChangeListener(this, position, vh));
        checkBox.setChecked(StockApplyFqsbOrZjbj.getApplyItems(owner)[position].checked);
	}

}
