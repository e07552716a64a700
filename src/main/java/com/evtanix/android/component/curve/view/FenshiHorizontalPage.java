/*
 * Builds the landscape intraday page under rootView in initView. A FenshiUnit holds a top row (two
 * bitmap buttons, a tip view, an indicator line and a central bitmap) above a FenshiGraph. A
 * DoubleTechCurve holding an indicator and a PriceCurveUnit follows it. The two units split the
 * height by the fixed weights 66 and 33. The bitmap buttons and graph report to the unit through
 * setListener with distinct item ids. Both graphs take their tick model from CurveResources for
 * the same rid.
 */
package com.evtanix.android.component.curve.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.evtanix.optimize.BitmapElement;
import com.evtanix.optimize.BitmapCacheManager;
import com.evtanix.optimize.BitmapLoader;
import com.evtanix.optimize.CurveContainer;
import com.evtanix.optimize.CurveFloater;
import com.evtanix.optimize.CurveImageView;
import com.evtanix.optimize.CurveScale2;
import com.evtanix.optimize.CurveItem;
import com.evtanix.optimize.DensityUtil;
import com.evtanix.optimize.DoubleTechCurve;
import com.evtanix.optimize.FenshiGraph;
import com.evtanix.optimize.FenshiUnit;
import com.evtanix.optimize.CursorStyle;
import com.evtanix.optimize.CurveColorTextView;
import com.evtanix.optimize.LabelSide;
import com.evtanix.optimize.LayoutParams;
import com.evtanix.optimize.Orientation;
import com.evtanix.optimize.PriceCurveUnit;
import com.evtanix.optimize.CurveResources;
import com.evtanix.optimize.CurveTipView;
import com.evtanix.plat.android.HexinApplication;
import com.evtanix.plat.android.ZheshangSecurity.R;

/*
 * 分时横屏页，由分时图+技术曲线1组成
 */
public class FenshiHorizontalPage extends CurveSurfaceView {
    public FenshiHorizontalPage(Context context) {
        super(context);
    }

    public FenshiHorizontalPage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FenshiHorizontalPage(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
	
	@Override
	public void initView() {
		int[] dm = CurveResources.dimensions;
		// All three bitmaps are loaded before any element, using the application context rather
		// than the view's context. The two bar images come from the shared cache manager, and the
		// pressed symbol from BitmapLoader.
		Bitmap leftBar = BitmapCacheManager.getInstance().getResourceBitmap(HexinApplication.getAppContext(), R.drawable.horizon_left_click_bar);
		Bitmap rightBar = BitmapCacheManager.getInstance().getResourceBitmap(HexinApplication.getAppContext(), R.drawable.horizon_right_click_bar);
		Bitmap bmp1 = BitmapLoader.loadBitmap(HexinApplication.getAppContext(),
				0, R.drawable.kline_symbol_pressed);
		// Scaled sizes such as 8 * density are truncated by the int cast; for example, density 1.5
		// gives 12.
		float density = DensityUtil.density;
		FenshiUnit unit = new FenshiUnit();
		unit.setLayoutMode(1);
		unit.setStockType(rid);
		LayoutParams cp = new LayoutParams();
		// Weight 66 here against 33 for the tech curve gives the intraday unit about two thirds of
		// the height.
		cp.weight = 66;
		cp.width = LayoutParams.MATCH_PARENT;
		cp.height = LayoutParams.MATCH_PARENT;
		unit.setLayoutParams(cp);
		// top panel - begins
		CurveContainer topPanel = new CurveContainer();
		cp = new LayoutParams();
		cp.width = LayoutParams.MATCH_PARENT;
		cp.height = LayoutParams.WRAP_CONTENT;
		topPanel.setLayoutParams(cp);
		// top panel - left button
		BitmapElement leftButton = new BitmapElement(leftBar);
		cp = new LayoutParams();
		cp.width = LayoutParams.WRAP_CONTENT;
		cp.height = LayoutParams.WRAP_CONTENT;
		cp.marginLeft = 20;
		leftButton.setItemId(13);
		leftButton.setListener(unit);
		leftButton.setLayoutParams(cp);
		leftButton.setParent(unit);
		// The left button is registered as the unit's main panel and the right button as its sub
		// panel.
		unit.setMainPanel(leftButton);
		// top panel - trade listener
		CurveTipView tl = new CurveTipView();
		tl.setTextSize(dm[4]);
		cp = new LayoutParams();
		cp.width = LayoutParams.WRAP_CONTENT;
		cp.height = LayoutParams.WRAP_CONTENT;
		cp.marginLeft = 10;
		cp.marginRight = 10;
		cp.marginTop = 5;
		tl.setLayoutParams(cp);
		tl.setParent(unit);
		unit.setTradeListener(tl);
		// top panel - right button
		BitmapElement rightButton = new BitmapElement(rightBar);
		cp = new LayoutParams();
		cp.width = LayoutParams.WRAP_CONTENT;
		cp.height = LayoutParams.WRAP_CONTENT;
		rightButton.setItemId(14);
		rightButton.setListener(unit);
		rightButton.setLayoutParams(cp);
		rightButton.setParent(unit);
		unit.setSubPanel(rightButton);
		// top panel - primary indicator
		CurveColorTextView pi = new CurveColorTextView();
		cp = new LayoutParams();
		// The indicator has a fixed width of 500 raw pixels, not scaled by density.
		cp.width = 500;
		cp.height = LayoutParams.WRAP_CONTENT;
		cp.marginLeft = 20;
		cp.marginRight = 5;
		cp.marginTop = (int)(8 * density);
		pi.setLayoutParams(cp);
		pi.setParent(unit);
		pi.setTextSize(dm[4]);
		unit.setPrimaryIndicator(pi);
		// Despite its name this is a bitmap element showing the pressed symbol image, sized by
		// dm[12] and dm[13] and centered.
		BitmapElement centralText = new BitmapElement(bmp1);
		cp = new LayoutParams();
		cp.width = dm[12];
		cp.height = dm[13];
		cp.marginTop = (int)(5 * density);
		cp.marginRight = 10;
		cp.centered = true;
		centralText.setLayoutParams(cp);
		centralText.setItemId(15);
		centralText.setListener(unit);
		centralText.setParent(unit);
		// top panel - addChild view
		topPanel.addChild(leftButton);
		topPanel.addChild(tl);
		topPanel.addChild(rightButton);
		topPanel.addChild(pi);
		topPanel.addChild(centralText);
		// curve group
		FenshiGraph group = new FenshiGraph(CursorStyle.Cursor, 4, 4);
		cp = new LayoutParams();
		cp.height = LayoutParams.MATCH_PARENT;
		cp.width = LayoutParams.MATCH_PARENT;
		cp.marginLeft = dm[0];
		cp.marginRight = 10;
		cp.marginTop = (int)(10 * density);
		group.setLayoutParams(cp);
		group.setItemId(6);
		// The graph and the tech curve below get curve type data for the same rid.
		group.setTickModel(CurveResources.getCurveTypeData(rid));
		group.setListener(unit);
		group.setParent(unit);
		unit.setCurveGroup(group);
		// current floater
		CurveFloater cf = new CurveFloater(0);
		cf.setParent(unit);
		cf.setTextSize(dm[5]);
		group.setFloater(cf);
		// curve panel items
		CurveScale2 item = new CurveScale2(3, Orientation.VERTICAL, false, false);
		cp = new LayoutParams();
		cp.width = dm[0];
		cp.height = LayoutParams.WRAP_CONTENT;
		item.setLayoutParams(cp);
		item.setParent(unit);
		item.setTextAlign(Paint.Align.RIGHT);
		item.setTextSize(dm[3]);
		group.addAxis(item);
		item = new CurveScale2(3, Orientation.VERTICAL, false, true);
		cp = new LayoutParams();
		item.setLayoutParams(cp);
		item.setParent(unit);
		item.setCompact(true);
		item.setSide(LabelSide.RIGHT);
		item.setSkipIndex(1);
		item.setTextSize(dm[3]);
		group.addAxis(item);
		// The top panel is added before the graph, so it comes first in the unit's child order.
		unit.addChild(topPanel);
		unit.addChild(group);
		// curve 1
		DoubleTechCurve curve = new DoubleTechCurve(rid);
		curve.setLayoutMode(1);
		curve.setStockType(rid);
		cp = new LayoutParams();
		cp.weight = 33;
		cp.width = LayoutParams.MATCH_PARENT;
		cp.height = LayoutParams.MATCH_PARENT;
		curve.setLayoutParams(cp);
		// primary indicator
		CurveColorTextView primaryIndicator = new CurveColorTextView();
		// The indicator's highlight index starts at 0.
		primaryIndicator.setHighlightIndex(0);
		cp = new LayoutParams();
		cp.width = LayoutParams.MATCH_PARENT;
		cp.height = LayoutParams.WRAP_CONTENT;
		cp.marginTop = (int)(5 * density);
		cp.marginBottom = (int)(2 * density);
		cp.marginLeft = dm[0];
		primaryIndicator.setLayoutParams(cp);
		primaryIndicator.setParent(curve);
		primaryIndicator.setTextSize(dm[4]);
		curve.setPrimaryIndicator(primaryIndicator);
		// curve group
        PriceCurveUnit pp = new PriceCurveUnit(CursorStyle.Line, 2, 4);
		cp = new LayoutParams();
		cp.height = LayoutParams.MATCH_PARENT;
		cp.width = LayoutParams.MATCH_PARENT;
		cp.marginTop = 5;
		// The bottom margin adds 8dp to dm[6]; for example, with density 2 it is dm[6] + 16.
		cp.marginBottom = dm[6] + (int)(density * 8);
		cp.marginLeft = dm[0];
		cp.marginRight = 10;
		pp.setItemId(4);
		pp.setTickModel(CurveResources.getCurveTypeData(rid));
		pp.setLayoutParams(cp);
		pp.setParent(curve);
		pp.setListener(curve);
		curve.setCurveGroup(pp);
		// The indicator is added as a child before pp, so it comes first within the curve unit.
		curve.addChild((CurveItem) primaryIndicator);
		curve.addChild(pp);
		// curve panel item - fixed
        item = new CurveScale2(1, Orientation.VERTICAL, true, false);
		cp = new LayoutParams();
		cp.width = dm[0];
		cp.height = LayoutParams.WRAP_CONTENT;
		item.setLayoutParams(cp);
		item.setParent(curve);
        item.setVisible(true);
		item.setTextSize(dm[3]);
		pp.addAxis(item);
		// curve panel item - fixed
        item = new CurveScale2(2, Orientation.HORIZONTAL, true, false);
		cp = new LayoutParams();
		item.setLayoutParams(cp);
		item.setParent(curve);
		item.setUseRange(false);
		item.setTextSize(dm[3]);
		pp.addAxis(item);
		// This floater is built with index 1 and attached as the group's second floater. The
		// intraday graph's floater uses index 0.
		cf = new CurveFloater(1);
		cf.setParent(curve);
		cf.setTextSize(dm[5]);
		pp.setSecondFloater(cf);
		CurveImageView cif = new CurveImageView();
		cif.setParent(curve);
		cif.setLayoutParams(new LayoutParams());
		pp.setHighlighter(cif);
		// The intraday unit is added to rootView before the tech curve, matching the 66/33 weight
		// order.
		rootView.setLayoutMode(1);
		cp = new LayoutParams();
		cp.width = LayoutParams.MATCH_PARENT;
		cp.height = LayoutParams.MATCH_PARENT;
		rootView.setLayoutParams(cp);
		rootView.addChild(unit);
		rootView.addChild(curve);
	}
}
