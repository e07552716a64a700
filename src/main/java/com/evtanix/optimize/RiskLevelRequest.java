package com.evtanix.optimize;

import java.nio.charset.Charset;

import com.evtanix.android.weituo.component.WeiTuoChicangPage;

/** Asks the trading server for the account's risk level (2601/21522, JSON reply) and hands it to the holdings page. */
public class RiskLevelRequest implements DataReceiver {
    private final WeiTuoChicangPage page;

    public RiskLevelRequest(WeiTuoChicangPage page) {
        this.page = page;
    }

    @Override
    public void request() {
        MiddlewareProxy.request(2601, 21522, InstanceRegistry.getInstanceId(this), "");
    }

    @Override
    public void receive(QuoteBase data) {
        InstanceRegistry.remove(this);
        if (data instanceof PayloadRecord && ((PayloadRecord) data).getData() != null) {
            page.parseRiskLevel(new String(((PayloadRecord) data).getData(), Charset.forName("GBK")));
        }
    }
}
