/*
 * Builds the single-screen K-line page as a tree of curve elements under rootView when initView
 * runs. The kline unit holds three stacked containers: a quote panel, an indicator line, and a
 * zoom toolbar beside a K-line graph. One DoubleTechCurve follows, and in landscape a second. Each
 * unit's share of the height comes from a weight array chosen by orientation. Widgets are tied to
 * their owning unit through setParent and then registered with the unit or its graph through
 * setters such as setListener, setCursorListener, setHelper or setStateHolder.
 */
package com.evtanix.android.component.curve.view;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.evtanix.optimize.CfqCtrl;
import com.evtanix.optimize.ImageTextButton;
import com.evtanix.optimize.CurveContainer;
import com.evtanix.optimize.CurveFloater;
import com.evtanix.optimize.CurveGraph;
import com.evtanix.optimize.CurveImageView;
import com.evtanix.optimize.CurveScale2;
import com.evtanix.optimize.DensityUtil;
import com.evtanix.optimize.DoubleTechCurve;
import com.evtanix.optimize.FloatAlign;
import com.evtanix.optimize.CursorStyle;
import com.evtanix.optimize.CurveColorTextView;
import com.evtanix.optimize.KlineCurve;
import com.evtanix.optimize.KlineGraph;
import com.evtanix.optimize.LabelSide;
import com.evtanix.optimize.LayoutParams;
import com.evtanix.optimize.Orientation;
import com.evtanix.optimize.PriceCurveUnit;
import com.evtanix.optimize.ScreenUtil;
import com.evtanix.optimize.CurveZoomToolBar;
import com.evtanix.optimize.QuotePanel;
import com.evtanix.optimize.CurveResources;
import com.evtanix.optimize.KlineAxisConfig;

/*
 * 单屏K线页
 * 由k线图、单屏技术曲线1、单屏技术曲线2（横屏时候才有）组成
 */
public class DpKlinePage extends CurveSurfaceView {
    /**
     * Index list handed to the quote panel through setIndexes. It is static and not final, so
     * every instance of this page passes the same array, and editing it in place would reach all
     * of them.
     */
    private static int[] layoutIds = new int[] {11, 36944, 36908, 1,
            8, 9, 7, 19, 13};

    /**
     * The constructors only delegate to CurveSurfaceView; the element tree is built later, in
     * initView.
     */
    public DpKlinePage(Context context) {
        super(context);
    }

    public DpKlinePage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DpKlinePage(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
	
	/**
	 * Builds the kline unit and the first tech curve, plus a second tech curve in landscape only,
	 * and adds them in that order to rootView.
	 */
	@Override
	public void initView() {
		// zoomIndex is an inherited field and is taken from the stored axis zoom before any
		// element is created.
		zoomIndex = KlineAxisConfig.getZoom();
		int[] dm = CurveResources.dimensions;
		// Five density-independent pixels in device pixels, falling back to a raw 5 when density
		// is not positive. For example, density 2.0 gives 10 and density 0 gives 5.
		int dp5 = (int)((DensityUtil.density > 0) ? (DensityUtil.density * 5) : 5);
		boolean isLandscape = ScreenUtil.isLandscape();
		// Index 0 and 1 of this array are always read, and index 2 only in landscape. So the
		// portrait array needs at least two entries and the landscape one at least three.
		int[] layoutWeights = isLandscape? CurveResources.layoutWeights : CurveResources.defaultSizes;
		// kline curve - begins
		KlineCurve kline = new KlineCurve();
		// Mode 1 is used for the units, rootView and most containers, while the containers that
		// wrap a single indicator or button use mode 2.
		kline.setLayoutMode(1);
		kline.setStockType(rid);
		// cp is pointed at a fresh LayoutParams before each element is configured, so no two
		// elements are handed the same instance.
		LayoutParams cp = new LayoutParams();
		cp.weight = layoutWeights[0];
		cp.width = LayoutParams.MATCH_PARENT;
		cp.height = LayoutParams.MATCH_PARENT;
		kline.setLayoutParams(cp);
		// state holder panel
		CurveContainer vertical = new CurveContainer();
		vertical.setLayoutMode(1);
		vertical.setShowBackground(true);
		cp = new LayoutParams();
        cp.width = LayoutParams.MATCH_PARENT;
		cp.height = LayoutParams.WRAP_CONTENT;
		vertical.setLayoutParams(cp);
		// The quote panel is at once the state holder and the cursor listener of the kline unit.
		// Its wrapper container draws a background and is the unit's first child.
		QuotePanel sh = new QuotePanel(getContext());
		cp = new LayoutParams();
		cp.width = LayoutParams.MATCH_PARENT;
		cp.height = LayoutParams.WRAP_CONTENT;
		cp.paddingLeft = (int)(8 * DensityUtil.density);
		cp.paddingBottom = (int)(8 * DensityUtil.density);
		sh.setLayoutParams(cp);
		sh.setParent(kline);
		sh.setIndexes(layoutIds);
		sh.setTextSize(dm[27]);
		sh.setHeaderTextSize(dm[26]);
		vertical.addChild(sh);
		kline.addChild(vertical);
		kline.setStateHolder(sh);
		kline.setCursorListener(sh);
		// primary indicator
		CurveColorTextView primaryIndicator = new CurveColorTextView();
		cp = new LayoutParams();
		cp.width = LayoutParams.MATCH_PARENT;
		cp.height = LayoutParams.WRAP_CONTENT;
		cp.marginLeft = dp5;
		cp.paddingTop = dm[24];
		cp.paddingRight = dm[25];
		primaryIndicator.setLayoutParams(cp);
		primaryIndicator.setParent(kline);
		primaryIndicator.setTextSize(dm[4]);
		// The indicator is registered with kline before it is wrapped in its own container, which
		// becomes kline's second child.
		kline.setPrimaryIndicator(primaryIndicator);
		// container for the primary indicator
		vertical = new CurveContainer();
		vertical.setLayoutMode(2);
		cp = new LayoutParams();
		cp.width = LayoutParams.MATCH_PARENT;
		cp.height = LayoutParams.WRAP_CONTENT;
		vertical.setLayoutParams(cp);
		vertical.addChild(primaryIndicator);
		kline.addChild(vertical);
		// curve & zoom tool bar
		vertical = new CurveContainer();
		vertical.setLayoutMode(1);
		cp = new LayoutParams();
		cp.width = LayoutParams.MATCH_PARENT;
		cp.height = LayoutParams.MATCH_PARENT;
		cp.marginBottom = dm[5];
		vertical.setLayoutParams(cp);
		// The toolbar and kline are wired both ways: the bar sends to kline through setListener,
		// and kline is given the bar as its selection listener.
		CurveZoomToolBar sl = new CurveZoomToolBar(getContext());
		cp = new LayoutParams();
        cp.height = dm[11];
		cp.width = LayoutParams.MATCH_PARENT;
		cp.marginLeft = 10;
		cp.clickable = true;
		cp.gravity = 1;
		sl.setLayoutParams(cp);
		sl.setListener(kline);
		vertical.addChild(sl);
		kline.setSelectionListener(sl);
		// kline curve group
		CurveGraph group = new KlineGraph(CursorStyle.Cursor, 4, 1);
		cp = new LayoutParams();
        cp.height = LayoutParams.MATCH_PARENT;
		cp.width = LayoutParams.MATCH_PARENT;
		cp.marginLeft = 10;
		cp.marginRight = 10;
		cp.gravity = 0;
		group.setLayoutParams(cp);
		group.setExtraPadding(dm[5]);
		group.setMargin((int)(5 * DensityUtil.density));
		group.setItemId(6);
		group.setListener(kline);		
		group.setParent(kline);
		CfqCtrl ctrl = new CfqCtrl(group);
		group.setDataModel(ctrl);
		vertical.addChild(group);
		// This container, holding the toolbar and the graph, is added third, after the quote panel
		// container and the indicator container.
		kline.addChild(vertical);
		kline.setCurveGroup(group);
		// curve group panel item, the first
		CurveScale2 item = new CurveScale2(5, 
				Orientation.VERTICAL, true, false);
		cp = new LayoutParams();
		cp.paddingRight = (int)(5 * DensityUtil.density);
		cp.paddingTop = (int)(5 * DensityUtil.density);
		item.setLayoutParams(cp);
		item.setParent(kline);
		item.setSize(5);
		item.setSide(LabelSide.LEFT);
		item.setTextAlign(Paint.Align.LEFT);
		item.setTextSize(dm[3]);
		group.addAxis(item);
		// curve group panel item, the second
		item = new CurveScale2(2, 
				Orientation.HORIZONTAL, true, false);
		cp = new LayoutParams();
		item.setLayoutParams(cp);
		item.setParent(kline);
		item.setUseRange(true);
		item.setTextSize(dm[3]);
		item.setSize(2);
		group.addAxis(item);
		// curve group floater
		CurveFloater cf = new CurveFloater(0);
		cf.setParent(kline);
		cf.setAlign(FloatAlign.RIGHT);
		cf.setForceShow(true);
		cf.setTextSize(dm[5]);
		group.setFloater(cf);
		// kline curve - ends
		DoubleTechCurve tech1 = new DoubleTechCurve(rid);
		tech1.setLayoutMode(1);
		tech1.setStockType(rid);
		cp = new LayoutParams();
		cp.weight = layoutWeights[1];
		cp.width = LayoutParams.MATCH_PARENT;
		cp.height = LayoutParams.MATCH_PARENT;
		tech1.setLayoutParams(cp);
		// primary indicator
		primaryIndicator = new CurveColorTextView();
		cp = new LayoutParams();
		cp.width = LayoutParams.MATCH_PARENT;
		cp.height = LayoutParams.WRAP_CONTENT;
		cp.marginLeft = dp5;
		cp.paddingTop = dm[22];
		cp.paddingRight = dm[23];
		primaryIndicator.setLayoutParams(cp);
		primaryIndicator.setParent(tech1);
		primaryIndicator.setTextSize(dm[4]);
		// The indicator hides the cursor value and draws a background. It is the unit's primary
		// indicator and its cursor listener, yet it is never added as a child, only attached to
		// the curve group as helper.
		primaryIndicator.setCursorHidden(true);
		primaryIndicator.setShowBackground(true);
		tech1.setPrimaryIndicator(primaryIndicator);
		tech1.setCursorListener(primaryIndicator);
		// curve button
		ImageTextButton btn = new ImageTextButton();
		btn.setVisibility(View.GONE);
		btn.setItemId(18);
		cp = new LayoutParams();
		cp.width = dm[0];
		cp.height = dm[1];
		btn.setLayoutParams(cp);
		btn.setParent(tech1);
		btn.setListener(tech1);
		btn.setTextSize(dm[2]);
		// curve group
		group = new PriceCurveUnit(CursorStyle.Line, 2, 1);
		cp = new LayoutParams();
        cp.height = LayoutParams.MATCH_PARENT;
		cp.width = LayoutParams.MATCH_PARENT;
		cp.marginTop = 5;
		cp.marginBottom = 5;
		cp.marginLeft = 10;
		cp.marginRight = 10;
		group.setItemId(4);
		group.setLayoutParams(cp);
		group.setParent(tech1);
		group.setListener(tech1);
		tech1.addChild(group);
		tech1.setCurveGroup(group);
		// add indicator and button to group
		group.setHelper(primaryIndicator);
		group.setScaleHelper(btn);
		// curve group panel item
		item = new CurveScale2(1, 
				Orientation.VERTICAL, true, false);
		cp = new LayoutParams();
		cp.width = dm[0];
		// sets the height of this panel item
		cp.height = LayoutParams.WRAP_CONTENT;
		item.setLayoutParams(cp);
		item.setParent(tech1);
		item.setSide(LabelSide.RIGHT);
		item.setTextAlign(Paint.Align.RIGHT);
		item.setTextSize(dm[3]);
		group.addAxis(item);
		// The image view is given to the group only as its highlighter and is not added as a
		// child.
		CurveImageView cif = new CurveImageView();
		cif.setParent(tech1);
		cp = new LayoutParams();
		cif.setLayoutParams(cp);
		group.setHighlighter(cif);
		// add k line curve and tech curve 1 to root container
		rootView.setLayoutMode(1);
		cp = new LayoutParams();
		cp.width = LayoutParams.MATCH_PARENT;
		cp.height = LayoutParams.MATCH_PARENT;
		rootView.setLayoutParams(cp);
		rootView.addChild(kline);
		rootView.addChild(tech1);
		// Unlike tech1, tech2 puts its button in a mode-2 container as its first child and uses it
		// as its info panel, not as a scale helper. Its right axis also gets no explicit text
		// alignment.
		if(isLandscape) {
			DoubleTechCurve tech2 = new DoubleTechCurve(rid);
			tech2.setLayoutMode(1);
			tech2.setStockType(rid);
			cp = new LayoutParams();
			cp.weight = layoutWeights[2];
			cp.width = LayoutParams.MATCH_PARENT;
			cp.height = LayoutParams.MATCH_PARENT;
			tech2.setLayoutParams(cp);
			// curve button
			btn = new ImageTextButton();
			btn.setVisibility(View.GONE);
			btn.setItemId(18);
			cp = new LayoutParams();
			cp.width = dm[0];
			cp.height = dm[1];
			cp.marginRight = 10;
			// The button is centered with a 10 pixel right margin; tech1's button sets neither.
			cp.centered = true;
			btn.setLayoutParams(cp);
			btn.setParent(tech2);
			btn.setListener(tech2);
			btn.setTextSize(dm[2]);
			tech2.setInfoPanel(btn);
			// button container
			vertical = new CurveContainer();
			vertical.setLayoutMode(2);
			cp = new LayoutParams();
			cp.height = LayoutParams.WRAP_CONTENT;
			cp.width = LayoutParams.MATCH_PARENT;
			vertical.setLayoutParams(cp);
			vertical.addChild(btn);
			tech2.addChild(vertical);
			// primary indicator
            primaryIndicator = new CurveColorTextView();
			cp = new LayoutParams();
			cp.width = LayoutParams.MATCH_PARENT;
			cp.height = LayoutParams.WRAP_CONTENT;
			cp.marginLeft = dp5;
			cp.paddingTop = dm[22];
			cp.paddingRight = dm[23];
            primaryIndicator.setLayoutParams(cp);
            primaryIndicator.setParent(tech2);
            primaryIndicator.setTextSize(dm[4]);
            primaryIndicator.setCursorHidden(true);
            primaryIndicator.setShowBackground(true);
            tech2.setPrimaryIndicator(primaryIndicator);
            tech2.setCursorListener(primaryIndicator);
			// curve group
			group = new PriceCurveUnit(CursorStyle.Line, 2, 1);
			cp = new LayoutParams();
			cp.height = LayoutParams.MATCH_PARENT;
			cp.width = LayoutParams.MATCH_PARENT;
			cp.marginTop = 5;
			cp.marginBottom = 5;
			cp.marginLeft = 10;
			cp.marginRight = 10;
			group.setItemId(4);
			group.setLayoutParams(cp);
			group.setParent(tech2);
			group.setListener(tech2);
			tech2.addChild(group);
			tech2.setCurveGroup(group);
			group.setHelper(primaryIndicator);
			// curve group panel item
			item = new CurveScale2(1, 
					Orientation.VERTICAL, true, false);
			cp = new LayoutParams();
			cp.width = dm[0];
			cp.height = LayoutParams.WRAP_CONTENT;
			item.setLayoutParams(cp);
			item.setSide(LabelSide.RIGHT);
			item.setParent(tech2);
			item.setTextSize(dm[3]);
			group.addAxis(item);
			cif = new CurveImageView();
			cif.setParent(tech2);
			cp = new LayoutParams();
			cif.setLayoutParams(cp);
			group.setHighlighter(cif);
			// tech2 reaches rootView only after its whole subtree is wired.
			rootView.addChild(tech2);
		}
	}
}
