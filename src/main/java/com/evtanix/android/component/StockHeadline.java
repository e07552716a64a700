/*
 * Shows the head quote of one stock: five columns of price fields, a market flag image, and
 * notices as toasts. request sends the stock code, plus market code when present, through
 * MiddlewareProxy; receive turns a DataTable into value and color rows for all eleven field codes
 * and posts a StockHeadlineUpdateRunnable, while a NamedItem goes to StockHeadlineHandler.
 * setColumnValues fills the columns, signs the two change columns and stores the latest price and
 * change percentage per stock code in the session's app callback map. The state field decides
 * whether clear() blanks the columns now or at the next onForeground.
 */
package com.evtanix.android.component;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtanix.optimize.StockHeadlineUpdateRunnable;
import com.evtanix.optimize.StockHeadlineHandler;
import com.evtanix.optimize.StockChangeListener;
import com.evtanix.optimize.ResourceUtils;
import com.evtanix.optimize.PageComponent;
import com.evtanix.optimize.DataReceiver;
import com.evtanix.optimize.CustomToast;
import com.evtanix.optimize.RuntimeParam;
import com.evtanix.optimize.StockInfo;
import com.evtanix.optimize.CfqStatusParam;
import com.evtanix.optimize.RequestException;
import com.evtanix.optimize.MiddlewareProxy;
import com.evtanix.optimize.InstanceRegistry;
import com.evtanix.optimize.QuoteBase;
import com.evtanix.optimize.DataTable;
import com.evtanix.optimize.NamedItem;
import com.evtanix.optimize.StringUtils;
import com.evtanix.optimize.Logger;
import com.evtanix.plat.android.ZheshangSecurity.R;

public class StockHeadline extends LinearLayout implements View.OnClickListener, PageComponent, DataReceiver {
    
    /**
     * Row i of each received table is fetched for code i; only the first five rows reach columns,
     * but the market flag lookup receives all rows.
     */
    private static final int[] fieldCodes = new int[] {
        10,
        34318,
        34315,
        13,
        34312,
        8,
        7,
        9,
        19,
        34338,
        34393
    };
    
    /**
     * Columns for rows 0 to 4 of the value arrays; setColumnValues loops over this array, not over
     * fieldCodes.
     */
    private final int[] columnIds = new int[] {
            R.id.col_0, R.id.col_1, R.id.col_2, R.id.col_6,R.id.col_7
    };
    
    private final int flagViewId = R.id.img_flag;
    //默认股票
    private StockInfo stockInfo;
    //当前状态0:未处理 1:正在显示 2:退出聚焦 3:后台
    private int state;
    private int instanceId;
    
    /**
     * Two label views recolored by applyTextColor on each onForeground.
     */
    private int[] turnoverViewIds = new int[]
            {R.id.chengjiao, R.id.huanshou};
    
    public StockHeadline(Context context) {
        super(context);
    }
    
    public StockHeadline(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    /**
     * 设置"成交量和换手率"两个字段名称栏目字体颜色
     */
    private void applyTextColor() {
        int color = ResourceUtils.getColor(getContext(), R.color.text_dark_color);
        for(int i=0; i < turnoverViewIds.length; i++) {
            // Both views must exist in the inflated layout, as the result is cast and used
            // directly.
            TextView textView = (TextView)findViewById(turnoverViewIds[i]);
            textView.setTextColor(color);
        }
    }
    
    public static void showHeadlineNotice(final StockHeadline headline, final NamedItem namedItem) {
            headline.showNotice(namedItem);
    }
    
    public static void updateColumns(final StockHeadline headline, final String[][] values, final int[][] colors) {
        headline.setColumnValues(values, colors);
    }
    
    /**
     * Nothing is shown or logged when the item has no subtitle.
     */
    private void showNotice(final NamedItem item) {
        String text = item.getSubtitle();
        if(text != null && text.length() > 0) {
            CustomToast.makeText(getContext(), text, 4000, 4).show();
            Logger.log(2205, 1260, item.getUnit(), 10, "COMPONENT_SHOW_ENTILY");
        }
    }
    private void setColumnValues(final String[][] values, final int[][] colors) {
        // Filled while iterating: slot 0 from column 0, slot 1 from column 2, so column 0 is
        // handled before the pair is stored.
        String[] cellvalue = new String[2];  //保存最新价和涨跌幅
        for(int i=0; i<columnIds.length; i++) {
            View view = findViewById(columnIds[i]);
            // A StarLine column takes its value as an integer star count; any failure, such as the
            // "--" placeholder not parsing or no stock being set, is swallowed and the star line
            // keeps its state.
            if(view instanceof StarLine) {
                StarLine starLine = (StarLine)view;
                try {
                    int count = Integer.parseInt(values[i][0]);
                    starLine.setStarCount(count, stockInfo.stockCode);
                } catch (Exception e) {
                }
            }else if(view instanceof TextView) {
                    TextView textView = (TextView)view;
                    // A text column changes only when both its value row and color row are
                    // non-empty.
                    if(values[i] != null && values[i].length > 0 && colors[i] != null && colors[i].length > 0 ) {
                        textView.setText(values[i][0]);
                        textView.setTextColor(StringUtils.getTransformedColor(colors[i][0],getContext()));
                        StringBuffer sb = new StringBuffer();
                        if(i==0){
                            cellvalue[0] = values[i][0];
                        }
                        //显示市场标签
                        if(i==0){
                            // The whole value array goes to the flag lookup; a null bitmap clears
                            // the flag image.
                            Bitmap flagBitmap = MiddlewareProxy.getMarketFlagBitmap(values);
                            if(flagBitmap != null) {
                                ImageView flagView = (ImageView)findViewById(flagViewId);
                                if(flagView != null) {
                                    flagView.setImageBitmap(flagBitmap);
                                }
                            }else {
                                ImageView flagView = (ImageView)findViewById(flagViewId);
                                if(flagView != null) {
                                    flagView.setImageBitmap(null);
                                }
                            }
                        }
                        // Column 1 and 2 values containing "-" are shown unchanged; others get the
                        // prefix from StringUtils.getSignPrefix. The "--" placeholder contains
                        // "-", so after a reset both show "--" and, when a stock is set, the
                        // callback map gets the placeholder pair.
                        if(i==2||i==1) {
                            if(values[i][0].indexOf("-")>=0){
                                textView.setText(values[i][0]);
                                if(i==2 && stockInfo != null){
                                	   cellvalue[1] = values[i][0];
	                                   // Keyed by stock code, so each stock keeps the last price
	                                   // and change pair written for it.
	                                   MiddlewareProxy.getUserSession().getAppCallback().put(stockInfo.stockCode, cellvalue);
                                }
                            }
                            else {
                                String str = StringUtils.getSignPrefix(values[i][0],sb)+values[i][0];
                                textView.setText(str);
                                //保存到map 中
                                if(i==2 && stockInfo != null){
                                	   cellvalue[1] = str;
	                                   MiddlewareProxy.getUserSession().getAppCallback().put(stockInfo.stockCode, cellvalue);
                                }
                            }
                        }
                    }
            }
        }
    }
    
    private void presentData() {
        // Forwards the current stock to presenter when one is set; while presenter is null the
        // call is skipped.
        if(presenter != null) {
            presenter.onStockChanged(stockInfo);
        }
    }
    
    private void resetColumns() {
        // One "--" value and color code -1 per field code, eleven rows, of which the first five
        // reach columns and all reach the flag lookup.
        final String[][] values = new String[fieldCodes.length][1];
        final int[][] colors = new int[fieldCodes.length][1];
        for(int i=0; i < fieldCodes.length; i++) { 
            values[i][0] = "--";
            colors[i][0] = -1;
        }
        setColumnValues(values, colors);
    }
    
    /**
     * Caches the registry id; on RequestException the previously cached value, 0 before any
     * success, is returned.
     */
    private int getInstanceId() {
        try {
            instanceId = InstanceRegistry.getInstanceId(this);
        } catch (RequestException e) {
            e.printStackTrace();
        }
        return instanceId;
    }
    
    // ========== Component Implement ==========
    @Override
    public void onPageFinishInflate() {
        
    }

    @Override
    public void onActivity() {
        // Forces state 1 just for clear() so the columns blank now whatever the state, then
        // restores it; e.g. a background view (3) is blanked and stays 3 instead of moving to 2.
        int oldState = state;
        state = 1;
        clear();
        state = oldState;
    }

    @Override
    public void request() {
        if(stockInfo != null) {
            String stockcode = stockInfo.stockCode;
            if(stockcode != null && !"".equals(stockcode)) {
                StringBuffer buffer = new StringBuffer();
                // Same command pair as the bottom quote row, with "\r\nmarketcode=..." appended
                // when the stock has one.
                buffer.append("\r\nstockcode=").append(stockcode);
                //如果有市场代码
                if(stockInfo.hasMarketCode()) {
                    buffer.append("\r\nmarketcode=").append(stockInfo.marketCode);
                }
                MiddlewareProxy.sendCommand(2205, 1269, getInstanceId(), buffer.toString());
            }
        }
    }
    
    @Override
    public void parseRuntimeParam(RuntimeParam param) {
        if(param != null) {
            // A type-30 param is cast to CfqStatusParam and reports the stock only for status
            // 6016; any other param may replace the stock.
            if(param.getType() == 30) {
                CfqStatusParam cfqStatus = (CfqStatusParam)param.getValue();
                if(cfqStatus.getStatus() == 6016) {
                    presentData();
                }
            }else {
                Object obj = param.getValue();
                if(obj instanceof StockInfo) {
                    stockInfo = (StockInfo)obj;
                }
            }
        }
    }
    
    @Override
    public void onForeground() {
        // A reset put off by clear() while in background (state 2) runs here before the view is
        // marked showing.
        if(state == 2){
            resetColumns();
        }
        state = 1;
        applyTextColor();
        setBackgroundResource(ResourceUtils.getDrawableRes(getContext(),R.drawable.stockprice_head));
    }

    @Override
    public void onBackground() {
        state = 3;
    }

    @Override
    public void onRemove() {
        //移除控件时，也移除InstanceId
        InstanceRegistry.removeInstance(this);
    }

    @Override
    public void lock() {
    }

    @Override
    public void unlock() {
    }
    
    /**
     * State 1 blanks now, state 3 becomes 2 for a later reset in onForeground, and states 0 and 2
     * do nothing.
     */
    public void clear() {
        if(state == 1) {
            resetColumns();
        }else if(state == 3) {
            state = 2;
        }
    }
    
    //聚焦股票改变监听器
    private StockChangeListener presenter = null;
    // ========== DataReceiver ==========
    @Override
    public void receive(final QuoteBase data) {
        if(data instanceof DataTable) {
            DataTable table = (DataTable)data;
            final String[][] values = new String[fieldCodes.length][];
            final int[][] colors = new int[fieldCodes.length][];
            for(int i=0; i < fieldCodes.length; i++) { 
                if(fieldCodes[i] == 4) {
                    values[i] = new String[1];
                    Object obj = table.getObject(fieldCodes[i]);
                    if(obj != null) {
                        values[i][0] = obj.toString();
                    }
                    colors[i] = new int[1];
                    colors[i][0] = -1;
                }else {
                    values[i] = table.getStringRow(fieldCodes[i]);
                    colors[i] = table.getIntRow(fieldCodes[i]);
                }
            }
            // Column updates run on the UI thread through post.
            post(new StockHeadlineUpdateRunnable(this, values, colors));
            Logger.log(2205, 1260, data.getUnit(), 10, "COMPONENT_SHOW_ENTILY");
        }else if(data instanceof NamedItem) {
            // Notices are handed to the handler as message 0 carrying the item.
            Message msg = new Message();
            msg.what = 0;
            msg.obj = data;
            handler.sendMessage(msg);
        }
    }
    
    private Handler handler = new StockHeadlineHandler(this);

    public int OnNotifyProcess(String text) {
        return 0;
    }

    @Override
    public void onClick(View view) {
        // Only clicks on the headline itself, registered in onFinishInflate, report the stock.
        if(view == this) {
            presentData();
        }
    }
    
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        setOnClickListener(this);
    }

    public String getWeiXinData(){
        // Builds share text in the order latest price, change percentage, change amount from
        // columns 0, 2 and 1, e.g. "最新价  10.50\n涨跌幅  +1.20%\n涨跌额  +0.12"; a column that is not a
        // TextView is left out.
        StringBuffer buffer = new StringBuffer();
        View view1 = findViewById(columnIds[0]);
        if(view1 instanceof TextView){
            TextView textView1 = (TextView)view1;
            buffer.append("最新价  ").append(textView1.getText());
        }
        View view2 = findViewById(columnIds[2]);
        if(view2 instanceof TextView){
            TextView textView2 = (TextView)view2;
            buffer.append("\n涨跌幅  ").append(textView2.getText());
        }
        View view3 = findViewById(columnIds[1]);
        if(view3 instanceof TextView){
            TextView textView3 = (TextView)view3;
            buffer.append("\n涨跌额  ").append(textView3.getText());
        }

        return buffer.toString();
    }
    
}
