/*
 * Maps three text views to data column indexes and fills them from one ExpandItemHolder row,
 * formatting and coloring the value view from the data.
 */
package com.evtanix.optimize;

import android.content.Context;
import android.widget.TextView;

import com.evtanix.android.component.hangqing.DigitalTextView;
import com.evtanix.plat.android.ZheshangSecurity.R;

import java.util.HashMap;

/**
 * 名称、代码和数值三个文本框与数据列的对应
 */
public class PriceTextViewHolder {
	/**
	 * Keyed by view, so each index setter must run after its view is assigned.
	 */
	private HashMap<TextView, Integer> viewIndexMap = new HashMap<TextView, Integer>();
	public TextView nameView;
	public TextView codeView;
	public DigitalTextView valueView;
	
	public void setValueIndex(int index) {
		viewIndexMap.put(valueView, index);
	}
	
	public void setNameIndex(int index) {
		viewIndexMap.put(nameView, index);
	}
	
	public void setCodeIndex(int index) {
		viewIndexMap.put(codeView, index);
	}
	
	public void bindData(ExpandItemHolder holder, int position, Context context) {
		if(holder != null) {
			for(TextView tv : viewIndexMap.keySet()) {
				String value = holder.getValue(position, viewIndexMap.get(tv));
				if(tv == valueView) {
					value = StringUtils.formatValue(value, new StringBuffer());
				}
				if(tv != null) {
					tv.setText(value);
				}
				
			}
			// Name and code colors are fixed resources; only the value color depends on the row.
			nameView.setTextColor(ResourceUtils.getColor(context, R.color.text_dark_color));
			codeView.setTextColor(ResourceUtils.getColor(context, R.color.text_light_color));
			// setValueIndex must have been called first, since this index is unboxed.
			String valueStr = holder.getColorValue(position, viewIndexMap.get(valueView));
			int textColor = StringUtils.getTextColor(valueStr, context);
			valueView.setTextColor(textColor);
		}
	}
}
