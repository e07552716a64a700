package com.evtanix.optimize;

import android.app.Application;

import com.evtanix.plat.android.HexinApplication;
import com.evtanix.plat.android.ZheshangSecurity.R;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;

/**
 * manage stock apply data and logic.
 *
 *
 */
public class StockApplyData {
    private String stockCode;
    private String stockName;
    private double price;
    /**
     * -1 means unset for stockLimit, canApplyNum, minLimit and maxLimit: getApplyStatus skips that
     * check, and the text getters show "--" or "0股".
     */
    private int stockLimit = -1;
    private int textColor;
    private Double canApplyNum = -1.0;
    private String applyFlag;

    private int minLimit = -1;
    private int maxLimit = -1;

    private static final String TAG = "StockApplyData";
    /**
     * parse the string to an int.
     * @param muberStr the applyed stock amount
     * @return the parsed value, -1 if it is not valid
     */
    private int parseNumber(String muberStr){
        // -1 when the string fails isNumeric or overflows int, e.g. "3000000000".
        int result = -1;
        if(StringUtils.isNumeric(muberStr)){
            try{
                result = Integer.parseInt(muberStr);
            }
            catch(Exception ex){
                //ignore
            }
        }
        return result;
    }


    /**
     * parse stock apply data from dataCell.
     * @param ctrlStruct data to parse.
     */
    public void parseApplyStockInfo(TableQuote ctrlStruct){
        if (ctrlStruct == null) {
            Logger.log(TAG, "parseApplyStockInfo():ctrlStruct is null");
        } else // 表格
        {
            // Each field value is newline-separated and only its second line (index 1) is read. A
            // field absent from the quote keeps its previous value.
            String stockcode = ctrlStruct.getStringValue(2102);

            if(null != stockcode){
                String[] arrayCode = stockcode.split("\n");
                if (arrayCode.length > 1) {
                    if (arrayCode[1] != null) {
                        stockCode = arrayCode[1];
                    }
                }
            }

            String stockname = ctrlStruct.getStringValue(2103);//股票名称

            if(null !=stockname){
                String[] arrayName = stockname.split("\n");
                if (arrayName.length > 1) {
                    if (arrayName[1] != null) {
                        stockName = arrayName[1];
                    }
                }
            }


            String canApply = ctrlStruct.getStringValue(3016);// 可申购数量

            if(null !=canApply){
                String[] ca = canApply.split("\n");
                if(ca.length > 0){
                    // An empty second line becomes 0, which makes every amount exceed the
                    // can-apply number. A non-numeric line leaves canApplyNum unchanged.
                    String tmp = "0";
                    if(ca.length > 1 && ca[1] != null && !"".equals(ca[1])){
                        tmp = ca[1];
                    }
                    if(StringUtils.isNumeric(tmp)){
                        canApplyNum = Double.parseDouble(tmp);
                    }else{
                        Logger.log(TAG, "parseApplyStockInfo():canApplyNum is not valid, canApplyNum="+tmp);
                    }
                }
            }

            String price2 = ctrlStruct.getStringValue(2127);

            // A missing price becomes 0, which isParamValid rejects. A price that fails to parse
            // also becomes 0 and returns before the limit and flag fields are read.
            if(null == price2){
                price = 0.0d;
                Logger.log(TAG,
                        "parseApplyStockInfo():mPrice is null");
            }else {
                try{
                    String[] pa = price2.split("\n");
                    if(pa.length > 0){
                        price = Double.parseDouble(pa[1]);
                    }
                }
                catch(Exception ex){
                    Logger.log(TAG, "parseApplyStockInfo():" + ex);
                    price = 0.0d;
                    return;
                }


                // Reached only when field 2127 was present and parsed. The limit may be decimal;
                // intValue truncates, e.g. "1500.9" gives 1500.
                String limit2 = ctrlStruct.getStringValue(36773);
                if(null !=limit2){
                    String[] limitArr = limit2.split("\n");
                    if(limitArr.length > 1){
                        String l = limitArr[1];
                        if (StringUtils.isDecimal(l)) {
                            try{
                                stockLimit = Double.valueOf(l).intValue();
                            }catch(Exception ex){
                                Logger.log(TAG, "parseApplyStockInfo():limit is not valid, limit="+limit2);
                            }
                        }else{
                            Logger.log(TAG, "parseApplyStockInfo():limit is not valid, limit="+limit2);
                        }
                    }
                }

                String flagStr = ctrlStruct.getStringValue(2167);//可申购标志
                if(null != flagStr){
                    String[] flagArr = flagStr.split("\n");
                    if(flagArr.length > 1){
                        String flag = flagArr[1];
                        if(flag != null){
                            applyFlag = flag;
                        }
                    }
                }

            }
        }
    }

    /**
     * check the params is valid.
     * @return true if params is valid
     *         false if params is invalid
     */
    public boolean isParamValid(){
        // Code and name must be non-null and the price positive. After reset() the empty strings
        // pass the null check, but price 0 fails.
        boolean valid = false;
        if(stockCode == null || stockName == null){
            Logger.log(TAG, "isParamValid():stockcode="+stockCode+", stockname="+stockName);
        }else if (price <= 0d){
            Logger.log(TAG, "isParamValid():price="+price);
        }else{
            valid = true;
        }

        return valid;
    }
    /**
     * whether the applied number of the stock is valid.
     *
     * @param appAmount the applied number
     * @return true, the applied number is valid.
     */
    public boolean isAmountValid(String appAmount) {
        int amount = parseNumber(appAmount);
        boolean flag = true;

        // Zero, negative and unparsable amounts always fail. Limits are checked only under the old
        // rules; under the new rules any positive amount passes here.
        if (amount <= 0) {
            flag = false;
        } else if (!ApplyHintFormatter.getInstance().isNewRulesEnabled() && getApplyStatus(amount)
                != 1) {
            flag = false;
        }
        return flag;
    }

    /**
     * check the apply stock info valid or inValid.
     * @param appAmount apply amount
     * @return true params valid and false params invalid.
     */
    public boolean isValidForApply(String appAmount){
        return isAmountValid(appAmount) && isParamValid();
    }

    /**
     * @return 1 if the amount is valid, 2 if it exceeds the can-apply number,
     *         3 if it exceeds a limit.
     */
    private int getApplyStatus(int amount){
        // Limit checks come first, so an amount over both a limit and the can-apply number reports
        // 3.
        int result = 1;

        // Flag "1" compares against minLimit, flag "0" against maxLimit; e.g. flag "1", minLimit
        // 500, amount 600 gives 3. stockLimit 0 blocks every amount; -1 disables that check.
        if((hasBothLimits()
                && ((isFlagOne() && this.minLimit < amount) || (isFlagZero() && this.maxLimit < amount)))
               || this.stockLimit == 0 || (amount > this.stockLimit && this.stockLimit != -1)){
            result = 3;
        }else if(canApplyNum == 0 || (amount > canApplyNum && canApplyNum != -1)){
            result = 2;
        }
        return result;
    }

    /**
     * get apply notify string.
     * @param price the applied amount.
     * @return prompt message.
     */
    public String getApplyTip(String price){
        HexinApplication app = HexinApplication.getInstance();
        String result="";
        // textColor is reset to the notice color on every call and becomes red only for statuses 2
        // and 3. Read it with getTextColor after this call.
        textColor = ResourceUtils.getColor(app, R.color.new_stock_notice_color);
        int priceAmount = parseNumber(price);
        // The argument is an amount to parse, not this.price. Unparsable input returns "" and
        // leaves the notice color.
        if(priceAmount > -1){
            int ret = getApplyStatus(priceAmount);

            if(ret == 1){
                result = ApplyHintFormatter.getInstance().formatHint(
                        app, priceAmount, this.price, this.canApplyNum.doubleValue());
            }else{
                result = getStatusMessage(ret);//非资金投入限制
                textColor = ResourceUtils.getColor(app, R.color.new_red);
            }
        }
        return result;
    }

    private String getStatusMessage(int status){
        String message = "";
        Application app = HexinApplication.getInstance();

        // Under the new rules both statuses share one message; the old rules tell a limit (3) from
        // funds (2). Other statuses give "".
        switch (status) {
        case 2:
        case 3:
            message = app.getString(R.string.apply_num_out);
            if(!ApplyHintFormatter.getInstance().isNewRulesEnabled()){
                message = status == 3
                        ? app.getString(R.string.apply_limit_out)
                        : app.getString(R.string.apply_money_out);
            }
            break;
        default:
            break;
        }
        return message;
    }

    /**
     * get two-piece string.
     * @return two-piece splice together.
     */
    public String getStockDesc(){
        return (stockCode==null?"":stockCode) + " " +(stockName==null?"":stockName);
    }

    /**
     * get text color.
     * @return int color value.
     */
    public int getTextColor(){
        return textColor;
    }


    /**
     * get stock price.
     * @return price string.
     */
    public String getPriceText(){
        // Clamps a negative price to 0 in the field itself, not only in the text.
        if(price < 0){
            price = 0.0d;
        }
        return price + "元";
    }
    /**
     * get stock price.
     * @return price string.
     */
    public double getPrice(){
        return price;
    }

    /**
     * getLimitText
     * @return   获取限额
     */
    public String getLimitText(){
        return -1 == stockLimit ? "--" : stockLimit+"股";
    }

    /**
     * hasLimit
     * @return true 返回是否存在限额
     */
    public boolean hasLimit(){
        // Negative values, including the -1 default, mean no limit; 0 counts as a limit.
        return stockLimit>=0;
    }

    /**
     * 获取最小限额
     * @return
     */
    public String getMinLimitText(){
        return minLimit != -1 ? Integer.toString(minLimit)+"股" : "0股";
    }

    /**
     * 获取最大限额
     * @return
     */
    public String getMaxLimitText(){
        return maxLimit != -1 ? Integer.toString(maxLimit)+"股" : "0股";
    }

    /**
     * getStockCode
     * @return    获取时返回当前代码
     */
    public String getStockCode(){
        return stockCode;
    }

    /**
     * is Flag one
     * @return true if value of flag is one.
     */
    public boolean isFlagOne(){
        return this.applyFlag != null && "1".equals(this.applyFlag);
    }

    /**
     * is flag zero
     * @return true if value of flag is 0
     */
    public boolean isFlagZero(){
        return this.applyFlag != null && "0".equals(this.applyFlag);
    }

    /**
     * getMaxApplyText
     * @return    最大申购数量
     */
    public String getMaxApplyText(){
        HexinApplication app = HexinApplication.getInstance();
        String result = app.getString(R.string.max_apply_num);

        if(!ApplyHintFormatter.getInstance().isNewRulesEnabled()){
            result = app.getString(R.string.max_apply_num_price);
        }

        String value = "";
        // Built from the double's exact value, so 1000.0 prints "1000".
        value += new BigDecimal(this.canApplyNum.doubleValue()).toString();
        // -1 shows "--" in place of the number.
        return String.format(result, -1.0 == this.canApplyNum.doubleValue()? "--" : value);
    }

    /**
     * True only after parseHsLimit has set both bounds.
     */
    public boolean hasBothLimits(){
        return minLimit != -1 && maxLimit != -1;
    }

    /**
     * 重置申购信息
     */
    public void reset(){
        // minLimit, maxLimit and textColor are not touched, so the limits persist across resets
        // until parseHsLimit sets them again.
        this.stockCode = "";
        this.stockName = "";
        this.price = 0.0d;
        this.stockLimit = -1;
        this.canApplyNum = -1.0;
        this.applyFlag = "";
    }

    /**
     * Needs exactly two digit runs, min first: "100-5000" gives min 100 and max 5000. Any other
     * count leaves both unchanged. If only the second run overflows int, min is already set.
     */
    public void parseHsLimit(String minMax){

        if(minMax == null || "".equals(minMax)){
            Logger.logInfo(TAG, "parseHSLimit():content is empty!");
        }else{
            List<String> matchStrings = new ArrayList<String>();
            Matcher matcher = NumberPatterns.NUMBER_PATTERN.matcher(minMax);
            while (matcher.find()) {
                matchStrings.add(matcher.group());
            }
            if (matchStrings.size() == 2) {
                try {
                    if(StringUtils.isNumeric(matchStrings.get(0))){
                        this.minLimit = Integer.parseInt(matchStrings.get(0));
                    }
                    if(StringUtils.isNumeric(matchStrings.get(1))){
                        this.maxLimit = Integer.parseInt(matchStrings.get(1));
                    }
                } catch (NumberFormatException ne) {
                    Logger.log(TAG, "NumberFormatException:"+ne);
                } catch (Exception ex) {
                    Logger.log(TAG, "Exception:"+ex);
                }
            }
        }
    }
}
