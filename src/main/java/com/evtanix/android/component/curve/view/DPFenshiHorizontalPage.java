/*
 * Builds, in initView, a tree of curve elements that take no Context and hang from rootView, which
 * CurveSurfaceView supplies. Every element gets its own LayoutParams and a parent. The tappable
 * ones also get an item ID and a listener: the arrow bitmaps, the kline symbol and the price graph
 * report to fenshiUnit, while the lower graph reports to techUnit. Bitmaps come from
 * BitmapCacheManager and ResourceUtils, sizes from CurveResources.dimensions (scaled in places by
 * DensityUtil.density), and tick data from CurveResources for the current rid.
 */
package com.evtanix.android.component.curve.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.evtanix.optimize.BitmapCacheManager;
import com.evtanix.optimize.BitmapElement;
import com.evtanix.optimize.CurveColorTextView;
import com.evtanix.optimize.CurveContainer;
import com.evtanix.optimize.CurveFloater;
import com.evtanix.optimize.CurveGraph;
import com.evtanix.optimize.CurveImageView;
import com.evtanix.optimize.CurveItem;
import com.evtanix.optimize.CurveResources;
import com.evtanix.optimize.CurveScale2;
import com.evtanix.optimize.CurveTipView;
import com.evtanix.optimize.CursorStyle;
import com.evtanix.optimize.DensityUtil;
import com.evtanix.optimize.FenshiGraph;
import com.evtanix.optimize.FenshiUnit;
import com.evtanix.optimize.LabelSide;
import com.evtanix.optimize.LayoutParams;
import com.evtanix.optimize.MiddlewareProxy;
import com.evtanix.optimize.Orientation;
import com.evtanix.optimize.PriceCurveUnit;
import com.evtanix.optimize.ResourceUtils;
import com.evtanix.optimize.StockList;
import com.evtanix.optimize.DoubleTechCurve;
import com.evtanix.plat.android.HexinApplication;
import com.evtanix.plat.android.ZheshangSecurity.R;

/**
 * Builds the tree once. rootView holds fenshiUnit then techUnit. fenshiUnit holds an info
 * container and the price curve. techUnit holds a colour text and a curve group.
 */
public class DPFenshiHorizontalPage extends CurveSurfaceView {
    /**
     * Refreshed from MiddlewareProxy.getPageState() on every initView call; initView does not read
     * it afterwards.
     */
    public StockList stockList;

    public DPFenshiHorizontalPage(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public DPFenshiHorizontalPage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DPFenshiHorizontalPage(Context context) {
        super(context);
    }

    @Override
    public void initView() {
        BitmapElement left, right;
        int[] dimensions = CurveResources.dimensions;
        stockList = MiddlewareProxy.getPageState();
        // Both arrow bitmaps come from the shared BitmapCacheManager and are loaded against the
        // application instance rather than this view's Context.
        Bitmap defaultIcon = BitmapCacheManager.getInstance().getResourceBitmap(HexinApplication.getInstance(), R.drawable.horizon_left_click_bar);

        Bitmap rightIcon = BitmapCacheManager.getInstance().getResourceBitmap(HexinApplication.getInstance(), R.drawable.horizon_right_click_bar);

        Bitmap symbol = ResourceUtils.getTypedBitmap(HexinApplication.getInstance(), 0, R.drawable.kline_symbol_pressed);


        float density = DensityUtil.density;

        FenshiUnit fenshiUnit = new FenshiUnit();
        fenshiUnit.setLayoutMode(1);
        // The units and graph data read rid here, at build time.
        fenshiUnit.setStockType(rid);
        LayoutParams unitLayout = new LayoutParams();
        // Paired with techUnit's weight of 33 on the same rootView.
        unitLayout.weight = 66;
        unitLayout.width = LayoutParams.MATCH_PARENT;
        unitLayout.height = LayoutParams.MATCH_PARENT;
        fenshiUnit.setLayoutParams(unitLayout);

        CurveContainer fenshiInfo = new CurveContainer();
        LayoutParams infoLayout = new LayoutParams();
        // No size or margin is set, so the info row keeps the values of a new LayoutParams.
        fenshiInfo.setLayoutParams(infoLayout);

        left = new BitmapElement(defaultIcon);
        LayoutParams lineLayout = new LayoutParams();
        lineLayout.width = LayoutParams.WRAP_CONTENT;
        lineLayout.height = LayoutParams.WRAP_CONTENT;
        lineLayout.marginLeft = 20;
        // left, right, kline and the price graph all report to fenshiUnit; item IDs 13, 14, 15 and
        // 6 keep them distinct.
        left.setItemId(13);
        left.setListener(fenshiUnit);
        left.setLayoutParams(lineLayout);
        // The parent is fenshiUnit even though left is added to fenshiInfo below; tip, right,
        // colorText and kline are set up the same way.
        left.setParent(fenshiUnit);
        fenshiUnit.setMainPanel(left);

        CurveTipView tip = new CurveTipView();
        tip.setTextSize(dimensions[4]);
        lineLayout = new LayoutParams();
        lineLayout.width = LayoutParams.WRAP_CONTENT;
        lineLayout.height = LayoutParams.WRAP_CONTENT;
        lineLayout.marginLeft = 10;
        lineLayout.marginBottom = 10;
        lineLayout.marginTop = 5;
        tip.setLayoutParams(lineLayout);
        tip.setParent(fenshiUnit);
        // tip becomes fenshiUnit's trade listener, while left and right become its main and sub
        // panels.
        fenshiUnit.setTradeListener(tip);

        right = new BitmapElement(rightIcon);
        lineLayout = new LayoutParams();
        lineLayout.width = LayoutParams.WRAP_CONTENT;
        lineLayout.height = LayoutParams.WRAP_CONTENT;
        right.setItemId(14);
        right.setListener(fenshiUnit);
        right.setLayoutParams(lineLayout);
        right.setParent(fenshiUnit);
        fenshiUnit.setSubPanel(right);


        CurveColorTextView colorText = new CurveColorTextView();
        lineLayout = new LayoutParams();
        // A fixed 500 px width that is not scaled by density, unlike the top margin below, which
        // is 12 px at density 1.5.
        lineLayout.width = 500;
        lineLayout.height = LayoutParams.WRAP_CONTENT;
        lineLayout.marginLeft = 20;
        lineLayout.marginBottom = 5;
        lineLayout.marginTop = (int) (8 * density);
        colorText.setLayoutParams(lineLayout);
        colorText.setParent(fenshiUnit);
        colorText.setTextSize(dimensions[4]);
        fenshiUnit.setPrimaryIndicator(colorText);

        BitmapElement kline = new BitmapElement(symbol);
        lineLayout = new LayoutParams();
        lineLayout.width = dimensions[12];
        lineLayout.height = dimensions[13];

        lineLayout.marginTop = (int) (5 * density);
        lineLayout.marginBottom = 10;

        // The size comes from dimensions[12] and dimensions[13], with fillParent set on top of
        // them.
        lineLayout.fillParent = true;
        kline.setLayoutParams(lineLayout);
        kline.setItemId(15);
        kline.setListener(fenshiUnit);
        kline.setParent(fenshiUnit);

        // kline is not passed to any fenshiUnit setter; it is only added here as a child of
        // fenshiInfo, whereas left, tip, right and colorText are also registered through
        // fenshiUnit's setters.
        fenshiInfo.addChild(left);
        fenshiInfo.addChild(tip);
        fenshiInfo.addChild(right);
        fenshiInfo.addChild(colorText);
        fenshiInfo.addChild(kline);

        // DPFenshiVerticalPage builds this graph with 4, 4 instead of 2, 4. Both use the Cursor
        // style, whereas the lower graph uses Line.
        CurveGraph curve = new FenshiGraph(CursorStyle.Cursor, 2, 4);
        LayoutParams curveLayout = new LayoutParams();
        curveLayout.height = LayoutParams.MATCH_PARENT;
        curveLayout.width = LayoutParams.MATCH_PARENT;
        // Equals the width dimensions[0] given to the left vertical scale below; the lower graph
        // and its scale use the same value.
        curveLayout.marginLeft = dimensions[0];
        curveLayout.marginRight = 10;
        curveLayout.marginTop = (int) (10 * density);

        curve.setLayoutParams(curveLayout);

        // Both graphs take their tick model from rid, so a different rid changes the ticks of both
        // curves together.
        curve.setTickModel(CurveResources.getCurveTypeData(rid));
        curve.setItemId(6);
        curve.setListener(fenshiUnit);
        curve.setParent(fenshiUnit);

        fenshiUnit.setCurveGroup(curve);

        // Index 0 here and index 1 for the lower graph's second floater; both use the
        // dimensions[5] text size.
        CurveFloater floater = new CurveFloater(0);
        floater.setParent(fenshiUnit);
        floater.setTextSize(dimensions[5]);
        curve.setFloater(floater);

        // The left axis has right-aligned labels in a column as wide as the graph's left margin.
        CurveScale2 scale = new CurveScale2(3, Orientation.VERTICAL, false, false);
        LayoutParams scaleLayout = new LayoutParams();
        scaleLayout.width = dimensions[0];
        scaleLayout.height = LayoutParams.WRAP_CONTENT;
        scale.setLayoutParams(scaleLayout);
        scale.setParent(fenshiUnit);
        scale.setTextAlign(Paint.Align.RIGHT);
        scale.setTextSize(dimensions[3]);
        curve.addAxis(scale);

        // The right axis differs in the last constructor flag. It gets a new LayoutParams, compact
        // labels on the right side and a skip index of 1.
        scale = new CurveScale2(3, Orientation.VERTICAL, false, true);
        scale.setLayoutParams(new LayoutParams());
        scale.setParent(fenshiUnit);
        scale.setCompact(true);
        scale.setSide(LabelSide.RIGHT);
        scale.setSkipIndex(1);
        scale.setTextSize(dimensions[3]);
        curve.addAxis(scale);

        // fenshiInfo is added before the graph, so the info row precedes the curve in fenshiUnit's
        // child order.
        fenshiUnit.addChild(fenshiInfo);
        fenshiUnit.addChild(curve);

        // rid is given both to the constructor and to the setter.
        DoubleTechCurve techUnit = new DoubleTechCurve(rid);

        techUnit.setLayoutMode(1);
        techUnit.setStockType(rid);
        unitLayout = new LayoutParams();
        unitLayout.weight = 33;
        unitLayout.width = LayoutParams.MATCH_PARENT;
        unitLayout.height = LayoutParams.MATCH_PARENT;
        techUnit.setLayoutParams(unitLayout);
        CurveColorTextView colorTextView = new CurveColorTextView();
        // colorTextView becomes techUnit's cursor listener. Unlike in DPFenshiVerticalPage, it is
        // not also set as the lower graph's helper.
        colorTextView.setVisibility(View.VISIBLE);

        lineLayout = new LayoutParams();
        lineLayout.width = LayoutParams.MATCH_PARENT;
        lineLayout.height = LayoutParams.WRAP_CONTENT;
        lineLayout.marginTop = (int) (5 * density);
        lineLayout.marginRight = (int) (2 * density);
        lineLayout.marginLeft = dimensions[0];
        colorTextView.setLayoutParams(lineLayout);
        colorTextView.setParent(techUnit);
        colorTextView.setTextSize(dimensions[4]);

        techUnit.setCursorListener(colorTextView);

        // The lower graph uses the Line cursor style, and its events go to techUnit rather than
        // fenshiUnit.
        CurveGraph macd = new PriceCurveUnit(CursorStyle.Line, 2, 4);
        macd.setTickModel(CurveResources.getCurveTypeData(rid));
        macd.setItemId(4);
        lineLayout = new LayoutParams();
        lineLayout.width = LayoutParams.MATCH_PARENT;
        lineLayout.height = LayoutParams.MATCH_PARENT;
        lineLayout.marginTop = 5;
        lineLayout.marginRight = 10;
        lineLayout.marginLeft = dimensions[0];
        // Density-scaled part plus dimensions[6], the room of the time labels below, e.g. density 2 and 30 px give 46.
        lineLayout.marginBottom = (int) (density * 8) +
                dimensions[6];
        macd.setLayoutParams(lineLayout);
        macd.setParent(techUnit);
        macd.setListener(techUnit);

        techUnit.setCurveGroup(macd);
        // The cast hands colorTextView to addChild as a CurveItem, and it is added before the
        // graph.
        techUnit.addChild((CurveItem) colorTextView);
        techUnit.addChild(macd);

        // This scale has a width of dimensions[0] but no text alignment call, unlike the upper
        // left scale, which sets RIGHT.
        scale = new CurveScale2(1, Orientation.VERTICAL, true, false);
        scaleLayout = new LayoutParams();
        scaleLayout.width = dimensions[0];
        scaleLayout.height = LayoutParams.WRAP_CONTENT;
        scale.setLayoutParams(scaleLayout);
        scale.setParent(techUnit);

        scale.setTextSize(dimensions[3]);
        macd.addAxis(scale);

        // Attached but hidden with setVisible(false); DPFenshiVerticalPage attaches its hidden
        // horizontal scale to the price graph instead.
        scale = new CurveScale2(3, Orientation.HORIZONTAL, true, false);
        scale.setLayoutParams(new LayoutParams());
        scale.setParent(techUnit);
        scale.setVisible(false);
        scale.setTextSize(dimensions[3]);
        macd.addAxis(scale);

        floater = new CurveFloater(1);
        floater.setParent(techUnit);
        floater.setTextSize(dimensions[5]);
        macd.setSecondFloater(floater);

        // Given a new LayoutParams and parented to techUnit, the image view becomes the lower
        // graph's highlighter.
        CurveImageView curveImageView = new CurveImageView();
        curveImageView.setParent(techUnit);
        curveImageView.setLayoutParams(new LayoutParams());
        macd.setHighlighter(curveImageView);

        // rootView comes from the superclass. The insertion order fenshiUnit, techUnit fixes
        // the order of the units.
        rootView.setLayoutMode(1);
        // A new LayoutParams that fills the root; it is not shared with the units' weighted ones.
        unitLayout = new LayoutParams();
        unitLayout.width = LayoutParams.MATCH_PARENT;
        unitLayout.height = LayoutParams.MATCH_PARENT;
        rootView.setLayoutParams(unitLayout);
        rootView.addChild(fenshiUnit);
        rootView.addChild(techUnit);
    }
}
