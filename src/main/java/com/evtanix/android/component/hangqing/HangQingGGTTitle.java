package com.evtanix.android.component.hangqing;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtanix.optimize.DataReceiver;
import com.evtanix.optimize.DataTable;
import com.evtanix.optimize.GgtTitleHandler;
import com.evtanix.optimize.InstanceRegistry;
import com.evtanix.optimize.MiddlewareProxy;
import com.evtanix.optimize.QuoteBase;
import com.evtanix.optimize.RequestException;
import com.evtanix.plat.android.ZheshangSecurity.R;

/**
 * 港股通 page's title (GGTPage): the day's quota left of the page's market (沪 or 深 港股通) and whether today trades,
 * from the quota request (frame 2324, page 1343, ggt=the market) that dataChanged sends.
 */
public class HangQingGGTTitle extends LinearLayout implements DataReceiver {

    private final Handler handler = new GgtTitleHandler(this);
    private TextView quotaView;
    private TextView infoView;
    private int marketType = GGTPage.GGT_SH;

    public HangQingGGTTitle(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        quotaView = (TextView) findViewById(R.id.ggt_quota_value);
        infoView = (TextView) findViewById(R.id.ggt_info);
    }

    /** Shows the given market's quota: asks for it again. */
    public void dataChanged(int marketType) {
        this.marketType = marketType;
        request();
    }

    @Override
    public void request() {
        try {
            MiddlewareProxy.request(2324, 1343, InstanceRegistry.getInstanceId(this), "ggt=" + marketType);
        } catch (RequestException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void receive(QuoteBase data) {
        if (data instanceof DataTable) {
            Message msg = handler.obtainMessage(1, data);
            handler.sendMessage(msg);
        }
    }

    /** On the title's thread: the quota (34404) and, through the handler, the status text (34406). */
    public static void updateData(HangQingGGTTitle title, DataTable data) {
        String[] quota = data.getStringRow(34404);
        title.quotaView.setText(quota != null && quota.length > 0 ? quota[0] : "--");
        String[] status = data.getStringRow(34406);
        if (status != null && status.length > 0) {
            title.handler.obtainMessage(2, status[0]).sendToTarget();
        }
    }

    public static TextView getInfoView(HangQingGGTTitle title) {
        return title.infoView;
    }

    /** The status text's third character '1' means today trades; anything shorter tells nothing. */
    public static String formatInfo(HangQingGGTTitle title, String status) {
        if (status.length() < 3) {
            return "--";
        }
        return status.charAt(2) == '1' ? "今天为交易日" : "今日为非交易日";
    }
}
