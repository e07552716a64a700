/*
 * Builds the K-line (candlestick) page in code. The page has a top unit with a quote panel, a
 * title row and the K-line graph, and below it one technical-indicator unit, plus a second
 * indicator unit when StringUtils reports a big screen. Each widget gets its own LayoutParams, is
 * parented to the unit it belongs to, and usually gets that unit as its listener, so item events
 * from a child go back to the unit that owns it. The units are added to rootView in a fixed order,
 * and each one's share of the space comes from a weight table in CurveResources chosen by screen
 * size. All of this runs in initView.
 */
package com.evtanix.android.component.curve.view;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.evtanix.optimize.CfqCtrl;
import com.evtanix.optimize.CurveColorTextView;
import com.evtanix.optimize.CurveContainer;
import com.evtanix.optimize.CurveItem;
import com.evtanix.optimize.CurveFloater;
import com.evtanix.optimize.CurveGraph;
import com.evtanix.optimize.CurveImageView;
import com.evtanix.optimize.CurveItemListener;
import com.evtanix.optimize.CurveResources;
import com.evtanix.optimize.CurveScale2;
import com.evtanix.optimize.CurveTipView;
import com.evtanix.optimize.CurveZoomToolBar;
import com.evtanix.optimize.CursorStyle;
import com.evtanix.optimize.CursorVisibleListener;
import com.evtanix.optimize.DensityUtil;
import com.evtanix.optimize.FloatAlign;
import com.evtanix.optimize.ImageTextButton;
import com.evtanix.optimize.KlineAxisConfig;
import com.evtanix.optimize.KlineGraph;
import com.evtanix.optimize.KlineCurve;
import com.evtanix.optimize.LabelSide;
import com.evtanix.optimize.LayoutParams;
import com.evtanix.optimize.Orientation;
import com.evtanix.optimize.PriceCurveUnit;
import com.evtanix.optimize.QuotePanel;
import com.evtanix.optimize.StringUtils;
import com.evtanix.optimize.DoubleTechCurve;

/**
 * K线页面 <br>
 * 
 * @see KlineUnit
 */
public class KlinePage extends CurveSurfaceView {

    /**
     * Indexes handed to the quote panel through setIndexes, in this order. The array is static, so
     * every KlinePage instance shares it, and changing an element in place changes it for all
     * pages.
     */
    private static int[] pageIds = {
        11, 36944, 36908, 1, 8, 9, 7, 36909, 13, 19
    };

    /**
     * All three constructors only pass their arguments to CurveSurfaceView; the widget tree is
     * built in initView, not here.
     */
    public KlinePage(Context context) {
        super(context);
    }

    public KlinePage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KlinePage(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Builds klineUnit (quote panel, title row, K-line graph) and techUnit under rootView,
     * plus a second TechUnit on big screens. klineUnit is the data provider and item listener for
     * all of its pieces, so each cast to those interfaces relies on KlineUnit implementing them.
     */
    @Override
    public void initView() {
        // zoomIndex is an inherited field. It is set from KlineAxisConfig before any widget is
        // created and is not read again in this method.
        zoomIndex = KlineAxisConfig.getZoom();

        // dimensions is read by fixed slots: 0 to 5, 11 and 22 to 27. The table must therefore
        // hold at least 28 entries, or initView throws ArrayIndexOutOfBoundsException.
        final int[] dimensions = CurveResources.dimensions;

        final float den = DensityUtil.density;
        // Left margin for the title rows is 5 scaled by density, truncated to an int. Density 2.0
        // gives 10 and density 1.5 gives 7 (7.5 truncated). When density is 0 or negative the
        // margin falls back to a flat 5.
        final int curveBlankL = (int)((den > 0) ? den * 5 : 5);

        final boolean isBigScreen = StringUtils.isBigScreen();
        int[] unitWeights = null;
        // Big screens take layoutWeights, whose third entry is read for the extra indicator unit.
        // defaultSizes is only ever read at slots 0 and 1, because the third unit is built only on
        // big screens.
        if (isBigScreen) {
            unitWeights = CurveResources.layoutWeights;
        } else {
            unitWeights = CurveResources.defaultSizes;
        }
        //K线标题区
        final KlineCurve klineUnit = new KlineCurve();
        klineUnit.setLayoutMode(1);
        klineUnit.setStockType(rid);
        final LayoutParams klineUnitLp = new LayoutParams();
        // Slot 0 weights the K-line unit against the indicator units, which use slots 1 and 2.
        klineUnitLp.weight = unitWeights[0];
        klineUnitLp.width = LayoutParams.MATCH_PARENT;
        klineUnitLp.height = LayoutParams.MATCH_PARENT;
        klineUnit.setLayoutParams(klineUnitLp);

        // 创建标题区容器
        final CurveContainer uc1 = new CurveContainer();
        uc1.setLayoutMode(1);
        uc1.setShowBackground(true);
        final LayoutParams uc1lp = new LayoutParams();
        uc1lp.width = LayoutParams.MATCH_PARENT;
        uc1lp.height = LayoutParams.WRAP_CONTENT;
        uc1.setLayoutParams(uc1lp);

        // 实时报价
        final QuotePanel quotePanel = new QuotePanel(getContext());
        final LayoutParams qplp = new LayoutParams();
        qplp.width = LayoutParams.MATCH_PARENT;
        qplp.height = LayoutParams.WRAP_CONTENT;
        // 8 times density for each side, truncated; density 2.75 gives 22.
        qplp.paddingLeft = (int) (8 * den);
        qplp.rightPadding = (int) (8 * den);
        quotePanel.setLayoutParams(qplp);
        quotePanel.setParent((CurveItem) klineUnit);
        quotePanel.setIndexes(pageIds);
        quotePanel.setTextSize(dimensions[27]);
        quotePanel.setHeaderTextSize(dimensions[26]);
        uc1.addChild(quotePanel);
        // 把实时报价置入单元格中
        klineUnit.addChild(uc1);
        // The quote panel is registered twice with the unit, as state holder and as cursor
        // listener. The cast on the next line therefore requires QuotePanel to implement
        // CursorVisibleListener, or it throws ClassCastException at build time.
        klineUnit.setStateHolder(quotePanel);
        klineUnit.setCursorListener((CursorVisibleListener) quotePanel);

        // K线名称
        final CurveColorTextView klineName = new CurveColorTextView();
        final LayoutParams klineNameLp = new LayoutParams();
        klineNameLp.width = LayoutParams.MATCH_PARENT;
        klineNameLp.height = LayoutParams.WRAP_CONTENT;
        klineNameLp.centerVertical = true;
        klineNameLp.marginLeft = curveBlankL;
        klineNameLp.paddingLeft = dimensions[24];
        klineNameLp.paddingTop = dimensions[25];
        klineName.setLayoutParams(klineNameLp);
        klineName.setParent((CurveItem) klineUnit);
        klineName.setHighlightIndex(0);
        klineName.setTextSize(dimensions[4]);
        klineUnit.setPrimaryIndicator(klineName);

        // 快速操作
        final ImageTextButton quickOp = new ImageTextButton();
        // Starts as View.GONE. Item id 18 is also given to the quick-op buttons of the indicator
        // units, while the K-line graph uses id 6 and the indicator curves use 4.
        quickOp.setVisibility(View.GONE);
        quickOp.setItemId(18);
        final LayoutParams quickOpLp = new LayoutParams();
        quickOpLp.width = dimensions[0];
        quickOpLp.height = dimensions[1];
        // This margin is a flat 10 and is not multiplied by density, unlike the 8-times-density
        // padding of the quote panel.
        quickOpLp.marginRight = 10;
        quickOpLp.alignRight = true;
        quickOpLp.centerVertical = true;
        quickOp.setLayoutParams(quickOpLp);
        quickOp.setParent((CurveItem) klineUnit);
        quickOp.setListener((CurveItemListener) klineUnit);
        quickOp.setTextSize(dimensions[2]);
        klineUnit.setInfoPanel(quickOp);

        // 指标区标题容器
        final CurveContainer uc2 = new CurveContainer();
        uc2.setLayoutMode(2);

        final LayoutParams uc2lp = new LayoutParams();
        uc2lp.width = LayoutParams.MATCH_PARENT;
        uc2lp.height = LayoutParams.WRAP_CONTENT;
        uc2lp.marginTop = 1;
        uc2lp.marginBottom = 1;
        uc2.setLayoutParams(uc2lp);
        // klineName and quickOp share the uc2 row, added in that order; quickOp's params request
        // right alignment within the row.
        uc2.addChild(klineName);
        uc2.addChild(quickOp);
        klineUnit.addChild(uc2);

        // k线图容器
        final CurveContainer uc3 = new CurveContainer();
        uc3.setLayoutMode(1);
        final LayoutParams uc3lp = new LayoutParams();
        uc3lp.height = LayoutParams.MATCH_PARENT;
        uc3lp.width = LayoutParams.MATCH_PARENT;
        // Slot 5 is used three times: for this bottom margin, for the graph's extra padding, and
        // for the floater's text size. Changing that entry moves all three together.
        uc3lp.marginBottom = dimensions[5];
        uc3.setLayoutParams(uc3lp);

        // 缩放工具条
        final CurveZoomToolBar curveZoomToolBar = new CurveZoomToolBar(getContext());
        final LayoutParams curveZoomToolBarLp = new LayoutParams();
        curveZoomToolBarLp.height = dimensions[11];
        curveZoomToolBarLp.width = LayoutParams.MATCH_PARENT;
        curveZoomToolBarLp.bottomOfParent = true;
        curveZoomToolBarLp.layerType = 1;
        curveZoomToolBarLp.marginLeft = 10;
        curveZoomToolBarLp.marginTop = 10;
        curveZoomToolBarLp.gravity = 1;
        curveZoomToolBar.setLayoutParams(curveZoomToolBarLp);
        curveZoomToolBar.setListener((CurveItemListener) klineUnit);
        uc3.addChild(curveZoomToolBar);
        // The wiring runs both ways: the zoom bar sends its item events to klineUnit, and
        // klineUnit reports selections back to the zoom bar. The bar is added to uc3 before the
        // graph.
        klineUnit.setSelectionListener(curveZoomToolBar);

        final CurveTipView curveTipView = new CurveTipView();
        final LayoutParams ctLp = new LayoutParams();
        ctLp.height = LayoutParams.WRAP_CONTENT;
        ctLp.width = LayoutParams.WRAP_CONTENT;
        curveTipView.setLayoutParams(ctLp);
        // Tip text is two less than the title text size from slot 4; for example, slot 4 = 14
        // gives 12.
        curveTipView.setTextSize(dimensions[4] - 2);

        // K线图
        final CurveGraph curveGraph = new KlineGraph(CursorStyle.Cursor, 4, 1);
        final LayoutParams cgLp = new LayoutParams();
        cgLp.height = LayoutParams.MATCH_PARENT;
        cgLp.width = LayoutParams.MATCH_PARENT;
        cgLp.marginLeft = 10;
        cgLp.marginRight = 10;
        cgLp.gravity = 0;
        curveGraph.setLayoutParams(cgLp);
        curveGraph.setExtraPadding(dimensions[5]);
        // 5 times density, truncated; density 3 gives 15.
        curveGraph.setMargin((int) (5 * DensityUtil.density));
        curveGraph.setItemId(6);
        curveGraph.setListener((CurveItemListener) klineUnit);
        curveGraph.setParent((CurveItem) klineUnit);
        // CfqCtrl is constructed with a reference to this graph and then set as the same graph's
        // data model, so the two refer to each other.
        curveGraph.setDataModel(new CfqCtrl(curveGraph));
        
        // curveTipView is added to no container in this method; the graph is the only object it is
        // handed to.
        curveGraph.setGraphHost(curveTipView);//添加tipview
        
        uc3.addChild(curveGraph);
        klineUnit.addChild(uc3);
        // klineUnit receives the graph twice: as a child of uc3 and, here, as its curve group.
        klineUnit.setCurveGroup(curveGraph);

        final CurveScale2 kLeftY = new CurveScale2(5, Orientation.VERTICAL, true,
                false);
        
        final LayoutParams kLeftYLp = new LayoutParams();
        // Both paddings are 5 times density, truncated; density 2.5 gives 12.
        kLeftYLp.paddingTop = (int) (5*DensityUtil.density);
        kLeftYLp.paddingLeft = (int) (5*DensityUtil.density);
        kLeftY.setLayoutParams(kLeftYLp);
        kLeftY.setSide(LabelSide.LEFT);
        kLeftY.setTextAlign(Paint.Align.LEFT);
        kLeftY.setParent((CurveItem) klineUnit);
        kLeftY.setTextSize(dimensions[3]);
        kLeftY.setSize(5);
        
        // The axes are attached to the graph with addAxis rather than added to a container, so the
        // graph is what holds them.
        curveGraph.addAxis(kLeftY);

        final CurveScale2 kBottomX = new CurveScale2(2,
                Orientation.HORIZONTAL, true, false);
        kBottomX.setLayoutParams(new LayoutParams());
        kBottomX.setParent((CurveItem) klineUnit);
        // The bottom scale uses range mode here, whereas the option intraday page turns it off for
        // its bottom scale.
        kBottomX.setUseRange(true);
        kBottomX.setTextSize(dimensions[3]);
        kBottomX.setSize(2);
        
        curveGraph.addAxis(kBottomX);

        // The floater's text size comes from slot 5, shared with the margins above. forceShow and
        // right alignment are set before it is handed to the graph.
        final CurveFloater curveFloater = new CurveFloater(0);
        curveFloater.setParent((CurveItem) klineUnit);
        curveFloater.setType(2);
        curveFloater.setForceShow(true);
        curveFloater.setAlign(FloatAlign.RIGHT);
        curveFloater.setTextSize(dimensions[5]);
        curveGraph.setFloater(curveFloater);
        
        
        // 技术指标单元格
        final DoubleTechCurve techUnit = new DoubleTechCurve(rid);
        techUnit.setLayoutMode(1);
        techUnit.setStockType(rid);

        final LayoutParams techUnitLp = new LayoutParams();
        // Slot 1 of the chosen weight table sizes this first indicator unit.
        techUnitLp.weight = unitWeights[1];
        techUnitLp.width = LayoutParams.MATCH_PARENT;
        techUnitLp.height = LayoutParams.MATCH_PARENT;
        techUnit.setLayoutParams(techUnitLp);

        final CurveColorTextView tit_main = new CurveColorTextView();
        final LayoutParams mainLp = new LayoutParams();
        mainLp.width = LayoutParams.MATCH_PARENT;
        mainLp.height = LayoutParams.WRAP_CONTENT;
        mainLp.marginLeft = curveBlankL;
        // LayoutParams carries both leftPadding and paddingLeft. Both are set here: 3 and the
        // value in slot 22.
        mainLp.leftPadding = 3;
        mainLp.paddingLeft = dimensions[22];
        mainLp.paddingTop = dimensions[23];
        tit_main.setLayoutParams(mainLp);
        tit_main.setParent((CurveItem) techUnit);
        tit_main.setShowBackground(true);
        tit_main.setTextSize(dimensions[4]);
        tit_main.setDownEnabled(true);
        // tit_main is not added as a child. It reaches the unit as its cursor listener and, below,
        // as the curve's helper.
        techUnit.setCursorListener((CursorVisibleListener) tit_main);

        // tit_main quickOp
        final ImageTextButton tit_main_quickOp = new ImageTextButton();
        // Hidden with View.GONE and added to no container. tech_curve holds it as its scale
        // helper.
        tit_main_quickOp.setVisibility(View.GONE);
        tit_main_quickOp.setItemId(18);
        final LayoutParams tit_main_quickOpLp = new LayoutParams();
        tit_main_quickOpLp.width = dimensions[0];
        tit_main_quickOpLp.height = dimensions[1];
        tit_main_quickOp.setLayoutParams(tit_main_quickOpLp);
        tit_main_quickOp.setParent((CurveItem) techUnit);
        tit_main_quickOp.setListener((CurveItemListener) techUnit);
        tit_main_quickOp.setTextSize(dimensions[2]);

        // Uses the Line cursor style, where the K-line graph uses Cursor.
        final CurveGraph tech_curve = new PriceCurveUnit(CursorStyle.Line, 2, 1);
        final LayoutParams tech_curveLp = new LayoutParams();
        tech_curveLp.height = LayoutParams.MATCH_PARENT;
        tech_curveLp.width = LayoutParams.MATCH_PARENT;
        tech_curveLp.marginTop = 5;
        tech_curveLp.marginBottom = 5;
        tech_curveLp.marginLeft = 10;
        tech_curveLp.marginRight = 10;
        // Item id 4 marks indicator curves to their listener; the K-line graph uses 6.
        tech_curve.setItemId(4);
        tech_curve.setLayoutParams(tech_curveLp);
        tech_curve.setParent((CurveItem) techUnit);
        tech_curve.setListener((CurveItemListener) techUnit);

        techUnit.addChild(tech_curve);
        techUnit.setCurveGroup(tech_curve);
        tech_curve.setHelper(tit_main);
        tech_curve.setScaleHelper(tit_main_quickOp);

        final CurveScale2 techLeftY = new CurveScale2(1, Orientation.VERTICAL, true,
                false);
        final LayoutParams techLeftYLp = new LayoutParams();
        // The scale's width uses slot 0, the same width as the quick-op buttons.
        techLeftYLp.width = dimensions[0];
        techLeftYLp.height = LayoutParams.WRAP_CONTENT;
        techLeftY.setLayoutParams(techLeftYLp);
        techLeftY.setSide(LabelSide.RIGHT);
        techLeftY.setParent((CurveItem) techUnit);
        techLeftY.setTextSize(dimensions[3]);
        tech_curve.addAxis(techLeftY);

        final CurveImageView kimg1 = new CurveImageView();
        kimg1.setParent((CurveItem) techUnit);
        final LayoutParams kimglp1 = new LayoutParams();
        kimg1.setLayoutParams(kimglp1);
        // kimg1 has default LayoutParams and is held only by the curve, as its highlighter.
        tech_curve.setHighlighter(kimg1);

        // 引入单元格
        rootView.setLayoutMode(1);
        final LayoutParams alp = new LayoutParams();
        alp.width = LayoutParams.MATCH_PARENT;
        alp.height = LayoutParams.MATCH_PARENT;
        rootView.setLayoutParams(alp);
        rootView.addChild(klineUnit);
        rootView.addChild(techUnit);

        if (isBigScreen) {
            // 创建技术组件
            final DoubleTechCurve techUnit2 = new DoubleTechCurve(rid);
            techUnit2.setLayoutMode(1);
            techUnit2.setStockType(rid);
            final LayoutParams techUnitLp2 = new LayoutParams();
            // Slot 2 is read only in this branch, which is why only the big-screen table needs a
            // third entry.
            techUnitLp2.weight = unitWeights[2];
            techUnitLp2.width = LayoutParams.MATCH_PARENT;
            techUnitLp2.height = LayoutParams.MATCH_PARENT;
            techUnit2.setLayoutParams(techUnitLp2);
            // 创建image button
            final ImageTextButton quickOp2 = new ImageTextButton();
            quickOp2.setVisibility(View.GONE);
            quickOp2.setItemId(18);
            final LayoutParams quickOpLp2 = new LayoutParams();
            quickOpLp2.width = dimensions[0];
            quickOpLp2.height = dimensions[1];
            quickOpLp2.marginRight = 10;
            quickOpLp2.alignRight = true;
            quickOp2.setLayoutParams(quickOpLp2);
            quickOp2.setParent((CurveItem) techUnit2);
            quickOp2.setListener((CurveItemListener) techUnit2);
            quickOp2.setTextSize(dimensions[2]);
            // quickOp2 is registered here as the info panel, and further down the curve also uses
            // it as its scale helper.
            techUnit2.setInfoPanel(quickOp2);

            final CurveColorTextView tit_main2 = new CurveColorTextView();
            final LayoutParams mainLp2 = new LayoutParams();
            mainLp2.width = LayoutParams.MATCH_PARENT;
            mainLp2.height = LayoutParams.WRAP_CONTENT;
            mainLp2.marginLeft = curveBlankL;
            mainLp2.leftPadding = 3;
            mainLp2.paddingLeft = dimensions[22];
            mainLp2.paddingTop = dimensions[23];
            tit_main2.setLayoutParams(mainLp2);
            tit_main2.setParent((CurveItem) techUnit2);
            tit_main2.setShowBackground(true);
            tit_main2.setTextSize(dimensions[4]);
            // tit_main2 is registered as the unit's primary indicator and as its cursor listener,
            // and the curve uses it as its helper.
            techUnit2.setPrimaryIndicator(tit_main2);
            tit_main2.setDownEnabled(true);
            techUnit2.setCursorListener((CursorVisibleListener) tit_main2);

            final CurveGraph tech_curve2 = new PriceCurveUnit(CursorStyle.Line, 2, 1);
            final LayoutParams tech_curveLp2 = new LayoutParams();
            tech_curveLp2.height = LayoutParams.MATCH_PARENT;
            tech_curveLp2.width = LayoutParams.MATCH_PARENT;
            tech_curveLp2.marginTop = 5;
            tech_curveLp2.marginBottom = 5;
            tech_curveLp2.marginLeft = 10;
            tech_curveLp2.marginRight = 10;
            tech_curve2.setItemId(4);
            tech_curve2.setLayoutParams(tech_curveLp2);
            tech_curve2.setParent((CurveItem) techUnit2);
            tech_curve2.setListener((CurveItemListener) techUnit2);

            techUnit2.addChild(tech_curve2);
            techUnit2.setCurveGroup(tech_curve2);
            tech_curve2.setHelper(tit_main2);
            tech_curve2.setScaleHelper(quickOp2);

            final CurveScale2 techLeftY2 = new CurveScale2(1, Orientation.VERTICAL,
                    true, false);
            final LayoutParams techLeftYLp2 = new LayoutParams();
            techLeftYLp2.width = dimensions[0];
            techLeftYLp2.height = LayoutParams.WRAP_CONTENT;
            techLeftY2.setLayoutParams(techLeftYLp2);
            techLeftY2.setSide(LabelSide.RIGHT);
            techLeftY2.setParent((CurveItem) techUnit2);
            techLeftY2.setTextSize(dimensions[3]);
            tech_curve2.addAxis(techLeftY2);
            final CurveImageView timg2 = new CurveImageView();
            timg2.setParent((CurveItem) techUnit2);
            final LayoutParams timglp2 = new LayoutParams();
            timg2.setLayoutParams(timglp2);
            tech_curve2.setHighlighter(timg2);
            // techUnit2 is added last, so it follows techUnit in rootView.
            rootView.addChild(techUnit2);
        }
    }
    
    /**
     * Calls the superclass first, then reads marketId only when stockInfo is non-null, so a page
     * brought to the foreground before any stock is set does not dereference null.
     */
    @Override
    public void onForeground() {
        super.onForeground();
        if (stockInfo != null) {
            String time = stockInfo.marketId;
            if (time != null && "129".equals(time)) {
            }
        }
    }
}
