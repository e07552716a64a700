/*
 * Adapts the Guzhi page's groupData array to an ExpandableListView, laying out each group's items
 * three to a list row. getChildrenCount turns a group's item count into rows, getChildView fills
 * or blanks the three cells of a row and wires their click listeners, and getGroupView asks the
 * page to bind the header. Cell clicks send the group as a stock list and switch to the stock, and
 * tip clicks open an intro browser page through openIntroPage.
 */
package com.evtanix.optimize;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.evtanix.android.component.CommonBrowserLayout;
import com.evtanix.android.component.hangqing.DigitalTextView;
import com.evtanix.android.component.hangqing.GuzhiPage;
import com.evtanix.plat.android.ZheshangSecurity.R;

/**
 * 股指列表适配
 * */
public class GuzhiListAdapter extends BaseExpandableListAdapter {
	final GuzhiPage page;

	public GuzhiListAdapter(GuzhiPage gp) {
		super();
		page = gp;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// Returns the whole group holder, not a per-child object. Returns null when the group is
		// missing or childPosition is not below its cell count.
		if (page.groupData[groupPosition] != null
				&& page.groupData[groupPosition].count > childPosition) {
			return page.groupData[groupPosition];
		}
		return null;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}
	
	/**
	 * 设置表格单元中各内容的显示状态
	 * @param v 布局view
	 * @param visibility 显示状态
	 * **/
	private void setGuzhiNameVisibility(View v, int visibility){
		// Toggles all five parts of a cell at once, so a blanked cell hides its name, numbers and
		// arrow together.
		if(!(v instanceof ViewGroup)){
			return;
		}
		ViewGroup vGroup = (ViewGroup)v;
		vGroup.findViewById(R.id.guzhi_name).setVisibility(visibility);
		vGroup.findViewById(R.id.guzhi_price).setVisibility(visibility);
		vGroup.findViewById(R.id.riseprice).setVisibility(visibility);
		vGroup.findViewById(R.id.risepercent).setVisibility(visibility);
		vGroup.findViewById(R.id.guzhi_img).setVisibility(visibility);
	}


	
	/**
	 * 设置分组栏上tips的显示状态及点击事件
	 * **/
	private void setTipsVisibility(View view, boolean show, boolean infoShow, int groupIndex) {
		
		if(view==null){
			return;
		}
		// The info icon is shown or made invisible according to infoShow, and it always gets a
		// listener that opens the intro page.
		final ImageView viewInfo = (ImageView) view.findViewById(R.id.view_tips_info);
		if(viewInfo!=null){
			viewInfo.setVisibility(infoShow ? View.VISIBLE : View.INVISIBLE);
			viewInfo.setOnClickListener(new GuzhiTipsIntroClickListener(this));
		}
		RelativeLayout item = (RelativeLayout) view.findViewById(R.id.labelbar_tips);
		if(item != null){
			// When shown, the tip bar gets its background and opens the intro page on click, and
			// its close image gets a listener that is given the bar itself.
			if(show){
				item.setBackgroundColor(ResourceUtils.getColor(page.getContext(), R.color.guzhiqihuo_tips_bg));
				item.setVisibility(View.VISIBLE);
				item.setOnClickListener(new GuzhiTipsCloseClickListener(this));
				final ImageView tipsClose = (ImageView) item.findViewById(R.id.tips_close_img);
				if(tipsClose!=null){
					tipsClose.setOnClickListener(new GuzhiTipsCloseImageClickListener(this, item));
				}
			}else{
				item.setVisibility(View.GONE);
			}
		}
		
	}
	

	
	/**
	 * 处理数据加载到股指表格
	 * **/
	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		
		GuzhiCellHolder[] vh = null;
		// ExpandableListView asks for children only below getChildrenCount, which is zero for a
		// null group, so group is not null here.
		ExpandItemHolder group = page.groupData[groupPosition];
		int count = group.count;
		int rowNum = 3;// one row item count
		float rowHeight = page.getResources().getDimension(R.dimen.gridview_itemcontent_height);
		// A new row inflates the table layout once, adds three cells, and tags the row with their
		// holders; a recycled row reuses those holders through the tag.
		if (convertView == null) {
			vh = new GuzhiCellHolder[rowNum];
			convertView = LayoutInflater.from(page.getContext()).inflate(
					R.layout.tablelayout, parent, false);
			// The width matches the parent. The height is fixed from the dimension resource.
			convertView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,(int)rowHeight));
			for(int k=0;k<rowNum;k++){
				View item = LayoutInflater.from(page.getContext()).inflate(R.layout.table_item_view, (LinearLayout)convertView,false);
				LinearLayout.LayoutParams param =(LinearLayout.LayoutParams) item.getLayoutParams();
				// A weight of 1 on each of the three cells splits the row width evenly.
				param.weight = 1;
				item.setLayoutParams(param);
				item.setClickable(false);
				vh[k] = new GuzhiCellHolder();
				vh[k].name = (DigitalTextView)item.findViewById(R.id.guzhi_name);
				vh[k].price = (DigitalTextView)item.findViewById(R.id.guzhi_price);
				vh[k].rise = (DigitalTextView)item.findViewById(R.id.riseprice);
				vh[k].percent = (DigitalTextView)item.findViewById(R.id.risepercent);
				vh[k].img = (ImageView)item.findViewById(R.id.guzhi_img);
				((LinearLayout)convertView).addView(item);
			}
			convertView.setTag(vh);
		}else{
			vh = (GuzhiCellHolder[])convertView.getTag();
		}
		for(int i = 0; i < rowNum; i++){
			/*last group may have less item than rowNum*/
			int index = childPosition*rowNum + i;	/*row index*/
			// Cells map to items as childPosition*3+i; e.g. with 7 items, row 2 shows item 6 in
			// its first cell and blanks the other two, because 7 and 8 are not below count.
			LinearLayout container = (LinearLayout)convertView;
			View item = container.getChildAt(i);
			// Click state is cleared first so a recycled cell never keeps a listener from its
			// previous item.
			item.setClickable(false);
			item.setOnClickListener(null);
			if(index<count && item!=null && vh[i]!=null){
				item.setBackgroundResource(page.gridItemBackground);
				// 名称，代码，市场类型
				final String stockName = group.getValue(index, 0x37);
				final String code = group.getValue(index, 0x4);
				String market = group.getValue(index,34338); 
				if(StringUtils.isEmpty(market)){
					market = "";
				}
				market = new String(market);
				
				vh[i].name.setTextColor(page.darkTextColor);
				vh[i].name.setText(stockName);
				item.setClickable(true);
				
				// 现价
				vh[i].price.setText(group.getValue(index,0xa));
				// 按照涨跌设置字体颜色
						final int color = StringUtils.toTextColor(group.getInt(index, 0xa), page.getContext());
						vh[i].price.setTextColor(color);
						if(color == ResourceUtils.getColor(page.getContext(),R.color.new_red)){
							vh[i].img.setBackgroundResource(R.drawable.red_arrow);
						}else if(color == ResourceUtils.getColor(page.getContext(),R.color.new_green)){
							vh[i].img.setBackgroundResource(R.drawable.green_arrow);
						}
				// 涨跌额
				String riseStr = group.getValue(index,34821);
				riseStr = StringUtils.formatValue(riseStr, new StringBuffer());
				vh[i].rise.setText(riseStr);
				String percentStr = group.getValue(index,34818);
				percentStr = StringUtils.formatValue(percentStr, new StringBuffer());
				vh[i].percent.setText(percentStr);
				vh[i].rise.setTextColor(ResourceUtils.getColor(page.getContext(),R.color.stock_guzhi_riseprice));
				vh[i].percent.setTextColor(ResourceUtils.getColor(page.getContext(),R.color.stock_guzhi_riseprice));
				
				// listener
				item.setOnClickListener(new GuzhiItemClickListener(this,market,stockName,code,group,index));
				setGuzhiNameVisibility(item,View.VISIBLE);
			}else{
				// Cells past count get the plain item background and lose clickability so they
				// read as empty slots.
				item.setBackgroundResource(ResourceUtils.getDrawableRes(page.getContext(), R.drawable.item_shape_backgroud));
				item.setClickable(false);
				item.setOnClickListener(null);
				setGuzhiNameVisibility(item,View.INVISIBLE);
			}
		}
		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		int rowNum = 3; // item num of every row
		ExpandItemHolder group = page.groupData[groupPosition];
		if(group==null || group.count==0){
			return 0;
		}
		// Rounds up to whole rows: 7 items give (7-1)/3+1 = 3 rows, 6 items give 2, and 1 item
		// gives 1.
		int count = (group.count-1)/rowNum+1;	/*number of row*/
		return count;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return page.groupData[groupPosition];
	}

	@Override
	public int getGroupCount() {
		// There is one group for each slot of page.groupData, including slots whose holder is
		// still null.
		return page.groupData.length;
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		if(convertView==null){
			convertView = LayoutInflater.from(page.getContext()).inflate(
					R.layout.hangqing_label_bar, null);
		}
		// 最后股指+期货组
		if(groupPosition == 3){
			page.bindGroupView(convertView, 0, groupPosition, false);
		}else{
			page.bindGroupView(convertView, 0, groupPosition, true);
			page.bindMoreButton(convertView,groupPosition,true);
		}
		
		// Both branches hide the tip bar and the info icon, so no group shows tips.
		if(groupPosition == 1){
			setTipsVisibility(convertView, false, false, groupPosition);
		}else{
			setTipsVisibility(convertView, false, false, groupPosition);
		}
		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
	
	/**
	 * 发送请求板块内的所有股票
	 * @param item:行数据，type表示点击项的序号，从0开始
	 * */
	void sendStockListRequest(ExpandItemHolder item, int type){
		// send all stock request
		if(item!=null && item.rowCount>0){
			StockList stockList = new StockList();
			StringCollector list = new StringCollector();
			StringCollector codeList = new StringCollector();
			StringCollector marketList = new StringCollector();
			// The name, code and market lists are filled in row order, so entry k in each refers
			// to the same row; type is the clicked item's index into them.
			for(int k=0;k<item.rowCount;k++){
				list.add(item.getValue(k,0x37));
				codeList.add(item.getValue(k,0x4));
				marketList.add(item.getValue(k,34338));
			}
			
			// 请求股票列表
			stockList.setIndex(type);
			stockList.setNames(list);
			stockList.setCodes(codeList);
			stockList.setMarkets(marketList);
			stockList.setMarketInfo(StringUtils.getMarketInfo(marketList));
			MiddlewareProxy.dispatchPageState(stockList);
			
		}else{
			MiddlewareProxy.dispatchPageState((StockList)null);
		}
	}	
	
	/**
	 * 打开股指期货的说明页面
	 * @param msg 页面标题
	 * @param data 网页链接
	 * */
	void openIntroPage(String data, String msg){
		// Unlike the More menu's browser request, this message does not call setFlag(true).
		RequestMessage message = new RequestMessage(1,2804);	
		message.setParam(new RequestParam2(19, CommonBrowserLayout.createCommonBrowserEnity(msg, data)));
		MiddlewareProxy.executeAction(message);
	}
}
