/*
 * Wraps one ExpandItemHolder of fund-flow rows and reads its flow field as floats. Each value has
 * its unit suffix cut off before parsing, and blanks or "--" read as zero. The class also reports
 * whether every cell is filled, finds the largest absolute value, and builds a StockInfo from a
 * row's code and name.
 */
package com.evtanix.optimize;

import android.text.TextUtils;

public class FundFlowModel {

    private ExpandItemHolder data;

    public FundFlowModel(ExpandItemHolder model) {
        data = model;
    }

    /**
     * Cuts the text at the first 亿, then at the first 万, keeping only the number before the unit.
     * The unit is removed, not applied, so "3万" and "3亿" both give "3". Null, empty or "--"
     * becomes "0.0".
     */
    private String normalizeValue(String value){
        String fundFlowValueStr = value;
        if (fundFlowValueStr != null && fundFlowValueStr.indexOf("亿") != -1) {
            fundFlowValueStr = fundFlowValueStr.substring(0, fundFlowValueStr.indexOf("亿"));
        }
        if (fundFlowValueStr != null && fundFlowValueStr.indexOf("万") != -1 ) {
            fundFlowValueStr = fundFlowValueStr.substring(0, fundFlowValueStr.indexOf("万"));
        }
        if (TextUtils.isEmpty(fundFlowValueStr) || "--".equals(fundFlowValueStr) ) {
            fundFlowValueStr = String.valueOf(0F);
        }
        return fundFlowValueStr;
    }

    /**
     * Returns 0 for a null holder, a position outside 0..rowCount-1, or text that
     * ScreenUtil.isNumber rejects.
     */
    public float getValueAt(int position){
        float fundFlowValue = 0f;
        if( data == null ){
            return fundFlowValue;
        }
        if( data.rowCount <= position ||  position < 0) {
            return fundFlowValue;
        }

        String fundFlowValueStr = data.getData(position, 34391);;

        if (fundFlowValueStr != null) {
            fundFlowValueStr = normalizeValue(fundFlowValueStr);
            if( ScreenUtil.isNumber(fundFlowValueStr)){
                fundFlowValue = Float.valueOf(fundFlowValueStr);
            }
        }
        return fundFlowValue;
    }


    /**
     * Returns false for a null holder or no rows. Otherwise it is true only if no cell in any row
     * is null or the literal text "null"; one "null" cell anywhere makes it false.
     */
    public boolean isDataComplete(){
        boolean complete = false;
        if( data!= null && data.strings != null && data.strings.length > 0 ){
            int rowCount = data.strings.length;
            for( int row = 0; row < rowCount; row++ ){
                int colCount = data.strings[row].length;
                for( int col = 0; col < colCount; col++ ){
                    if( data.strings[row][col] == null || TextUtils.equals("null",data.strings[row][col]) ){
                        complete = false;
                        return complete;
                    }
                }
            }
            complete = true;
        }
        return complete;
    }

    /**
     * Returns -1 for no holder, no rows, or any value Float cannot parse. The first value starts
     * the maximum without abs, while each later step takes abs of both sides. So -5 then 3 gives
     * max(5,3) = 5, but a lone -5 stays -5.
     */
    public float getMaxAbsValue() {
        float maxAbsValue = -1f;
        if (data != null) {
            try {
                int rowCount = data.rowCount;
                if (rowCount > 0) {
                    String maxStr = data.getData(0, 34391);
                    maxStr = normalizeValue(maxStr);
                    maxAbsValue = Float.valueOf(maxStr);

                    for (int i = 1; i < rowCount; i++) {
                        String value = data.getData(i, 34391);
                        value = normalizeValue(value);
                        float temeMaxAbsValue = Float.valueOf(value);
                        maxAbsValue = Math.max(Math.abs(maxAbsValue), Math.abs(temeMaxAbsValue));
                    }
                }
            } catch (NumberFormatException ne) {
                ne.printStackTrace();
                maxAbsValue = -1f;
            }
        }
        return maxAbsValue;
    }

    /**
     * Returns null unless every cell is filled and the index is not -1; any other index goes to
     * the holder unchecked. The StockInfo is built from code and name only.
     */
    public StockInfo getItemAt(int clickedIndex) {
        StockInfo siInfo = null;

        if (data != null && isDataComplete() && clickedIndex != -1) {
            String code = data.getData(clickedIndex, 4);
            String stockName = data.getData(clickedIndex, 55);
            siInfo = new StockInfo(stockName, code);
        }
        return siInfo;
    }

    public ExpandItemHolder getData(){
        return data;
    }

    /* The names the board fund-flow view (BanKuaiFundFlowView) reads them by. */

    public ExpandItemHolder getHolder() {
        return getData();
    }

    public boolean hasData() {
        return isDataComplete();
    }

    public float getMaxValue() {
        return getMaxAbsValue();
    }

    public float getFlowValue(int position) {
        return getValueAt(position);
    }

    public StockInfo getStockInfo(int position) {
        return getItemAt(position);
    }
}
