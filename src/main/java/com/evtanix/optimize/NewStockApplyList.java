package com.evtanix.optimize;

import com.evtanix.plat.android.HexinApplication;
import com.evtanix.plat.android.ZheshangSecurity.R;

import java.util.ArrayList;
import java.util.List;

/**
 * manage new stock list that can apply.
 */
public class NewStockApplyList {
    private String errorMessage;
    private List<StockInfo> stocks;
    private List<String> displayItems;
    /**
     * check the stock is whether in the new stocks.
     * @param stockCode the stockcode which you search for
     * @return the new stock object if the stockcode is in the new stocks.
     */
    private StockInfo findStockByCode(String stockCode){
        StockInfo ret = null;
        if(stockCode != null && !"".equals(stockCode)
                && stocks != null
                && stocks.size()>0){
            // Returns a new StockInfo for the first matching code with a non-empty name; matches
            // with an empty name are skipped.
            for(StockInfo info : stocks){// O(n)
                if(info != null && stockCode.equals(info.code)){
                    String name = info.name;
                    if(name != null && !"".equals(name)){
                        ret = new StockInfo(name, stockCode);
                        break;
                    }
                }
            }
        }
        return ret;
    }

    /**
     * get the item of index.
     * @param index the index of item .
     * @return the item of index.
     */
    public String getDisplayItem(int index){
        String ret = "";
        // Before any parse, or for an out-of-range index, the result is "".
        if(displayItems != null && index >=0 && index < displayItems.size()){
            ret = displayItems.get(index);
        }
        return ret;
    }

    /**
     * parse new stocks that can apply from dataCell.
     * @param ctrlStruct  the dataCell struct of new stock
     */
    public void parseNewStocks(DataTable ctrlStruct){

        int rows = ctrlStruct.getRowCount();
        ctrlStruct.getColCount();
        ctrlStruct.getNames();
        String stockCode[] = null;
        String stockName[] = null;
        int columnIDs[] = ctrlStruct.getIndices();
        int columnSortedIDs[] = new int[columnIDs.length];
        if(columnIDs != null){

            for (int i = 0; i < columnIDs.length; i++) {
                columnSortedIDs[i] = -1;
            }

            int[][] columnData = new int[rows][columnIDs.length];
            String[][] dataArray = new String[rows][columnIDs.length];//数据数组

            // With no rows, only the error is set; earlier stocks and display items stay.
            if (rows <= 0) {
                errorMessage = "今日无新股可申购";
                Logger.log(TAG, "parseNewStocks():row is <=0");
            } else {
                int index = 0;
                // Only columns 2102 and 2103 are read, each as a whole column of strings.
                for (int i = 0; i < columnIDs.length; i++) {
                    index = columnIDs[i];

                    if (2102 == index) {
                        stockCode = ctrlStruct.getStringRow(2102);
                    } else if (2103 == index) {
                        stockName = ctrlStruct.getStringRow(2103);
                    }
                }//end of filling data
                // The lists are replaced before validation, so a length mismatch leaves them empty
                // with the error set. Codes and names pair by index.
                stocks = new ArrayList<StockInfo>();
                displayItems = new ArrayList<String>();
                if(stockCode == null || stockName == null || stockCode.length != stockName.length){
                    errorMessage = "今日无新股可申购";
                }else{
                    for(int i=0; i<stockCode.length;i++){ // O(n)
                        StockInfo info = new StockInfo(stockName[i],stockCode[i]);
                        stocks.add(info);
                        // Display text here is name then code, but selectStock uses code then
                        // name.
                        displayItems.add(stockName[i]+" "+stockCode[i]);
                    }
                    errorMessage = "";
                }
            }
        }
    }

    /**
     * select stock from new stocks.
     * @param stockcode the stock code which you search for.
     */
    public void selectStock(String stockcode){
        // The lookup must run before the lists are cleared, since findStockByCode reads stocks.
        // Afterwards both lists hold at most the one match.
        StockInfo s = findStockByCode(stockcode);
        if(displayItems == null){
            displayItems = new ArrayList<String>();
        }else{
            displayItems.clear();
        }
        if(stocks == null){
            stocks = new ArrayList<StockInfo>();
        }else{
            stocks.clear();
        }
        // On a miss the lists stay empty and the error is the code plus the can_not_apply text. On
        // a hit errorMessage keeps its old value.
        if(s == null){// not in the list return valid content
            String str = HexinApplication.getInstance().getString(R.string.can_not_apply);
            errorMessage = stockcode + str;
        }else{
            String scode = s.code;
            String name = s.name;
            displayItems.add(scode+" "+name);
            stocks.add(s);
        }
    }

    /**
     * is having a error.
     * @return true have a error.
     */
    public boolean hasError(){
        boolean hasError = false;
        // A whitespace-only message is not an error.
        if(errorMessage != null && !"".equals(errorMessage.trim())){
            hasError = true;
        }
        return hasError;
    }

    /**
     * get the stock object via the index.
     * @param index the index of stock
     * @return the stock info.
     */
    public StockInfo getStock(int index) {
        StockInfo ret = null;
        if(stocks != null && index >=0 && index < stocks.size()){
            ret = stocks.get(index);
        }
        return ret;
    }

    /**
     * get the error message.
     * @return the error message.
     */
    public String getErrorMessage(){
        return this.errorMessage;
    }

    /**
     * get the size of display items.
     * @return the size of display items.
     */
    public int getCount(){
        return displayItems==null? 0:displayItems.size();
    }
    private static final String TAG = "StockApplyData";

    /**
     * check the NewStockApplyList is empty or not
     * @return true if the NewStockApplyList  is empty
     *         false if the NewStockApplyList is not empty
     */
    public boolean isEmpty(){
        // The message check is not trimmed, so a whitespace-only message makes this false while
        // hasError is also false.
        return ((errorMessage == null || "".equals(errorMessage)) &&
                (stocks == null || stocks.size() == 0));
    }

    /** The list is asked for while nothing has been loaded. */
    public boolean canRequest(){
        return isEmpty();
    }

    /** Whether there is an error to show (hasError): a passed code not in the list, or no new stocks today. */
    public boolean hasSelection(){
        return hasError();
    }

    /** The error to show (getErrorMessage). */
    public String getStockContent(){
        return getErrorMessage();
    }
}
