/*
 * Configures the base market table for open-ended funds. It names which field ids feed the code
 * column and the first, second, third and other lines, gives the frame and page ids, and supplies
 * the row paging text of each request. Values of the JINZHI field are cut or padded to three
 * decimals before display, other fields pass through unchanged, and item clicks do nothing.
 */
package com.evtanix.android.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;

/**
 * 开放式基金页面，获取开放式基金数据。
 *
 */
public class OpenEndedFundTable extends MarketTableBase {

    
    /**
     * Field ids returned by the get*Def hooks; formatValue switches on the same ids.
     */
    public static final int CODE = 34561;
    public static final int NAME = 34563;
    public static final int JINZHI = 34564;
    public static final int ZHENGZHI = 34567;
    public static final int ZHENGFU = 34568;

    public OpenEndedFundTable(Context context) {
        super(context);
    }

    public OpenEndedFundTable(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OpenEndedFundTable(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected int getCodeDef() {
        return CODE;
    }

    @Override
    protected int getFirstLineDef() {
        return NAME;
    }

    @Override
    protected int getSecondLineDef() {
        return JINZHI;
    }

    @Override
    protected int getThirdLineDef() {
        return ZHENGFU;
    }

    @Override
    protected int getOtherLineDef() {
        return ZHENGZHI;
    }

    @Override
    protected String formatValue(String content, int id) {
        String result = content;
        switch (id) {
            case JINZHI:
                // 净值保留三位小数，不足补0
                int decimalPointIndex = content.indexOf(".");
                if (decimalPointIndex > 0) {
                    if (decimalPointIndex + 3 < content.length()) {
                        result = content.substring(0, decimalPointIndex + 4);
                    } else {
                        int addCharsCount = decimalPointIndex + 3 - content.length() + 1;
                        String temp = content;
                        for (int i = addCharsCount; i > 0; i--) {
                            temp = temp + "0";
                        }
                        result = temp;
                    }
                    // With three or more integer digits, leading zeros are dropped but at least
                    // two integer digits remain, e.g. 0012.3456 gives 12.345.
                    if ((decimalPointIndex - 2) > 0) {
                        int skip = 0;
                        while (skip < decimalPointIndex - 2 && result.charAt(skip) == '0') {
                            skip++;
                        }
                        result = result.substring(skip);
                    } 
                }
                break;
            default:
                break;
        }
        return result;
    }

    @Override
    protected void appendRequestParams(StringBuilder commandBuilder, int startIndex, int count) {
        // For startIndex 20 and count 10 this appends rowcount=10, startrow=20 and reqctrl=3002 on
        // separate lines, with no separator before the first or after the last.
        commandBuilder.append("rowcount=").append(count).append("\n").append("startrow=").append(startIndex).append("\n")
                .append("reqctrl=3002");
    }

    @Override
    protected void handleMenuItem(MenuItem item) {
        super.handleMenuItem(item);
    }
    
    @Override
    protected int getFrameId() {
        return 2272;
    }
    
    @Override
    protected int getPageId() {
        return 1300;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }
}
