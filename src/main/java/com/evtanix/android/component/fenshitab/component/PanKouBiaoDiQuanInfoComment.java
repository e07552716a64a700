/*
 * A clickable panel that shows four values from a quote data table for the stock supplied by
 * parseRuntimeParam. request sends the stock code with the fixed ids 4003 and 4004 instead of the
 * current screen id. receive pulls one text row and one int row per field id in fids and posts a
 * PanKouBiaoDiQuanInfoUpdater to this view's queue. setComment is the static entry that writes
 * such rows into the four result TextViews through fillResults, and clearData writes the "--"
 * placeholder into every slot. A click sends a packet built from the first and third results as
 * code and market, but only when both hold real text.
 */
package com.evtanix.android.component.fenshitab.component;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtanix.optimize.DataTable;
import com.evtanix.optimize.InstanceRegistry;
import com.evtanix.optimize.MiddlewareProxy;
import com.evtanix.optimize.PageComponent;
import com.evtanix.optimize.PanKouBiaoDiQuanInfoUpdater;
import com.evtanix.optimize.QuoteBase;
import com.evtanix.optimize.RemovableView;
import com.evtanix.optimize.RequestException;
import com.evtanix.optimize.RequestPacket;
import com.evtanix.optimize.RequestParam2;
import com.evtanix.optimize.ResourceUtils;
import com.evtanix.optimize.RuntimeParam;
import com.evtanix.optimize.StockInfo;
import com.evtanix.optimize.StringUtils;
import com.evtanix.plat.android.ZheshangSecurity.R;

public class PanKouBiaoDiQuanInfoComment extends RelativeLayout implements View.OnClickListener, RemovableView, PageComponent {
    
    private static final int BIAODIQUAN_DEFAULT_VALUE = -1;
    private static final String BIAODIQUAN_DEFAULT_STRING = "--";
    
    /**
     * fids and ids are parallel: the row for fids[i] is shown in TextView ids[i]. Both arrays must
     * keep the same length, or fillResults does nothing.
     */
    private static final int[] fids = {55, 10, 4, 34818};
    private static final int[] ids = {R.id.result1, R.id.result2, R.id.result3, R.id.result4};
    private StockInfo stockInfo; 

    public PanKouBiaoDiQuanInfoComment(Context context) {
        super(context);
    }
    
    public PanKouBiaoDiQuanInfoComment(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    

    public int OnNotifyProcess(String notify) {
        return 0;
    }

    /**
     * 清空界面数据
     */
    public void clearData() {
        // Builds one single-element placeholder row per field, text "--" and value -1, and sends
        // them through the same fillResults path that real data uses.
        String[][] textData = new String[fids.length][];
        int[][] tableData = new int[fids.length][];
        for (int i = 0; i < fids.length; i++) {
            textData[i] = new String[] { BIAODIQUAN_DEFAULT_STRING };
            tableData[i] = new int[] { BIAODIQUAN_DEFAULT_VALUE };
        }
        fillResults(textData, tableData);
    }

    public int getinstanceid() {
        // Registers with InstanceRegistry on every call; if that throws, the error is printed and
        // 0 is returned as the id.
        int instanceid = 0;
        try {
            instanceid = InstanceRegistry.register(this);
        } catch (RequestException e) {
            e.printStackTrace();
        }
        return instanceid;
    }

    
    @Override
    public void lock() {

    }

    @Override
    public void onActivity() {
        // Clears the panel back to placeholders each time the page becomes active.
        clearData();
    }

    @Override
    public void onBackground() {

    }

    @Override
    public void onClick(View v) {
        // Reads back what fillResults displayed: result1 is used as the code and result3 as the
        // market.
        String code = (String) ((TextView) findViewById(R.id.result1)).getText();
        String market = (String) ((TextView) findViewById(R.id.result3)).getText();
        // Nothing is sent while either field is empty or still holds "--", for example right after
        // clearData.
        if (isValidText(code) && isValidText(market)) {
            RequestPacket _packet = new RequestPacket(1, 2205, (byte) 0x01, null);
            StockInfo info = new StockInfo(code, market);
            RequestParam2 p = new RequestParam2(1, info);
            // The parameter is finished before it is attached to the packet.
            p.finish();
            _packet.setParam(p);
            MiddlewareProxy.sendPacket(_packet);
        }
    }
    
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Registers the click listener and fills the placeholders, so the fields show "--" rather
        // than blanks before any data arrives.
        setOnClickListener(this);
        clearData();
    }
    
    @Override
    public void onForeground() {
        applyChildTextColor();
    }
    
    /**
     * 设置标的券信息提示部分字体颜色
     */
    private void applyChildTextColor() {
        // Only the direct TextView children of qiquan_pankou_biaodiquan get the light font color;
        // nested views are not visited.
        RelativeLayout relaView = (RelativeLayout) findViewById(R.id.qiquan_pankou_biaodiquan);
        int count = relaView.getChildCount();
        int value = ResourceUtils.getColorValue(getContext(), R.color.weituo_firstpage_font_light_color);
        for (int i = 0; i < count; i++) {
            View child = relaView.getChildAt(i);
            if (child instanceof TextView) {
                ((TextView) child).setTextColor(value);
            }
        }
    }

    @Override
    public void onPageFinishInflate() {

    }

    @Override
    public void onRemove() {
        // Releases the registration made by getinstanceid.
        InstanceRegistry.unregister(this);
    }

    @Override
    public void onRequestRemove() {
        MiddlewareProxy.sendCommand(4003, 4004, getinstanceid());
    }

    @Override
    public void parseRuntimeParam(RuntimeParam param) {
        if(param != null){
            Object obj = param.getValue();
            if(obj instanceof StockInfo){
                stockInfo = ((StockInfo) obj);
            }
        }
    }

    @Override
    public void receive(QuoteBase data) {
        // Each field id yields a text row and an int row from the table. A row may be null;
        // fillResults replaces a null row with the placeholder. The rows are applied later,
        // through post.
        if(data instanceof DataTable){
            DataTable di = ((DataTable)data);
            String[][] textData = new String[fids.length][];
            int[][] tableData = new int[fids.length][];
            for (int i = 0; i < fids.length; i++) {
                textData[i] = di.getStringRow(fids[i]);
                tableData[i] = di.getIntRow(fids[i]);
            }
            post(new PanKouBiaoDiQuanInfoUpdater(this, textData, tableData));
        }
    }

    @Override
    public void request() {
        // Only a non-empty code triggers a request, and the market is not sent.
        if(stockInfo != null){
            String code = stockInfo.code;
            if(code != null && !"".equals(code)){
                MiddlewareProxy.sendCommand(4003, 4004, getinstanceid(), this.buildRequestParam(code));
            }
        }
    }
    
    private String buildRequestParam(String code){        
        StringBuilder sb = new StringBuilder();
        // The parameter starts with CRLF, e.g. code 123456 gives "\r\nstockcode=123456".
        sb.append("\r\n").append("stockcode=").append(code);
        return sb.toString();
    }

    @Override
    public void unlock() {

    }
    
    /**
     * Static entry for callers outside the class; comment must not be null.
     */
    public static void setComment(PanKouBiaoDiQuanInfoComment comment, String[][] textData, int[][] tableData) {
        comment.fillResults(textData, tableData);
    }

    private void fillResults(String[][] textData, int[][] tableData) {
        // Outer arrays of the wrong length are ignored. Only the first element of each row is
        // shown: text[0] as the text, and value[0], mapped through StringUtils.getValueColor, as
        // the color. Each inner row must therefore hold at least one element.
        int length = fids.length;
        if (textData == null || tableData == null || (textData.length != length)
                || (tableData.length != length) || ids.length != length) {
            return;
        }
        String[] content;
        int[] color;
        TextView textResult;
        for (int i = 0; i < length; i++) {
            int resultId = ids[i];
            String[] textStart = textData[i];
            int[] colorStart = tableData[i];
            // A null row falls back to "--" or -1, the same values clearData uses.
            if (textStart == null) {
                content = new String[] { BIAODIQUAN_DEFAULT_STRING };
            } else {
                content = textStart;
            }
            if (colorStart == null) {
                color = new int[] { BIAODIQUAN_DEFAULT_VALUE };
            } else {
                color = colorStart;
            }
            textResult = (TextView) findViewById(resultId);
            textResult.setText(content[0]);
            textResult.setTextColor(StringUtils.getValueColor(color[0], getContext()));
        }
    }

    /**
     * 是否有效字符串，空字符串或"--"返回false
     */
    private boolean isValidText(String value) {
        // Used by onClick to skip the click while fields are empty or show the placeholder.
        return !TextUtils.isEmpty(value) && !BIAODIQUAN_DEFAULT_STRING.equals(value);
    }
}
