/*
 * Builds a K-line overlay page whose K-line and tech units take their weights from
 * CurveResources.defaultSizes[0] and [1]. The K-line unit holds a container wrapping a KlineGraph
 * that has a left vertical axis and a horizontal axis. The tech unit holds a PriceCurveUnit with a
 * right-side vertical axis. The tech indicator text is never added as a child; it is attached to
 * the unit as a cursor listener and to the plot as a helper. The toolbar and index button bar
 * hooks are overridden with empty bodies that do not call super.
 */
package com.evtanix.android.component.curve.view;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;

import com.evtanix.optimize.CurveColorTextView;
import com.evtanix.optimize.CurveContainer;
import com.evtanix.optimize.CurveGraph;
import com.evtanix.optimize.CurveResources;
import com.evtanix.optimize.CurveScale2;
import com.evtanix.optimize.CursorStyle;
import com.evtanix.optimize.DensityUtil;
import com.evtanix.optimize.KlineAxisConfig;
import com.evtanix.optimize.KlineGraph;
import com.evtanix.optimize.KlineCurve;
import com.evtanix.optimize.LabelSide;
import com.evtanix.optimize.LayoutParams;
import com.evtanix.optimize.Orientation;
import com.evtanix.optimize.PriceCurveUnit;
import com.evtanix.optimize.DoubleTechCurve;

public class DpKlineOverLayPage extends CurveSurfaceView {

    public DpKlineOverLayPage(Context context) {
        super(context);
    }

    public DpKlineOverLayPage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DpKlineOverLayPage(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void initToolBar() {
        //do nothing
    }

    @Override
    public void initIndexButtonBar() {
        //do nothing
    }

    @Override
    protected void initView() {
        zoomIndex = KlineAxisConfig.getZoom();
        int[] dimensions = CurveResources.dimensions;
        float density = DensityUtil.density;
        // The fallback of 5 is used only when density is zero or negative; for example, density
        // 2.5 gives (int) 12.5 = 12.
        int padding = 5;
        if (density > 0) {
            padding = (int) (5 * density);
        }

        int[] def = CurveResources.defaultSizes;
        KlineCurve kline = new KlineCurve();
        kline.setLayoutMode(1);
        kline.setStockType(rid);
        LayoutParams params = new LayoutParams();
        params.weight = def[0];
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        kline.setLayoutParams(params);

        CurveContainer topContainer = new CurveContainer();
        topContainer.setLayoutMode(1);
        params = new LayoutParams();
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        // The container's bottom margin and the cursor's extra padding both use dimensions[5], so
        // a change to that entry affects both.
        params.marginBottom = dimensions[5];

        topContainer.setLayoutParams(params);

        CurveGraph cursor = new KlineGraph(CursorStyle.Cursor, 4, 1);
        params = new LayoutParams();
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.marginLeft = 10;
        params.marginRight = 10;
        params.priority = 0;
        cursor.setLayoutParams(params);
        cursor.setExtraPadding(dimensions[5]);
        cursor.setMargin((int) (5 * density));
        // Item id 20 is also used by tLine below; the two are told apart only by their listeners,
        // kline and tech.
        cursor.setItemId(20);
        cursor.setListener(kline);
        cursor.setParent(kline);
        topContainer.addChild(cursor);

        // cursor is laid out inside topContainer but has kline as its parent and is also
        // registered as kline's curve group.
        kline.addChild(topContainer);
        kline.setCurveGroup(cursor);

        CurveScale2 yAxis = new CurveScale2(5,
                Orientation.VERTICAL, true, false);
        params = new LayoutParams();
        params.offsetY = (int) (5 * density);
        params.offsetX = (int) (5 * density);
        yAxis.setLayoutParams(params);

        // Labels sit on the left side and are also left-aligned, offset 5 dp on both axes, with 5
        // passed both to the constructor and to setSize.
        yAxis.setSide(LabelSide.LEFT);
        yAxis.setTextAlign(Paint.Align.LEFT);
        yAxis.setParent(kline);
        yAxis.setTextSize(dimensions[3]);
        yAxis.setSize(5);
        cursor.addAxis(yAxis);

        yAxis = new CurveScale2(2, Orientation.HORIZONTAL,
                true, false);
        params = new LayoutParams();
        yAxis.setLayoutParams(params);
        yAxis.setUseRange(true);
        yAxis.setParent(kline);
        yAxis.setTextSize(dimensions[3]);
        yAxis.setSize(2);
        cursor.addAxis(yAxis);

        DoubleTechCurve tech = new DoubleTechCurve(rid);
        tech.setLayoutMode(1);
        tech.setStockType(rid);
        params = new LayoutParams();
        params.weight = def[1];
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        tech.setLayoutParams(params);

        // stx gets a background, offsets from dimensions[22] and [23], and starts with its cursor
        // hidden; tech and tLine reach it through setCursorListener and setHelper instead of
        // addChild.
        CurveColorTextView stx = new CurveColorTextView();
        params = new LayoutParams();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.marginLeft = padding;
        params.gravity = Gravity.LEFT;
        params.offsetX = dimensions[22];
        params.offsetY = dimensions[23];
        stx.setLayoutParams(params);
        stx.setShowBackground(true);
        stx.setParent(tech);
        stx.setTextSize(dimensions[4]);
        stx.setCursorHidden(true);
        tech.setCursorListener(stx);
        CurveGraph tLine = new PriceCurveUnit(CursorStyle.Line, 2, 1);
        params = new LayoutParams();
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.marginTop = 5;
        params.marginBottom = 5;
        params.marginLeft = 10;
        params.marginRight = 10;
        tLine.setItemId(20);
        tLine.setLayoutParams(params);
        tLine.setParent(tech);
        tLine.setListener(tech);
        tech.addChild(tLine);
        tech.setCurveGroup(tLine);
        tLine.setHelper(stx);

        // The only axis on tLine is on the right side and is dimensions[0] wide; unlike the
        // horizontal page, tLine has no horizontal scale.
        yAxis = new CurveScale2(1, Orientation.VERTICAL,
                true, false);
        params = new LayoutParams();
        params.width = dimensions[0];
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        yAxis.setLayoutParams(params);
        yAxis.setSide(LabelSide.RIGHT);
        yAxis.setParent(tech);
        yAxis.setTextSize(dimensions[3]);
        tLine.addAxis(yAxis);

        rootView.setLayoutMode(1);
        params = new LayoutParams();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        rootView.setLayoutParams(params);

        // kline is added before tech, so def[0] weights the first unit and def[1] weights the
        // second.
        rootView.addChild(kline);
        rootView.addChild(tech);
    }
}
