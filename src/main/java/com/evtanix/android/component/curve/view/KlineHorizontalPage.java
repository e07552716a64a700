/*
 * Builds the landscape K-line layout. The upper KlineCurve holds a title row, a price label and a
 * KlineGraph; the title row has two panel bitmaps, a trade tip bubble, an info label and a symbol
 * bitmap, and the graph has a left axis, a floater, a CfqCtrl data model and a separate tip view
 * as its graph host. The lower DoubleTechCurve holds a label and a PriceCurveUnit with left and
 * bottom axes, a second floater and an image highlighter. The bitmaps and graphs carry item IDs
 * and pass their container to setListener, and the graphs and labels are indented by sizes[0], the
 * width of the left axes.
 */
package com.evtanix.android.component.curve.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.evtanix.optimize.BitmapCacheManager;
import com.evtanix.optimize.BitmapElement;
import com.evtanix.optimize.BitmapLoader;
import com.evtanix.optimize.CfqCtrl;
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
import com.evtanix.optimize.DoubleTechCurve;
import com.evtanix.plat.android.HexinApplication;
import com.evtanix.plat.android.ZheshangSecurity.R;

/**
 * Landscape K-line page: an upper KlineUnit (weight 65) and a lower TechUnit (weight 35) are
 * added to rootView in that order.
 */
public class KlineHorizontalPage extends CurveSurfaceView {
	
	public KlineHorizontalPage(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public KlineHorizontalPage(Context context) {
		super(context);
	}

	public KlineHorizontalPage(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs,defStyle);
	}
	
	@Override
	public void initView() {

		// zoomIndex, an inherited field, is read from KlineAxisConfig before any element is built.
		zoomIndex = KlineAxisConfig.getZoom();
		// 使用Layout参数构造的View
		KlineCurve commonK = null;
		BitmapElement leftBitmap, rightBitmap, symbolBitmap;
		CurveTipView tipView = null;
		CurveGraph curveGraph = null;
		CurveColorTextView infoView = null;
		DoubleTechCurve techGroup = null;
		PriceCurveUnit curveGroup = null;
		CurveImageView curveImage = null;
		// 文字对象
		CurveColorTextView colorText = null;
		// 辅助对象
		CurveScale2 axis = null;
		CurveFloater floater = null;
		LayoutParams lp;

		// 背景Bitmap
		Bitmap leftDepositBmp = BitmapCacheManager.getInstance().getResourceBitmap(HexinApplication.getInstance(),
				R.drawable.horizon_left_click_bar);
		Bitmap rightDepositBmp = BitmapCacheManager.getInstance().getResourceBitmap(HexinApplication.getInstance(),
				R.drawable.horizon_right_click_bar);

		// fenshi link
		Bitmap bmp2 = BitmapLoader.loadBitmap(HexinApplication.getInstance(), 0,
				R.drawable.fenshi_symbol_pressed);
		int[] sizes = CurveResources.dimensions;
		// den is used here without the positive check the minute-chart pages make, so a density of
		// 0 turns every den-scaled margin and padding on this page into 0.
		float den = DensityUtil.density;
		// Graph unit
		commonK = new KlineCurve();
		commonK.setLayoutMode(1);
		// 设置容器的股票类型
		commonK.setStockType(rid);
		lp = new LayoutParams();
		// width and height: -1 fills the parent, -2 wraps the content
		lp.weight = 65;
		lp.width = LayoutParams.MATCH_PARENT;
		lp.height = LayoutParams.MATCH_PARENT;
		commonK.setLayoutParams(lp);
		// add container of the title
		CurveContainer container = new CurveContainer();
		lp = new LayoutParams(); 
		lp.width = LayoutParams.MATCH_PARENT; 
		lp.height = LayoutParams.WRAP_CONTENT;
		container.setLayoutParams(lp);
		
		// leftBitmap is both a container child and commonK's main panel, and rightBitmap below is
		// the sub panel. The three bitmaps get item IDs 13, 14 and 15, and all three use commonK
		// as their listener.
		leftBitmap = new BitmapElement(leftDepositBmp);
		lp = new LayoutParams();
		lp.width = LayoutParams.WRAP_CONTENT;
		lp.height = LayoutParams.WRAP_CONTENT;
		lp.marginLeft = 20;
		leftBitmap.setItemId(13);
		leftBitmap.setListener(commonK);
		leftBitmap.setLayoutParams(lp);
		leftBitmap.setParent(commonK);
		commonK.setMainPanel(leftBitmap);

		// 交易成功用的信息气泡
		tipView = new CurveTipView();
		tipView.setTextSize(sizes[4]);
		lp = new LayoutParams();
		lp.width = LayoutParams.WRAP_CONTENT;
		lp.height = LayoutParams.WRAP_CONTENT;
		lp.marginLeft = 10; 
		lp.marginBottom = 10;
		lp.marginTop = 5;
		tipView.setLayoutParams(lp);
		tipView.setParent(commonK);
		commonK.setTradeListener(tipView);

		rightBitmap = new BitmapElement(rightDepositBmp);
		lp = new LayoutParams();
		lp.width = LayoutParams.WRAP_CONTENT;
		lp.height = LayoutParams.WRAP_CONTENT;
		rightBitmap.setItemId(14);
		rightBitmap.setListener(commonK);

		rightBitmap.setLayoutParams(lp);
		rightBitmap.setParent(commonK);
		commonK.setSubPanel(rightBitmap);

		infoView = new CurveColorTextView();

		lp = new LayoutParams();
		// The width is a fixed 500 pixels, not scaled by density, unlike the den-based top margin.
		lp.width = 500;
		lp.height = LayoutParams.WRAP_CONTENT;
		lp.marginLeft = 20; 
		lp.marginBottom = 5;
		lp.marginTop = (int) (10 * den);
		infoView.setLayoutParams(lp);
		infoView.setParent(commonK);
		infoView.setTextSize(sizes[4]);
		// The info label uses highlight index 3, and the price label below uses 0.
		infoView.setHighlightIndex(3);
		commonK.setSecondaryIndicator(infoView);
		
		// fenshi image
		symbolBitmap = new BitmapElement(bmp2);
		lp = new LayoutParams();
		lp.width = sizes[12];
		lp.height = sizes[13];
		lp.marginTop = (int) (5 * den);
		lp.marginBottom = 10;
		// fillEnd is set only on the symbol bitmap, which is the last child added to the title
		// container.
		lp.fillEnd = true; 
		symbolBitmap.setLayoutParams(lp);
		symbolBitmap.setItemId(15);
		symbolBitmap.setListener(commonK);
		symbolBitmap.setParent(commonK);

		// The order of these addChild calls sets the title row order: left bitmap, tip, right
		// bitmap, info label, symbol.
		container.addChild(leftBitmap);
		container.addChild(tipView);
		container.addChild(rightBitmap);
		container.addChild(infoView);
		container.addChild(symbolBitmap);

		// price label, and add it to container
		colorText = new CurveColorTextView();

		lp = new LayoutParams();
		lp.width = LayoutParams.MATCH_PARENT;
		lp.height = LayoutParams.WRAP_CONTENT;
		lp.marginLeft = sizes[0];
		lp.marginTop = (int) (8 * den);
		colorText.setLayoutParams(lp);
		colorText.setParent(commonK);
		colorText.setHighlightIndex(0);
		colorText.setTextSize(sizes[4]);
		commonK.setPrimaryIndicator(colorText);
		tipView = new CurveTipView();
		lp = new LayoutParams();
		lp.height = LayoutParams.WRAP_CONTENT;
		lp.width = LayoutParams.WRAP_CONTENT;
		tipView.setLayoutParams(lp);
		// The graph-host tip uses text two units smaller than sizes[4], and no parent or container
		// is set for it here.
		tipView.setTextSize(sizes[4] - 2);
		
		curveGraph = new KlineGraph(CursorStyle.Cursor,
				4, 4);
		
		lp = new LayoutParams();
		lp.height = LayoutParams.MATCH_PARENT;
		lp.width = LayoutParams.MATCH_PARENT;
		lp.marginLeft = sizes[0];
		lp.marginBottom = 10;
		lp.marginTop = (int) (2 * den);

		curveGraph.setLayoutParams(lp);
		curveGraph.setMargin((int) (5 * den));
		// Extra padding is 1.5 times sizes[6], truncated to int: sizes[6] = 20 gives 30, and 21
		// gives 31.
		curveGraph.setExtraPadding((int) (1.5 * CurveResources.dimensions[6])); 
		curveGraph.setItemId(0x06);
		curveGraph.setListener(commonK);
		// CfqCtrl is constructed around the same curveGraph it is then set on, so the model and
		// the graph refer to each other.
		curveGraph.setDataModel(new CfqCtrl(curveGraph));
		curveGraph.setGraphHost(tipView);
		curveGraph.setParent(commonK);
		// add to super-typed shell
		commonK.setCurveGroup(curveGraph);

		// left label
		lp = new LayoutParams();
		// The axis is sizes[0] wide, which matches the marginLeft of curveGraph and of the price
		// label, so both begin past the scale.
		lp.width = sizes[0];
		lp.height = LayoutParams.WRAP_CONTENT;
		axis = new CurveScale2(5,
				Orientation.VERTICAL, true, false);
		lp.paddingLeft = (int) (5 * den);
		lp.paddingTop = (int) (5 * den);
		axis.setLayoutParams(lp);
		axis.setParent(commonK);
		axis.setTextAlign(Paint.Align.RIGHT);
		axis.setTextSize(sizes[3]);
		curveGraph.addAxis(axis);

		// curve and sticks
		floater = new CurveFloater(0);
		floater.setParent(commonK);
		floater.setTextSize(sizes[5]);
		curveGraph.setFloater(floater);

		// add kline view
		commonK.addChild(container);
		commonK.addChild(colorText);
		commonK.addChild(curveGraph);

		techGroup = new DoubleTechCurve(rid);
		techGroup.setLayoutMode(1);
		// 设置容器的股票类型
		techGroup.setStockType(rid);
		lp = new LayoutParams();
		// The weight 35 pairs with 65 on commonK, and the two add up to 100.
		lp.weight = 35;
		lp.width = LayoutParams.MATCH_PARENT;
		lp.height = LayoutParams.MATCH_PARENT;
		techGroup.setLayoutParams(lp);
		
		// price label, and add it to container
		colorText = new CurveColorTextView();
		lp = new LayoutParams();
		lp.width = LayoutParams.MATCH_PARENT;
		lp.height = LayoutParams.WRAP_CONTENT;
		lp.marginTop = (int) (5 * den);
		lp.marginRight = (int) (2 * den);
		lp.marginLeft = sizes[0];
		colorText.setLayoutParams(lp);
		colorText.setParent(techGroup);
		colorText.setTextSize(sizes[4]);

		// The lower label becomes the primary indicator here and is added as a child before
		// curveGroup.
		techGroup.setPrimaryIndicator(colorText);

		curveGroup = new PriceCurveUnit(CursorStyle.Line,
				2, 4);
		lp = new LayoutParams();
		lp.height = LayoutParams.MATCH_PARENT;
		lp.width = LayoutParams.MATCH_PARENT;
		lp.marginTop = 5;
		lp.marginRight = 10;
		lp.marginLeft = sizes[0];
		// Bottom margin is 8 dp plus sizes[6], the room of the date labels below; density 3 and sizes[6] = 20 give 44.
		lp.marginBottom = (int) (8 * den) + sizes[6];
		curveGroup.setItemId(4);
		curveGroup.setLayoutParams(lp);
		curveGroup.setParent(techGroup);
		curveGroup.setListener(techGroup);

		// add graph group to tech-group
		techGroup.setCurveGroup(curveGroup);
		techGroup.addChild(colorText);
		techGroup.addChild(curveGroup);

		// left label
		lp = new LayoutParams();
		lp.width = sizes[0];
		lp.height = LayoutParams.WRAP_CONTENT;
		axis = new CurveScale2(1,
				Orientation.VERTICAL, true, false);
		axis.setLayoutParams(lp);
		axis.setParent(techGroup);
		axis.setTextSize(sizes[3]);
		curveGroup.addAxis(axis);

		// bottom label
		lp = new LayoutParams();
		// The bottom axis calls setUseRange(true), where both minute-chart pages pass false.
		axis = new CurveScale2(2,
				Orientation.HORIZONTAL, true, false);
		axis.setLayoutParams(lp);
		axis.setParent(techGroup);
		axis.setUseRange(true);
		axis.setTextSize(sizes[3]);
		curveGroup.addAxis(axis);

		// curve and sticks
		floater = new CurveFloater(1);
		floater.setParent(techGroup);
		floater.setTextSize(sizes[5]);
		curveGroup.setSecondFloater(floater);

		// The image view gets default LayoutParams and enters the tree only as curveGroup's
		// highlighter.
		curveImage = new CurveImageView();
		curveImage.setParent(techGroup);
		lp = new LayoutParams();
		curveImage.setLayoutParams(lp);
		curveGroup.setHighlighter(curveImage);

		
		// rootView takes layout mode 1 and full-size params, then receives commonK first and
		// techGroup second.
		rootView.setLayoutMode(1);
		lp = new LayoutParams();
		lp.width = LayoutParams.MATCH_PARENT;
		lp.height = LayoutParams.MATCH_PARENT;
		rootView.setLayoutParams(lp);
		rootView.addChild(commonK);
		rootView.addChild(techGroup);
	}
}
