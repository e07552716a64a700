/*
 * Fetches the supported markets and stores them in the trade config as a map. The instance removes
 * itself from InstanceRegistry after its one reply, whatever that reply holds.
 */
package com.evtanix.optimize;

import android.text.TextUtils;

import com.evtanix.android.weituo.component.rzrq.RzrqFirstPageForZszq;

import java.util.HashMap;

public class MarketInfoReceiver implements DataReceiver {
    final RzrqFirstPageForZszq page;

    private MarketInfoReceiver(RzrqFirstPageForZszq page) {
        this.page = page;
    }

    public MarketInfoReceiver(RzrqFirstPageForZszq page, ZszqCallback cb) {
        this(page);
    }

    private int sendRequest() {
        // When the registry throws, -1 is returned and the request still goes out with that id.
        int instanceId = -1;
        try {
            instanceId = InstanceRegistry.getInstanceId(this);
        } catch (RequestException e) {
            e.printStackTrace();
        }
        return instanceId;
    }

    @Override
    public void receive(QuoteBase quote) {
        if (quote instanceof NamedItem && !TextUtils.isEmpty(((NamedItem) quote).getSubtitle())) {
            String supportMarkets = ((NamedItem) quote).getSubtitle();
            // Example: "X1#7;Y1#9;Z" gives marketname0=X, marketdeicde0=7, marketname1=Y and
            // marketdeicde1=9. "Z" doesn't split into two parts and is skipped, so key numbers
            // follow segment positions and can have gaps.
            String[] markets = supportMarkets.split(";");
            HashMap<String, String> map = new HashMap<String, String>();
            for (int i = 0; i < markets.length; i++) {
                String[] item = markets[i].split("1#");
                if (item.length == 2) {
                    map.put("marketname" + i, item[0]);
                    map.put("marketdeicde" + i, item[1]);
                }
            }
            AccountManager.getSession().getTradeConfig().setMarketMap(map);
        }
        InstanceRegistry.removeInstance(this);
    }

    @Override
    public void request() {
        MiddlewareProxy.request(2647, 2020, sendRequest(), "");
    }
}
