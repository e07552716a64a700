package com.evtanix.android.component;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

import com.evtanix.optimize.DataCallback2;
import com.evtanix.optimize.InfoRequestListener;
import com.evtanix.optimize.NewsDataModel;
import com.evtanix.optimize.NewsDataSource;
import com.evtanix.optimize.RequestManager;
import com.evtanix.optimize.StyleableIds;
import com.evtanix.optimize.ThreadPool;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Base of the self-stock news lists: a list whose pages load through a RequestManager from the URL
 * format of its NewsBase attribute (groupTitle), kept as cache files under cachePath, with a
 * pull-down refresh. Replies (and cache files) reach the subclass on the UI thread, through
 * onRefreshDataReceived when they answer a refresh, else onDataReceived.
 */
public abstract class NewsBase extends ListView implements InfoRequestListener {

    protected String requestUrlFormat;
    protected String cachePath;
    protected RequestManager requestManager;
    protected DataCallback2 dataProcessor;
    protected NewsPullToRefreshComponent refreshComponent;

    public NewsBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        requestManager = new RequestManager(context, getClassName());
        requestManager.setListener(this);
        cachePath = context.getCacheDir() + File.separator + "infomationCache" + File.separator;
        if (attrs != null) {
            TypedArray ta = context.obtainStyledAttributes(attrs, StyleableIds.NewsBase);
            int formatId = ta.getResourceId(0, -1);
            if (formatId != -1) {
                requestUrlFormat = getResources().getString(formatId);
            }
            ta.recycle();
        }
        refreshComponent = new NewsPullToRefreshComponent(this);
        initView(context, attrs);
    }

    protected void initView(Context context, AttributeSet attrs) {
    }

    protected abstract String getClassName();

    protected abstract void onDataReceived(NewsDataSource dataSource);

    protected abstract void onRefreshDataReceived(NewsDataSource dataSource);

    /** Asks for the first page again after a pull down. */
    public abstract void requestWhenPullToFresh();

    protected void requestData(String url, DataCallback2 callback) {
        requestManager.request(url, callback, null, null, false);
    }

    public boolean isRequesting() {
        return requestManager.isRequesting();
    }

    /** Reads the cache file of that name (under cachePath) on a pool thread and hands it on as a reply. */
    public void loadInfomaitionCache(String name, final DataCallback2 callback) {
        final File file = new File(cachePath + name);
        ThreadPool.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                try (InputStream in = new FileInputStream(file)) {
                    NewsDataModel model = callback.parse(in);
                    if (model != null) {
                        handleStruct(model);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void handleStruct(final NewsDataModel model) {
        post(new Runnable() {
            @Override
            public void run() {
                boolean refresh = refreshComponent.isRefreshing();
                refreshComponent.onRefreshComplete();
                if (refresh) {
                    onRefreshDataReceived(model);
                } else {
                    onDataReceived(model);
                }
            }
        });
    }

    /** A refresh whose request timed out, failed or was dropped ends without a reply. */
    @Override
    public void changeInfoStatus(int status) {
        if (status == RequestManager.STATUS_TIMEOUT || status == RequestManager.STATUS_NET_ERROR
                || status == RequestManager.STATUS_CANCELLED) {
            post(new Runnable() {
                @Override
                public void run() {
                    refreshComponent.onRefreshComplete();
                }
            });
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        refreshComponent.onTouchEvent(ev);
        return super.onTouchEvent(ev);
    }

    /** HH:mm for a time of today, else the month and day (MM月dd日); "" for null. */
    public String getRefreshShowTime(Date date) {
        if (date == null) {
            return "";
        }
        Calendar now = Calendar.getInstance();
        Calendar then = Calendar.getInstance();
        then.setTime(date);
        boolean today = then.get(Calendar.YEAR) == now.get(Calendar.YEAR)
                && then.get(Calendar.DAY_OF_YEAR) == now.get(Calendar.DAY_OF_YEAR);
        return new SimpleDateFormat(today ? "HH:mm" : "MM\u6708dd\u65e5").format(date);
    }
}
