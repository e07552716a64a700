/*
 * Holds one index bar entry: name, price and change percent as display strings, each with a text
 * color that defaults to white. Values are set through static setters that take the target object
 * and return the value they stored. The string getters show two dashes when a value is null.
 */
package com.evtanix.optimize;

import android.graphics.Color;

public class IndexBarData {
    private String stockName;
    private String stockPrice;
    private String changePercent;// 涨跌幅
    // 字体颜色
    private int priceColor = Color.WHITE;
    private int changeColor = Color.WHITE;
    private int volumeColor = Color.WHITE;

    /**
     * @param priceColor the priceColor to set
     */
    public  static int setPriceColor(IndexBarData indexBarDataItem, int priceColor) {
    	// Returns the value passed in, so the call can be used inside an expression; the other
    	// static setters follow the same pattern.
    	indexBarDataItem.priceColor = priceColor;
		return priceColor;
    }



    /**
     * @param stockName
     *            the stockName to set
     */
    public static String setStockName(IndexBarData indexBarDataItem, String stockName) {
    	indexBarDataItem.stockName = stockName;
		return stockName;
    }

    /**
     * @param changeColor
     *            the changeColor to set
     */
    public static int setChangeColor(IndexBarData indexBarDataItem, int changeColor) {
    	indexBarDataItem.changeColor = changeColor;
    	return changeColor;
    }

    public static String setStockPrice(IndexBarData indexBarDataItem, String stockPrice) {
    	indexBarDataItem.stockPrice = stockPrice;
		return stockPrice;
    }

    /**
     * @param volumeColor the volumeColor to set
     */
    public static int setVolumeColor(IndexBarData indexBarDataItem, int volumeColor) {
    	indexBarDataItem.volumeColor = volumeColor;
    	return volumeColor;
    }

    
    public static String setChangePercent(IndexBarData indexBarDataItem, String changePercent) {
    	indexBarDataItem.changePercent = changePercent;
    	return changePercent;
    }

    /**
     * @return the changeColor
     */
    public int getChangeColor() {
        return changeColor;
    }

    /**
     * @return the volumeColor
     */
    public int getVolumeColor() {
        return volumeColor;
    }

    /**
     * @return the priceColor
     */
    public int getPriceColor() {
        return priceColor;
    }

    

    /**
     * @return the stockName
     */
    public String getStockName() {
    	
    	// A name that was never set reads as two dashes.
    	if( stockName == null ) 
    		return "--";
    	else
    		return stockName;
    }

    /**
     * @return the stockPrice
     */
    public String getStockPrice() {
    	if( stockPrice == null ) 
    		return "--";
    	else
    		return stockPrice;
    }

    /**
     * @return the changePercent
     */
    public String getChangePercent() {
    	if( changePercent == null ) {
    		return "--";
    	} else {
    		return changePercent ;
    	}
    }

    @Override
	public String toString() {
		// Includes only the three text fields, leaving out the colors, and a null prints as null
		// rather than as the dash placeholder.
		return "IndexBarData [stockName=" + stockName + ", stockPrice="
				+ stockPrice + ", zhangdie_fu=" + changePercent + "]";
	}

 

}
