/*
 * Picks, by an integer mode, parallel arrays of quote field ids and Chinese column names, and
 * loads one text row and one int row per column from a DataTable. The constructor fixes the column
 * set through applyMode; resetCells fills placeholders and loadCells replaces them with table
 * rows. In mode 10, loadCells may widen the columns with four extra fields. Callers read the
 * getters after resetCells or loadCells.
 */
package com.evtanix.optimize;

import android.text.TextUtils;

public class QuoteColumnConfig {
	/**
	 * Modes missing from applyMode, such as 7, leave ids and names null.
	 */
	private int mode =0;
	/**
	 * Index i pairs with columnNames[i], so each ids array must match its names array in length.
	 */
	private int[] columnIds;
	private String[] columnNames;
	/**
	 * One int row per column, aligned with columnIds.
	 */
	private int[][] cellValues;
	/**
	 * One string row per column; a null row marks a field the table lacked.
	 */
	private String[][] cellTexts;
	
	/**
	 * 20 ids, the same values as modeTenIds.
	 */
	private static final int[] modeOneIds = new int[] {
			7, 8, 34311, 54, 9, 34312, 69, 13, 50, 70,
			19, 53, 15, 34304, 407, 14, 34305, 34306, 34307, 402
	};
	
	private static final String[] modeOneNames = new String[] {
		"开盘", "最高", "量比","均价","最低", "换手", 
		"涨停", "总手", "振幅", "跌停", "金额", "委比","内盘", 
		"市盈率", "流通股", "外盘", "市净率", "流通值", "总市值",
		"总股本"
	};

	
	/**
	 * The first 13 mode-1 ids followed by id 14, 14 in all.
	 */
	private static final int[] modeFiveIds=new int[]{
		7, 8, 34311, 54, 9, 34312, 69, 13, 50, 70,
		19, 53, 15, 14
	};
	
	private static final String[] modeFiveNames=new String[]{
		"开盘", "最高", "量比","均价","最低", "换手", 
		"涨停", "总手", "振幅", "跌停", "金额", "委比","内盘", "外盘"
	};

	
	private static final int[] modeThreeIds=new int[]{
		51, 95, 96, 67, 68, 402, 34307, 1705, 1002, 50,
		1212, 1213, 1211, 1216, 34305
	};
	
    private static final String[] modeThreeNames= new String[]{
		"四周均量","52周高","52周低", "今年最高","今年最低","总股本","市值","市盈率","每股收益",
		"贝塔系数","股息额","股息率","机构持仓","卖空率","市净率"
    };

	private static final int[] modeSixIds = new int[] {
			7, 8, 34311, 54, 9, 53, 69, 13, 50, 70,
			49, 34318, 15, 66, 283, 14, 72, 280, 19
	};
	
	private static final String[] modeSixNames = new String[] {
		"开盘", "最高", "量比", "均价", "最低", "委比","涨停", "总手", "涨幅",
		"跌停", "现手", "涨跌", "内盘", "昨结", "行权日", "外盘", "今结",
		"行权价", "金额"
	};
	
    private static final int[] modeEightIds = new int[] {
    	10, 7, 8, 34318, 6, 9, 34315, 49, 54, 50,
    	13, 19, 65, 66, 69, 71, 1313235, 70
    	};
    		
    private static final String[] modeEightNames = new String[] {
    	"成交", "开盘", "最高", "涨跌", "昨收", 
    	"最低", "涨幅", "现手", "均价", "振幅", 
    	"总手", "金额", "持仓", "结算",   "涨停", 
    	"日增仓", "开平", "跌停"
    };

    private static final int[] modeNineIds = new int[] {
    	14, 66, 8, 15, 7, 9, 50, 13, 53, 54,
    	19, 34311, 69, 70, 33284
    };
    
    private static final String[] modeNineNames = new String[] {
    	"外盘", "昨结", "最高", "内盘", "开盘",
    	"最低","振幅","总手", "委比","均价",
    	"金额","量比","涨停", "跌停","期现差"
    };
	private static final int[] modeTwoIds = new int[] {
			7, 8, 34311, 54, 9, 34312, 13, 50, 15, 19,
			53, 14, 34304, 407, 402, 34305, 34306, 34307
	};
	private static final String[] modeTwoNames = new String[] {
		"开盘", "最高", "量比","均价","最低", "换手", 
		"成交量", "振幅", "内盘", "成交额", "委比", "外盘","市盈率",
		"流通股", "总股本", "市净率", "流通值", "总市值"
	};
	
	private static final int[] modeTenIds = new int[]{
		7, 8, 34311, 54, 9, 34312, 69, 13, 50, 70,
		19, 53, 15, 34304, 407, 14, 34305, 34306, 34307, 402
	};
	private static final String[] modeTenNames = new String[] {
		"开盘", "最高", "量比","均价","最低", "换手", 
		"涨停", "总手", "振幅", "跌停", "金额", "委比","内盘", 
		"市盈率", "流通股", "外盘", "市净率", "流通值", "总市值",
		"总股本"
	};
	
	 private static final int[] extraIds = new int[] {
	    	196, 25, 24, 27
	    };
	    		
	    private static final String[] extraNames = new String[] {
	    	"涨跌2",
	    	"匹配量",
	    	"参考成交价",
	    	"未匹配量"
	    };
	
	/**
	 * Static fields initialize in textual order, so these must stay below modeTenIds and extraIds;
	 * 20 plus 4 gives 24 entries.
	 */
	private static final int[] modeTenWithExtraIds = concatIds(modeTenIds, extraIds);
	private static final String[] modeTenWithExtraNames = concatNames(modeTenNames, extraNames);
	
	
	
	
	
	/**
	 * Returns a new array of firstIds then secondIds, e.g. lengths 20 and 4 give 24 with the
	 * extras at 20-23; null if either input is null.
	 */
	private static int[] concatIds(int[] firstIds, int[] secondIds) {
		if(firstIds != null && secondIds != null) {
			int[] allIds = new int[firstIds.length + secondIds.length];
			System.arraycopy(firstIds, 0, allIds, 0, firstIds.length);
			System.arraycopy(secondIds, 0, allIds, firstIds.length, secondIds.length);
			return allIds;
		}
		
		return null;
	}
	
	private static String[] concatNames(String[] firstNames, String[] secondNames) {
		if(firstNames != null && secondNames != null) {
			String[] allNames = new String[firstNames.length + secondNames.length];
			System.arraycopy(firstNames, 0, allNames, 0, firstNames.length);
			System.arraycopy(secondNames, 0, allNames, firstNames.length, secondNames.length);
			return allNames;
		}
		
		return null;
	}
	
	/**
	 * loadCells needs a mode applyMode handles, since it reads getColumnIds().length.
	 */
	public QuoteColumnConfig(int mod) {
		mode = mod;
		applyMode();
	}
	
	private void applyMode() {
		switch (mode) {
		case 1:
			this.columnIds = modeOneIds;
			this.columnNames = modeOneNames;
			break;
		case 2:
			this.columnIds = modeTwoIds;
			this.columnNames = modeTwoNames;
			break;
		case 3:
			this.columnIds = modeThreeIds;
			this.columnNames = modeThreeNames;
			break;
		case 4:
		// Modes 4 and 11 share one column set.
		case 11:
			this.columnIds = modeFourIds;
			this.columnNames = modeFourNames;
			break;
		case 5:
			this.columnIds = modeFiveIds;
			this.columnNames = modeFiveNames;
			break;
		case 6:
			this.columnIds = modeSixIds;
			this.columnNames = modeSixNames;
			break;
		case 8:
			this.columnIds = modeEightIds;
			this.columnNames = modeEightNames;
			break;
		case 9:
			this.columnIds = modeNineIds;
			this.columnNames = modeNineNames;
			break;
		case 10:
			this.columnIds = modeTenIds;
			this.columnNames = modeTenNames;
			break;
		}
	}
	
	/**
	 * Declared after applyMode, but static, so it is set at class load, before any constructor
	 * reads it.
	 */
	private static final int[] modeFourIds = new int[] {
		34311, 6, 8, 34312, 7, 9, 50, 13, 22, 34352,
		19, 23, 38, 37, 90, 39, 661, 92
	};
	
	private static final String[] modeFourNames = new String[] {
		"量比", "昨收", "最高","换手","开盘", "最低", "振幅",
		"总手", "委买", "委比", "金额", "委卖", "上涨", "平盘",
		"流通值", "下跌", "市盈动", "总市值"
	};
	
	
	/**
	 * Gives each column one '--' text and one -1 value, e.g. 18 columns give 18 of each, as
	 * placeholders until loadCells succeeds.
	 */
	public void resetCells() {
		if(columnIds == null) {
			return;
		}
		
		int n = columnIds.length;
		String[][] texts = new String[n][1];
		int[][] values = new int[n][1];
		for(int i=0; i<n; ++i) {
			texts[i][0] = "--";
			values[i][0] = -1;
		}
		setCells(texts, values);
	}
	
	
	/**
	 * Stores both arrays by reference; loadCells swaps in new arrays rather than editing these.
	 */
	public void setCells(String cellTileText[][], int cellTileData[][]) {
		cellValues = cellTileData;
		cellTexts = cellTileText;
	}
	
	
	/**
	 * Null, empty and non-numeric text count as zero; '0.00' returns true, '12' returns false.
	 */
	private boolean isZeroValue(String t){
		if (t==null || "".equals(t))
			return true;
		try{
			double v=Double.parseDouble(t.toString());
			if (v!=0)
				return false;
		}catch (NumberFormatException e) {
			// 非数字的文本按零值处理
		}
		
		return true;
	}
	
	/**
	 * Returns true for a null table and false only when every column's text row is null, which
	 * keeps the previous cells.
	 */
	public boolean loadCells(DataTable dataTable) {
		if(dataTable == null) return true;
		boolean hasData = false;
		//内容的动态加载和列名的动态加载不得已放在一起 
		if(mode == 10) {
		// A single nonempty row-127 string containing 集合竞价 switches to the 24-entry set; the
		// switch stays on this instance for later loads.
		String[] dropText = dataTable.getStringRow(127);
		if(dropText != null && dropText.length == 1 
				&& !TextUtils.isEmpty(dropText[0]) && dropText[0].contains("集合竞价")) {
			columnIds = modeTenWithExtraIds;
			columnNames = modeTenWithExtraNames;
			hasData = true;
		}
		
		}
		// The local shadows the field but holds the set possibly just switched above.
		int[] columnIds = getColumnIds();
		int n = columnIds.length;
		String[][] cellStrings = new String[n][];
		int[][] cellValue = new int[n][];
		int nullCount = 0;
		int real_value = 0;
		// hasData is true only after the mode-10 switch, so only the extended set takes this loop.
		if(hasData){
		for(int i=0; i<n; ++i) {
			real_value = columnIds[i];
			cellStrings[i] = dataTable.getStringRow(columnIds[i]);
			// 未匹配量为空或为零时改取编号 33 的数据
			if(real_value == 27 && (cellStrings[i]==null||cellStrings[i].length ==0 ||isZeroValue(cellStrings[i][0]))){
			
				real_value = 33;
				cellStrings[i]=dataTable.getStringRow(real_value);
			}
			// real_value keeps the text and int rows on the same id, so after the fallback both
			// come from 33.
			cellValue[i] = dataTable.getIntRow(real_value);
			if(cellStrings[i] == null) {
				++nullCount;
			}
			
		}
		}else{
		for(int i=0; i<n; ++i) {
			cellStrings[i] = dataTable.getStringRow(columnIds[i]);
			cellValue[i] = dataTable.getIntRow(columnIds[i]);
			if(cellStrings[i] == null) {
				++nullCount;
			}
		}
		}
		// E.g. 20 columns all missing give nullCount 20 and false.
		if(nullCount == n) {
			return false;
		} else {
			setCells(cellStrings, cellValue);
			return true;
		}
	}
	
	public String[][] getCellTexts() {
		return cellTexts;
	}
	public int[][] getCellValues() {
		return cellValues;
	}

	public int[] getColumnIds() {
		return columnIds;
	}

	public String[] getColumnNames() {
		return columnNames;
	}
	
}
