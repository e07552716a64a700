/*
 * Receives index tables for the Guzhi page, rebuilds the rows as the base receiver does, and
 * reorders them to the fixed order of indexCodes before handing the holder to the page. Unlike the
 * base receiver, it never changes the expand state or reloads the page.
 */
package com.evtanix.optimize;

import com.evtanix.android.component.hangqing.GuzhiPage;

/**
 * 股指推送数据处理
 * */
public class GuzhiDataReceiver extends ExpandableDataReceiver {
	final GuzhiPage page2;
	/**
	 * The order of this array fixes the output row order; a row matches when its value in the code
	 * column equals an entry.
	 */
	private final String[] indexCodes = {"1A0001","399001","399006","1B0300","399005"};
	public GuzhiDataReceiver(GuzhiPage p, int colType, int rowType, int[] ids){
		super(p,colType,rowType,ids);
		page2 = p;
	}
	
	/**
	 * 有顺序数据进行重新排序后组装数据，解析推送完成后排序顺序会打乱,目前按照股指代码进行定位
	 * data[][] 待排序数据，orderIndex表示股指代码所在的位置
	 * @param orderIndex 代码所在列 <br> 
	 * @return 排序后的数据，代码未全部匹配时返回原始数据
	 * */
	public GuzhiSortResult buildSortedData(String[][] dataStr, int[][] dataVal, int orderIndex){
		//按股指代码顺序存放数据
		String[][] sortStr = new String[indexCodes.length][];
		int[][] sortVal = new int[indexCodes.length][];
		int s = 0;
		// Each code takes the first row that matches. If any code is missing, s stays below five
		// and the unsorted input is returned instead.
		for(int x = 0; x < indexCodes.length; x++){
			for(int i = 0; i < dataStr.length; i++){
				String cur = dataStr[i][orderIndex];
				if(indexCodes[x].equals(cur)){	//matched
					sortStr[x] = dataStr[i];
					sortVal[x] = dataVal[i];
					s++;
					break;
				}
			}
		}
		GuzhiSortResult res = new GuzhiSortResult(page2);
		if(s == indexCodes.length){
			res.values = sortVal;
			res.rows = sortStr;
		}else{
			res.values = dataVal;
			res.rows = dataStr;
		}
		return res;
	}
	
	@Override
	public void receive(QuoteBase base){
		if(base instanceof DataTable){
			DataTable d = (DataTable)base;
			int row = d.getRowCount();
			int col = d.getColCount();
			
			int[][] ints = new int[row][ids.length];
			String[][] strings = new String[row][ids.length];
			int codeIdx = 0;
			for(int i = 0; i < ids.length; i++){
				if(i >= ids.length){
					break;
				}
				int id = ids[i];
				// codeIdx becomes the column of id 0x4, which is used as the code column for
				// sorting; if 0x4 is absent, it stays 0.
				if(ids[i] == 0x4){
					codeIdx = i;
				}
					
				String[] str = d.getStringRow(id);
				int[] intV = d.getIntRow(id);
				if(str != null && intV != null){
					for(int j = 0; j < row; j++){
						strings[j][i] = str[j];
						ints[j][i] = intV[j];
					}
				}
			}
			
			GuzhiSortResult sortRes = buildSortedData(strings, ints, codeIdx);
			ExpandItemHolder item = new ExpandItemHolder();
			item.ids = ids;
			item.rowCount = sortRes.rows.length;
			item.colCount = col;
			item.strings = sortRes.rows;
			item.ints = sortRes.values;
			if(sortRes.rows != null)
				item.count = sortRes.rows.length;
			page2.setData(item, rowType);
			
		}
	}
}
