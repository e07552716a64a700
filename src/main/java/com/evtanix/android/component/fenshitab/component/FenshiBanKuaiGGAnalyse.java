/*
 * A browser tab that shows an analysis page for stock codes starting with "885" and an error page
 * for anything else. onForeground calls jumpByUrlFromServer, which schedules a
 * BanKuaiGGAnalyseLoadTask on the ThreadPool scheduler after cancelling any earlier one. That task
 * calls the static parseUrl (a blocking HTTP call plus JSON parsing) and reports back through the
 * handler; loadErrorUrl(analyse) posts the error page to it. onActivity and onRemove cancel the
 * task and drop handler messages with what 1, and onRemove also sets destroyed and destroys the
 * browser.
 */
package com.evtanix.android.component.fenshitab.component;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.evtanix.android.component.TabCommonBrowserLayout;
import com.evtanix.optimize.BanKuaiGGAnalyseHandler;
import com.evtanix.optimize.BanKuaiGGAnalyseLoadTask;
import com.evtanix.optimize.CustomToast;
import com.evtanix.optimize.HttpClientUtil;
import com.evtanix.optimize.RuntimeParam;
import com.evtanix.optimize.StockInfo;
import com.evtanix.optimize.ThreadPool;
import com.evtanix.plat.android.ZheshangSecurity.R;

import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FenshiBanKuaiGGAnalyse extends TabCommonBrowserLayout {
    private StockInfo stockInfo;

    /**
     * At most one load task is kept; it is cancelled before rescheduling and in onActivity and
     * onRemove.
     */
    private ScheduledFuture<?> scheduledTask = null;
    /**
     * Set only by onRemove and read by the load task through isDestroyed.
     */
    private boolean destroyed = false;

    private Handler handler = new BanKuaiGGAnalyseHandler(this);

    public FenshiBanKuaiGGAnalyse(Context context) {
        super(context);
    }

    public FenshiBanKuaiGGAnalyse(Context context, AttributeSet attrs) {
        super(context, attrs);
        destroyed = false;
    }

    /**
     * Null stock, null or empty code, or a code not starting with "885" all give false.
     */
    private boolean isBlockStock(StockInfo stockinfo) {
        if (stockinfo == null || stockinfo.stockCode == null || "".equals(stockinfo.stockCode)
            || !stockinfo.stockCode.startsWith("885")) {
            return false;
        }
        return true;
    }

    /**
     * 从服务器返回的json中解析出url，失败时弹出提示
     * 
     * @param resultJson
     *            服务器返回的json
     * @return 解析出的url，失败时为null
     */
    private String parseResultUrl(String resultJson) {
        String url = null;
        if (null != resultJson) {
            try {
                JSONObject jsonObject = new JSONObject(resultJson);
                String success = jsonObject.getString("success");
                String message = jsonObject.getString("message");
                // Both fields must match exactly, "true" and "ok". A missing success, message or
                // data key throws JSONException, which shows the same toast as a failed request.
                if ("true".equals(success) && "ok".equals(message)) {
                    String dataJson = jsonObject.getString("data");
                    // The data field holds a JSON array as a string; only its first element's url
                    // is used, and an empty array throws into the catch block.
                    JSONArray jsonArray = new JSONArray(dataJson);
                    JSONObject json = jsonArray.getJSONObject(0);
                    if (json == null) {
                        CustomToast.makeText(getContext(), getResources().getString(R.string.bankuainews_loadfialed_tip),
                                2000, 3).show();
                    } else {
                        url = json.getString("url");
                    }
                } else {
                    // 服务器端请求失败
                    CustomToast.makeText(getContext(), getResources().getString(R.string.bankuainews_loadfialed_tip),
                            2000, 3).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
                // json解析失败后的默认提示处理
                CustomToast.makeText(getContext(), getResources().getString(R.string.bankuainews_loadfialed_tip),
                        2000, 3).show();
            }
        }
        return url;
    }

    @Override
    public void lock() {
    }

    /**
     * Skipped while a refresh is showing, so a running load is not replaced by the error page.
     */
    private void loadErrorUrl() {
        if (!isRefreshIng()) {
            loadUrl(getErrorUrl());
        }
    }

    @Override
    public int OnNotifyProcess(String data) {
        return 0;
    }

    /**
     * Example: code "885123" schedules a load with zero delay, so it starts as soon as a pool
     * thread is free; code "123456" loads the error page directly.
     */
    public void jumpByUrlFromServer() {
        if (isBlockStock(stockInfo)) {
            BanKuaiGGAnalyseLoadTask task = new BanKuaiGGAnalyseLoadTask(this, stockInfo.stockCode);
            ThreadPool.cancelTask(scheduledTask, true);
            scheduledTask = ThreadPool.getScheduler().schedule(task, 0L, TimeUnit.SECONDS);
        } else {
            loadErrorUrl();
        }
    }

    @Override
    public void notifyDismissProgressBar() {
        if (isRefreshIng()) {
            stopRefreshing();
        }
    }

    @Override
    public void notifyShowProgressBar() {
        if (!isRefreshIng()) {
            setRefreshIng();
        }
    }

    @Override
    public void onActivity() {
        ThreadPool.cancelTask(scheduledTask, true);
        if (handler != null) {
            handler.removeMessages(1);
        }
    }

    @Override
    public void onBackground() {
        if (isRefreshIng()) {
            stopRefreshing();
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    @Override
    public void onForeground() {
        jumpByUrlFromServer();
    }

    @Override
    public void onPageFinishInflate() {
    }

    @Override
    public void onRemove() {
        ThreadPool.cancelTask(scheduledTask, true);
        destroyed = true;
        handler.removeMessages(1);
        if (null != browser) {
            browser.destroy();
        }
        browser = null;
    }

    @Override
    public void parseRuntimeParam(RuntimeParam runtimeParam) {
        // Only types 1 and 21 update stockInfo; a stock with a code but no name uses the code as
        // its name.
        int type = runtimeParam.getType();
        if (type == 1 || type == 21) {
            stockInfo = (StockInfo) runtimeParam.getValue();
            if (stockInfo != null && !TextUtils.isEmpty(stockInfo.stockCode)) {
                if (TextUtils.isEmpty(stockInfo.stockName)) {
                    stockInfo.stockName = stockInfo.stockCode;
                }
            }
        }
    }

    @Override
    public void unlock() {
    }

    public static Handler getHandler(FenshiBanKuaiGGAnalyse analyse) {
        return analyse.handler;
    }

    public static boolean isDestroyed(FenshiBanKuaiGGAnalyse analyse) {
        return analyse.destroyed;
    }

    /** Asks the analysis server (R.string.bankuai_gainian_jiexi, filled with the board's code) for the page's url; null when it fails. */
    public static String parseUrl(FenshiBanKuaiGGAnalyse analyse, String stockCode) {
        String url = String.format(analyse.getResources().getString(R.string.bankuai_gainian_jiexi), stockCode);
        // A null HTTP response reaches parseResultUrl as null and returns null without a toast.
        return analyse.parseResultUrl(HttpClientUtil.requestUrl(url, null, 1));
    }

    /** Shows the error page on the main thread (the load task runs on a pool thread). */
    public static void loadErrorUrl(final FenshiBanKuaiGGAnalyse analyse) {
        analyse.handler.post(new Runnable() {
            @Override
            public void run() {
                analyse.loadErrorUrl();
            }
        });
    }
}
