/*
 * Drives a quotes page with a strip of index tiles above an expandable list of six data groups.
 * onRefresh turns the list's expanded groups and scroll range into a visible-group mask, and only
 * groups set in that mask get a table request through their own ExpandableDataReceiver. The tiles
 * are fed separately: request registers the page and sends a command, receive copies the returned
 * table into mModel and posts a HushenPageRefreshRunnable, and refreshModelViews writes mModel's
 * rows into the two tiles. onForeground creates the six receivers before any request goes out, and
 * onBackground releases them and unregisters the page.
 */
package com.evtanix.android.component.hangqing;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtanix.optimize.ExpandItemHolder;
import com.evtanix.optimize.ExpandableDataReceiver;
import com.evtanix.optimize.HushenChildClickListener;
import com.evtanix.optimize.HushenItemClickListener;
import com.evtanix.optimize.HushenListAdapter;
import com.evtanix.optimize.HushenPageHandler;
import com.evtanix.optimize.HushenPageRefreshRunnable;
import com.evtanix.optimize.HushenZtEnterClickListener;
import com.evtanix.optimize.PageConfig;
import com.evtanix.optimize.BuriedPointManager;
import com.evtanix.optimize.MenuConfig;
import com.evtanix.optimize.ThemeChangeListener;
import com.evtanix.optimize.ResourceUtils;
import com.evtanix.optimize.PageComponent;
import com.evtanix.optimize.DataReceiver;
import com.evtanix.optimize.AppSettings;
import com.evtanix.optimize.RequestMessage;
import com.evtanix.optimize.RequestPacket;
import com.evtanix.optimize.RequestParam2;
import com.evtanix.optimize.RuntimeParam;
import com.evtanix.optimize.StockInfo;
import com.evtanix.optimize.StockList;
import com.evtanix.optimize.RequestException;
import com.evtanix.optimize.MiddlewareProxy;
import com.evtanix.optimize.InstanceRegistry;
import com.evtanix.optimize.QuoteBase;
import com.evtanix.optimize.DataTable;
import com.evtanix.optimize.StringUtils;
import com.evtanix.optimize.Logger;
import com.evtanix.optimize.SharedPrefHelper;
import com.evtanix.plat.android.ZheshangSecurity.R;

public class HushenPage extends ExpandablePage implements View.OnClickListener, ThemeChangeListener,
        PageComponent, DataReceiver {

    // 涨停分析
    private static String zhangtingTag = "zhangtingfenxi";
    // 股指
    private static final int[] defaultIds = {55, 10, 34818, 34821, 19, 4, 34338};
    /*
     * 用于区分涨幅，跌幅，快速上涨，换手率，量比
     */


    private LinearLayout guzhiLayout;

    /**
     * Tile updated from the mModel row whose column 4 equals "1A0001"; clicks on it reach onClick.
     */
    private HangQingGuZhiItemView szzsItem;
    /**
     * Tile updated from the mModel row whose column 4 equals "399001".
     */
    private HangQingGuZhiItemView szczItem;
    /**
     * Third tile in the strip; onClick matches it by reference, not by type, because it is a plain
     * RelativeLayout.
     */
    private RelativeLayout column03Layout;
    /**
     * One receiver per list group, built in createRequests with group indexes 0 to 5 in this field
     * order. Each is null before onForeground and after releaseRequests.
     */
    private ExpandableDataReceiver riseRequest = null;
    private ExpandableDataReceiver fallRequest = null;
    private ExpandableDataReceiver fastRiseRequest = null;
    private ExpandableDataReceiver turnoverRequest = null;
    private ExpandableDataReceiver volumeRatioRequest = null;
    private ExpandableDataReceiver amountRequest = null;
    // 添加数据字段
    public int mGuzhiPageId = 1201;
    public int mFrameid = 2312;  // 指数
    /**
     * Column ids copied out of each received table. receive stores this same array in the holder's
     * ids, so changing the ids changes which columns the tiles can read.
     */
    public int[] mIds = defaultIds;
    public int mState = 0;
    /**
     * Latest tile snapshot. receive replaces it as a whole instead of editing it, so a reader
     * always sees one complete table.
     */
    public ExpandItemHolder mModel = null;
    public int mNoticeId = 2205;
    /**
     * Exposed through getHandler; receive posts the tile refresh on it.
     */
    private Handler handler = new HushenPageHandler(this);

    public HushenPage(Context context) {
        super(context);
    }

    public HushenPage(Context context, AttributeSet layoutid) {
        super(context, layoutid);
    }

    public HushenPage(Context context, AttributeSet layoutid, int defStyle) {
        super(context, layoutid, defStyle);
    }

    public static Handler getHandler(HushenPage instance) {
        return instance.handler;
    }

    public int OnNotifyProcess(String data) {
        return 0;
    }

    /**
     * Only an expanded group 0 header shows the analysis button, and the same view can be reused
     * for another group, so the else branch hides it again. The red dot stays visible until the
     * preference flag is true; the click listener is given the dot view.
     */
    private void updateAnalysisButton(View convertV, int groupPosition, boolean exp) {
        if (convertV != null) {
            RelativeLayout ztFXLayout = (RelativeLayout) convertV.findViewById(R.id.zt_analysis_btn);
            if (groupPosition == 0 && exp) {
                ztFXLayout.setVisibility(View.VISIBLE);
                TextView ztFXText = (TextView) convertV.findViewById(R.id.zt_analysis_textView);
                ztFXText.setTextColor(textColor);
                ImageView redDotImage = (ImageView) convertV.findViewById(R.id.zt_analysis_reddot);
                boolean isClicked =
                        SharedPrefHelper.getBoolean(this.getContext(), "_sp_hexin_hangqing",
                                "hangqing_hushen_hide_reddot_ztfx", false);
                redDotImage.setVisibility(isClicked ? View.INVISIBLE : View.VISIBLE);
                ztFXLayout.setOnClickListener(new HushenZtEnterClickListener(this, redDotImage));
            }
            else {
                ztFXLayout.setVisibility(View.GONE);
            }
        }
    }

    // 根据列表位置找到所在分组
    private int findSectionIndex(int position) {
        for (int i = 0; i < groupData.length; i++) {
            if (position >= groupFlags[i] && position <= groupFlags[i + 1]) {
                return i;
            }
        }
        return 0;
    }

    public View buildGroupView(int gpos, boolean exp, View convertV, ViewGroup parent) {
        // The passed expansion flag is replaced by the list's own state, so the header, more
        // button and analysis button all agree with what the list shows.
        exp = listView.isGroupExpanded(gpos);
        bindGroupView(convertV, 1, gpos, exp);
        bindMoreButton(convertV, gpos, exp);
        updateAnalysisButton(convertV, gpos, exp);
        return convertV;
    }

    /**
     * Picks which column each group shows: groups 0 and 1 share a column, and group 5 or any
     * higher index uses the default. getFieldInt must keep the same mapping so the text and the
     * number come from one column.
     */
    public String getFieldText(ExpandItemHolder holder, int group, int row) {
        if (group == 0) {
            return holder.getString(row, 34818);
        }
        else if (group == 1) {
            return holder.getString(row, 34818);
        }
        else if (group == 2) {
            return holder.getString(row, 48);
        }
        else if (group == 3) {
            return holder.getString(row, 34312);
        }
        else if (group == 4) {
            return holder.getString(row, 34311);
        }
        else {
            return holder.getString(row, 19);
        }
    }

    @Override
    protected void initData() {
        adapter = new HushenListAdapter(this);
        // Seven entries because groupFlags holds a start and an end boundary for each of the six
        // groups.
        groupFlags = new int[7];
        groupExpanded = new boolean[6];
        groupVisible = new boolean[6];
        groupData = new ExpandItemHolder[6];
    }

    @Override
    protected void bindMoreButton(View convertV, int gpos, boolean exp) {
        // Assumes convertV is non-null, unlike updateAnalysisButton, which checks for null.
        convertV.findViewById(R.id.rightCklick).setOnClickListener(
                new HushenItemClickListener(this, exp, gpos));
    }

    @Override
    public void onPageChanged(boolean topState, int index) {
        super.onPageChanged(topState, index);
    }

    @Override
    public void onRefresh(boolean forceRequest, boolean lockRequest) {
        // forceRequest sends requests even when the visible mask has not changed.
        boolean updateStatus = false;
        boolean need2Request = false;

        updateStatus = forceRequest;

        boolean[] visState = new boolean[groupData.length];
        // An expanded group takes 11 list rows (a header and 10 rows) and a collapsed one takes 1.
        // With only groups 0 and 1 expanded this gives 0,11,22,23,24,25,26.
        groupFlags[0] = 0;
        for (int i = 0; i < groupData.length; i++) {
            if (listView.isGroupExpanded(i)) {
                groupExpanded[i] = true;
                groupFlags[i + 1] = groupFlags[i] + 11;
            }
            else {
                groupExpanded[i] = false;
                groupFlags[i + 1] = groupFlags[i] + 1;
            }
        }

        // Holds the position of the last visible row, not a count of rows.
        int first = listView.getFirstVisiblePosition();
        int count = listView.getLastVisiblePosition();
        int min = findSectionIndex(first);
        int max = findSectionIndex(count);
        // The index header is requested only when the first visible row still falls in group 0.
        boolean topReach = (min == 0) ? true : false;

        // A group counts as visible only when it lies in the min..max range and is expanded. In
        // the example above only entry 0 is true, since groups 1 to 3 are collapsed.
        for (int i = 0; i < groupData.length; i++) {
            if (i >= min && i <= max) {
                if (groupExpanded[i]) {
                    visState[i] = true;
                } else {
                    visState[i] = false;
                }
            } else {
                visState[i] = false;
            }
        }

        // Without a force, requests go out only when some group's visibility differs from the last
        // mask that was sent.
        if (updateStatus == false) {
            for (int i = 0; i < groupData.length; i++) {
                if (visState[i] != groupVisible[i]) {
                    need2Request = true;
                    break;
                }
            }
        } else {
            need2Request = true;
        }

        if (need2Request) {
            requestSections(visState);
            if (topReach) {
                request();
            }
            if (lockRequest) {
                MiddlewareProxy.setLoginMode(true);
            }
            // Stored only after a send, so an unsent scroll change is still seen as a change on
            // the next call.
            groupVisible = visState;
        } else {
            Logger.debug("hqinfo", "send request 相同");
        }
    }

    /**
     * Releases the current service before sending, then sends one table request for each true
     * entry. Entry i matches the receiver built with group index i in createRequests. The
     * receivers must exist, so this may only run between createRequests and releaseRequests.
     */
    protected void requestSections(boolean[] isVisibles) {
        MiddlewareProxy.releaseService();
        if (isVisibles[0]) {
            riseRequest.sendTableRequest(1);
            Logger.debug("hqinfo", "send request 涨幅");
        }
        if (isVisibles[1]) {
            fallRequest.sendTableRequest(1);
            Logger.debug("hqinfo", "send request 跌幅");
        }
        if (isVisibles[2]) {
            fastRiseRequest.sendTableRequest(1);
            Logger.debug("hqinfo", "send request 快速涨幅");
        }
        if (isVisibles[3]) {
            turnoverRequest.sendTableRequest(1);
            Logger.debug("hqinfo", "send request 换手率");
        }
        if (isVisibles[4]) {
            volumeRatioRequest.sendTableRequest(1);
            Logger.debug("hqinfo", "send request 量比");
        }
        if (isVisibles[5]) {
            amountRequest.sendTableRequest(1);
            Logger.debug("hqinfo", "send request 成交额");
        }
    }

    /**
     * Keep this column mapping in step with getFieldText.
     */
    public int getFieldInt(ExpandItemHolder holder, int gpos, int row) {
        if (gpos == 0) {
            return holder.getInt(row, 34818);
        }
        else if (gpos == 1) {
            return holder.getInt(row, 34818);
        }
        else if (gpos == 2) {
            return holder.getInt(row, 48);
        }

        else if (gpos == 3) {
            return holder.getInt(row, 34312);
        }

        else if (gpos == 4) {
            return holder.getInt(row, 34311);
        }

        else {
            return holder.getInt(row, 19);
        }
    }

    @Override
    public void lock() {

    }

    public void onPageSelected(int pageIndex) {
        AppSettings sess = MiddlewareProxy.getUserSession();
        if (sess != null) {
            // The session index is one-based, so page 0 is stored as 1.
            sess.setIndex(pageIndex + 1);
        }
        RequestMessage msg = new RequestMessage(1, 2203);
        RequestParam2 param = new RequestParam2(0x28, 0xfdb);
        param.prepare();
        msg.addParam(param);
        MiddlewareProxy.sendMessage(msg);
    }

    @Override
    public boolean hasRequests() {
        // True only when all six receivers exist, which holds after createRequests and before
        // releaseRequests.
        return riseRequest != null && fallRequest != null && fastRiseRequest != null
                && turnoverRequest != null && volumeRatioRequest != null && amountRequest != null;
    }

    @Override
    public boolean showExpandButton() {
        return true;
    }

    @Override
    protected boolean showMoreButton() {
        return true;
    }

    @Override
    protected void createRequests() {
        riseRequest = new ExpandableDataReceiver(this, 1, 0, PageConfig.riseIds);
        fallRequest = new ExpandableDataReceiver(this, 1, 1, PageConfig.fallIds);
        fastRiseRequest = new ExpandableDataReceiver(this, 1, 2, PageConfig.fastRiseIds);
        turnoverRequest = new ExpandableDataReceiver(this, 1, 3, PageConfig.turnoverIds);
        volumeRatioRequest = new ExpandableDataReceiver(this, 1, 4, PageConfig.volumeRatioIds);
        amountRequest = new ExpandableDataReceiver(this, 1, 5, PageConfig.amountIds);
    }

    @Override
    protected void releaseRequests() {
        // Each receiver is unregistered before its field is cleared. The page itself is
        // unregistered last, so the next request has to register it again through getInstanceId.
        if (riseRequest != null) {
            InstanceRegistry.unregister(riseRequest);
            riseRequest = null;
        }
        if (fallRequest != null) {
            InstanceRegistry.unregister(fallRequest);
            fallRequest = null;
        }
        if (fastRiseRequest != null) {
            InstanceRegistry.unregister(fastRiseRequest);
            fastRiseRequest = null;
        }
        if (turnoverRequest != null) {
            InstanceRegistry.unregister(turnoverRequest);
            turnoverRequest = null;
        }
        if (volumeRatioRequest != null) {
            InstanceRegistry.unregister(volumeRatioRequest);
            volumeRatioRequest = null;
        }

        if (amountRequest != null) {
            InstanceRegistry.unregister(amountRequest);
            amountRequest = null;
        }

        InstanceRegistry.unregister(this);

    }

    /**
     * Registers this page on every call and returns the new id. If registration throws
     * RequestException the stack trace is printed and -1 is returned, and request still sends with
     * that id.
     */
    public int getInstanceId() {
        int id = -1;
        try {
            id = InstanceRegistry.register(this);
        } catch (RequestException reqEx) {
            reqEx.printStackTrace();
        }
        return id;
    }

    /**
     * For each snapshot row whose column 4 matches one of the two codes, that tile gets the
     * formatted values. Every other row is ignored. Each value is formatted with its own new
     * buffer.
     */
    public void refreshModelViews() {
        if (mModel != null) {
            String szstockcode = "1A0001";
            String szstockcode2 = "399001";
            int rowCount = mModel.rowCount;
            for (int i = 0; i < rowCount; ++i) {
                String name = mModel.getString(i, 4);
                String last = mModel.getString(i, 10);
                String chaZhi = mModel.getString(i, 34821);
                String changrate = mModel.getString(i, 34818);
                String marketId = mModel.getString(i, 34338);
                StringBuffer buffer = new StringBuffer();
                chaZhi = StringUtils.format(chaZhi, buffer);
                buffer = new StringBuffer();
                changrate = StringUtils.format(changrate, buffer);
                // The text color comes from the integer in column 10. The arrow is red only when
                // that color equals the new_red resource; any other color, including neutral,
                // keeps the green arrow.
                int color = StringUtils.getTrendColor(mModel.getInt(i, 10), getContext());
                int last_img = R.drawable.green_arrow;
                if (color == ResourceUtils.getColor(getContext(), R.color.new_red)) {
                    last_img = R.drawable.red_arrow;
                }
                if (szstockcode.equals(name)) {
                    szzsItem.updateView(getResources().getString(R.string.szzs_name),
                            darkTextColor, name, last, color, last_img, chaZhi, changrate);
                    szzsItem.setMarketId(marketId);
                } else if (szstockcode2.equals(name)) {
                    szczItem.updateView(getResources().getString(R.string.szcz_name),
                            darkTextColor, name, last, color, last_img, chaZhi, changrate);
                    szczItem.setMarketId(marketId);
                }
            }

        }
    }

    /**
     * Re-reads the theme colors and drawables for the tile strip, so it needs initView to have
     * created guzhiLayout. onForeground calls it after applyTheme.
     */
    protected void applyThemeColors() {
        DigitalTextView zhishuTxt = (DigitalTextView) guzhiLayout.findViewById(R.id.guzhi_name02);
        zhishuTxt.setTextColor(ResourceUtils.getColor(getContext(), R.color.text_dark_color));
        guzhiLayout.findViewById(R.id.dividerline01).setBackgroundColor(
                ResourceUtils.getColor(getContext(), R.color.list_divide_color));
        guzhiLayout.findViewById(R.id.dividerline02).setBackgroundColor(
                ResourceUtils.getColor(getContext(), R.color.list_divide_color));
        DigitalTextView num2 = (DigitalTextView) guzhiLayout.findViewById(R.id.guzhi_name02);
        num2.setTextColor(ResourceUtils.getColor(getContext(), R.color.text_dark_color));

        ImageView arrow = (ImageView) guzhiLayout.findViewById(R.id.ah_imgview_arrow);
        arrow.setBackgroundResource(ResourceUtils.getDrawableRes(getContext(), R.drawable.ah_img_arrow));

        ImageView newimg = (ImageView) guzhiLayout.findViewById(R.id.ah_imgview_new);
        newimg.setBackgroundResource(ResourceUtils.getDrawableRes(getContext(), R.drawable.ah_img_new));

    }

    @Override
    public void notifyThemeChanged() {
        applyTheme();
    }

    /**
     * Runs from onFinishInflate, so the tiles exist before any click, theme pass or snapshot
     * refresh touches them.
     */
    protected void initView() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        guzhiLayout =
                (LinearLayout) inflater.inflate(R.layout.page_hangqing_hushen_guzhi_layout, null);
        szzsItem = (HangQingGuZhiItemView) guzhiLayout.findViewById(R.id.column01);
        szzsItem.setOnClickListener(this);
        szczItem = (HangQingGuZhiItemView) guzhiLayout.findViewById(R.id.column02);
        szczItem.setOnClickListener(this);
        column03Layout = (RelativeLayout) guzhiLayout.findViewById(R.id.column03);
        column03Layout.setOnClickListener(this);
        this.guzhiContainer.addView(guzhiLayout);
        this.guzhiContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public void onActivity() {

    }

    @Override
    public void onBackground() {
        // After this the receiver fields are null until the next onForeground.
        releaseRequests();
    }

    @Override
    public void onClick(View item) {
        // Both index tiles share this branch and are told apart only by the StockInfo each
        // carries. The page state is dispatched before the packet is sent.
        if (item instanceof HangQingGuZhiItemView) {
            HangQingGuZhiItemView view = (HangQingGuZhiItemView) item;
            StockInfo info = view.getStockInfo();
            RequestPacket packet = new RequestPacket(1, 2210, (byte) 1, null);
            // 使用股指的stocklist
            MiddlewareProxy.dispatchPageState((StockList) null);
            RequestParam2 param = new RequestParam2(0x01, info);
            param.prepare();
            packet.addParam(param);
            MiddlewareProxy.sendPacket(packet);
        } else if (column03Layout == item) {
            MiddlewareProxy.sendMessage(new RequestMessage(1, 2337));
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initView();
    }

    @Override
    public void onForeground() {
        // Receivers must be created first, because both requestSections and onRefresh send through
        // them.
        createRequests();
        applyTheme();
        applyThemeColors();
        if (scroller != null) {
            scroller.visibleChanged(true);
        }
        if (selectedIndex != -1) {
            listView.setSelection(selectedIndex);
        }
        // With an empty group, the last visibility mask is sent again instead of being worked out
        // from a list that has no layout yet.
        if (hasEmptyGroup()) {
            requestSections(groupVisible);
            // The page first shows at its top, the index tiles in sight; the list is not laid out yet
            // for onRefresh to tell.
            if (listView.getFirstVisiblePosition() == 0) {
                request();
            }
        } else {
            // Forced refresh: requests go out even if the mask matches the one stored before.
            onRefresh(true, false);
        }
        isLoaded = true;
        // Format string whose %s is filled in later with a group-specific part.
        morePageFormat = PageConfig.paths[1] + separator + "morepage.%s";
        BuriedPointManager bp = BuriedPointManager.getInstance(getContext());
        bp.recordBrowse(MenuConfig.TAB_IDS[1], MenuConfig.TAB_LABELS[1]);
    }

    @Override
    public void onPageFinishInflate() {
        // Registers for theme changes; onRemove removes it again.
        ResourceUtils.addThemeListener(this);
        listView.setOnChildClickListener(new HushenChildClickListener(this));
    }

    @Override
    public void onRemove() {
        ResourceUtils.removeThemeListener(this);
        InstanceRegistry.unregister(this);
    }

    @Override
    public void parseRuntimeParam(RuntimeParam param) {

    }

    @Override
    public void receive(QuoteBase data) {
        // Builds a rows-by-ids copy of the table. Column i of the holder holds the values for
        // mIds[i], so with the seven default ids and a 3-row table both arrays are 3 by 7. An id
        // the table lacks is skipped, which leaves nulls and zeros in that column. Each row array
        // is read up to rowSize entries.
        if (data instanceof DataTable && mIds != null) {
            DataTable model = (DataTable) data;
            int rowSize = model.getRowCount();

            int colSize = model.getColCount();

            int m = mIds.length;

            String[][] strValues = new String[rowSize][m];

            int[][] intValues = new int[rowSize][m];

            for (int i = 0; i < m && i < mIds.length; ++i) {
                int id = mIds[i];
                String[] strs = model.getStringRow(id);
                int[] ints = model.getIntRow(id);
                if (strs == null || ints == null) {
                    continue;
                }
                for (int j = 0; j < rowSize; j++) {
                    strValues[j][i] = strs[j];
                    intValues[j][i] = ints[j];
                }

            }

            ExpandItemHolder holder = new ExpandItemHolder();
            holder.ids = mIds;
            holder.rowCount = rowSize;
            holder.colCount = colSize;
            holder.strings = strValues;
            holder.ints = intValues;
            // The snapshot is swapped in whole, and the tile update is posted to the handler
            // instead of being done here.
            mModel = holder;
            handler.post(new HushenPageRefreshRunnable(this));
        }
    }

    @Override
    public void request() {
        // Registers the page on every call through getInstanceId, so a page unregistered by
        // releaseRequests or onRemove is registered again here.
        MiddlewareProxy.sendCommand(mFrameid, mGuzhiPageId, getInstanceId(), "");
    }

    @Override
    public void unlock() {
    }
}
