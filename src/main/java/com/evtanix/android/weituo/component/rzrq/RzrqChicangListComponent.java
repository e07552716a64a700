/*
 * Shows a list of holdings rows and reports taps on them. After inflation, the list view gets its
 * adapter and click handler, and the header is themed. request() sends a table request bound to
 * this component. Each table delivered through notifyTableUpdate is pivoted from per-column arrays
 * into one map per row, handed to the adapter, and followed by a posted refresh. Taps turn the
 * row's name, code and canuse values into a StockInfo for the registered listener, and onRemove
 * unregisters the request and drops the listener.
 */
package com.evtanix.android.weituo.component.rzrq;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.evtanix.optimize.ChicangStockListAdapter;
import com.evtanix.optimize.ChicangListRefresher;
import com.evtanix.optimize.ChicangTableRequest;
import com.evtanix.optimize.DataReceiver;
import com.evtanix.optimize.DataTable;
import com.evtanix.optimize.InstanceRegistry;
import com.evtanix.optimize.NetException;
import com.evtanix.optimize.ResourceUtils;
import com.evtanix.optimize.StockInfo;
import com.evtanix.optimize.StockSelectionListener;
import com.evtanix.plat.android.ZheshangSecurity.R;

import java.util.HashMap;
import java.util.Map;

public class RzrqChicangListComponent extends LinearLayout implements AdapterView.OnItemClickListener {
    public ChicangStockListAdapter adapter;
    protected ListView listView;
    protected StockSelectionListener listener;
    private ChicangTableRequest request;
    /**
     * Keys and ids are parallel by index: the data in column columnIds[i] is stored under
     * columnKeys[i], so 2103 fills "name" and 2102 fills "code".
     */
    private static final String[] columnKeys = { "name", "assets", "profit", "percent", "position", "canuse", "cost", "price", "code" };
    private static final int[] columnIds = { 2103, 2125, 2147, 3616, 2117, 2121, 2122, 2124, 2102 };

    public RzrqChicangListComponent(Context context) {
        super(context);
    }

    public RzrqChicangListComponent(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static int registerReceiver(RzrqChicangListComponent component, DataReceiver receiver) {
        return component.register(receiver);
    }

    /**
     * Returns the registry's id for the receiver, or -1 when registration throws NetException,
     * which is only printed.
     */
    private int register(DataReceiver receiver) {
        int i = -1;
        try {
            i = InstanceRegistry.register(receiver);
        } catch (NetException E_message) {
            E_message.printStackTrace();
        }
        return i;
    }

    private void unregister(DataReceiver receiver) {
        // The null check lets onRemove run before any request() call has created the request
        // object.
        if (receiver != null) {
            InstanceRegistry.unregister(receiver);
        }
    }

    protected void initView() {
        this.listView = ((ListView) findViewById(R.id.lv_chicang));
        this.listView.setOnItemClickListener(this);
        this.adapter = new ChicangStockListAdapter(this, getContext());
        this.listView.setAdapter(this.adapter);
        applyHeaderStyle();
    }

    protected void fillData(DataTable dataTable, int[] ids) {
        // Null input returns early; an empty table empties the list.
        if (dataTable == null || ids == null) {
            return;
        }
        // Both arrays are indexed by row: the outer loop walks columns and the inner loop walks
        // rows. So ids may hold at most nine entries, and each int row needs at least as many
        // entries as its string row. Example: a name column of three strings fills data1[0..2]
        // under "name", the next column adds "assets" to those same three maps, and rows never
        // reached stay null.
        HashMap[] data1 = new HashMap[dataTable.getRowCount()];
        HashMap[] data2 = new HashMap[dataTable.getRowCount()];
        for (int i = 0; i < ids.length; i++) {
            String[] columns = dataTable.getStringRow(ids[i]);
            int[] stocks = dataTable.getIntRow(ids[i]);
            if (columns != null) {
                for (int i2 = 0; i2 < columns.length; i2++) {
                    if (data1[i2] == null) {
                        data1[i2] = new HashMap();
                        data2[i2] = new HashMap();
                    }
                    data1[i2].put(columnKeys[i], columns[i2]);
                    data2[i2].put(columnKeys[i], Integer.valueOf(stocks[i2]));
                }
            }
        }
        // data1 carries the display strings and data2 the matching integers. The refresh is posted
        // so the list redraws on the UI thread after the adapter holds the new arrays.
        this.adapter.setData(data1, data2);
        post(new ChicangListRefresher(this));
    }
    
    public void addItemClickStockSelectListner(StockSelectionListener ssl){
        // A null argument is ignored rather than clearing the listener;
        // removeItemClickStockSelectListner is the way to clear it.
        if(ssl!=null){
            this.listener = ssl;
        }
    }

    protected void applyHeaderStyle() {
        LinearLayout rl = (LinearLayout) findViewById(R.id.llyt_head);
        rl.setBackgroundResource(ResourceUtils.getThemeResource(getContext(), R.drawable.jiaoyi_fenlei_title_bar_bg));
        findViewById(R.id.line1).setBackgroundColor(ResourceUtils.getThemeColor(getContext(), R.color.list_divide_color));
        findViewById(R.id.line2).setBackgroundColor(ResourceUtils.getThemeColor(getContext(), R.color.list_divide_color));
        findViewById(R.id.middle_line).setBackgroundColor(ResourceUtils.getThemeColor(getContext(), R.color.list_divide_color));
    }

    public void notifyTableUpdate(DataTable dataTable) {
        fillData(dataTable, columnIds);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initView();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        @SuppressWarnings("unchecked")
        Map<String, Object> map = (Map<String, Object>) adapter.getItem(position);
        if (map != null) {
            String name = (String) map.get(columnKeys[0]/* "name" */);
            String code = (String) map.get(columnKeys[8]/* "code" */);
            String canuse = (String) map.get(columnKeys[5]/* "canuse" */);
            StockInfo info = new StockInfo(name, code);
            if (canuse != null) {
                info.canUse = canuse;
            }
            if (this.listener != null) {
                this.listener.notifySelectStock(info);
                this.listener.notifySelectItem(position);
            }
        }
    }

    public void onRemove() {
        unregister(request);
        listener = null;
    }
    
    public void removeItemClickStockSelectListner(){
        listener = null;
    }

    public void request(int receiverId, int requestCode, String requestDom) {
        // One request object is created lazily and reused, with each call replacing its parameters
        // before sending.
        if (request == null) {
            request = new ChicangTableRequest(this);
        }
        request.setRequestParams(receiverId, requestCode, requestDom);
        request.request();
    }

}
