/*
 * Shows one sector's name and change rate in a pan-kou cell and turns a tap into a request for
 * that sector's quote page. setData stores the item data, and both initTheme and onClick read it,
 * so a tap before setData does nothing. The two text views are looked up in onFinishInflate, so
 * setData and initTheme need the inflated layout first. The index field is only stored and handed
 * back to callers.
 */
package com.evtanix.android.component.fenshitab.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtanix.optimize.MiddlewareProxy;
import com.evtanix.optimize.PanKouIndustryItemData;
import com.evtanix.optimize.RequestPacket;
import com.evtanix.optimize.RequestParam2;
import com.evtanix.optimize.ResourceUtils;
import com.evtanix.optimize.StockInfo;
import com.evtanix.optimize.StockList;
import com.evtanix.optimize.StringUtils;
import com.evtanix.plat.android.ZheshangSecurity.R;

/**
 * One sector cell (name and change rate) of the pan-kou page; a click opens the sector's quote
 * page (2210, indexes and boards).
 */
public class PanKouIndustryItem extends LinearLayout implements View.OnClickListener {

    private TextView nameText;
    private TextView rateText;
    private PanKouIndustryItemData data;
    private int mIndex;

    public PanKouIndustryItem(Context context) {
        super(context);
    }

    public PanKouIndustryItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Both views must exist in the inflated layout; setData and initTheme use them without a
        // null check.
        nameText = (TextView) findViewById(R.id.pankou_industry_name);
        rateText = (TextView) findViewById(R.id.pankou_industry_rate);
        setOnClickListener(this);
    }

    public void setData(PanKouIndustryItemData data) {
        this.data = data;
        nameText.setText(data.title);
        rateText.setText(data.rate);
        initTheme();
    }

    public void setmIndex(int index) {
        mIndex = index;
    }

    public int getmIndex() {
        return mIndex;
    }

    public void initTheme() {
        nameText.setTextColor(ResourceUtils.getColorValue(getContext(), R.color.text_dark_color));
        // Before setData there is no colour from the server, so only the name follows the theme.
        if (data != null) {
            rateText.setTextColor(StringUtils.transformColor(data.color, getContext()));
        }
    }

    @Override
    public void onClick(View v) {
        // A sector without a code cannot be opened, so the tap is dropped and nothing is sent.
        if (data == null || data.code == null || "".equals(data.code)) {
            return;
        }
        RequestPacket packet = new RequestPacket(1, 2210, (byte) 1, null);
        MiddlewareProxy.dispatchPageState((StockList) null); // the board alone, not the list its stock came from
        RequestParam2 p = new RequestParam2(1, new StockInfo(data.title, data.code, "48")); // a board, as the board lists open it
        // finish is called on the parameter before it is attached, and the packet goes out only
        // after the page state is set.
        p.finish();
        packet.setParam(p);
        MiddlewareProxy.sendPacket(packet);
    }
}
