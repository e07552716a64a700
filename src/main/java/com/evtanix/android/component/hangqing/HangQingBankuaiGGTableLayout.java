/*
 * Wraps the table with a clickable "more" row. onFinishInflate finds both children by id and
 * attaches a BankuaiGgRowClickListener built from this layout and the number stored in the more
 * row's tag. The table reaches setMoreDataVisible and initTheme through its parent, so both only
 * work after inflation has set moreDataView.
 */
package com.evtanix.android.component.hangqing;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtanix.optimize.BankuaiGgRowClickListener;
import com.evtanix.optimize.ResourceUtils;
import com.evtanix.plat.android.ZheshangSecurity.R;

/**
 * 行情模块——板块个股表格的容器
 */
public class HangQingBankuaiGGTableLayout extends LinearLayout {

    private HangQingBankuaiGGTable bankuaiTable;

    private View moreDataView;


    public HangQingBankuaiGGTableLayout(Context context) {
        super(context);
    }

    public HangQingBankuaiGGTableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static HangQingBankuaiGGTable getTableOf(HangQingBankuaiGGTableLayout view) {
        return view.bankuaiTable;
    }

    public View getMoreDataView() {
        return moreDataView;
    }

    public void initTheme() {
        // Colors and the arrow icon are resolved through ResourceUtils on each call, so calling it
        // again after a theme change updates them.
        moreDataView.setBackgroundColor(ResourceUtils.getColor(getContext(),
                R.color.fenshi_bk_more_layout));

        ((TextView) findViewById(R.id.more_text))
                .setTextColor(ResourceUtils.getColor(getContext(), R.color.fenshi_bk_more_textcolor));
        ((ImageView) findViewById(R.id.more_arrow)).setImageResource(ResourceUtils.getDrawableRes(getContext(),
                R.drawable.first_page_right_icon));
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        moreDataView = findViewById(R.id.more_layout);
        bankuaiTable = (HangQingBankuaiGGTable) findViewById(R.id.bankuaitable);
        // The more_layout view must carry a tag string holding a decimal integer; a missing or
        // non-numeric tag makes Integer.valueOf throw during inflation.
        int jumpTo = Integer.valueOf((String) moreDataView.getTag());
        moreDataView.setOnClickListener(new BankuaiGgRowClickListener(this, jumpTo));
    }

    public void setMoreDataVisible(int visible) {
        // Takes a View visibility constant such as VISIBLE or GONE.
        moreDataView.setVisibility(visible);
    }

}
