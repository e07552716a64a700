/*
 * Hosts an intraday overlay inside a relative layout. After inflation it finds a top line, a
 * CurveSurfaceView and an IndexBarView, registers itself as the bar's index-change callback, and
 * applies colors. Lifecycle calls are forwarded to the curve view. A stock change triggers a curve
 * request and is passed on to an optional GGButton. Runtime params carrying CurveData2 set the
 * current stock and build the bar's switch buttons. A static helper converts IndexData into the
 * IndexBarData the bar displays.
 */
package com.evtanix.android.component.curve.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.evtanix.android.component.GGButton;
import com.evtanix.android.component.IndexBarView;
import com.evtanix.optimize.BitmapLoader;
import com.evtanix.optimize.ComponentCallback;
import com.evtanix.optimize.RuntimeParam;
import com.evtanix.optimize.IndexBarData;
import com.evtanix.optimize.IndexData;
import com.evtanix.optimize.CurveData2;
import com.evtanix.optimize.PageComponent;
import com.evtanix.optimize.StockInfo;
import com.evtanix.plat.android.ZheshangSecurity.R;

public class FenshiOverLayComponent extends RelativeLayout 
	implements ComponentCallback, PageComponent {
	public final static String TAG = "DPFenshiOverLay";
	
	/**
	 * curveView, indexBar and topLine are set only in onFinishInflate, so the other methods that
	 * use them need inflation to have finished first.
	 */
	private CurveSurfaceView curveView;
	private IndexBarView indexBar;
	private GGButton ggButton;
	private String stockCode;
	private View topLine;
	
	public FenshiOverLayComponent(Context context) {
		super(context);
	}
	
	public FenshiOverLayComponent(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public FenshiOverLayComponent(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}
	
	@Override
    public void lock() {}

    @Override
    public void unlock() {}

	@Override
    public void onPageFinishInflate() {}

	/**
	 * Every foreground call runs the curve view's onPageFinishInflate before its onForeground, not
	 * only the first one.
	 */
	@Override
    public void onForeground() {
		curveView.onPageFinishInflate();
		curveView.onForeground();
    }

	@Override
    public void onBackground() {}

	/**
	 * Clearing ggButton makes later stock changes skip it until setGGbutton is called again.
	 */
	@Override
    public void onRemove() {
		curveView.onRemove();
		ggButton = null;
    }

	@Override
    public void onActivity() {}

    /**
     * Returns 0 whatever the message.
     */
    public int OnNotifyProcess(String msg) {
        return 0;
    }

    @Override
    public void onStockChange(StockInfo info) {
    	// A null info or the placeholder code "--" is ignored, so no request goes out for it.
    	if(info != null) {
    		if( ! "--".equals(info.stockCode)) {
    			curveView.request(info);
    			if (ggButton != null) {
					ggButton.onStockChange(info);
				}
    		}    		
    	}
    }

	@Override
    public void parseRuntimeParam(RuntimeParam hqparam) {
        // Only a CurveData2 payload is handled; any other payload, or a null param, leaves the
        // view unchanged. dh.count indexes codes and values, so it must be below codes.length. The
        // name is null when values is null or too short; for example, count 2 with a two-element
        // values array gives null.
        if (hqparam != null && hqparam.getPayload() instanceof CurveData2) {
        	CurveData2 dh = (CurveData2)hqparam.getPayload();
            stockCode = dh.codes[dh.count];
            String stockName = dh.values == null || dh.values.length <= dh.count
            	? null : dh.values[dh.count];
            curveView.setStockInfo(new StockInfo(stockName, stockCode));
            curveView.setOverLayDataHolder(dh);
            indexBar.initSwitchButtons(dh.codes, dh.names, dh.values, dh.count);
        }
    }
    
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// These lookups must succeed before initTheme runs, since it uses topLine and curveView
		// directly.
		topLine = findViewById(R.id.topline);
		curveView = (CurveSurfaceView) findViewById(R.id.indexfenshi);
		indexBar = (IndexBarView) findViewById(R.id.indexbar);
		indexBar.setOnSelectIndexChange(this);
		initTheme();
	}

	public void initTheme() {
		topLine.setBackgroundColor(BitmapLoader.getColor(getContext(), R.color.curve_grid));
		curveView.setBgColorRes(R.color.fenshi_overlay_bg);
		setBackgroundColor(BitmapLoader.getColor(getContext(), R.color.fenshi_overlay_bg));
	}

	public void setGGbutton(GGButton ggButton) {
		this.ggButton = ggButton;
	}

	public void setDataAndUpdateUI(IndexBarData recordData) {
		indexBar.setDataAndUpdateUI(recordData);
	}
	
	/**
	 * Returns null when idata is null or when both name and price are empty. Otherwise name, price
	 * and change percent are filled in.
	 */
	public static IndexBarData parseIndexData(IndexData idata) {
        IndexBarData result = null;
        if (idata != null) {
        	String stockName = idata.getValue(55);
            String stockPrice = idata.getValue(10);
            if (TextUtils.isEmpty(stockName) == false || TextUtils.isEmpty(stockPrice) == false) {
                result = new IndexBarData();
                IndexBarData.setStockName(result, stockName);
                IndexBarData.setStockName(result, idata.getDisplayValue(55));
                IndexBarData.setStockPrice(result, stockPrice);                
                IndexBarData.setStockPrice(result, idata.getDisplayValue(10));
                //ZDF
                String zdff = idata.getValue(34318);             
                String zdf = idata.getValue(34315);
                // Each empty change value becomes "--" before the two are joined with two spaces;
                // for example, "1.2" and empty give "1.2  --".
                if (TextUtils.isEmpty(zdff)) {
                    zdff = "--";
                }
                if (TextUtils.isEmpty(zdf)) {
                    zdf = "--";
                }
                String zdfzdfValue = zdff + "  " + zdf;
                IndexBarData.setChangePercent(result, zdfzdfValue);
                IndexBarData.setChangePercent(result, idata.getDisplayValue(34318) + "  " + idata.getDisplayValue(34315));
            }
        }
        return result;
    }

}
