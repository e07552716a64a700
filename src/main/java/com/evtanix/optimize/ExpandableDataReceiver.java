/*
 * Sends table and sort requests for one group of an expandable quote page and turns each returned
 * DataTable into an ExpandItemHolder for that group. receive copies the rows of each listed id
 * into one column, then either stores the holder and marks the group expanded, or marks it
 * collapsed when no rows came back, and finally reloads the page.
 */
package com.evtanix.optimize;

import com.evtanix.android.component.hangqing.ExpandablePage;

/**
 * 基本的行情推送处理
 * */
public class ExpandableDataReceiver implements DataReceiver {
	/**
	 * colCount indexes the first dimension of the PageConfig and SortConfig tables; rowType
	 * indexes the second and also names the page group that receives the data.
	 */
	protected int colCount;
	protected int rowType;
	protected int[] ids;
	final ExpandablePage page;
	public ExpandableDataReceiver(ExpandablePage p, int colCount,int rowType,int[] ids){
		page = p;
		this.ids = ids;
		this.colCount = colCount;
		this.rowType = rowType;
	}

	@Override
	public void request() {
		
	}
	
	/**
	 * 发送表格数据请求
	 * */
	public void sendTableRequest(int requestType){
		int id = -1;
		try {
			id = InstanceRegistry.getInstanceId(this);
		} catch (RequestException e) {
			e.printStackTrace();
		}
		// If the registry lookup fails, the request is still sent with id -1. requestType 2 uses
		// MiddlewareProxy.request, 1 uses MiddlewareProxy.sendCommand, and any other value sends nothing.
		if(requestType == 2){
			MiddlewareProxy.request(
			PageConfig.requestTypes[colCount], PageConfig.requestArgs[colCount][rowType],
			id, PageConfig.requestTags[colCount][rowType]);
		}else if(requestType == 1){
			MiddlewareProxy.sendCommand(
					PageConfig.requestTypes[colCount], PageConfig.requestArgs[colCount][rowType],
					id, PageConfig.requestTags[colCount][rowType]);
		}
	}
	
	/**
	 * 发送排序请求
	 * */
	public void sendSortRequest(int requestType,int showContents){
		 int id = -1;
		try {
			id = InstanceRegistry.getInstanceId(this);
		} catch (RequestException e) {
			e.printStackTrace();
		}
		
		// Sort requests go out only when showContents is 0; any other value sends nothing.
		if(showContents == 0){
			if(requestType == 2){
				MiddlewareProxy.request(
						SortConfig.requestTypes[colCount], SortConfig.requestArgs[colCount][rowType],
						id, SortConfig.requestTags[colCount][rowType]);
			}else if(requestType == 1){
				MiddlewareProxy.sendCommand(
						SortConfig.requestTypes[colCount], SortConfig.requestArgs[colCount][rowType],
						id,SortConfig.requestTags[colCount][rowType]);
			}
		}
	}
	
	
	/**
	 * 接收到新数据并进行解析，更新页面数据
	 * */
	@Override
	public void receive(QuoteBase base){
		if(base instanceof DataTable){
			DataTable d= (DataTable)base;
			int row = d.getRowCount();
			int col = d.getColCount();
			// The arrays are row-major: row j, column i holds the value for ids[i]. An id whose
			// string or int row is null leaves nulls and zeros in its column.
			int[][] ints = new int[row][ids.length];
			String[][] strings = new String[row][ids.length];

			for(int i=0;i<ids.length;i++){
				if(i<ids.length){
					int id = ids[i];

					String[] str = d.getStringRow(id);
					int[] intV = d.getIntRow(id);
					if(str!=null && intV!=null){
						for(int j=0;j<row;j++){
							strings[j][i] = str[j];
							ints[j][i] = intV[j];
						}
					}
				}
			}
			ExpandItemHolder item = new ExpandItemHolder();
			item.ids = ids;
			item.rowCount = row;
			item.colCount = col;
			item.strings = strings;
			item.ints = ints;
			if(strings!=null){
				// count equals the row count, so a table with no rows takes the collapse branch
				// below and setData is skipped.
				item.count = strings.length;
			}
			
			// empty page
			if(item==null || item.count == 0){
				ExpandablePage.setExpandState(page, rowType, false);
			}else{
				page.setData(item,rowType);
				ExpandablePage.setExpandState(page, rowType, true);
			}
			
			page.reloadData();
			
		}
	}
	
}
