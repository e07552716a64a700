/*
 * Sends one capital query per request call, passing its InstanceRegistry id with it, and writes
 * the four values of a table reply into their views on the UI thread. onRemove takes the panel out
 * of the registry; the other page callbacks do nothing.
 */
package com.evtanix.android.weituo.component;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtanix.optimize.DataReceiver;
import com.evtanix.optimize.InstanceRegistry;
import com.evtanix.optimize.MiddlewareProxy;
import com.evtanix.optimize.PageComponent;
import com.evtanix.optimize.QuoteBase;
import com.evtanix.optimize.ResourceUtils;
import com.evtanix.optimize.RuntimeParam;
import com.evtanix.optimize.TableQuote;
import com.evtanix.plat.android.ZheshangSecurity.R;

/**
 * The capital panel above the holdings: total assets, stock value, available funds and floating profit, from the
 * capital query 2605/1807 (3183/1807 for Hong Kong connect) (form values 36627, 36626, 36625, 36628).
 */
public class WeiTuoChichangPersonalCapital extends LinearLayout implements PageComponent, DataReceiver {
    /**
     * FIELDS and VIEWS are parallel arrays: the value of FIELDS[i] is shown in VIEWS[i], so both
     * must keep the same length and order.
     */
    private static final int[] FIELDS = {36627, 36626, 36625, 36628};
    private static final int[] VIEWS = {R.id.capital_total, R.id.capital_market_value, R.id.capital_available,
            R.id.capital_profit};

    /** The frame of the capital query: 2605 for A shares, 3183 for Hong Kong connect. */
    protected int frameId = 2605;

    public WeiTuoChichangPersonalCapital(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void initTheme() {
        int color = ResourceUtils.getColor(getContext(), R.color.text_dark_color);
        for (int id : VIEWS) {
            ((TextView) findViewById(id)).setTextColor(color);
        }
    }

    @Override
    public void request() {
        // Only the frame, page 1807 and this panel's instance id are sent, with no further
        // parameters; because frameId is protected, a subclass can set 3183 to query the other
        // market.
        MiddlewareProxy.request(frameId, 1807, InstanceRegistry.getInstanceId(this), "");
    }

    @Override
    public void receive(QuoteBase data) {
        // Replies of any other type are ignored.
        if (data instanceof TableQuote) {
            final TableQuote form = (TableQuote) data;
            // The views are touched only inside the posted runnable, which runs on the view's UI
            // thread whatever thread delivered the reply.
            post(new Runnable() {
                @Override
                public void run() {
                    for (int i = 0; i < FIELDS.length; i++) {
                        // A null value shows as --; for example, a reply without 36628 leaves the
                        // profit view at --.
                        String value = form.getStringValue(FIELDS[i]);
                        ((TextView) findViewById(VIEWS[i])).setText(value != null ? value : "--");
                    }
                }
            });
        }
    }

    @Override
    public void onForeground() {
    }

    @Override
    public void onRemove() {
        InstanceRegistry.remove(this);
    }

    @Override
    public void onPageFinishInflate() {
    }

    @Override
    public void parseRuntimeParam(RuntimeParam param) {
    }

    @Override
    public void onBackground() {
    }

    @Override
    public void onActivity() {
    }

    @Override
    public void lock() {
    }

    @Override
    public void unlock() {
    }
}
