/*
 * Builds the portrait minute-chart layout in initView by making each drawing element, giving it
 * its own LayoutParams and wiring it into one of two stacked containers, which are then added to
 * the inherited rootView. The upper FenshiUnit holds a row containing a hidden label and a
 * FenshiGraph with three CurveScale2 axes: left, right and bottom. The lower DoubleTechCurve holds
 * a PriceCurveUnit with one right-side axis, a visible label and a CurveImageView highlighter.
 * Both containers take their stock type, and both graphs take their tick model, from the inherited
 * rid at build time.
 */
package com.evtanix.android.component.curve.view;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.evtanix.optimize.CurveColorTextView;
import com.evtanix.optimize.CurveContainer;
import com.evtanix.optimize.CurveGraph;
import com.evtanix.optimize.CurveImageView;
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
 * Vertical minute-chart page: an upper FenshiUnit (weight 68) and a lower TechUnit (weight
 * 32) are built here and added to rootView in that order.
 */
public class HKFenshiVerticalPage extends CurveSurfaceView {
    public HKFenshiVerticalPage(Context context) {
        super(context);
    }

    public HKFenshiVerticalPage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HKFenshiVerticalPage(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs,defStyle);
    }
    
    /**
     * The locals start as null and are reassigned as each element is built; lp, colorText and axis
     * are each reused for several elements, so every line acts on the object assigned most
     * recently.
     */
    @Override
    public void initView() {
    	
        //使用Layout参数构造的View
        FenshiUnit commonFenshi = null;
        CurveGraph curveGraph = null;
        PriceCurveUnit curveGroup = null;
        //文字对象
        CurveColorTextView colorText = null;
        //辅助对象
        CurveScale2 axis = null;
        
        DoubleTechCurve techGroup = null;
        CurveImageView curveImage = null;
        
        // leftMargin keeps the value 10 only when density is not positive; otherwise it is 8 dp
        // truncated to int, so density 1.5 gives 12 and density 2.75 gives 22. The other
        // den-scaled values below have no such fallback and become 0 when density is 0.
        int leftMargin = 10;
        float den = DensityUtil.density;
        if(den>0){
            leftMargin = (int)(8*den);
        }
        LayoutParams lp;
        
        int[] sizes = CurveResources.dimensions;
        // Graph unit
        commonFenshi = new FenshiUnit();
        commonFenshi.setLayoutMode(1);
        //设置容器的股票类型
        commonFenshi.setStockType(rid);
        // A fresh LayoutParams is made for every element, so a weight or margin set for one
        // element does not carry into the next.
        lp = new LayoutParams();
        
        // width and height: -1 fills the parent, -2 wraps the content
        lp.weight = 68;
        lp.width = LayoutParams.MATCH_PARENT;
        lp.height = LayoutParams.MATCH_PARENT;
        commonFenshi.setLayoutParams(lp);

        // price label, and add it to container
        colorText = new CurveColorTextView();
        // This label is created invisible, but it is still added to the container and registered
        // below as the primary indicator of commonFenshi.
        colorText.setVisibility(View.INVISIBLE);
        lp = new LayoutParams();
        lp.width = LayoutParams.WRAP_CONTENT;
        lp.height = 1;
        lp.marginLeft = leftMargin;
        lp.paddingLeft = (int) (5 * den);
        lp.paddingTop = (int) (2 * den);
        colorText.setLayoutParams(lp);
        // sizes is the shared CurveResources.dimensions array: on this page, index 4 sizes label
        // text and index 3 sizes axis text.
        colorText.setTextSize(sizes[4]);
        colorText.setParent(commonFenshi);
        CurveContainer container = new CurveContainer();
        lp = new LayoutParams();
        lp.width = LayoutParams.MATCH_PARENT;
        lp.height = LayoutParams.WRAP_CONTENT;
        container.setLayoutParams(lp);
        container.addChild(colorText);
        // minute line
        curveGraph = new FenshiGraph(CursorStyle.Cursor,
                4, 4);
        lp = new LayoutParams();
        lp.height = LayoutParams.MATCH_PARENT;
        lp.width = LayoutParams.MATCH_PARENT;
        // leftMargin / 2 is integer division, so 12 gives 6 and the fallback 10 gives 5.
        // curveGroup below uses the same halves, so both graphs keep matching left and bottom
        // margins.
        lp.marginLeft = leftMargin / 2;
        lp.marginBottom = leftMargin / 2;
        lp.marginRight = (int) (10 * den);
        curveGraph.setLayoutParams(lp);
        curveGraph.setMargin((int) (3 * den));
        curveGraph.setTickModel(CurveResources
                .getCurveTypeData(rid));
        curveGraph.setItemId(6);
        // commonFenshi is passed to the graph as listener and as parent, and the graph is then
        // handed back through setCurveGroup, so each refers to the other.
        curveGraph.setListener(commonFenshi);
        curveGraph.setParent(commonFenshi);
        commonFenshi.setCurveGroup(curveGraph);
        // container is added before curveGraph, which puts the label row ahead of the graph in
        // commonFenshi's child order.
        commonFenshi.addChild(container);
        commonFenshi.addChild(curveGraph);
        // 指标声明
        commonFenshi.setPrimaryIndicator(colorText);

        // left label
        axis = new CurveScale2(3,
                Orientation.VERTICAL, false, false);
        lp = new LayoutParams();
        lp.paddingLeft = (int) (3 * den);
        lp.paddingTop = (int) (3 * den);
        axis.setLayoutParams(lp);
        axis.setParent(commonFenshi);
        axis.setTextAlign(Paint.Align.LEFT);
        axis.setTextSize(sizes[3]);
        curveGraph.addAxis(axis);
        // right label
        axis = new CurveScale2(3,
                Orientation.VERTICAL, false, true);
        lp = new LayoutParams();
        lp.paddingLeft = (int) (3 * den);
        lp.paddingTop = (int) (3 * den);
        axis.setLayoutParams(lp);
        axis.setParent(commonFenshi);
        // Only the right axis is compact, placed on LabelSide.RIGHT and given skip index 1.
        axis.setCompact(true);
        axis.setSide(LabelSide.RIGHT);
        axis.setSkipIndex(1);
        axis.setTextSize(sizes[3]);
        curveGraph.addAxis(axis);
        // bottom label
        lp = new LayoutParams();
        axis = new CurveScale2(3,
                Orientation.HORIZONTAL, true, false);
        axis.setLayoutParams(lp);
        axis.setParent(commonFenshi);
        axis.setUseRange(false);
        axis.setTextSize(sizes[3]);
        curveGraph.addAxis(axis);
        
        // techGroup receives rid twice, once in its constructor and again through setStockType.
        techGroup = new DoubleTechCurve(rid);
        techGroup.setLayoutMode(1);
        //设置容器的股票类型
        techGroup.setStockType(rid);
        lp = new LayoutParams();
        lp.weight = 32;
        lp.width = LayoutParams.MATCH_PARENT;
        lp.height = LayoutParams.MATCH_PARENT;
        techGroup.setLayoutParams(lp);
        
        // This graph uses CursorStyle.Line with counts 2 and 4, while the minute graph above uses
        // CursorStyle.Cursor with 4 and 4.
        curveGroup = new PriceCurveUnit(CursorStyle.Line,
                2, 4);
        lp = new LayoutParams();
        lp.height = LayoutParams.MATCH_PARENT;
        lp.width = LayoutParams.MATCH_PARENT;
        lp.marginTop = (int) (8 * den);
        lp.marginLeft = leftMargin / 2;
        lp.marginBottom = leftMargin / 2;
        curveGroup.setItemId(4);
        curveGroup.setLayoutParams(lp);
        curveGroup.setParent(techGroup);
        curveGroup.setTickModel(CurveResources
                .getCurveTypeData(rid));
        curveGroup.setListener(techGroup);

        techGroup.addChild(curveGroup);
        techGroup.setCurveGroup(curveGroup);
        
        // price label, and add it to container
        colorText = new CurveColorTextView();
        colorText.setVisibility(View.VISIBLE);
        lp = new LayoutParams();
        lp.width = LayoutParams.MATCH_PARENT;
        lp.height = LayoutParams.WRAP_CONTENT;
        // marginLeft is a raw 5 pixels, and the padding comes from sizes[22] and sizes[23] instead
        // of being scaled by density.
        lp.marginLeft = 5;
        lp.paddingLeft = sizes[22];
        lp.paddingTop = sizes[23];
        colorText.setLayoutParams(lp);
        colorText.setParent(techGroup);
        colorText.setShowBackground(true);
        colorText.setTextSize(sizes[4]);
        // Unlike the upper label, this one is not passed to any addChild; it reaches techGroup
        // only through setPrimaryIndicator and setCursorListener, and curveGroup through
        // setHelper.
        techGroup.setPrimaryIndicator(colorText);
        techGroup.setCursorListener(colorText);
        curveGroup.setHelper(colorText);
        
        axis = new CurveScale2(1,
                Orientation.VERTICAL, true, false);
        lp = new LayoutParams();
        axis.setLayoutParams(lp);
        axis.setParent(techGroup);
        axis.setSide(LabelSide.RIGHT);
        axis.setTextAlign(Paint.Align.RIGHT);
        axis.setVisible(true);
        axis.setTextSize(sizes[3]);
        curveGroup.addAxis(axis);
        
        // The image view gets default LayoutParams and enters the tree only as curveGroup's
        // highlighter.
        curveImage = new CurveImageView();
        curveImage.setParent(techGroup);
        lp = new LayoutParams();
        curveImage.setLayoutParams(lp);
        curveGroup.setHighlighter(curveImage);
        
        // rootView is given the same layout mode 1 as both containers. It then receives
        // commonFenshi first and techGroup second, and the weights 68 and 32 add up to 100.
        rootView.setLayoutMode(1);
        lp = new LayoutParams();
        lp.width = LayoutParams.MATCH_PARENT;
        lp.height = LayoutParams.MATCH_PARENT;
        rootView.setLayoutParams(lp);
        
        rootView.addChild(commonFenshi);
        rootView.addChild(techGroup);
    }
}
