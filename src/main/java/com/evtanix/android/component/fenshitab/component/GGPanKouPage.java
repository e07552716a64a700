/*
 * Lays out a stock quote page: once inflated, it looks up three section titles, a warning text,
 * three dividers, the detail table, the industry component and the fund-flow component. It then
 * sets the title texts and applies theme colors. The first title is registered as the fund-flow
 * component's unit-change listener, so unit changes from fund-flow data are reported to that
 * title. initTheme can be called again later to recolor the page and its children.
 */
package com.evtanix.android.component.fenshitab.component;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtanix.android.component.fenshitab.view.HangQingInfoTableView;
import com.evtanix.android.component.fenshitab.view.PanKouTitle;
import com.evtanix.optimize.ResourceUtils;
import com.evtanix.optimize.ThemeAware;
import com.evtanix.plat.android.ZheshangSecurity.R;

public class GGPanKouPage extends LinearLayout implements ThemeAware {

    private PanKouTitle title1;
    private PanKouTitle title2;
    private PanKouTitle title3;
    private TextView warnText;

    private View divider1;

    private View divider2;

    private View divider3;

    private FundFlowComponent fundFlowComponent;

    private HangQingInfoTableView detailTable;

    private PanKouIndustryComponent industryComponent;

    public GGPanKouPage(Context context) {
        super(context);
    }

    public GGPanKouPage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        // initTitles and initTheme use every found view directly, so each id must exist in the
        // inflated layout.
        super.onFinishInflate();
        title1 = (PanKouTitle) findViewById(R.id.fenshi_pankou_gg_title1);
        title2 = (PanKouTitle) findViewById(R.id.fenshi_pankou_gg_title2);
        title3 = (PanKouTitle) findViewById(R.id.fenshi_pankou_gg_title3);
        warnText = (TextView) findViewById(R.id.fenshi_pankou_subtitle_warn_text);

        detailTable = (HangQingInfoTableView) findViewById(R.id.fenshi_hangqing_detail_layout);
        industryComponent = (PanKouIndustryComponent) findViewById(R.id.fenshi_pankou_gg_suoshubankuai);
        fundFlowComponent = (FundFlowComponent) findViewById(R.id.fenshi_pankou_gg_fundflow);
        divider1 = findViewById(R.id.fenshi_pankou_gg_divider1);
        divider2 = findViewById(R.id.fenshi_pankou_gg_divider2);
        divider3 = findViewById(R.id.fenshi_pankou_gg_divider3);

        initTitles();
        initTheme();
    }

    private void initTitles() {
        Resources r = getResources();
        title1.setTitle(r.getString(R.string.fenshi_pankou_title_zijinliuxiang));
        title2.setTitle(r.getString(R.string.fenshi_pankou_title_pankou));
        title3.setTitle(r.getString(R.string.fenshi_pankou_title_suoshubankuai));

        // PanKouTitle serves as the UnitChangeListener here. FundFlowComponent keeps only one
        // listener, so any later setter call would replace this title.
        fundFlowComponent.setOnFundFlowUnitChangeListener(title1);
    }

    @Override
    public void initTheme() {
        // Colors are read through ResourceUtils on every call, so calling this after a theme
        // change repaints the background, the warning text and all three dividers with the current
        // values. The detail table is only invalidated and redraws itself.
        setBackgroundColor(ResourceUtils.getColorValue(getContext(), R.color.global_bg));
        int dividerColor = ResourceUtils.getColorValue(getContext(), R.color.lgt_list_divider);
        warnText.setTextColor(ResourceUtils.getColorValue(getContext(), R.color.weituo_firstpage_font_dark_color));
        divider1.setBackgroundColor(dividerColor);
        divider2.setBackgroundColor(dividerColor);
        divider3.setBackgroundColor(dividerColor);
        title1.initTheme();
        title2.initTheme();
        title3.initTheme();
        detailTable.invalidate();
        industryComponent.initTheme();
    }
}
