/*
 * Lists the "more queries" items for the sgt market. It reuses the parent list page with
 * sgt-specific title and id arrays, and tapping an item sends a request for that item's id, with
 * "sgt" as the market. Ids 3186 to 3189 all open request 3186 but keep their own id inside the
 * parameter, and an id of 0 sends nothing.
 */
package com.evtanix.android.weituo.component.hkstock;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;

import com.evtanix.optimize.MarketParam;
import com.evtanix.optimize.QueryItem;
import com.evtanix.optimize.RequestMessage;
import com.evtanix.optimize.RequestParam2;
import com.evtanix.optimize.MiddlewareProxy;
import com.evtanix.plat.android.ZheshangSecurity.R;

/**
 * 深港通查询更多
 */
public class QueryPageMoreSgt extends HKStockQueryFirstPage {

    public QueryPageMoreSgt(Context context) {
        super(context);
    }

    public QueryPageMoreSgt(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void initList() {
        this.titleResId = R.array.sgt_more_title;
        this.idResId = R.array.sgt_more_id;
        super.initList();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        int qsId = ((QueryItem) adapter.getItem(position)).id;
        MarketParam value = new MarketParam("sgt", qsId);
        if (qsId != 0) {
            RequestMessage message = new RequestMessage(0, qsId);
            // The four grouped ids share one request, and the MarketParam still carries the tapped
            // qsId so the four stay distinguishable.
            if (qsId == 3186 ||
                    qsId == 3187 ||
                    qsId == 3188 ||
                    qsId == 3189) {
                message = new RequestMessage(0, 3186);
                message.setParam(new RequestParam2(5, value));
            } else {
                message.setParam(new RequestParam2(5, value));
            }
            MiddlewareProxy.executeRequest(message);
        }
    }
}
