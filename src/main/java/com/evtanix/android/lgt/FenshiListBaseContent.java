package com.evtanix.android.lgt;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtanix.optimize.ContentRefreshTask;
import com.evtanix.optimize.HqStockParam;
import com.evtanix.optimize.ItemClickCallback;
import com.evtanix.optimize.ItemClickListener2;
import com.evtanix.optimize.ItemViewProvider;
import com.evtanix.optimize.OverScrollListener;
import com.evtanix.optimize.RuntimeParam;
import com.evtanix.plat.android.ZheshangSecurity.R;

/**
 * A list section of the stock page's tabs (news, reports): the rows its adapter gives (each
 * clickable through the item-click callback), a loading line while the first page loads and a
 * "load more" line at the end while more pages exist, which loads the next page when clicked.
 */
public class FenshiListBaseContent extends LinearLayout implements OverScrollListener, View.OnClickListener {

    /** Cleared by a section when its server has no further page. */
    protected boolean hasMoreData = true;

    /** The layout of one row, inflated by the adapters. */
    public int itemLayoutId = R.layout.view_fenshi_news_item;

    private ItemViewProvider adapter;
    private ItemClickCallback itemClickCallback;
    private final LinearLayout rows;
    private final TextView loadingView;
    private final TextView loadMoreView;
    private boolean loadingMore;
    /**
     * Where the rows go: the section's own row container when its layout has one (initView), a list sent whole without
     * pages (the option cancel list), else the built-in one.
     */
    protected LinearLayout contentLayout;

    public FenshiListBaseContent(Context context) {
        this(context, null);
    }

    public FenshiListBaseContent(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        rows = new LinearLayout(context);
        rows.setOrientation(VERTICAL);
        loadingView = new TextView(context);
        loadingView.setText(R.string.fenshi_list_loading);
        loadingView.setVisibility(GONE);
        loadMoreView = new TextView(context);
        loadMoreView.setText(R.string.fenshi_list_load_more);
        loadMoreView.setVisibility(GONE);
        loadMoreView.setOnClickListener(this);
        addView(loadingView);
        addView(rows);
        addView(loadMoreView);
    }

    public FenshiListBaseContent(Context context, AttributeSet attrs, int defStyle) {
        this(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initView();
    }

    /** Binds the section's views after inflation; the base has none of its own. */
    protected void initView() {
    }

    public static ItemClickCallback itemClickCallbackOf(FenshiListBaseContent content) {
        return content.itemClickCallback;
    }

    /** Redraws the rows from the adapter (on the UI thread). */
    public static void refreshView(FenshiListBaseContent content) {
        content.post(new ContentRefreshTask(content));
    }

    public void setAdapter(ItemViewProvider adapter) {
        this.adapter = adapter;
    }

    public void setOnItemClickListener(ItemClickCallback callback) {
        itemClickCallback = callback;
    }

    /** Rebuilds the rows; the "load more" line shows while the section has more pages. */
    public void refresh() {
        int count = adapter == null ? 0 : adapter.getItemCount();
        LinearLayout rows = contentLayout != null ? contentLayout : this.rows;
        for (int i = 0; i < count; i++) {
            View old = i < rows.getChildCount() ? rows.getChildAt(i) : null;
            View row = adapter.getItemView(i, old);
            row.setOnClickListener(new ItemClickListener2(this, i));
            if (old == null) {
                rows.addView(row);
            } else if (old != row) {
                rows.removeViewAt(i);
                rows.addView(row, i);
            }
        }
        if (rows.getChildCount() > count) {
            rows.removeViews(count, rows.getChildCount() - count);
        }
        loadMoreView.setVisibility(hasMoreData && count > 0 && contentLayout == null ? VISIBLE : GONE);
    }

    public void showLoading() {
        loadingView.setVisibility(VISIBLE);
    }

    /** Ends the loading line; the rows show what the adapter now holds. */
    public void hideLoading() {
        loadingView.setVisibility(GONE);
        refresh();
    }


    public boolean isLoadingMore() {
        return loadingMore;
    }

    public void hideLoadMore() {
        loadingMore = false;
        loadMoreView.setText(R.string.fenshi_list_load_more);
        loadMoreView.setVisibility(hasMoreData && rows.getChildCount() > 0 ? VISIBLE : GONE);
    }

    /** Drops the rows (the section is removed or shows another stock). */
    public void releaseView() {
        (contentLayout != null ? contentLayout : rows).removeAllViews();
        loadMoreView.setVisibility(GONE);
    }

    /** Loads the next page; sections with pages override it. */
    protected void loadNextPage() {
    }

    @Override
    public void onClick(View v) {
        if (v == loadMoreView && hasMoreData && !loadingMore) {
            loadingMore = true;
            loadMoreView.setText(R.string.fenshi_list_loading);
            loadNextPage();
        }
    }

    /** The page parameter under the name the sections override. */
    public void parseRuntimeParam(RuntimeParam param) {
        if (param != null) {
            parseRuntimeParam(param instanceof HqStockParam ? (HqStockParam) param
                    : new HqStockParam(param.getType(), param.getValue()));
        }
    }

    public void parseRuntimeParam(HqStockParam param) {
    }

    @Override
    public void notifyTopViewMode(boolean onTop) {
    }

    @Override
    public void notifyParentOverScroll(boolean overScroll) {
    }
}
