/*
 * Drives a four-group expandable quote list whose data comes from four receivers created on each
 * foreground. onForeground creates the receivers, applies the theme, restores scroll state and
 * selection, sends a table request on every receiver, and sets the "more" page format.
 * onBackground unregisters and nulls all four, so each foreground starts with fresh receivers.
 * Each group's "more" button gets a click listener that is told the group position.
 */
package com.evtanix.android.component.hangqing;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.evtanix.optimize.ExpandItemHolder;
import com.evtanix.optimize.ExpandableDataReceiver;
import com.evtanix.optimize.GuzhiListAdapter;
import com.evtanix.optimize.GuzhiTabClickListener;
import com.evtanix.optimize.InstanceRegistry;
import com.evtanix.optimize.PageComponent;
import com.evtanix.optimize.DataReceiver;
import com.evtanix.optimize.PageConfig;
import com.evtanix.optimize.QuoteBase;
import com.evtanix.optimize.ResourceUtils;
import com.evtanix.optimize.RuntimeParam;
import com.evtanix.optimize.GuzhiDataReceiver;
import com.evtanix.optimize.ThemeChangeListener;
import com.evtanix.plat.android.ZheshangSecurity.R;

public class GuzhiPage extends ExpandablePage implements ThemeChangeListener, PageComponent, DataReceiver {

    /**
     * 行情-股指数据请求
     */
    private GuzhiDataReceiver firstRequest = null;
    /**
     * The first receiver is a GuzhiDataReceiver; the other three are generic
     * ExpandableDataReceivers created with the same request parameters.
     */
    private ExpandableDataReceiver thirdRequest = null;
    private ExpandableDataReceiver secondRequest = null;
    private ExpandableDataReceiver fourthRequest = null;

    public GuzhiPage(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Only this constructor calls initAttributes, and that method currently does nothing.
        initAttributes(context, attrs);
    }

    public GuzhiPage(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public GuzhiPage(Context context) {
        super(context);
    }

    public int OnNotifyProcess(String data) {
        return 0;
    }

    @Override
    protected void initData() {
        // Sized for four groups; groupFlags alone has five slots.
        adapter = new GuzhiListAdapter(this);
        groupFlags = new int[5];
        groupExpanded = new boolean[4];
        groupVisible = new boolean[4];

        groupData = new ExpandItemHolder[4];

    }

    private void initAttributes(Context context, AttributeSet attrs) {
    }

    @Override
    public void bindMoreButton(View v, int groupPosition, boolean isExpanded) {
        View moreButton = v.findViewById(R.id.rightCklick);
        // Each group gets its own listener carrying groupPosition, so a click can tell which
        // group's "more" button was pressed.
        moreButton.setOnClickListener(new GuzhiTabClickListener(this, groupPosition));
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
        // Unregisters all receivers so no data arrives for a hidden page.
        releaseRequests();
    }

    @Override
    public void onRefresh(boolean forced, boolean noCache) {
    }

    @Override
    public boolean hasRequests() {
        // True only when all four receivers exist; a partly released set counts as none.
        return firstRequest != null && secondRequest != null && thirdRequest != null && fourthRequest != null;
    }

    @Override
    protected void createRequests() {
        // The third constructor argument runs 0 to 3, one value per receiver, while the second
        // argument and the parameters are shared.
        firstRequest = new GuzhiDataReceiver(this, 0, 0, PageConfig.GUZHI_REQUEST_PARAMS);
        secondRequest = new ExpandableDataReceiver(this, 0, 1, PageConfig.GUZHI_REQUEST_PARAMS);
        fourthRequest = new ExpandableDataReceiver(this, 0, 3, PageConfig.GUZHI_REQUEST_PARAMS);
        thirdRequest = new ExpandableDataReceiver(this, 0, 2, PageConfig.GUZHI_REQUEST_PARAMS);
    }

    @Override
    protected void releaseRequests() {
        // Every step checks for null and then clears the field, so a second call with nothing
        // registered does nothing.
        if (firstRequest != null) {
            InstanceRegistry.unregister(firstRequest);
            firstRequest = null;
        }

        if (secondRequest != null) {
            InstanceRegistry.unregister(secondRequest);
            secondRequest = null;
        }

        if (thirdRequest != null) {
            InstanceRegistry.unregister(thirdRequest);
            thirdRequest = null;
        }

        if (fourthRequest != null) {
            InstanceRegistry.unregister(fourthRequest);
            fourthRequest = null;
        }
    }

    @Override
    public void lock() {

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
        // Must run before the sends below, because onBackground leaves all receiver fields null.
        createRequests();
        applyTheme();
        if (scroller != null) {
            scroller.visibleChanged(true);
        }

        // A selectedIndex of -1 means no saved position to restore.
        if (selectedIndex != -1) {
            listView.setSelection(selectedIndex);
        }

        firstRequest.sendTableRequest(1);
        secondRequest.sendTableRequest(1);
        fourthRequest.sendTableRequest(1);
        thirdRequest.sendTableRequest(1);

        // The "%s" placeholder is left in the format for a later value to fill.
        morePageFormat = PageConfig.PAGE_PREFIXES[0] + separator + "morepage.%s";
    }

    @Override
    public void onPageFinishInflate() {
        // Registers for theme changes once the page is inflated, so notifyThemeChanged can reapply
        // the theme.
        ResourceUtils.registerThemeListener(this);
    }

    @Override
    public void onRemove() {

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
