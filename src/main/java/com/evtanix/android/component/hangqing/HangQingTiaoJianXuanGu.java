/*
 * Sets up the list of conditional stock-screening entries after layout inflation and turns a tap
 * on one of them into a request. itemIds, requestIds, nameResIds and contentResIds are parallel
 * arrays, so position i of each describes the same entry, and they must keep the same length and
 * order. onFinishInflate fills each item's title and description and registers this view as its
 * click listener; onClick finds the tapped view's position by id and sends an ActionPacket with
 * that position's request id.
 */
package com.evtanix.android.component.hangqing;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtanix.optimize.ActionPacket;
import com.evtanix.optimize.MiddlewareProxy;
import com.evtanix.optimize.ResourceUtils;
import com.evtanix.plat.android.ZheshangSecurity.R;

public class HangQingTiaoJianXuanGu extends LinearLayout implements View.OnClickListener {

    private int[] itemIds = { R.id.macd, R.id.kdj, R.id.boll, R.id.zf, R.id.df, R.id.hs, R.id.cxg };

    private int[] requestIds = { 2315, 2316, 2321, 2317, 2318, 2319, 2320 };

    private int[] nameResIds = { R.string.xuangu_name_macd, R.string.xuangu_name_kdj, R.string.xuangu_name_boll, R.string.xuangu_name_zf, R.string.xuangu_name_df,
            R.string.xuangu_name_hsl, R.string.xuangu_name_cxg };

    private int[] contentResIds = { R.string.xuangu_content_macd, R.string.xuangu_content_kdj, R.string.xuangu_content_boll, R.string.xuangu_content_zf,
            R.string.xuangu_content_df, R.string.xuangu_content_hsl, R.string.xuangu_content_cxg };

    public HangQingTiaoJianXuanGu(Context context) {
        super(context);
    }

    public HangQingTiaoJianXuanGu(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private void initViews() {
        RelativeLayout tip = (RelativeLayout) findViewById(R.id.xuangu_tip);
        tip.setBackgroundResource(ResourceUtils.getSkinDrawableId(getContext(), R.drawable.xuangu_tips_bg));
        TextView tipContent = (TextView) findViewById(R.id.tips_content);
        tipContent.setTextColor(ResourceUtils.getSkinColor(getContext(), R.color.text_dark_color));
        int count = itemIds.length;
        TiaoJianXuanGuListItemView itemView;
        for (int i = 0; i < count; i++) {
            itemView = (TiaoJianXuanGuListItemView) findViewById(itemIds[i]);
            itemView.setText(getResources().getString(nameResIds[i]), getResources().getString(contentResIds[i]));
            // The tag holds the entry's position as a string; onClick does not read it and matches
            // by view id instead.
            itemView.setTag(i + "");
            itemView.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {

        int count = itemIds.length;
        for (int i = 0; i < count; i++) {
            if (v.getId() == itemIds[i]) {
                int requestId = requestIds[i];
                // The first matching id wins, and a view whose id is not in itemIds sends nothing.
                MiddlewareProxy.sendActionPacket(new ActionPacket(0, requestId));
                return;
            }
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initViews();
    }

}
