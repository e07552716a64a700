/*
 * Builds a K-line page in rootView from a KlineCurve with weight 65 placed above a DoubleTechCurve
 * with weight 35. The K-line unit holds three children in order: a top row container (left mark,
 * trade tip, right mark, secondary indicator text, fenshi bitmap), a primary indicator text, and a
 * KlineGraph that carries a floater and a vertical axis. The clickable bitmaps and the graph send
 * item ids 13, 14, 15 and 6 to kline as their listener. The tech unit holds an indicator text and
 * a PriceCurveUnit with two axes, a second floater and a highlighter, and the PriceCurveUnit
 * reports item 4 to tech. dimensions[0] serves as the axis column width and as the matching left
 * margin, so texts and plots line up beside the scale.
 */
package com.evtanix.android.component.curve.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.evtanix.optimize.BitmapCacheManager;
import com.evtanix.optimize.BitmapElement;
import com.evtanix.optimize.CurveColorTextView;
import com.evtanix.optimize.CurveContainer;
import com.evtanix.optimize.CurveFloater;
import com.evtanix.optimize.CurveGraph;
import com.evtanix.optimize.CurveImageView;
import com.evtanix.optimize.CurveResources;
import com.evtanix.optimize.CurveScale2;
import com.evtanix.optimize.CurveTipView;
import com.evtanix.optimize.CursorStyle;
import com.evtanix.optimize.DensityUtil;
import com.evtanix.optimize.KlineAxisConfig;
import com.evtanix.optimize.KlineGraph;
import com.evtanix.optimize.KlineCurve;
import com.evtanix.optimize.LayoutParams;
import com.evtanix.optimize.Orientation;
import com.evtanix.optimize.PriceCurveUnit;
import com.evtanix.optimize.ResourceUtils;
import com.evtanix.optimize.DoubleTechCurve;
import com.evtanix.plat.android.HexinApplication;
import com.evtanix.plat.android.ZheshangSecurity.R;

/**
 * Page with a K-line unit (size 65) over a tech unit (size 35), laid out in rootView.
 */
public class DpKlineHorizontalPage extends CurveSurfaceView {

    public DpKlineHorizontalPage(Context context) {
        super(context);
    }

    public DpKlineHorizontalPage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DpKlineHorizontalPage(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void initView() {
        // The inherited zoomIndex is refreshed from KlineAxisConfig each time the view is built.
        zoomIndex = KlineAxisConfig.getZoom();
        int[] dimensions = CurveResources.dimensions;

        // The two click bars come from the shared BitmapCacheManager, while the symbol comes from
        // ResourceUtils with type argument 0; all three use the application instance as context.
        Bitmap leftMark = BitmapCacheManager.getInstance().getResourceBitmap(
                HexinApplication.getInstance(), R.drawable.horizon_left_click_bar);
        Bitmap rightMark = BitmapCacheManager.getInstance().getResourceBitmap(
                HexinApplication.getInstance(), R.drawable.horizon_right_click_bar);
        Bitmap symbol = ResourceUtils.getTypedResourceBitmap(HexinApplication.getInstance(), 0,
                R.drawable.fenshi_symbol_pressed);
        // density is not guarded here as it is in the other pages, so a density of 0 turns every
        // density-based margin and offset below into 0.
        float density = DensityUtil.density;

        KlineCurve kline = new KlineCurve();
        kline.setLayoutMode(1);
        kline.setStockType(rid);
        LayoutParams params = new LayoutParams();
        params.weight = 65;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        kline.setLayoutParams(params);

        CurveContainer topContainer = new CurveContainer();
        params = new LayoutParams();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        topContainer.setLayoutParams(params);

        // lMark is given kline as its parent and listener and registered as kline's main panel,
        // yet it is laid out as a child of topContainer.
        BitmapElement lMark = new BitmapElement(leftMark);
        params = new LayoutParams();
        params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;

        params.marginLeft = 20;
        lMark.setItemId(13);
        lMark.setListener(kline);
        lMark.setLayoutParams(params);
        lMark.setParent(kline);
        kline.setMainPanel(lMark);

        CurveTipView trade = new CurveTipView();
        params = new LayoutParams();
        params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.marginLeft = 10;
        params.marginRight = 10;
        params.marginTop = 5;
        trade.setTextSize(dimensions[4]);
        trade.setLayoutParams(params);
        trade.setParent(kline);
        // The trade tip is handed to kline through setTradeListener, and its position comes from
        // its slot in topContainer.
        kline.setTradeListener(trade);

        BitmapElement rMark = new BitmapElement(rightMark);
        params = new LayoutParams();
        params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        rMark.setItemId(14);
        rMark.setListener(kline);
        rMark.setLayoutParams(params);
        rMark.setParent(kline);
        kline.setSubPanel(rMark);

        CurveColorTextView sTx = new CurveColorTextView();
        params = new LayoutParams();

        // The width is a fixed 500 pixels and is not scaled by density, unlike the margin below
        // it.
        params.width = 500;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;

        params.marginLeft = 20;
        params.marginRight = 5;
        params.marginTop = (int) (8 * density);
        sTx.setLayoutParams(params);
        sTx.setParent(kline);
        sTx.setTextSize(dimensions[4]);
        kline.setSecondaryIndicator(sTx);

        BitmapElement fenshi = new BitmapElement(symbol);
        params = new LayoutParams();
        params.width = dimensions[12];
        params.height = dimensions[13];
        params.marginTop = (int) (5 * density);
        params.marginRight = 10;
        // alignEnd pushes the symbol to the end of the top row. Its size comes from dimensions[12]
        // by dimensions[13], not from the bitmap.
        params.alignEnd = true;
        fenshi.setLayoutParams(params);
        fenshi.setItemId(15);
        fenshi.setListener(kline);
        fenshi.setParent(kline);

        // The order of addChild here is the left-to-right order of the row: the marks surround the
        // trade tip, followed by sTx and the symbol.
        topContainer.addChild(lMark);
        topContainer.addChild(trade);
        topContainer.addChild(rMark);
        topContainer.addChild(sTx);
        topContainer.addChild(fenshi);

        CurveColorTextView mTx = new CurveColorTextView();
        params = new LayoutParams();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.marginTop = (int) (8 * density);
        // The left margin of dimensions[0] equals the vertical axis width set below, which keeps
        // this text clear of the scale column.
        params.marginLeft = dimensions[0];
        mTx.setLayoutParams(params);
        sTx.setHighlightIndex(3);
        mTx.setTextSize(dimensions[4]);
        mTx.setParent(kline);
        kline.setPrimaryIndicator(mTx);

        CurveGraph cursor = new KlineGraph(CursorStyle.Cursor, 4, 4);
        params = new LayoutParams();
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.marginLeft = dimensions[0];
        params.marginRight = 10;
        params.marginTop = (int) (2 * density);
        cursor.setLayoutParams(params);
        cursor.setItemId(6);
        cursor.setMargin((int) (5 * density));
        // The product is truncated to an int. For example, dimensions[6] = 15 gives 15 × 1.5 =
        // 22.5, which becomes 22.
        cursor.setExtraPadding((int) (dimensions[6] * 1.5));
        cursor.setListener(kline);
        cursor.setParent(kline);
        kline.setCurveGroup(cursor);

        CurveFloater fl = new CurveFloater(0);
        fl.setParent(kline);
        fl.setTextSize(dimensions[5]);
        // The floater belongs to the cursor graph but takes kline as parent, and its text size
        // comes from dimensions[5] rather than the axis size.
        cursor.setFloater(fl);

        // This vertical scale is as wide as dimensions[0] and is shifted 5 dp on both axes. It is
        // constructed with 5 and setSize(5) is also called.
        CurveScale2 yAxis = new CurveScale2(5,
                Orientation.VERTICAL, true, false);
        params = new LayoutParams();
        params.width = dimensions[0];
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.offsetX = (int) (5 * density);
        params.offsetY = (int) (5 * density);
        yAxis.setLayoutParams(params);
        yAxis.setParent(kline);
        yAxis.setTextAlign(Paint.Align.RIGHT);
        yAxis.setTextSize(dimensions[3]);
        yAxis.setSize(5);
        cursor.addAxis(yAxis);

        // Only these three are direct children of kline; the marks, tip and symbol reach the
        // layout through topContainer.
        kline.addChild(topContainer);
        kline.addChild(mTx);
        kline.addChild(cursor);

        DoubleTechCurve tech = new DoubleTechCurve(rid);
        tech.setLayoutMode(1);
        tech.setStockType(rid);
        params = new LayoutParams();
        params.weight = 35;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        tech.setLayoutParams(params);

        CurveColorTextView stx = new CurveColorTextView();
        params = new LayoutParams();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.marginTop = (int) (5 * density);
        params.marginBottom = (int) (2 * density);
        params.marginLeft = dimensions[0];
        stx.setLayoutParams(params);
        stx.setParent(tech);
        stx.setTextSize(dimensions[4]);
        tech.setPrimaryIndicator(stx);

        CurveGraph tLine = new PriceCurveUnit(CursorStyle.Line, 2, 4);
        params = new LayoutParams();
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.marginTop = 5;
        // The bottom margin is 8 dp plus dimensions[6]. For example, at density 3.0 with
        // dimensions[6] = 20, this gives 24 + 20 = 44.
        params.marginBottom = (int) (8 * density) + dimensions[6];
        params.marginLeft = dimensions[0];
        params.marginRight = 10;
        tLine.setItemId(4);
        tLine.setLayoutParams(params);
        tLine.setParent(tech);
        // tLine reports item 4 to tech, while the graphs in the K-line unit report to kline.
        tLine.setListener(tech);
        tech.setCurveGroup(tLine);

        // stx is added before tLine, so the indicator text comes ahead of the plot in tech's child
        // order.
        tech.addChild(stx);
        tech.addChild(tLine);

        yAxis = new CurveScale2(1, Orientation.VERTICAL,
                true, false);
        params = new LayoutParams();
        params.width = dimensions[0];
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        yAxis.setLayoutParams(params);
        yAxis.setParent(tech);
        yAxis.setTextSize(dimensions[3]);
        tLine.addAxis(yAxis);

        yAxis = new CurveScale2(2, Orientation.HORIZONTAL,
                true, false);
        params = new LayoutParams();
        yAxis.setLayoutParams(params);
        yAxis.setParent(tech);
        // Range use is on for this horizontal scale, whereas the fenshi page turns it off.
        yAxis.setUseRange(true);
        yAxis.setTextSize(dimensions[3]);
        tLine.addAxis(yAxis);

        CurveFloater floater = new CurveFloater(1);
        floater.setParent(tech);
        floater.setTextSize(dimensions[5]);
        tLine.setSecondFloater(floater);

        // The highlighter gets empty LayoutParams and tech as parent, but it is attached only to
        // tLine and is not added as a child.
        CurveImageView iv = new CurveImageView();
        iv.setParent(tech);
        iv.setLayoutParams(new LayoutParams());
        tLine.setHighlighter(iv);

        rootView.setLayoutMode(1);
        params = new LayoutParams();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        rootView.setLayoutParams(params);

        // kline is added before tech, in the same order as their weights of 65 and 35.
        rootView.addChild(kline);
        rootView.addChild(tech);
    }
}
