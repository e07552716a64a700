/*
 * Builds a two-panel chart page by filling the inherited rootView with two units. The first is a
 * FenshiUnit holding a FenshiGraph with two vertical CurveScale2 axes. The second is a
 * DoubleTechCurve holding a CurveColorTextView indicator and a PriceCurveUnit with one vertical
 * and one horizontal axis. Each child gets its unit as parent and is added as a child, and each
 * graph is also set as its unit's curve group. Margins are computed from DensityUtil.density at
 * the moment initView runs.
 */
package com.evtanix.android.component.curve.view;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.evtanix.optimize.CurveColorTextView;
import com.evtanix.optimize.CurveGraph;
import com.evtanix.optimize.CurveResources;
import com.evtanix.optimize.CurveScale2;
import com.evtanix.optimize.DensityUtil;
import com.evtanix.optimize.FenshiGraph;
import com.evtanix.optimize.FenshiUnit;
import com.evtanix.optimize.LabelSide;
import com.evtanix.optimize.LayoutParams;
import com.evtanix.optimize.Orientation;
import com.evtanix.optimize.PriceCurveUnit;
import com.evtanix.optimize.DoubleTechCurve;

/**
 * Page with two stacked units in rootView: a fenshi unit sized by topPanelHeight and a tech
 * unit sized by bottomPanelHeight.
 */
public class DpFenshiOverLayPage extends CurveSurfaceView {

    /**
     * Every constructor sets these two to 66 and 34, which sum to 100; initView uses them as
     * params.weight for the two units.
     */
    private int topPanelHeight;
    private int bottomPanelHeight;

    public DpFenshiOverLayPage(Context context) {
        super(context);
        topPanelHeight = 66;
        bottomPanelHeight = 34;
    }

    public DpFenshiOverLayPage(Context context, AttributeSet attrs) {
        super(context, attrs);
        topPanelHeight = 66;
        bottomPanelHeight = 34;
    }

    public DpFenshiOverLayPage(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        topPanelHeight = 66;
        bottomPanelHeight = 34;
    }

    @Override
    public void initView() {
        // Only indices 3 and 4 of this shared array are read here, both as text sizes; index 6 is
        // read directly from CurveResources further down.
        int[] dimensions = CurveResources.dimensions;

        float density = DensityUtil.density;
        // The fallback of 10 is used only when density is zero or negative; otherwise, for
        // example, density 2.0 gives 16, and each side margin becomes 16 / 2 = 8.
        int padding = 10;
        if (density > 0) {
            padding = (int) (8 * density);
        }
        FenshiUnit fq = new FenshiUnit();
        fq.setLayoutMode(1);
        fq.setStockType(rid);
        LayoutParams params = new LayoutParams();
        params.weight = topPanelHeight;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        fq.setLayoutParams(params);

        CurveGraph fenshi = new FenshiGraph(null, 4, 4);

        params = new LayoutParams();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;

        params.marginLeft = padding / 2;
        params.marginRight = padding / 2;
        params.marginTop = 10;
        // Unlike padding, this margin has no fallback, so with a density of 0 it becomes 0 while
        // the side margins stay at 5.
        params.marginBottom = (int) (5 * density);
        fenshi.setLayoutParams(params);
        // The graph is linked to fq four ways: as parent, as curve group, as the source of item 20
        // events through setListener, and as a child.
        fenshi.setParent(fq);
        fq.setCurveGroup(fenshi);

        fenshi.setItemId(20);
        fenshi.setListener(fq);
        fq.addChild(fenshi);

        // Both vertical axes use empty LayoutParams and the same text size. The first draws
        // left-aligned labels, and the second sits on the right side with skip index 1.
        CurveScale2 yAxis = new CurveScale2(3, Orientation.VERTICAL, false,
                false);
        LayoutParams gap = new LayoutParams();
        yAxis.setLayoutParams(gap);

        yAxis.setParent(fq);
        yAxis.setTextAlign(Paint.Align.LEFT);
        yAxis.setTextSize(dimensions[3]);
        fenshi.addAxis(yAxis);

        yAxis = new CurveScale2(3, Orientation.VERTICAL, false,
                true);
        gap = new LayoutParams();
        yAxis.setLayoutParams(gap);

        yAxis.setParent(fq);
        yAxis.setSide(LabelSide.RIGHT);
        yAxis.setSkipIndex(1);
        yAxis.setTextSize(dimensions[3]);
        fenshi.addAxis(yAxis);

        // rid is passed both to the constructor and to setStockType, matching how fq receives it
        // through setStockType.
        DoubleTechCurve tech = new DoubleTechCurve(rid);
        tech.setLayoutMode(1);
        tech.setStockType(rid);
        params = new LayoutParams();
        params.weight = bottomPanelHeight;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        tech.setLayoutParams(params);

        CurveColorTextView stx = new CurveColorTextView();
        stx.setVisibility(View.VISIBLE);
        params = new LayoutParams();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.marginLeft = 10;
        stx.setLayoutParams(params);
        // stx is registered with tech both as its primary indicator and as a child, so it is
        // placed before tLine in tech's child order.
        stx.setParent(tech);
        stx.setTextSize(dimensions[4]);
        tech.setPrimaryIndicator(stx);
        tech.addChild(stx);

        CurveGraph tLine = new PriceCurveUnit(null, 2, 4);
        params = new LayoutParams();
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.marginTop = 5;
        // The bottom margin reserves dimensions[6] plus 3 dp. For example, dimensions[6] = 20 at
        // density 2.0 gives 20 + 6 = 26.
        params.marginBottom = (int) (CurveResources.dimensions[6] + 3 * density);
        params.marginLeft = padding / 2;
        params.marginRight = padding / 2;

        tLine.setLayoutParams(params);
        tLine.setParent(tech);

        tech.addChild(tLine);

        tech.setCurveGroup(tLine);

        yAxis = new CurveScale2(3, Orientation.VERTICAL, true,
                false);
        gap = new LayoutParams();
        yAxis.setLayoutParams(gap);
        yAxis.setParent(tech);
        yAxis.setTextAlign(Paint.Align.RIGHT);
        yAxis.setSkipIndex(2);
        yAxis.setTextSize(dimensions[3]);
        tLine.addAxis(yAxis);

        // The yAxis variable is reused for a horizontal scale. Its range use is switched off,
        // whereas the K-line pages switch it on.
        yAxis = new CurveScale2(3, Orientation.HORIZONTAL, true,
                false);
        gap = new LayoutParams();
        yAxis.setLayoutParams(gap);
        yAxis.setParent(tech);
        yAxis.setUseRange(false);
        yAxis.setTextSize(dimensions[3]);
        tLine.addAxis(yAxis);

        rootView.setLayoutMode(1);
        params = new LayoutParams();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        rootView.setLayoutParams(params);

        // fq is added before tech, matching the top/bottom naming of the two weight fields that
        // were set on their params.
        rootView.addChild(fq);
        rootView.addChild(tech);
    }
}
