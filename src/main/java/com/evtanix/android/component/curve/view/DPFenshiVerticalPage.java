/*
 * Builds, in initView, a rootView tree of a FenshiUnit at weight 65 followed by a DoubleTechCurve
 * at weight 35. Unlike DPFenshiHorizontalPage, it has no info row, arrow bitmap or floater. The
 * price graph carries three scales, one of them a hidden horizontal scale, and the lower graph has
 * a single right-side scale. colorTextView serves the lower unit twice: as its cursor listener and
 * as the lower graph's helper.
 */
package com.evtanix.android.component.curve.view;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;

import com.evtanix.optimize.CurveColorTextView;
import com.evtanix.optimize.CurveGraph;
import com.evtanix.optimize.CurveImageView;
import com.evtanix.optimize.CurveItem;
import com.evtanix.optimize.CurveResources;
import com.evtanix.optimize.CurveScale2;
import com.evtanix.optimize.CursorStyle;
import com.evtanix.optimize.CursorVisibleListener;
import com.evtanix.optimize.DensityUtil;
import com.evtanix.optimize.FenshiGraph;
import com.evtanix.optimize.FenshiUnit;
import com.evtanix.optimize.LabelSide;
import com.evtanix.optimize.LayoutParams;
import com.evtanix.optimize.Orientation;
import com.evtanix.optimize.PriceCurveUnit;
import com.evtanix.optimize.DoubleTechCurve;

public class DPFenshiVerticalPage extends CurveSurfaceView {

    public DPFenshiVerticalPage(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public DPFenshiVerticalPage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DPFenshiVerticalPage(Context context) {
        super(context);
    }

    @Override
    public void initView() {
        int[] dimensions = CurveResources.dimensions;
        float density = DensityUtil.density;

        LayoutParams lineLayout;

        // Falls back to 10 when density is not positive. Otherwise the margin is 8 * density:
        // density 1.5 gives 12, so the margin / 2 used below is 6.
        int margin = 10;
        if (density > 0) {
            margin = (int) (8 * density);
        }

        FenshiUnit fenshiUnit = new FenshiUnit();
        fenshiUnit.setLayoutMode(1);
        fenshiUnit.setStockType(rid);
        LayoutParams unitLayout = new LayoutParams();
        unitLayout.weight = 65;
        unitLayout.width = LayoutParams.MATCH_PARENT;
        unitLayout.height = LayoutParams.MATCH_PARENT;
        fenshiUnit.setLayoutParams(unitLayout);

        CurveColorTextView title = new CurveColorTextView();
        // The title is invisible and 1 px high, yet it is still fenshiUnit's primary indicator and
        // a child added before the graph.
        title.setVisibility(View.INVISIBLE);
        lineLayout = new LayoutParams();
        lineLayout.width = LayoutParams.MATCH_PARENT;
        lineLayout.height = 1;
        lineLayout.marginLeft = margin / 2;
        lineLayout.paddingLeft = dimensions[24];
        lineLayout.paddingRight = dimensions[25];
        title.setLayoutParams(lineLayout);
        title.setParent(fenshiUnit);
        title.setTextSize(dimensions[4]);

        fenshiUnit.setPrimaryIndicator(title);

        // Built with 4, 4 here, where DPFenshiHorizontalPage passes 2, 4.
        CurveGraph curve = new FenshiGraph(CursorStyle.Cursor, 4, 4);
        LayoutParams curveLayout = new LayoutParams();
        curveLayout.width = LayoutParams.MATCH_PARENT;
        curveLayout.height = LayoutParams.MATCH_PARENT;
        curveLayout.marginLeft = margin / 2;
        curveLayout.marginBottom = margin / 2;
        // Unlike margin, these values use density without the fallback, so a density of 0 makes
        // them 0.
        curveLayout.marginRight = (int) (10 * DensityUtil.density);
        curve.setLayoutParams(curveLayout);
        curve.setMargin((int) (5 * DensityUtil.density));
        curve.setTickModel(CurveResources.getCurveTypeData(rid));
        curve.setItemId(6);
        curve.setListener(fenshiUnit);
        curve.setParent(fenshiUnit);
        fenshiUnit.setCurveGroup(curve);
        fenshiUnit.addChild((CurveItem) title);
        fenshiUnit.addChild(curve);

        CurveScale2 scale = new CurveScale2(3, Orientation.VERTICAL, false, false);
        LayoutParams scaleLayout = new LayoutParams();
        scaleLayout.width = dimensions[0];
        scaleLayout.height = LayoutParams.WRAP_CONTENT;
        scaleLayout.paddingLeft = (int) (5 * DensityUtil.density);
        scaleLayout.paddingRight = (int) (5 * DensityUtil.density);
        scale.setLayoutParams(scaleLayout);
        scale.setParent(fenshiUnit);
        // Labels are left-aligned here, while DPFenshiHorizontalPage right-aligns its left scale.
        scale.setTextAlign(Paint.Align.LEFT);
        scale.setTextSize(dimensions[3]);
        curve.addAxis(scale);

        // The right axis has compact labels on the right and a skip index of 1, and is padded by 5
        // * density on both sides.
        scale = new CurveScale2(3, Orientation.VERTICAL, false, true);
        scaleLayout = new LayoutParams();
        scaleLayout.paddingLeft = (int) (5 * DensityUtil.density);
        scaleLayout.paddingRight = (int) (5 * DensityUtil.density);
        scale.setLayoutParams(scaleLayout);
        scale.setParent(fenshiUnit);
        scale.setCompact(true);
        scale.setSide(LabelSide.RIGHT);
        scale.setSkipIndex(1);
        scale.setTextSize(dimensions[3]);
        curve.addAxis(scale);

        // The hidden horizontal scale sits on the price graph here; DPFenshiHorizontalPage puts it
        // on the lower graph.
        scale = new CurveScale2(3, Orientation.HORIZONTAL, true, false);
        scale.setLayoutParams(new LayoutParams());
        scale.setParent(fenshiUnit);
        scale.setVisible(false);
        scale.setTextSize(dimensions[3]);
        curve.addAxis(scale);

        DoubleTechCurve techUnit = new DoubleTechCurve(rid);
        techUnit.setLayoutMode(1);
        techUnit.setStockType(rid);
        unitLayout = new LayoutParams();
        unitLayout.weight = 35;
        unitLayout.width = LayoutParams.MATCH_PARENT;
        unitLayout.height = LayoutParams.MATCH_PARENT;
        techUnit.setLayoutParams(unitLayout);
        CurveColorTextView colorTextView = new CurveColorTextView();
        colorTextView.setVisibility(View.VISIBLE);
        lineLayout = new LayoutParams();
        lineLayout.width = LayoutParams.MATCH_PARENT;
        lineLayout.height = LayoutParams.WRAP_CONTENT;
        lineLayout.marginLeft = margin / 2;
        // Unlike the title, this label is visible, uses left gravity, takes padding from
        // dimensions[22] and dimensions[23], and is drawn with a background.
        lineLayout.gravity = Gravity.LEFT;
        lineLayout.paddingLeft = dimensions[22];
        lineLayout.paddingRight = dimensions[23];
        colorTextView.setLayoutParams(lineLayout);

        colorTextView.setParent(techUnit);
        colorTextView.setShowBackground(true);
        colorTextView.setTextSize(dimensions[4]);
        // The cast passes colorTextView as a CursorVisibleListener; the same object becomes macd's
        // helper below.
        techUnit.setCursorListener((CursorVisibleListener) colorTextView);


        CurveGraph macd = new PriceCurveUnit(CursorStyle.Line, 2, 4);

        macd.setItemId(4);
        macd.setTickModel(CurveResources.getCurveTypeData(rid));
        lineLayout = new LayoutParams();
        lineLayout.height = LayoutParams.MATCH_PARENT;
        lineLayout.width = LayoutParams.MATCH_PARENT;
        lineLayout.marginTop = (int) (density * 8);
        lineLayout.marginRight = 5;
        lineLayout.marginLeft = margin / 2;
        lineLayout.marginBottom = margin / 2;
        macd.setLayoutParams(lineLayout);
        macd.setParent(techUnit);
        macd.setListener(techUnit);
        // The graph is added to techUnit before it is set as the curve group, the reverse of
        // DPFenshiHorizontalPage, and no floater is attached.
        techUnit.addChild(macd);
        techUnit.setCurveGroup(macd);

        macd.setHelper(colorTextView);

        scale = new CurveScale2(1, Orientation.VERTICAL, true, false);
        lineLayout = new LayoutParams();
        lineLayout = new LayoutParams();
        lineLayout.width = dimensions[0];
        lineLayout.height = LayoutParams.WRAP_CONTENT;
        scale.setLayoutParams(lineLayout);
        // The lower graph's only scale sits on the right, with right-aligned labels and a width of
        // dimensions[0].
        scale.setSide(LabelSide.RIGHT);
        scale.setParent(techUnit);
        scale.setTextAlign(Paint.Align.RIGHT);
        scale.setTextSize(dimensions[3]);
        macd.addAxis(scale);

        // Given a new LayoutParams and parented to techUnit, this becomes the lower graph's
        // highlighter.
        CurveImageView curveImageView = new CurveImageView();
        curveImageView.setParent(techUnit);
        curveImageView.setLayoutParams(new LayoutParams());
        macd.setHighlighter(curveImageView);

        // fenshiUnit is added first and techUnit second, the same order as in
        // DPFenshiHorizontalPage.
        rootView.setLayoutMode(1);
        unitLayout = new LayoutParams();
        unitLayout.width = LayoutParams.MATCH_PARENT;
        unitLayout.height = LayoutParams.MATCH_PARENT;
        rootView.setLayoutParams(unitLayout);
        rootView.addChild(fenshiUnit);
        rootView.addChild(techUnit);
    }
}
