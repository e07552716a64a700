/*
 * Builds a time-share (分时) chart page as a tree of curve items under rootView. The upper
 * FenshiUnit group holds a title text and a FenshiGraph carrying three scales. The lower
 * DoubleTechCurve group holds a PriceCurveUnit with a helper text, one right-hand scale and an
 * image highlighter. Each item is tied to its group through setParent, and graphs also through
 * setListener. Both groups get the inherited stock type rid, and both are attached to rootView
 * only at the end of initView, with weights 68 and 32.
 */
package com.evtanix.android.component.curve.view;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.evtanix.optimize.CurveColorTextView;
import com.evtanix.optimize.CurveResources;
import com.evtanix.optimize.CurveImageView;
import com.evtanix.optimize.CursorStyle;
import com.evtanix.optimize.CurveGraph;
import com.evtanix.optimize.CurveScale2;
import com.evtanix.optimize.LabelSide;
import com.evtanix.optimize.Orientation;
import com.evtanix.optimize.CursorVisibleListener;
import com.evtanix.optimize.CurveItem;
import com.evtanix.optimize.CurveItemListener;
import com.evtanix.optimize.LayoutParams;
import com.evtanix.optimize.FenshiGraph;
import com.evtanix.optimize.FenshiUnit;
import com.evtanix.optimize.PriceCurveUnit;
import com.evtanix.optimize.DoubleTechCurve;
import com.evtanix.optimize.StringUtils;
import com.evtanix.optimize.DensityUtil;

/**
 * 分时
 */
public class FenshiVerticalPage extends CurveSurfaceView {

    public FenshiVerticalPage(Context context) {
        super(context);
    }

    public FenshiVerticalPage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FenshiVerticalPage(Context context, AttributeSet attrs, int defaultStyle) {
        super(context, attrs, defaultStyle);
    }

    @Override
    public void initView() {
        int[] resource = CurveResources.dimensions;
        // Spacing is 8 density units, halved for the left and bottom margins: density 3.0 gives
        // 24, so the margins are 12. A density of 0 or less falls back to 10, so the margins are
        // 5.
        float screenDensity = DensityUtil.density;
        // 屏幕密度未知时使用固定间距
        int density = (int) (screenDensity > 0.0F ? 8.0F * screenDensity : 10.0F);

        FenshiUnit curveGroup1 = new FenshiUnit();
        curveGroup1.setLayoutMode(1);
        curveGroup1.setStockType(rid);

        LayoutParams params = new LayoutParams();
        // The two groups share the root by weight, 68 here against 32 for the lower group.
        params.weight = 68;
        params.width = LayoutParams.MATCH_PARENT;
        params.height = LayoutParams.MATCH_PARENT;
        curveGroup1.setLayoutParams(params);

        // 标题
        CurveColorTextView curveTextView = new CurveColorTextView();
        curveTextView.setHighlightIndex(4);
        params = new LayoutParams();
        params.width = StringUtils.getDefaultSize();
        params.height = 1;
        params.marginLeft = density / 2;
        params.paddingLeft = resource[24];
        params.paddingTop = resource[25];
        curveTextView.setLayoutParams(params);
        curveTextView.setTextSize(resource[4]);
        curveTextView.setParent((CurveItem) curveGroup1);

        // 曲线
        CurveGraph curve = new FenshiGraph(CursorStyle.Cursor, 4, 4);
        params = new LayoutParams();
        params.height = LayoutParams.MATCH_PARENT;
        params.width = LayoutParams.MATCH_PARENT;
        params.marginLeft = density / 2;
        params.marginBottom = density / 2;
        // This top margin and the curve margin on the next line read DensityUtil.density directly,
        // not the fallback spacing. Density 3 gives 30 and 9, and density 0 gives 0 for both.
        params.marginTop = (int) (10.0F * DensityUtil.density);
        curve.setLayoutParams(params);
        curve.setMargin((int) (3.0F * DensityUtil.density));
        curve.setItemId(6);
        curve.setTickModel(CurveResources.getCurveTypeData(rid));
        // The graph reports to curveGroup1 as its listener and is registered as that group's curve
        // before being added as a child after the title text.
        curve.setListener((CurveItemListener) curveGroup1);
        curve.setParent((CurveItem) curveGroup1);
        curveGroup1.setCurveGroup(curve);
        curveGroup1.addChild((CurveItem) curveTextView);
        curveGroup1.addChild(curve);
        // The title text is both a child of the group and its primary indicator, so the same
        // object is reached through two links.
        curveGroup1.setPrimaryIndicator(curveTextView);

        // 刻度
        CurveScale2 scale = new CurveScale2(3, Orientation.VERTICAL, false, false);
        params = new LayoutParams();
        params.paddingLeft = (int) (3.0F * DensityUtil.density);
        params.paddingTop = (int) (3.0F * DensityUtil.density);
        scale.setLayoutParams(params);
        scale.setParent((CurveItem) curveGroup1);
        scale.setTextAlign(Paint.Align.LEFT);
        scale.setTextSize(resource[3]);
        curve.addAxis(scale);

        // The local variable is reused for each scale, so each one has to be passed to addAxis
        // before the variable is reassigned; otherwise that scale is dropped.
        scale = new CurveScale2(3, Orientation.VERTICAL, false, true);
        params = new LayoutParams();
        params.paddingLeft = (int) (3.0F * DensityUtil.density);
        params.paddingTop = (int) (3.0F * DensityUtil.density);
        scale.setLayoutParams(params);
        scale.setParent((CurveItem) curveGroup1);
        scale.setCompact(true);
        scale.setSide(LabelSide.RIGHT);
        scale.setSkipIndex(1);
        scale.setTextSize(resource[3]);

        curve.addAxis(scale);

        // The third scale runs horizontally and is attached to the same upper curve, after the two
        // vertical ones.
        scale = new CurveScale2(3, Orientation.HORIZONTAL, true, false);
        scale.setLayoutParams(new LayoutParams());
        scale.setParent((CurveItem) curveGroup1);
        scale.setUseRange(false);
        scale.setTextSize(resource[3]);

        curve.addAxis(scale);

        // The lower group takes the same layout mode and stock type as the upper one, with weight
        // 32.
        DoubleTechCurve curveGroup3 = new DoubleTechCurve(rid);
        curveGroup3.setLayoutMode(1);
        curveGroup3.setStockType(rid);

        params = new LayoutParams();
        params.weight = 32;
        params.width = LayoutParams.MATCH_PARENT;
        params.height = LayoutParams.MATCH_PARENT;
        params.marginLeft = 2;
        curveGroup3.setLayoutParams(params);

        CurveGraph priceCurveUnit = new PriceCurveUnit(CursorStyle.Line, 2, 4);
        params = new LayoutParams();
        params.height = LayoutParams.MATCH_PARENT;
        params.width = LayoutParams.MATCH_PARENT;
        // This top margin, the room of the time labels above, uses the raw density, so it is 0 when
        // density is 0, while the left and bottom margins keep the fallback half-spacing.
        params.marginRight = 1;
        params.marginTop = (int) (screenDensity * 8.0F);
        params.marginLeft = density / 2;
        params.marginBottom = density / 2;
        priceCurveUnit.setLayoutParams(params);
        priceCurveUnit.setTickModel(CurveResources.getCurveTypeData(rid));
        priceCurveUnit.setItemId(4);
        priceCurveUnit.setParent((CurveItem) curveGroup3);
        priceCurveUnit.setListener((CurveItemListener) curveGroup3);

        curveGroup3.addChild(priceCurveUnit);
        curveGroup3.setCurveGroup(priceCurveUnit);

        CurveColorTextView textView = new CurveColorTextView();
        params = new LayoutParams();
        params.width = LayoutParams.MATCH_PARENT;
        params.height = LayoutParams.WRAP_CONTENT;
        params.marginLeft = 5;
        params.paddingLeft = resource[22];
        params.paddingTop = resource[23];
        textView.setLayoutParams(params);
        textView.setParent((CurveItem) curveGroup3);
        textView.setShowBackground(true);
        textView.setTextSize(resource[4]);

        // This text view is never added as a child. It is reached only as the price curve's helper
        // and as the group's cursor listener.
        priceCurveUnit.setHelper(textView);
        curveGroup3.setCursorListener((CursorVisibleListener) textView);

        // 右刻度
        scale = new CurveScale2(1, Orientation.VERTICAL, true, false);
        scale.setLayoutParams(new LayoutParams());
        scale.setParent((CurveItem) curveGroup3);
        scale.setSide(LabelSide.RIGHT);
        scale.setTextAlign(Paint.Align.RIGHT);
        scale.setVisible(true);
        scale.setTextSize(resource[3]);
        priceCurveUnit.addAxis(scale);

        CurveImageView sprite = new CurveImageView();
        sprite.setParent((CurveItem) curveGroup3);
        sprite.setLayoutParams(new LayoutParams());
        // The image view, too, is linked only as the price curve's highlighter, not as a child.
        priceCurveUnit.setHighlighter(sprite);

        rootView.setLayoutMode(1);

        params = new LayoutParams();
        params.width = LayoutParams.MATCH_PARENT;
        params.height = LayoutParams.MATCH_PARENT;
        rootView.setLayoutParams(params);
        // Child order sets the stacking: the upper group first, then the lower group.
        rootView.addChild(curveGroup1);
        rootView.addChild(curveGroup3);
    }

    @Override
    public void onForeground() {
        super.onForeground();
    }

}
