/*
 * Builds the option intraday page in code. It has two units in rootView: a price unit whose graph
 * carries left, right and bottom scales, and an indicator unit with one curve, a title used as the
 * curve's helper, and a right-side scale. The weights are fixed at 68 and 32, about two thirds to
 * one third, whatever the screen size. There is no quote panel or zoom bar as on the K-line page.
 * Every widget is parented to its unit, each graph sends item events to its unit, and the scales
 * reach the screen through addAxis rather than through a container.
 */
package com.evtanix.android.component.curve.view;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.evtanix.optimize.CurveColorTextView;
import com.evtanix.optimize.CurveItem;
import com.evtanix.optimize.CurveGraph;
import com.evtanix.optimize.CurveImageView;
import com.evtanix.optimize.CurveItemListener;
import com.evtanix.optimize.CurveResources;
import com.evtanix.optimize.CurveScale2;
import com.evtanix.optimize.CursorStyle;
import com.evtanix.optimize.DensityUtil;
import com.evtanix.optimize.FenshiGraph;
import com.evtanix.optimize.FenshiUnit;
import com.evtanix.optimize.LabelSide;
import com.evtanix.optimize.LayoutParams;
import com.evtanix.optimize.Orientation;
import com.evtanix.optimize.PriceCurveUnit;
import com.evtanix.optimize.DoubleTechCurve;

/**
 * 期权分时页面<br>
 */
public class OptionFenshiVerticalPage extends CurveSurfaceView {

    /**
     * All three constructors only pass their arguments to CurveSurfaceView; the widgets are built
     * in initView.
     */
    public OptionFenshiVerticalPage(Context context) {
        super(context);
    }

    public OptionFenshiVerticalPage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OptionFenshiVerticalPage(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Builds fenshiUnit (a graph with left, right and bottom scales) followed by techUnit in
     * rootView.
     */
    @Override
    public void initView() {
        final int[] dimensions = CurveResources.dimensions;
        final float den = DensityUtil.density;
        // 8 times density, or a flat 10 when density is 0 or negative. The graphs use half of it
        // on each side: density 2 gives 16, so 8 per side, and the fallback gives 5 per side.
        final int curveBlankL = (int) ((den > 0) ? den * 8 : 10);

        final FenshiUnit fenshiUnit = new FenshiUnit();
        fenshiUnit.setLayoutMode(1);
        fenshiUnit.setStockType(rid);

        final LayoutParams unitlp = new LayoutParams();
        // Together with techUnit's 32, this weight gives the price unit 68 percent of rootView.
        unitlp.weight = 68;
        unitlp.width = LayoutParams.MATCH_PARENT;
        unitlp.height = LayoutParams.MATCH_PARENT;
        fenshiUnit.setLayoutParams(unitlp);


        final CurveGraph fsGraph = new FenshiGraph(CursorStyle.Cursor, 4, 4);
        final LayoutParams fslp = new LayoutParams();
        fslp.height = LayoutParams.MATCH_PARENT;
        fslp.width = LayoutParams.MATCH_PARENT;
        fslp.marginLeft = curveBlankL / 2;
        fslp.marginRight = curveBlankL / 2;
        // 10 times density, truncated; density 1.5 gives 15.
        fslp.marginBottom = (int) (10 * DensityUtil.density);
        fsGraph.setLayoutParams(fslp);
        fsGraph.setMargin((int) (3 * DensityUtil.density));
        fsGraph.setItemId(6);
        fsGraph.setListener((CurveItemListener) fenshiUnit);
        fsGraph.setParent((CurveItem) fenshiUnit);

        // The graph is set as the curve group before being added as a child; nothing else sits in
        // this unit.
        fenshiUnit.setCurveGroup(fsGraph);

        fenshiUnit.addChild(fsGraph);


        final CurveScale2 fsleftY = new CurveScale2(3, Orientation.VERTICAL, false,
                false);
        final LayoutParams fsleftYlp = new LayoutParams();
        fsleftYlp.paddingLeft = (int) (3 * DensityUtil.density);
        fsleftYlp.paddingTop = (int) (3 * DensityUtil.density);
        fsleftY.setLayoutParams(fsleftYlp);
        fsleftY.setParent((CurveItem) fenshiUnit);
        fsleftY.setTextAlign(Paint.Align.LEFT);

        fsleftY.setTextSize(dimensions[3]);
        fsGraph.addAxis(fsleftY);



        // Unlike the left scale, the right scale is compact, sits on the right side and has skip
        // index 1; both take their text size from slot 3.
        final CurveScale2 fsrightY = new CurveScale2(3, Orientation.VERTICAL, false,
                true);
        final LayoutParams fsrightYlp = new LayoutParams();
        fsrightYlp.paddingLeft = (int) (3 * DensityUtil.density);
        fsrightYlp.paddingTop = (int) (3 * DensityUtil.density);
        fsrightY.setLayoutParams(fsrightYlp);
        fsrightY.setParent((CurveItem) fenshiUnit);
        fsrightY.setCompact(true);
        fsrightY.setSide(LabelSide.RIGHT);
        fsrightY.setSkipIndex(1);
        fsrightY.setTextSize(dimensions[3]);
        fsGraph.addAxis(fsrightY);



        final CurveScale2 fsbottomX = new CurveScale2(3, Orientation.HORIZONTAL, true,
                false);
        fsbottomX.setLayoutParams(new LayoutParams());
        fsbottomX.setParent((CurveItem) fenshiUnit);
        // Range mode is off for this bottom scale, where the K-line page turns it on.
        fsbottomX.setUseRange(false);
        fsbottomX.setTextSize(dimensions[3]);

        fsGraph.addAxis(fsbottomX);


        // 技术指标单元格
        final DoubleTechCurve techUnit = new DoubleTechCurve(rid);
        techUnit.setLayoutMode(1);
        techUnit.setStockType(rid);

        final LayoutParams techUnitLp = new LayoutParams();
        techUnitLp.weight = 32;
        techUnitLp.width = LayoutParams.MATCH_PARENT;
        techUnitLp.height = LayoutParams.MATCH_PARENT;
        // techUnit is nudged by a flat margin of 2 on its left.
        techUnitLp.marginLeft = 2;
        techUnit.setLayoutParams(techUnitLp);



        final CurveGraph techCurve = new PriceCurveUnit(CursorStyle.Line, 2, 4);
        final LayoutParams techlp = new LayoutParams();
        techlp.height = LayoutParams.MATCH_PARENT;
        techlp.width = LayoutParams.MATCH_PARENT;
        techlp.marginTop = 5;
        techlp.marginBottom = 1;
        techlp.marginLeft = curveBlankL / 2;
        techlp.marginRight = curveBlankL / 2;
        techCurve.setLayoutParams(techlp);
        techCurve.setItemId(4);
        techCurve.setParent((CurveItem) techUnit);
        techCurve.setListener((CurveItemListener) techUnit);

        techUnit.addChild(techCurve);
        techUnit.setCurveGroup(techCurve);

        // techTop is not added as a child; the curve holds it as its helper.
        final CurveColorTextView techTop = new CurveColorTextView();
        final LayoutParams tech_main_lp = new LayoutParams();
        tech_main_lp.width = LayoutParams.MATCH_PARENT;
        tech_main_lp.height = LayoutParams.WRAP_CONTENT;
        tech_main_lp.marginLeft = 5;
        tech_main_lp.paddingLeft = dimensions[22];
        tech_main_lp.paddingTop = dimensions[23];
        techTop.setLayoutParams(tech_main_lp);
        techTop.setParent((CurveItem) techUnit);
        techTop.setShowBackground(true);
        techTop.setTextSize(dimensions[4]);
        techCurve.setHelper(techTop);

        // The scale sits on the right with right-aligned text and is set visible explicitly.
        final CurveScale2 techScale = new CurveScale2(1, Orientation.VERTICAL, true, false);
        final LayoutParams techLeftlp = new LayoutParams();
        techScale.setLayoutParams(techLeftlp);
        techScale.setParent((CurveItem) techUnit);
        techScale.setSide(LabelSide.RIGHT);
        techScale.setTextAlign(Paint.Align.RIGHT);
        techScale.setVisible(true);
        techScale.setTextSize(dimensions[3]);
        techCurve.addAxis(techScale);

        final CurveImageView kimg1 = new CurveImageView();
        kimg1.setParent((CurveItem) techUnit);
        final LayoutParams kimglp1 = new LayoutParams();
        kimg1.setLayoutParams(kimglp1);
        techCurve.setHighlighter(kimg1);

        // 引入单元格
        rootView.setLayoutMode(1);
        final LayoutParams alp = new LayoutParams();
        alp.width = LayoutParams.MATCH_PARENT;
        alp.height = LayoutParams.MATCH_PARENT;
        rootView.setLayoutParams(alp);
        // fenshiUnit is added before techUnit, so the price unit comes first in rootView.
        rootView.addChild(fenshiUnit);
        rootView.addChild(techUnit);
    }
}
