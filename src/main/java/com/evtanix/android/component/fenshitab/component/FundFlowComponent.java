/*
 * Requests a fund-flow data table for the stock supplied by parseRuntimeParam and shows it in a
 * child FundFlowView. request sends the stock's code and market, but only when the stock is valid
 * and has a market. receive turns each DataTable into a FundFlowData and posts a FundFlowUpdater
 * to this view's message queue; the updater carries this component, the data and the unit that
 * parsing returned. A UnitChangeListener can be set from outside, and onActivity clears the view
 * and reports a unit of 10000 to it. Static getters give code outside the class access to the view
 * and the listener.
 */
package com.evtanix.android.component.fenshitab.component;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.LinearLayout;

import com.evtanix.android.component.fenshitab.view.FundFlowView;
import com.evtanix.optimize.DataTable;
import com.evtanix.optimize.FundFlowData;
import com.evtanix.optimize.FundFlowUpdater;
import com.evtanix.optimize.InstanceRegistry;
import com.evtanix.optimize.MiddlewareProxy;
import com.evtanix.optimize.PageComponent;
import com.evtanix.optimize.QuoteBase;
import com.evtanix.optimize.RemovableView;
import com.evtanix.optimize.RequestException;
import com.evtanix.optimize.RuntimeParam;
import com.evtanix.optimize.StockInfo;
import com.evtanix.optimize.UnitChangeListener;
import com.evtanix.plat.android.ZheshangSecurity.R;

public class FundFlowComponent extends LinearLayout implements RemovableView, PageComponent {
    private FundFlowView fundFlowView;
    private StockInfo stockInfo;
    private UnitChangeListener unitChangeListener;

    public FundFlowComponent(Context context) {
        super(context);
    }
    
    public FundFlowComponent(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FundFlowComponent(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Registers this view with InstanceRegistry on every call and returns the id it gets. If
     * registration throws, the error is printed and -1 is returned, and that -1 is then sent as
     * the instance id.
     */
    private int getInstanceId() {
        int instanceid = -1;
        try {
            instanceid = InstanceRegistry.register(this);
        } catch (RequestException e) {
            e.printStackTrace();
        }
        return instanceid;
    }

    public int OnNotifyProcess(String notify) {
        return 0;
    }

    @Override
    public void lock() {

    }

    @Override
    public void onActivity() {
        // Resets the view and reports unit 10000 to the listener before any new table has been
        // parsed.
        if (fundFlowView != null) {
            fundFlowView.clearData();
        }
        if (unitChangeListener != null) {
            unitChangeListener.onUnitChanged(10000);
        }
    }

    @Override
    public void onBackground() {

    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The view is bound only here, so receive and onActivity skip their view work while it is
        // null.
        fundFlowView = (FundFlowView) findViewById(R.id.fundflowview);
    }

    @Override
    public void onForeground() {
        fundFlowView.invalidate();
    }

    @Override
    public void onPageFinishInflate() {

    }

    @Override
    public void onRemove() {
        // Drops the shown data and the listener reference; setOnFundFlowUnitChangeListener must be
        // called again before unit changes reach a listener.
        fundFlowView.clearData();
        removeOnFundFlowUnitChangeListener();
    }

    @Override
    public void onRequestRemove() {
        // Uses the same command id 1227 as request but sends no parameter string.
        MiddlewareProxy.sendCommand(MiddlewareProxy.getCurrentScreenId(), 1227, getInstanceId());
    }

    @Override
    public void parseRuntimeParam(RuntimeParam param) {
        // Only a StockInfo value replaces the stored stock; a null param or a value of another
        // type keeps the previous stock.
        if(param != null){
            Object obj = param.getValue();
            if(obj instanceof StockInfo){
                stockInfo = ((StockInfo) obj);
                Log.i("FundFlowComponent", "_parseRuntimeParam():stockcode="+stockInfo.code+", marketid="+stockInfo.marketId);
            }
        }        
    }

    @Override
    public void receive(QuoteBase data) {
        // Non-DataTable input is ignored, and nothing is parsed while the view is unbound.
        // FundFlowData.update reads the table and returns the unit, which is posted together with
        // the data.
        if(data instanceof DataTable){
            DataTable di = ((DataTable)data);
            if(fundFlowView != null){
                FundFlowData fund = new FundFlowData();
                int unit = fund.update(di);
                post(new FundFlowUpdater(this, fund, unit));
            }
        }
    }
    
    public void removeOnFundFlowUnitChangeListener() {
        unitChangeListener = null;
    }

    @Override
    public void request() {
        // A request needs a stored stock that is valid and has a market; otherwise an error is
        // logged and nothing is sent.
        if(stockInfo != null && stockInfo.isValid() && stockInfo.hasMarket()){
            MiddlewareProxy.sendCommand(MiddlewareProxy.getCurrentScreenId(), 1227, getInstanceId(), this.buildRequestParam(stockInfo.code, stockInfo.marketId));
        }else{
            Log.e("FundFlowComponent", "request():stockinfo is error,cancel request");
        }
    }
    
    private String buildRequestParam(String stockcode, String marketid){
        // Builds CRLF-separated key=value pairs, e.g. code 123456 and market 1 give
        // "stockcode=123456\r\nmarketid=1".
        StringBuilder sb = new StringBuilder();
        sb.append("stockcode=").append(stockcode);
        sb.append("\r\n");
        sb.append("marketid=").append(marketid);
        return sb.toString();
    }

    @Override
    public void unlock() {

    }
    
    /**
     * Static accessors to private state for callers outside this class; component must not be null.
     */
    public static FundFlowView getFundFlowView(FundFlowComponent component) {
        return component.fundFlowView;
    }
    
    public void setOnFundFlowUnitChangeListener(UnitChangeListener u) {
        // Holds a single listener: a new call replaces the previous one, and passing null clears
        // it.
        this.unitChangeListener = u;
    }
    
    public static UnitChangeListener getUnitChangeListener(FundFlowComponent component) {
        return component.unitChangeListener;
    }

}
