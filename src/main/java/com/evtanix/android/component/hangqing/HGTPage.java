/*
 * Drives a one-group expandable quote list backed by a single data receiver that exists only while
 * the page is in the foreground. onForeground creates the receiver, applies the theme, restores
 * scroll state and selection, requests the table and sets the "more" page format; onBackground
 * unregisters and clears it. Inflation registers a theme listener and a child click listener, and
 * onRemove drops the theme listener. initData also fills display metrics from the default display.
 * Two helpers measure a TextView's text width including padding and shrink a DigitalTextView's
 * font until the text fits a target width.
 */
package com.evtanix.android.component.hangqing;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.evtanix.optimize.ArrowClickListener;
import com.evtanix.optimize.DataReceiver;
import com.evtanix.optimize.ExpandAdapter;
import com.evtanix.optimize.ExpandItemHolder;
import com.evtanix.optimize.ExpandableDataReceiver;
import com.evtanix.optimize.GroupChildClickListener;
import com.evtanix.optimize.InstanceRegistry;
import com.evtanix.optimize.PageComponent;
import com.evtanix.optimize.PageConfig;
import com.evtanix.optimize.QuoteBase;
import com.evtanix.optimize.ResourceUtils;
import com.evtanix.optimize.RuntimeParam;
import com.evtanix.optimize.ThemeChangeListener;
import com.evtanix.plat.android.ZheshangSecurity.R;

public class HGTPage extends ExpandablePage implements ThemeChangeListener,
        PageComponent, DataReceiver {
    public HGTPage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HGTPage(Context context) {
        super(context);
    }

    public HGTPage(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * The page's only receiver; null whenever the page is in the background.
     */
    private ExpandableDataReceiver chartRequest = null;
    private WindowManager windowManager = null;
    private DisplayMetrics dm = null;
    public int requestId = 2327;

    public int OnNotifyProcess(String data) {
        return 0;
    }

    @Override
    protected void initData() {
        // Arrays are sized for a single group, with groupFlags one slot larger.
        adapter = new ExpandAdapter(this, null);
        groupData = new ExpandItemHolder[1];
        groupFlags = new int[2];
        groupExpanded = new boolean[1];
        groupVisible = new boolean[1];
        dm = new DisplayMetrics();
        
        // Uses the application context to reach the window service, then copies the default
        // display's metrics into dm.
        windowManager = (WindowManager) this.getContext().getApplicationContext()
        .getSystemService(Context.WINDOW_SERVICE);
        windowManager.getDefaultDisplay().getMetrics(dm);
        
    }

    @Override
    public void bindMoreButton(View v, int groupPosition, boolean isExpanded) {
        View moreButton = v.findViewById(R.id.rightCklick);
        // A single listener bound to the page, with no group position, since the list has only one
        // group.
        moreButton.setOnClickListener(new ArrowClickListener(this));
    }

    @Override
    public boolean showExpandButton() {
        return false;
    }

    @Override
    protected boolean showMoreButton() {
        return true;
    }

    @Override
    public void onBackground() {
        releaseRequests();
    }

    @Override
    public void onRefresh(boolean forced, boolean noCache) {
    }

    @Override
    public boolean hasRequests() {
        // Reflects whether the page is currently in the foreground with its receiver registered.
        return chartRequest != null;
    }

    @Override
    protected void createRequests() {
        // Built with arguments 3 and 0 and the HGT request parameters.
        chartRequest = new ExpandableDataReceiver(this, 3, 0,
                PageConfig.HGT_REQUEST_PARAMS);
    }

    @Override
    protected void releaseRequests() {
        // Unregisters the receiver and clears the field; a second call does nothing.
        if (chartRequest != null) {
            InstanceRegistry.unregister(chartRequest);
            chartRequest = null;
        }
    }

    @Override
    public void lock() {

    }

    /**
     * Width is the painted text width plus left and right padding; a null view gives 0.
     */
    private float measureTextWidth(TextView textView, String text) {
        float len = 0f;
        float widthPadding = 0f;
        if (textView != null) {
            widthPadding = textView.getPaddingLeft()
                    + textView.getPaddingRight();
            len = textView.getPaint().measureText(text) + widthPadding;
        }

        return len;
    }

    // 逐步缩小字号，直到文本宽度不超过目标宽度
    private void fitTextSize(DigitalTextView textView, String text, float targetLen) {
        // The start size is set in pixels, but setTextSize(float) in the loop uses scaled pixels
        // (sp). Each pass lowers the size by 0.1 and adds a 5px margin to the measured width. For
        // example, with a target of 100, a measured width of 98 gives 103, so the size keeps
        // dropping until width plus 5 is within 0.01 of 100 or below it.
        float tempTextSize = textView.getDefaultTextSize();
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, tempTextSize);

        float textWidth = measureTextWidth(textView, text) + 5f;
        while (textWidth - targetLen >= 0.01f) {
            tempTextSize -= 0.1f;
            textView.setTextSize(tempTextSize);
            textWidth = measureTextWidth(textView, text) + 5f;
        }
    }

    @Override
    public void notifyThemeChanged() {
        applyTheme();

    }

    @Override
    public void onActivity() {

    }

    @Override
    public void onForeground() {
        createRequests();
        applyTheme();

        if (scroller != null) {
            scroller.visibleChanged(true);
        }

        if (selectedIndex != -1) {
            listView.setSelection(selectedIndex);
        }

        // createRequests above has just made chartRequest, so it is not null here; the request
        // argument is 2.
        chartRequest.sendTableRequest(2);

        // Unlike the four-group page, this format has no "%s" placeholder.
        morePageFormat = PageConfig.PAGE_PREFIXES[2] + ".navi.3";
    }

    @Override
    public void onPageFinishInflate() {
        ResourceUtils.registerThemeListener(this);
        // Set after inflation because listView must exist; child clicks go to
        // GroupChildClickListener with this page.
        listView.setOnChildClickListener(new GroupChildClickListener(this));
    }

    @Override
    public void onRemove() {
        // Undoes the theme registration made in onPageFinishInflate.
        ResourceUtils.unregisterThemeListener(this);
    }

    @Override
    public void parseRuntimeParam(RuntimeParam param) {

    }

    @Override
    public void receive(QuoteBase data) {

    }

    @Override
    public void request() {

    }

    @Override
    public void unlock() {

    }
}
