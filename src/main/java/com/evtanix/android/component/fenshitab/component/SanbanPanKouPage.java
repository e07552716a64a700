/*
 * After inflation, binds two section titles, the detail table, the industry component and two
 * dividers, sets the title texts and applies theme colors. initTheme can be called again later to
 * repaint these views with the current resource colors. Compared with GGPanKouPage, there is no
 * first title, no warning text and no unit listener wiring.
 */
package com.evtanix.android.component.fenshitab.component;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.evtanix.android.component.fenshitab.view.HangQingInfoTableView;
import com.evtanix.android.component.fenshitab.view.PanKouTitle;
import com.evtanix.optimize.ResourceUtils;
import com.evtanix.optimize.ThemeAware;
import com.evtanix.plat.android.ZheshangSecurity.R;

/**
 * 三板盘口页面，不包含资金流向。
 */
public class SanbanPanKouPage extends LinearLayout implements ThemeAware {
    private PanKouTitle title2;
    private PanKouTitle title3;
    private HangQingInfoTableView detailTable;
    private PanKouIndustryComponent industryComponent;
    
    private View divider1;
    
    private View divider2;

    public SanbanPanKouPage(Context context) {
        super(context);
    }
    
    public SanbanPanKouPage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        // initTitles and initTheme use every found view directly, so each id must exist in the
        // inflated layout.
        super.onFinishInflate();
        title2 = (PanKouTitle) findViewById(R.id.fenshi_pankou_gg_title2);
        title3 = (PanKouTitle) findViewById(R.id.fenshi_pankou_gg_title3);
        
        detailTable = (HangQingInfoTableView) findViewById(R.id.fenshi_hangqing_detail_layout);
        industryComponent = (PanKouIndustryComponent) findViewById(R.id.fenshi_pankou_gg_suoshubankuai);
        divider1 = findViewById(R.id.fenshi_pankou_gg_divider1);
        divider2 = findViewById(R.id.fenshi_pankou_gg_divider2);
        
        initTitles();
        initTheme();
    }
    
    private void initTitles() {
        Resources r = getResources();
        // Only the pankou and industry titles are set; this page has no title1.
        title2.setTitle(r.getString(R.string.fenshi_pankou_title_pankou));
        title3.setTitle(r.getString(R.string.fenshi_pankou_title_suoshubankuai));
    }

    @Override
    public void initTheme() {
        // Colors are read on every call, so each call applies the current theme; the detail table
        // is only invalidated so it redraws itself.
        setBackgroundColor(ResourceUtils.getColorValue(getContext(),R.color.global_bg));
        int dividerColor = ResourceUtils.getColorValue(getContext(), R.color.lgt_list_divider);
        divider1.setBackgroundColor( dividerColor);
        divider2.setBackgroundColor( dividerColor);
        title2.initTheme();
        title3.initTheme();
        detailTable.invalidate();
        industryComponent.initTheme();
    }

}
