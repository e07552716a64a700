/*
 * Lists underlying securities fetched from the middleware and hands a tapped one to the registered
 * StockOptionLockAndUnlock forms. setDatas picks the function and request ids for one of two
 * lists. requestDatas (or request) sends them under this view's registry instance id. receive
 * turns the returned table into StockSelection rows and swaps them, with a new adapter, into the
 * list on the UI thread through post. A tap looks its row up by position in stocks and passes it
 * to every listener.
 */
package com.evtanix.android.weituo.component.ggqq;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.evtanix.optimize.DataReceiver;
import com.evtanix.optimize.DataTable;
import com.evtanix.optimize.InstanceRegistry;
import com.evtanix.optimize.MiddlewareProxy;
import com.evtanix.optimize.QuoteBase;
import com.evtanix.optimize.RequestException;
import com.evtanix.optimize.StockSelection;

import java.util.ArrayList;
import java.util.List;

/**
 * The underlying securities of StockOptionLockAndUnlock: type 0 those that can be locked (3608/22021), type 1 those
 * locked (3609/22022), each with code (2102), name (2103) and quantity (4086). A tapped row fills the form.
 */
public class StockOptionBDStockList extends LinearLayout implements DataReceiver, AdapterView.OnItemClickListener {
    private final ListView listView;
    private final List<StockSelection> stocks = new ArrayList<>();
    private final List<StockOptionLockAndUnlock> listeners = new ArrayList<>();
    /**
     * The defaults match type 0, so a request made before any setDatas call asks for the first
     * list.
     */
    private int functionId = 3608;
    private int requestId = 22021;

    public StockOptionBDStockList(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        listView = new ListView(context);
        listView.setOnItemClickListener(this);
        addView(listView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setDatas(int type) {
        // Any type other than 1 falls back to the ids of type 0, e.g. setDatas(2) gives
        // 3608/22021.
        functionId = type == 1 ? 3609 : 3608;
        requestId = type == 1 ? 22022 : 22021;
    }

    public void requestDatas() {
        try {
            // The body is empty; a RequestException is only printed, so the list keeps the rows it
            // had.
            MiddlewareProxy.request(functionId, requestId, InstanceRegistry.getInstanceId(this), "");
        } catch (RequestException e) {
            e.printStackTrace();
        }
    }

    public void addItemClickStockSelectListner(StockOptionLockAndUnlock listener) {
        listeners.add(listener);
    }

    public void removeItemClickStockSelectListner(StockOptionLockAndUnlock listener) {
        listeners.remove(listener);
    }

    public void initTheme() {
    }

    /**
     * Only the registry entry is dropped; the listeners stay registered.
     */
    public void onRemove() {
        InstanceRegistry.unregister(this);
    }

    @Override
    public void receive(QuoteBase data) {
        if (!(data instanceof DataTable)) {
            return;
        }
        DataTable table = (DataTable) data;
        // Without a code column no row is built, and the loop runs to getRowCount; a missing name
        // or quantity column gives empty strings in those cells.
        String[] codes = table.getStringRow(2102), names = table.getStringRow(2103), amounts = table.getStringRow(4086);
        final List<StockSelection> rows = new ArrayList<>();
        for (int i = 0; codes != null && i < table.getRowCount(); i++) {
            rows.add(new StockSelection(codes[i], names == null ? "" : names[i], amounts == null ? "" : amounts[i]));
        }
        // Rows are built on the calling thread and swapped into stocks only inside post, so
        // stocks, which onItemClick indexes by position, changes together with the adapter.
        post(new Runnable() {
            @Override
            public void run() {
                stocks.clear();
                stocks.addAll(rows);
                List<String> texts = new ArrayList<>();
                for (StockSelection s : stocks) {
                    // A name N, code C and quantity 100 show as "N C 100".
                    texts.add(s.name + " " + s.code + " " + s.amount);
                }
                listView.setAdapter(new ArrayAdapter<String>(getContext(), android.R.layout.simple_list_item_1, texts));
            }
        });
    }

    @Override
    public void request() {
        requestDatas();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A copy is iterated so a listener may add or remove listeners during its callback without
        // breaking the loop.
        for (StockOptionLockAndUnlock listener : new ArrayList<>(listeners)) {
            listener.notifySelectStock(stocks.get(position));
        }
    }
}
