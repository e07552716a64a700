/*
 * Shows a quote detail table whose columns depend on a pageType read from the layout attributes.
 * That type selects the column set through QuoteColumnConfig and, through getPageId, the page id
 * used by request and onRequestRemove. request sends the code, plus the market when there is one,
 * for the stock supplied by parseRuntimeParam. receive loads each DataTable into a fresh config
 * and passes it to the table only if loading succeeds. On foreground, the nearest ThemeAware
 * ancestor is asked to reapply its theme.
 */
package com.evtanix.android.component.fenshitab.component;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.evtanix.android.component.fenshitab.TabContentView;
import com.evtanix.android.component.fenshitab.view.HangQingInfoTableView;
import com.evtanix.optimize.DataTable;
import com.evtanix.optimize.InstanceRegistry;
import com.evtanix.optimize.MiddlewareProxy;
import com.evtanix.optimize.PageComponent;
import com.evtanix.optimize.QuoteBase;
import com.evtanix.optimize.QuoteColumnConfig;
import com.evtanix.optimize.RemovableView;
import com.evtanix.optimize.RequestException;
import com.evtanix.optimize.RuntimeParam;
import com.evtanix.optimize.StockInfo;
import com.evtanix.optimize.StyleableIds;
import com.evtanix.optimize.ThemeAware;
import com.evtanix.plat.android.ZheshangSecurity.R;

public class PanKouHangQingComponent extends LinearLayout implements RemovableView, PageComponent {
    
    /**
     * Stays 0 when the view is built without attributes or the attribute is absent. 0 is not one
     * of getPageId's cases, so the page id is then -1.
     */
    private int pageType;
    private HangQingInfoTableView tableView;
    private StockInfo stockInfo;

    public PanKouHangQingComponent(Context context) {
        super(context);
    }
    
    public PanKouHangQingComponent(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
    }
  
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        
        tableView = (HangQingInfoTableView) findViewById(R.id.fenshi_hangqing_detail_layout);
        // Before any data arrives, the table gets a config for pageType on which resetCells has
        // already been called.
        QuoteColumnConfig columnConfig = new QuoteColumnConfig(pageType);
        columnConfig.resetCells();
        tableView.setData(columnConfig);
    }
    
    /**
     * @return  父为themeaware的对象
     */
    private ThemeAware findThemedParent(ViewGroup cur) {
        // Climbs one parent per call. It returns the first ThemeAware ancestor, or null at the
        // root or at a TabContentView, so the search does not go past the enclosing tab content.
        // E.g. for this → LinearLayout → ThemeAware page, the page is returned after two steps.
        ViewGroup parent = (ViewGroup) cur.getParent();
        if (parent == null || !(parent instanceof ViewGroup)) {
            return null;
        }

        if (parent instanceof ThemeAware) {
            return (ThemeAware) parent;
        }

        if (parent instanceof TabContentView) {
            return null;
        }

        return findThemedParent(parent);
    }

    /**
     * 通知主题父控件刷新主题，并重绘表格
     */
    private void refreshTheme() {
        // The parent is rethemed first; the table is invalidated even when no themed parent is
        // found.
        ThemeAware p = findThemedParent(this);
        if (p != null) {
            p.initTheme();
        }
        tableView.invalidate();
    }
    
    /**
     * 读取自定义属性
     */
    private void readAttributes(Context context, AttributeSet attrs) {
        // Index 0 is the first attribute of the PanKouHangQing styleable. pageType is set only
        // when that attribute has a value. The TypedArray is recycled before returning, as Android
        // requires.
        TypedArray a = context.obtainStyledAttributes(attrs, StyleableIds.PanKouHangQing);
        if (a.hasValue(0)) {
            this.pageType = a.getInteger(0, 1);
        }
        a.recycle();
    }
    
    public int OnNotifyProcess(String param) {
        return 0;
    }
    
    @Override
    public void lock() {

    }
    
    private int getInstanceid() {
        // Registers on every call; if registration throws, 0 is returned.
        int instanceid = 0;
        try {
            instanceid = InstanceRegistry.register(this);
        } catch (RequestException e) {
            e.printStackTrace();
        }
        return instanceid;
    }

    @Override
    public void onActivity() {
        // Clears the table each time the page becomes active.
        tableView.clearData();
    }

    @Override
    public void onBackground() {

    }

    @Override
    public void onForeground() {
        refreshTheme();
    }

    @Override
    public void onPageFinishInflate() {

    }

    @Override
    public void onRemove() {
        // Releases the registration made by getInstanceid.
        InstanceRegistry.unregister(this);
    }
    
    private int getPageId(){
        // Maps pageType to a page id: 1, 2, 5, 6, 8, 10 and 11 share 1236, while 3, 4 and 9 each
        // have their own id. Any other value, e.g. 7, gives -1, and request still sends it.
        int pageId = -1;
        switch(pageType){
        case 1:
        case 2:
        case 5:
        case 6:
        case 8:
        case 10:
        case 11:
            pageId = 1236;
            break;
        case 3:
            pageId = 1255;
            break;
        case 4:
            pageId = 1253;
            break;
        case 9:
            pageId = 1268; 
            break;
        }
        return pageId;
    }

    @Override
    public void onRequestRemove() {
        MiddlewareProxy.sendCommand(MiddlewareProxy.getCurrentScreenId(), getPageId(), getInstanceid());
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
    public void receive(QuoteBase quoteBase) {
        // A new config is built for every update, so when loadCells fails the table keeps showing
        // the previous data.
        if(quoteBase instanceof DataTable){
            DataTable di = ((DataTable)quoteBase);
            if(di != null){
                QuoteColumnConfig data = new QuoteColumnConfig(pageType);
                if(data.loadCells(di)){
                    tableView.setData(data);
                }
            }
        }
    }

    @Override
    public void request() {
        // E.g. code 123456 with market 1 gives "\r\nstockcode=123456\r\nmarketcode=1". Without a
        // market, only the first pair is sent. The key here is marketcode.
        if(stockInfo != null){
            String code = stockInfo.code;
            if(code != null && !"".equals(code)){
                String stockcode = new StringBuilder().append("\r\n").append("stockcode=").append(code).toString();
                String param = stockcode;
                if(stockInfo.hasMarket()){
                    param = new StringBuilder().append(stockcode).append("\r\n").append("marketcode=").append(this.stockInfo.marketId).toString();
                }
                MiddlewareProxy.sendCommand(MiddlewareProxy.getCurrentScreenId(), getPageId(), getInstanceid(), param);
            }
        }
    }

    @Override
    public void unlock() {

    }

}
