/*
 * Abstract base for home-page node views: it holds the node's entry, registers for theme changes
 * when inflated, unregisters on removal, and routes data loading through subclass hooks.
 * requestContent calls fetchContent only when asked and then always updateContent, passing itself
 * as the status listener. Data reported through notifyNodeDataArrive is wrapped in a QsDataTask
 * and posted to a handler bound to the main looper. The lifecycle, lock and runtime-parameter
 * methods are empty defaults for subclasses to override.
 */
package com.evtanix.android.component.firstpage.qs;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.evtanix.optimize.QsDataTask;
import com.evtanix.optimize.EntryClickListener;
import com.evtanix.optimize.QsNodeStatusListener;
import com.evtanix.optimize.FirstPageEntry;
import com.evtanix.optimize.ThemeChangeListener;
import com.evtanix.optimize.ResourceUtils;
import com.evtanix.optimize.PageComponent;
import com.evtanix.optimize.RuntimeParam;

/**
 * 首页子节点容器抽象类
 */
public abstract class AbsFirstpageNodeQs extends LinearLayout implements QsNodeStatusListener, ThemeChangeListener,
        PageComponent {
    protected FirstPageEntry entity;
    public EntryClickListener nodeEventListener;
    /**
     * Bound to the main looper, so tasks posted from any thread run on the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Shared across getCacheFileName calls, so the first base name used for an entity id sticks.
     */
    private String cacheFileName = null;

    /**
     * 根据节点名 和 节点ID 生成缓存文件名
     */
    public String getCacheFileName(String BASE_NAME) {
        // Returns null when either the entity or the base name is null. Otherwise it returns the
        // name built on the first call for this entity id, for example id 12 and "nav" give "12_nav".
        String cacheFileName = null;
        if (entity != null && BASE_NAME != null) {
            // The name is built once per entity id and kept. Later calls with another base name still
            // return the first name.
            if (this.cacheFileName == null || !this.cacheFileName.startsWith(entity.id + "_")) {
                this.cacheFileName = entity.id + "_" + BASE_NAME;
            }
            cacheFileName = this.cacheFileName;
        }
        return cacheFileName;
    }

    /**
     * 获取该节点所需内容
     */
    protected abstract void fetchContent(FirstPageEntry enity, QsNodeStatusListener nodeStatusListener);

    /**
     * 触发节点展示
     */
    protected abstract void updateContent(FirstPageEntry enity, QsNodeStatusListener nodeStatusListener);

    /**
     * 节点数据处理
     */
    public abstract void handleData(Object data);

    public AbsFirstpageNodeQs(Context context) {
        super(context);
    }

    public AbsFirstpageNodeQs(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void lock() {
    }

    @Override
    public void unlock() {
    }

    @Override
    public void onForeground() {
    }

    @Override
    public void onBackground() {
    }

    @Override
    public void onActivity() {
    }

    @Override
    public void onRemove() {
        // Undoes the registration made in onFinishInflate; a node removed without this call stays
        // registered.
        ResourceUtils.removeThemeChangeListener(this);
    }

    @Override
    public void notifyThemeChanged() {
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Registration happens only when the view is inflated from a layout, so a node built in
        // code alone is not registered here.
        ResourceUtils.addThemeChangeListener(this);
    }

    public void setEnity(FirstPageEntry entity) {
        // Only stores the entry; nothing is fetched or shown until requestContent is called.
        this.entity = entity;
    }

    /**
     * 获取节点相关信息
     */
    public FirstPageEntry getFirstpageNodeEnity() {
        return this.entity;
    }

    @Override
    public void parseRuntimeParam(RuntimeParam data) {
    }

    public void requestContent(boolean needFetchContent) {
        if (needFetchContent) {
            // Fetching is optional but the update always follows, so a node can redisplay without
            // a new fetch.
            fetchContent(entity, this);
        }
        updateContent(entity, this);
    }

    public int OnNotifyProcess(String pushMessage) {
        return 0;
    }

    @Override
    public void notifyNodeDataArrive(Object data) {
        // The data is not handled here but posted, so handleData runs later on the main thread
        // even when this is called off it.
        handler.post(new QsDataTask(this, data));
    }

    public void setNodeEventListener(EntryClickListener nodeEventListener) {
        this.nodeEventListener = nodeEventListener;
    }

}
