/*
 * Requests the main indexes' name, price and change for the self-stock drawer, and redraws one
 * coloured text row per index on each reply. onForeground sends the request under this view's
 * registered instance id. onBackground sends a command on the same frame and page and unregisters
 * the view. onRemove unregisters it and drops the tab. parseRuntimeParam keeps the code of a
 * StockInfo passed in. The drawer flags only record the open or closed state for callers.
 */
package com.evtanix.android.component.hangqing.selfcode;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtanix.android.component.SelfStockTab;
import com.evtanix.optimize.DataReceiver;
import com.evtanix.optimize.DataTable;
import com.evtanix.optimize.InstanceRegistry;
import com.evtanix.optimize.MiddlewareProxy;
import com.evtanix.optimize.QuoteBase;
import com.evtanix.optimize.RequestException;
import com.evtanix.optimize.RuntimeParam;
import com.evtanix.optimize.StockInfo;
import com.evtanix.plat.android.ZheshangSecurity.R;

/**
 * The self-stock drawer's market (大盘) view: the main indexes' price and change % (page 1201, pushed while the drawer
 * is open), beside the self stock the drawer was opened on (parseRuntimeParam).
 */
public class SelfCodeDpOverLayContainer extends LinearLayout implements DataReceiver {

    /**
     * These are the two index codes and the columns asked for. receive reads 55 for names, 10 for
     * prices and 34818 for the change and its colour.
     */
    static final String INDEXES = "stockcode=1A0001,399001\r\ncolumnorder=55|10|34818|4|";

    private SelfStockTab selfStockTab;
    private String stockCode;
    private boolean drawerOpened;

    public SelfCodeDpOverLayContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setSelfStockTab(SelfStockTab tab) {
        this.selfStockTab = tab;
    }

    public void parseRuntimeParam(RuntimeParam param) {
        if (param != null && param.getValue() instanceof StockInfo) {
            // A parameter whose value is not a StockInfo leaves the last code in place.
            stockCode = ((StockInfo) param.getValue()).stockCode;
        }
    }

    public String getStockCode() {
        return stockCode;
    }

    public void onForeground() {
        request();
    }

    @Override
    public void request() {
        try {
            MiddlewareProxy.request(2201, 1201, InstanceRegistry.getInstanceId(this), INDEXES);
        } catch (RequestException e) {
            e.printStackTrace();
        }
    }

    /** Stops the pushed quotes; clearData also empties the view (the page itself goes away). */
    public void onBackground(boolean clearData) {
        try {
            MiddlewareProxy.sendCommand(2201, 1201, InstanceRegistry.getInstanceId(this));
        } catch (RequestException e) {
            e.printStackTrace();
        }
        InstanceRegistry.unregister(this);
        // Without clearData, the last rows stay on screen until the next reply.
        if (clearData) {
            removeAllViews();
        }
    }

    public void onRemove() {
        InstanceRegistry.unregister(this);
        selfStockTab = null;
    }

    public void onDrawerOpened() {
        drawerOpened = true;
    }

    public void onDrawerClosed() {
        drawerOpened = false;
    }

    public boolean isDrawerOpened() {
        return drawerOpened;
    }

    public void initTheme() {
        setBackgroundColor(getResources().getColor(R.color.global_bg));
    }

    @Override
    public void receive(QuoteBase data) {
        if (!(data instanceof DataTable)) {
            return;
        }
        final DataTable table = (DataTable) data;
        // Views may only be changed on the UI thread, so the rows are rebuilt in a posted task.
        post(() -> {
            String[] names = table.getStringRow(55);
            String[] prices = table.getStringRow(10);
            String[] changes = table.getStringRow(34818);
            int[] colors = table.getIntRow(34818);
            // Each reply replaces every row, and a reply with no name column leaves the view
            // empty.
            removeAllViews();
            for (int i = 0; names != null && i < names.length; i++) {
                TextView row = new TextView(getContext());
                row.setPadding(12, 8, 12, 8);
                // A missing price or change column shows "--". A change of 1.25 shows as 1.25%.
                row.setText(names[i] + "  " + (prices == null ? "--" : prices[i]) + "  " + (changes == null ? "--" : changes[i] + "%"));
                // The colours come from the change column, so price and change share the row's
                // colour.
                if (colors != null) {
                    row.setTextColor(colors[i]);
                }
                addView(row);
            }
        });
    }
}
