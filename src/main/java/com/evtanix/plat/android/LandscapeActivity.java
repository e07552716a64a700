package com.evtanix.plat.android;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.evtanix.optimize.FrameManager;
import com.evtanix.optimize.PageData;
import com.evtanix.optimize.PageDataProvider;
import com.evtanix.optimize.PageFrame;
import com.evtanix.optimize.RequestDispatcher;
import com.evtanix.optimize.RuntimeParam;
import com.evtanix.optimize.StockInfo;

/**
 * The landscape chart: shows the landscape frame (extra landscapeFrameId) for the stock in the extras, and the stock its
 * 左/右 step to (FrameManager hands it their request); back returns the portrait frame id (extra portraitFrameId) to Hexin.
 */
public class LandscapeActivity extends Activity {

    private int portraitFrameId;
    private PageFrame frame;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        int landscapeId = getIntent().getIntExtra("landscapeFrameId", 0);
        PageDataProvider registry = RequestDispatcher.getPageManager();
        PageData page = registry == null ? null : registry.getPage(landscapeId);
        portraitFrameId = registry == null ? 0 : registry.getPortraitId(landscapeId);
        if (page != null && page.getLayoutId() != 0) {
            // the page's components get the stock of the portrait page, as a page opened for a stock does
            frame = new PageFrame(this, page);
            frame.setRuntimeParam(new RuntimeParam(1, new StockInfo(getIntent().getStringExtra("stockName"),
                    getIntent().getStringExtra("stockCode"), getIntent().getStringExtra("stockMarket"))));
            setContentView(frame.getView());
            setTitle(page.getTitle());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (frame != null) {
            frame.resume();
            FrameManager.getInstance().setLandscapeFrame(frame);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (frame != null) {
            FrameManager.getInstance().setLandscapeFrame(null);
            frame.pause();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (frame != null && !TextUtils.equals(frame.getStockCode(), getIntent().getStringExtra("stockCode"))) {
                // the stock the 左/右 went to: Hexin opens the portrait frame on it
                ((HexinApplication) getApplication()).setRuntimeParam(new RuntimeParam(1,
                        new StockInfo(frame.getStockName(), frame.getStockCode(), frame.getStockMarket())));
            }
            setResult(RESULT_OK, new Intent().putExtra("portraitFrameId", portraitFrameId));
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
