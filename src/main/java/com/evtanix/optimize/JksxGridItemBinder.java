/*
 * Binds each row of the StockApplyJksx list. The row's strings fill a two-column grid, and four
 * columns are copied into the owner's apply item at the same position. The volume field and
 * checkbox get listeners that write back to that item. Row views are recycled, so per-row state
 * lives in the apply items array, which must hold an entry for every bound position.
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

import com.evtanix.android.weituo.component.xgsgnew.StockApplyJksx;
import com.evtanix.plat.android.ZheshangSecurity.R;

import java.util.List;

//缴款顺序列表中每一项的gridview的binder
public class JksxGridItemBinder extends FilterableListAdapter {
	
	final StockApplyJksx owner; 
	
	public JksxGridItemBinder(StockApplyJksx owner, Context context, int resource) {
		super(context, resource);
		this.owner = owner;
	}

	@Override
	protected void convert(ViewHolder2 vh, RowData rd, int position) {
		// Every string of the row becomes a grid cell, two per line, e.g. six strings fill three
		// lines.
		List<String> values = helper.getAllRowStrings(position);
		GridView gridview = (GridView) vh.getView(R.id.gridView);
		gridview.setNumColumns(2);
		ArrayAdapter<String> gridItemAdapter = new ArrayAdapter<String>(owner.getContext(), R.layout.view_otc_cc_gridview_text, values);
        // A new ArrayAdapter is created on each bind because a recycled grid may still hold
        // another row's values.
        gridview.setAdapter(gridItemAdapter);
        
        //保存每个item的相关信息
        StockApplyJksx.getApplyItems(owner)[position].stockCode = helper.getValueOrDefault(position, 2102, "");//股票代码
        StockApplyJksx.getApplyItems(owner)[position].stockName = helper.getValueOrDefault(position, 2103, "");//股票名称
        StockApplyJksx.getApplyItems(owner)[position].market = helper.getValueOrDefault(position, 2945, "");//股票市场
        StockApplyJksx.getApplyItems(owner)[position].paymentOrder = helper.getValueOrDefault(position, 2198, "");//缴款顺序
        ImageView warnIcon = (ImageView) vh.getView(R.id.weituo_stock_apply_fqsb_or_zjbj_warning_iv);
        TextView warnText = (TextView) vh.getView(R.id.weituo_stock_apply_fqsb_or_zjbj_warning_tv);
        EditText volumnEditText = (EditText) vh.getView(R.id.weituo_stock_apply_fqsb_or_zjbj_volumn_et);
        // A recycled edit text still carries the previous row's watcher in its tag. Removing it
        // first stops setText below from overwriting that earlier row's volume.
        TextWatcher watcher = null;
        try {
        	watcher = (TextWatcher) volumnEditText.getTag();
        	if (null != watcher) {
        		volumnEditText.removeTextChangedListener(watcher);
        	}
        } catch (Exception ex) {
        	// 忽略
        }
        watcher = new JksxVolumeWatcher(this, position, warnIcon, warnText);
        volumnEditText.addTextChangedListener(watcher);
        volumnEditText.setTag(watcher);
        // The text is set after the new watcher is attached, so the watcher runs at once. A stored
        // 0 shows "" and posts code 3; a stored 500 shows "500" and posts code 2.
        volumnEditText.setText(StockApplyJksx.getApplyItems(owner)[position].volume == 0 ? "" : String.valueOf(StockApplyJksx.getApplyItems(owner)[position].volume));
        CheckBox checkBox = (CheckBox) vh.getView(R.id.weituo_stock_apply_fqsb_or_zjbj_cb);
        // The listener is attached before setChecked, so restoring a state that differs from the
        // recycled checkbox posts code 0 or 1 for this row.
        checkBox.setOnCheckedChangeListener(new JksxCheckChangeListener(this, position, vh));
        checkBox.setChecked(StockApplyJksx.getApplyItems(owner)[position].checked);
	}

}
