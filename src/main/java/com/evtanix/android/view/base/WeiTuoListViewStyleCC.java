/*
 * Shows a list of stock items through a StockItemAdapter inside a layout with a header. The header
 * layout is inflated before the parent's onFinishInflate runs, and initRequest does nothing.
 * Callers may set exactly four header titles and exactly eight column ids.
 */
package com.evtanix.android.view.base;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;
import android.widget.TextView;

import com.evtanix.optimize.FilterableListAdapter;
import com.evtanix.optimize.StockItemAdapter;
import com.evtanix.plat.android.ZheshangSecurity.R;

public class WeiTuoListViewStyleCC extends MTabLinearLayout{
	//individual ID of each column, ordered
	
    public static int[] dataId = {
    	2103, 2125, 2147, 3616, 2117, 2121, 2122, 2124,
    };
	public WeiTuoListViewStyleCC(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
    @Override protected FilterableListAdapter createAdapter(Context context) {
    	return new StockItemAdapter(this, getContext(), R.layout.view_chicang_stock_list_item);

    }
	public void clearListViewData(){
		listAdapter.clear();
	}
	@Override
	protected void onFinishInflate() {
		// The layout is inflated before super.onFinishInflate so the parent can find the list
		// inside it.
		setOrientation(VERTICAL);
		inflate(getContext(), R.layout.component_weituolistview_stylecc_with_header, this);
		super.onFinishInflate();
	}

	@Override
	public void initRequest(){
		//on purpose
	}
	
	public void setHeaderTexts(String[] titleTexts){
		// Exactly four titles are needed, placed in the views named stock_list_header_title0 to
		// stock_list_header_title3.
		if(titleTexts != null && titleTexts.length == 4){
			for(int i = 0; i < titleTexts.length; i++){
				int id = getContext().getResources().getIdentifier("stock_list_header_title"+i, "id", getContext().getPackageName());
				TextView titleView = (TextView)findViewById(id);
				titleView.setText(titleTexts[i]);
			}
		}
	}
	
	public void setDataId(int[] ids){
		// Arrays of any length other than eight are ignored.
		if(ids != null && ids.length == 8){
			dataId = ids;
		}
	}
	
	public ListView getListView() {
		return listView;
	}
}
