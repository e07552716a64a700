/*
 * Holds one table reply for a list screen. columnIds names each column, and cells and values keep
 * a row's text and integer forms at the same column index. rowCount bounds every row lookup.
 * ResultTableBuilder fills the fields directly. getCell and getValue map a column id to its index
 * by a linear search, and getStatusCode, getColumn and submit all read through getCell.
 */
package com.evtanix.optimize;

import android.text.TextUtils;

import java.util.ArrayList;

public class ResultTable {
	/**
	 * Row offset of the loaded rows within the whole list; submit subtracts it, and getTotalRows
	 * adds rowCount to it.
	 */
	public int maxLevel;
	/**
	 * Whole-list row count when positive; the builder fills it from item 34056, and setVisibleRows
	 * overwrites it.
	 */
	public int minLevel;
	/**
	 * Must be above 0 for getCell and getValue to return data; the builder stores the reply's
	 * column count, not columnIds.length.
	 */
	public int columnCount;
	public int rowCount;
	public String[] headers;
	public int[] columnIds;
	/**
	 * Indexed [row][column index], parallel to cells.
	 */
	public int[][] values; 
	public String[][] cells;
	public int type;
	public int[] extras;
	/**
	 * When ResultTableBuilder fills it, it holds positions in columnIds, not row numbers.
	 */
	public ArrayList<Integer> selectedRows = new ArrayList<Integer>();

	public ResultTable(int type, int[] columnIds, String[] headers){
		this.type = type;
		this.columnIds = columnIds;
		this.headers = headers;
	}

	public ResultTable(int type){
		this.type = type;
	}

	/**
	 * Builds a placeholder row as wide as columnIds, with the template in the first cell and "--"
	 * in the rest, so 3 columns and "none" give {"none","--","--"}. Returns null when there are no
	 * column ids or the template is null or empty.
	 */
	public String[] fillRow(String template){
		String[] row = null;
		if(this.columnIds != null && !TextUtils.isEmpty(template)) {
			
			int size = this.columnIds.length;
			row = new String[size];
			for(int i = 0; i < size; i ++) {
				if(i == 0) {
					row[i] = template;
				}
				else {
					row[i] = "--";
				}
			}
		}
		
		return row;
	}
	
	/**
	 * Maps a row to a small status code. Types 4079, 4080 and 4097 give a fixed code whatever the
	 * row. Type 7000 reads the code in column 34338, 4052 reads it and falls back to the bit field
	 * in 34393, and 4095 reads only the bit field. Any other type, a blank or "--" cell, or
	 * unparsable text leaves 0.
	 */
	public int getStatusCode(int row){
		int statusCode = 0;
		if(this.type == 4079){
			statusCode = 1;
		}
		else if(this.type == 4097){
			statusCode = 5;
		}
		else if(this.type == 4080){
			statusCode = 2;
		}
		else if(this.type == 4097){
			statusCode = 4;
		}
		else if(this.type == 7000)
		{
			String code = this.getCell(row, 34338);
			if(code != null && !"--".equals(code) && !"".equals(code.trim())) {
				try {
					int value = Integer.valueOf(code);
					switch(value) {
					case 153: 
						statusCode = 8;
						break;
					case 73: 
						statusCode = 5;
						break;
					default: 
						statusCode = 0;
						break;	
					}
				}
				catch(NumberFormatException ex) {
				}
			}
		}
		else if(this.type == 4052)
		{
			String code = this.getCell(row, 34338);
			if(code != null && !"--".equals(code) && !"".equals(code.trim())) {
				try {
					int value = Integer.valueOf(code);
					switch(value) {
					case 169: 
						statusCode = 2;
						break;
					case 170: 
						statusCode = 2;
						break;
					case 171: 
						statusCode = 2;
						break;
					case 177: 
						statusCode = 1;
						break;
					case 178: 
						statusCode = 1;
						break;
					case 185: 
						statusCode = 2;
						break;
					case 186: 
						statusCode = 2;
						break;
					case 188: 
						statusCode = 2;
						break;
					case 189: 
						statusCode = 2;
						break;
					case 153: 
						statusCode = 8;
						break;
					case 73: 
						statusCode = 5;
						break;
					case 41:
						statusCode = 4;
						break;
					default: 
						// Codes not listed fall back to the 34393 bit field; a parse failure there
						// lands in the outer catch and leaves 0.
						String status = this.getCell(row, 34393);
						if(status != null && !"--".equals(status) && !"".equals(status.trim())) {
							int sta = Integer.valueOf(status);
							// sta&~0 is sta itself, so this branch takes only a status of exactly
							// 1. The bit tests then run in order, so 24 gives 6 and 17 gives 7.
							if((sta&~0) == 1) {
								statusCode = 3;
							}
							else if((sta&8) == 8) {
								statusCode = 6;
							}
							else if((sta&16) == 16) {
								statusCode = 7;
							}
						}
						break;	
					}
				}
				catch(NumberFormatException ex) {
				}
			}
			else {
				// With no usable code in 34338, the bit field alone decides, by the same tests as
				// the default case.
				String status = this.getCell(row, 34393);
				if(status != null && !"--".equals(status) && !"".equals(status.trim())) {
					try {
						int sta = Integer.valueOf(status);
						if((sta&~0) == 1) {
							statusCode = 3;
						}
						else if((sta&8) == 8) {
							statusCode = 6;
						}
						else if((sta&16) == 16) {
							statusCode = 7;
						}
					}
					catch(NumberFormatException ex) {
					}
				}
				
			}			
		}
		else if(this.type == 4095)
		{
			// Uses the same bit-field tests as type 4052, with no code column consulted.
			String status = this.getCell(row, 34393);
			if(status != null && !"--".equals(status) && !"".equals(status.trim())) {
				try {
					int sta = Integer.valueOf(status);
					if((sta&~0) == 1) {
						statusCode = 3;
					}
					else if((sta&8) == 8) {
						statusCode = 6;
					}
					else if((sta&16) == 16) {
						statusCode = 7;
					}
				}
				catch(NumberFormatException ex) {
				}
			}
			
		}
		return statusCode;
	}

	/**
	 * Returns "" for an empty table, a row outside 0 to rowCount-1, or a column id not in
	 * columnIds. The first matching id wins, and a found cell can still be null when the reply's
	 * row was short.
	 */
	public String getCell(int row, int columnId){
		String cell = "";
		if(this.rowCount > 0 && this.columnCount > 0 && row >= 0 && row < this.rowCount) {
			int columnIndex = -1;
			int i;
			for(i = 0; i < this.columnIds.length; ++i) {
				if(this.columnIds[i] == columnId) {
					columnIndex = i;
					break;
				}
			}

			if(columnIndex != -1) {
				cell = this.cells[row][columnIndex];
			}
		}

		return cell;
	}

	public ArrayList<Integer> getSelectedRows(){
		return this.selectedRows;
	}

	public String[] getHeaders(){
		return this.headers;
	}

	public int[] getColumnIds(){
		return this.columnIds;
	}

	public void setExtras(int[] extras){
		this.extras = extras;
	}

	public int[] getExtras(){
		return this.extras;
	}

	public int getMinLevel(){
		return this.minLevel;
	}

	public int getMaxLevel(){
		return this.maxLevel;
	}

	public void setMinLevel(int minLevel){
		this.minLevel = minLevel;
	}

	public void setValues(int[][] values){
		this.values = values;
	}

	/**
	 * Same lookup as getCell but over values, giving -1 in place of "" for a missing row or
	 * column.
	 */
	public int getValue(int row, int columnId){
		int value = -1;
		if(this.rowCount > 0 && this.columnCount > 0 && row >= 0 && row < this.rowCount) {
			int columnIndex = -1;
			int i;
			for(i = 0; i < this.columnIds.length; ++i) {
				if(this.columnIds[i] == columnId) {
					columnIndex = i;
					break;
				}
			}

			if(columnIndex != -1) {
				value = this.values[row][columnIndex];
			}
		}

		return value;
	}

	public int[][] getValues(){
		return this.values;
	}

	public int[] getValueRow(int row){
		// Null when values is unset or row is past its end; the stored row array itself is
		// returned.
		return this.values != null && this.values.length > row?this.values[row]:null;
	}

	public void setCells(String[][] cells){
		this.cells = cells;
	}

	public String[][] getCells(){
		return this.cells;
	}

	public int getRowCount(){
		return this.rowCount;
	}

	public void setRowCount(int rowCount){
		this.rowCount = rowCount;
	}

	public int getType(){
		return this.type;
	}

	/**
	 * Gathers one column id down all rows through getCell, so an id not in the table yields an
	 * array of "". Returns null when there are no rows.
	 */
	public String[] getColumn(int columnId){
		String[] column = null;
		if(this.rowCount > 0) {
			column = new String[this.rowCount];

			for(int i = 0; i < this.rowCount; ++i) {
				column[i] = this.getCell(i, columnId);
			}
		}

		return column;
	}

	/**
	 * Publishes the rows as a stock list through MiddlewareProxy, one entry per row in order.
	 * Names come from column 55, codes from 4 and marks from 34338, plus mark info built from the
	 * marks. With relative true, position is in whole-list terms and maxLevel is subtracted, so
	 * position 25 with maxLevel 20 selects index 5.
	 */
	public void submit(int position, boolean relative){
		StockList stockList = new StockList();
		StringCollector codes = new StringCollector();
		StringCollector names = new StringCollector();
		StringCollector marks = new StringCollector();
		int i;
		for(i = 0; i < this.rowCount; ++i) {
			names.add(this.getCell(i, 55));
			codes.add(this.getCell(i, 4));
			marks.add(this.getCell(i, 34338));
		}

		if(relative) {
			stockList.setIndex(position - this.maxLevel);
		}
		else {
			stockList.setIndex(position);
		}

		stockList.setNames(names);
		stockList.setCodes(codes);
		stockList.setMarks(marks);
		stockList.setMarkInfo(StringUtils.buildMarkInfo(marks));
		MiddlewareProxy.dispatchPageState(stockList);
	}

	/** Rows of the whole list: the server's count (34056) when it gave one, else the loaded window's end. */
	public int getTotalRows(){
		// For example, minLevel 0, maxLevel 20 and rowCount 15 give 35.
		return this.minLevel > 0 ? this.minLevel : this.maxLevel + this.rowCount;
	}

	/** Caps the rows the list shows. */
	public void setVisibleRows(int rows){
		// This writes the same field the server count fills, so any positive value set here is
		// what getTotalRows returns next.
		this.minLevel = rows;
	}
}
