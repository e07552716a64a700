/*
 * Builds the index-bar minute chart in portrait. The upper FenshiUnit holds one FenshiGraph with a
 * single multi-line left axis. The lower DoubleTechCurve holds a visible label and a
 * PriceCurveUnit with a left vertical axis and a bottom axis. Both graphs are built with a null
 * cursor style, and neither is given a tick model, item ID or listener here. initView links each
 * element to its container through setParent and addChild, then adds both containers to the
 * inherited rootView, upper first, weighted by upperHeight and lowerHeight.
 */
package com.evtanix.android.component.curve.view;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.evtanix.optimize.CurveColorTextView;
import com.evtanix.optimize.CurveGraph;
import com.evtanix.optimize.CurveResources;
import com.evtanix.optimize.CurveScale2;
import com.evtanix.optimize.DensityUtil;
import com.evtanix.optimize.FenshiGraph;
import com.evtanix.optimize.FenshiUnit;
import com.evtanix.optimize.LayoutParams;
import com.evtanix.optimize.Orientation;
import com.evtanix.optimize.PriceCurveUnit;
import com.evtanix.optimize.DoubleTechCurve;

/**
 * 
 * 指数吧分时
 */
public class IndexBarFenshiVerticalPage extends CurveSurfaceView{
	/**
	 * These two fields serve as layout weights, not pixel heights, and 66 plus 34 add up to 100.
	 */
	private int upperHeight = 66;
	private int lowerHeight = 34;
	
    public IndexBarFenshiVerticalPage(Context context) {
        super(context);
    }

    public IndexBarFenshiVerticalPage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IndexBarFenshiVerticalPage(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs,defStyle);
    }
    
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
        
        // leftMargin is 8 dp when density is positive and 10 otherwise; for example, density 2
        // gives 16, which is halved to 8 for the graph margins.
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
        lp = new LayoutParams();
        
        // width and height: -1 fills the parent, -2 wraps the content
        lp.weight = upperHeight;
        lp.width = LayoutParams.MATCH_PARENT;
        lp.height = LayoutParams.MATCH_PARENT;
        commonFenshi.setLayoutParams(lp);

        // minute line
        curveGraph = new FenshiGraph(null,
                4, 4);
        lp = new LayoutParams();
        lp.height = LayoutParams.MATCH_PARENT;
        lp.width = LayoutParams.MATCH_PARENT;
        lp.marginLeft = leftMargin / 2;
        lp.marginBottom = leftMargin / 2;
        // These are fixed pixel values that are not scaled by density: a margin of 5 on the top
        // and right, a minimum width of 30 and a minimum height of 10.
        lp.marginTop = 5;
        lp.marginRight = 5;
        lp.minWidth = 30;
        lp.minHeight = 10;
        curveGraph.setLayoutParams(lp);
        curveGraph.setParent(commonFenshi);
        commonFenshi.setCurveGroup(curveGraph);
        commonFenshi.addChild(curveGraph);

        // left label
        axis = new CurveScale2(3,
                Orientation.VERTICAL, false, false);
        lp = new LayoutParams();
        // This axis is sizes[0] wide, the same width given to the lower left axis, so both scales
        // reserve equal room.
        lp.width = sizes[0];
        lp.height = LayoutParams.WRAP_CONTENT;
        axis.setLayoutParams(lp);
        axis.setParent(commonFenshi);
        // This is the only multi-line axis on the page.
        axis.setMultiLine(true);
        axis.setTextAlign(Paint.Align.LEFT);
        axis.setTextSize(sizes[3]);
        curveGraph.addAxis(axis);
        
        
        techGroup = new DoubleTechCurve(rid);
        techGroup.setLayoutMode(1);
        //设置容器的股票类型
        techGroup.setStockType(rid);
        lp = new LayoutParams();
        lp.weight = lowerHeight;
        lp.width = LayoutParams.MATCH_PARENT;
        lp.height = LayoutParams.MATCH_PARENT;
        techGroup.setLayoutParams(lp);
        
        // price label, and add it to container
        colorText = new CurveColorTextView();
        colorText.setVisibility(View.VISIBLE);
        lp = new LayoutParams();
        lp.width = LayoutParams.MATCH_PARENT;
        lp.height = LayoutParams.WRAP_CONTENT;
        lp.marginLeft = leftMargin / 2;
        colorText.setLayoutParams(lp);
        colorText.setParent(techGroup);
        colorText.setTextSize(sizes[4]);
        techGroup.setPrimaryIndicator(colorText);
        techGroup.addChild(colorText);
        
        curveGroup = new PriceCurveUnit(null,
                2, 4);
        lp = new LayoutParams();
        lp.height = LayoutParams.MATCH_PARENT;
        lp.width = LayoutParams.MATCH_PARENT;
        lp.marginTop = 5;
        // The right margin is sizes[6] plus 2 pixels, so sizes[6] = 20 gives 22.
        lp.marginRight = sizes[6] + 2;
        lp.marginLeft = leftMargin / 2;
        lp.marginBottom = leftMargin / 2;
        curveGroup.setLayoutParams(lp);
        curveGroup.setParent(techGroup);
        techGroup.addChild(curveGroup);
        techGroup.setCurveGroup(curveGroup);

        // left label
        axis = new CurveScale2(3,
                Orientation.VERTICAL, true, false);
        lp = new LayoutParams();
        lp.width = sizes[0];
        lp.height = LayoutParams.WRAP_CONTENT;
        axis.setLayoutParams(lp);
        axis.setParent(techGroup);
        axis.setTextAlign(Paint.Align.LEFT);
        // 3 - 1 evaluates to 2, one less than the 3 passed to this axis's constructor.
        axis.setSkipIndex(3 - 1);
        axis.setTextSize(sizes[3]);
        curveGroup.addAxis(axis);
        // The bottom axis keeps default LayoutParams and calls setUseRange(false), the same as the
        // other minute-chart page.
        axis = new CurveScale2(3,
                Orientation.HORIZONTAL, true, false);
        lp = new LayoutParams();
        axis.setLayoutParams(lp);
        axis.setParent(techGroup);
        axis.setUseRange(false);
        axis.setTextSize(sizes[3]);
        curveGroup.addAxis(axis);
        
        // rootView takes layout mode 1 and full-size params before the two containers are added in
        // order.
        rootView.setLayoutMode(1);
        lp = new LayoutParams();
        lp.width = LayoutParams.MATCH_PARENT;
        lp.height = LayoutParams.MATCH_PARENT;
        rootView.setLayoutParams(lp);
        
        rootView.addChild(commonFenshi);
        rootView.addChild(techGroup);
    }
}
