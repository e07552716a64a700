/*
 * Shows a market board for one market type, read from a styled attribute when the view is built,
 * through two child views found once inflation finishes. Each time the container comes to the
 * foreground it reapplies skin colors and passes the stored market type to both children's
 * dataChanged. getTitleStruct builds the title bar from a setting: either an inflated popup "more"
 * menu or a plain left title with a click listener. The popup's link entries lead back to
 * sendRequest, which goes through the PageRequester created in initViews. Going to the background
 * closes that popup and drops the reference.
 */
package com.evtanix.android.component.hangqing;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import com.evtanix.android.component.TitleBarLeftPopMoreView;
import com.evtanix.optimize.AnalysisItem2;
import com.evtanix.optimize.AnalysisManager;
import com.evtanix.optimize.BitmapCacheManager;
import com.evtanix.optimize.ComponentContainer;
import com.evtanix.optimize.ConfigStore;
import com.evtanix.optimize.GGTMoreActionListener;
import com.evtanix.optimize.GGTMoreClickListener;
import com.evtanix.optimize.MiddlewareProxy;
import com.evtanix.optimize.MoreItemData;
import com.evtanix.optimize.PageRequester;
import com.evtanix.optimize.ResourceUtils;
import com.evtanix.optimize.SharedPrefHelper;
import com.evtanix.optimize.StyleableIds;
import com.evtanix.optimize.TitleBarViewFactory;
import com.evtanix.optimize.TitleStruct;
import com.evtanix.plat.android.HexinApplication;
import com.evtanix.plat.android.ZheshangSecurity.R;

import java.util.ArrayList;
import java.util.List;

public class GGTPage extends LinearLayout implements ComponentContainer {
    /**
     * Resolved in initViews from the inflated layout, so both stay null until onFinishInflate has
     * run.
     */
    private HangQingGGTTitle titleView;
    private HangQingGGTTable tableView;
    private TitleBarLeftPopMoreView moreView;
    /**
     * Created in initViews rather than the constructor, so sendRequest relies on inflation having
     * finished.
     */
    private PageRequester requester = null;

    /**
     * GGT_SH is the fallback in init when the styled attribute is absent.
     */
    public static final int GGT_SH = 0;
    public static final int GGT_SZ = 1;

    /**
     * Read once in init and passed unchanged to both child views on every foreground.
     */
    private int marketType;

    public GGTPage(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    /**
     * Called from onFinishInflate, the first point at which the layout's children can be found by
     * id.
     */
    private void initViews() {
        requester = new PageRequester();
        this.titleView = (HangQingGGTTitle) this.findViewById(R.id.ggt_head);
        this.tableView = (HangQingGGTTable) this.findViewById(R.id.ggt_table);
    }

    /** The more popup's analysis entries (GGTMoreActionListener): opens the entry's link. */
    public static void sendRequestFor(GGTPage page, String url) {
        page.sendRequest(url);
    }

    /**
     * A null url is ignored; otherwise the page's context is cast to Activity, so the page must be
     * hosted directly by an Activity.
     */
    public void sendRequest(String url) {
        if (url != null) {
            requester.sendPageRequest(null, url, null, null, (Activity) this.getContext(), null, true, "");
        }
    }

    /**
     * Parses a hex RGB string and forces full alpha, e.g. "FF0000" gives 0xFFFF0000. Null, empty
     * or unparsable input returns opaque white 0xFFFFFFFF. An eight-digit value above 7FFFFFFF
     * overflows parseInt and also falls back to white.
     */
    private int parseColor(String colorStr) {
        int ret = 0xFFFFFFFF;
        if (colorStr != null && colorStr.length() > 0) {
            try {
                int color = Integer.parseInt(colorStr, 16);
                ret = (color | 0xFF000000);
            } catch (Exception e) {
            }
        }
        return ret;
    }

    /**
     * Skin colors are looked up on every call, so a skin change made while the page was hidden
     * shows on the next foreground.
     */
    private void applyTheme() {
        this.setBackgroundColor(ResourceUtils.getSkinColor(getContext(), R.color.global_bg));
        this.findViewById(R.id.ggt_title_divider).setBackgroundColor(
                ResourceUtils.getSkinColor(getContext(), R.color.list_divide_color));
    }

    /**
     * Inflates a new popup view on each call with no parent. The yellow dot stays visible until
     * the "is_more_showed" preference is true. The listener and items are set only for a non-empty
     * list, and getTitleBarMoreItemModels always returns at least two.
     */
    private TitleBarLeftPopMoreView getTitleBarLeftMoreView() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        final TitleBarLeftPopMoreView moreView = (TitleBarLeftPopMoreView) inflater.inflate(
                R.layout.view_title_left_more_poup, null);
        moreView.setText(getResources().getString(R.string.more_txt));
        boolean isShow = SharedPrefHelper.getBoolean(getContext(), "_sp_config_hangqing_more",
                "is_more_showed", false);
        moreView.showOrHideYellowPoint(!isShow);
        List<MoreItemData> itemModels = getTitleBarMoreItemModels();
        GGTMoreActionListener clickListener = new GGTMoreActionListener(this);
        if (itemModels != null && itemModels.size() > 0) {
            moreView.setListener(clickListener);
            moreView.setItemModels(itemModels);
        }
        return moreView;
    }

    /**
     * Builds the popup entries in a fixed order: the capital entry, the stock-picking entry, then
     * one entry per analysis item. Only the analysis entries are created with true and marked
     * checked.
     */
    private List<MoreItemData> getTitleBarMoreItemModels() {
        List<MoreItemData> items = new ArrayList<MoreItemData>();
        MoreItemData more = null;
        Bitmap bitmap = BitmapCacheManager.getInstance().getResourceBitmap(getContext(), R.drawable.capital);
        items.add(new MoreItemData(bitmap, getResources().getString(R.string.capitalname), getResources().getString(
                R.string.capitaldetail), false));

        bitmap = BitmapCacheManager.getInstance().getResourceBitmap(getContext(),
                R.drawable.hangqing_more_wencai_icon);
        more = new MoreItemData(bitmap, getResources().getString(R.string.hangqing_more_wencai_select_stock_text),
                getResources().getString(R.string.hangqing_more_wencai_select_stock_detailtext), false);
        items.add(more);

        AnalysisManager am = AnalysisManager.getInstance();

        // Analysis entries are added only when the manager is both enabled and has its data ready;
        // otherwise the menu keeps just the two fixed entries.
        if (am.isEnabled() && am.isDataReady()) {
            ArrayList<AnalysisItem2> data = am.getItems();

            if (data != null) {
                for (AnalysisItem2 item : data) {
                    Bitmap icon = null;

                    // A downloaded icon is preferred; when the manager has none for this name, the
                    // bundled analysis drawable is decoded instead.
                    if (null != (icon = am.getIcon(item.getIconName()))) {
                        ;
                    } else {
                        icon = BitmapFactory.decodeResource(HexinApplication.getInstance().getResources(), R.drawable.analysis);
                    }

                    if (icon != null) {
                        icon = ResourceUtils.getRoundedBitmap(icon);
                    }

                    more = new MoreItemData(icon, item.getTitle(), item.getDetail(), true);
                    more.setChecked(true);
                    // The tag carries the item's link, and the sort id carries the item's color
                    // parsed by parseColor, e.g. "00FF00" becomes 0xFF00FF00.
                    more.setTag(item.getLink());
                    more.setSortId(parseColor(item.getColor()));
                    items.add(more);
                }
            }
        }

        return items;
    }

    @Override
    public TitleStruct getTitleStruct() {
        TitleStruct tempTitleStruct = new TitleStruct();
        ConfigStore cof = MiddlewareProxy.getSettingsStore();
        // A missing settings store is treated like the setting being off, so the plain left title
        // is used.
        if (cof != null
                && cof.getInt("hq_titlebar_is_show_more", 0) == ConfigStore.ON) {
            // Kept in a field so onComponentContainerBackground can close this popup later.
            moreView = getTitleBarLeftMoreView();
            tempTitleStruct.setLeftView(moreView);
        } else {
            String leftTitle = "看资金";
            tempTitleStruct.init(TitleBarViewFactory.createLeftTitle(getContext(), leftTitle,
                    3, new GGTMoreClickListener(this)));
        }

        // The right side is the search view in both branches.
        View rightview = TitleBarViewFactory.createSearchView(getContext());
        tempTitleStruct.setRightView(rightview);

        return tempTitleStruct;
    }

    @Override
    public boolean onMenuItemSelected(MenuItem menuItem) {
        return false;
    }

    @Override
    public void onComponentContainerForeground() {
        // Theme is applied before the children are told to reload for marketType.
        applyTheme();
        this.titleView.dataChanged(marketType);
        this.tableView.dataChanged(marketType);
    }

    @Override
    public void onComponentContainerBackground() {
        // Closes any open popup and clears the field; getTitleStruct creates a new one next time.
        if (moreView != null) {
            moreView.closePoupWin();
            moreView = null;
        }
    }

    @Override
    public void onComponentContainerRemove() {

    }

    @Override
    public boolean getBottomVisiable() {
        return true;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initViews();
    }

    public void init(Context context, AttributeSet attrs) {
        // Index 0 of the styleable holds the market type. The TypedArray is recycled immediately
        // because only that one value is needed.
        TypedArray ta = context.obtainStyledAttributes(attrs, StyleableIds.GgtHangqing);
        marketType = ta.getInt(0, GGT_SH);
        ta.recycle();

    }

}
