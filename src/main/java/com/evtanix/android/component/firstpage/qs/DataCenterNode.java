/*
 * Shows a titled grid of items parsed from a JSON array in the entry's content, with an optional
 * header icon and a title bar that can be clicked. fetchContent parses entity.content with
 * parseItems and passes a non-empty list to the listener's notifyNodeDataArrive. handleData takes
 * such a list, hides the node when it holds fewer than two items, and otherwise feeds the adapter
 * and starts downloads for images that are not yet cached. setEnity applies the title, height,
 * icon address and click target. onFinishInflate must run before the others, because it looks up
 * the views and creates the adapter they all use.
 */
package com.evtanix.android.component.firstpage.qs;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtanix.optimize.BitmapCache;
import com.evtanix.optimize.DataCenterAdapter;
import com.evtanix.optimize.DataCenterDownloadCallback;
import com.evtanix.optimize.DataCenterImageTask;
import com.evtanix.optimize.DataCenterItem;
import com.evtanix.optimize.DataCenterRefreshCallback;
import com.evtanix.optimize.FirstPageEntry;
import com.evtanix.optimize.QsNodeStatusListener;
import com.evtanix.optimize.ResourceUtils;
import com.evtanix.optimize.StatisticsManager;
import com.evtanix.plat.android.HexinApplication;
import com.evtanix.plat.android.ZheshangSecurity.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class DataCenterNode extends AbsFirstpageNodeQs implements View.OnClickListener {

    /**
     * Created in onFinishInflate and given to the grid there, so it is null until inflation
     * finishes.
     */
    private DataCenterAdapter adapter = null;

    private LayoutInflater inflater = null;

    private TextView title = null;

    private ImageView icon = null;

    private LinearLayout moreLayout = null;

    private RelativeLayout titleBar = null;

    private View divider = null;

    private View dividerFooter = null;

    private View dividerHeader = null;

    private LinearLayout datacenterLayout = null;

    /**
     * Copied from entity.type in setEnity; the value 2 gives the grid container a fixed height.
     */
    private int type = 0;

    /**
     * Header icon address taken from the entity in setEnity; loadIcon reads it and the getters
     * expose it.
     */
    private String imageUrl = null;

    /**
     * The last list given to handleData; it stays null until the first list arrives.
     */
    private ArrayList<DataCenterItem> items = null;

    public DataCenterNode(Context context) {
        super(context);
    }

    public DataCenterNode(Context context, AttributeSet attr) {
        super(context, attr);
    }

    /**
     * Asks the shared BitmapCache for the icon and passes along a DataCenterDownloadCallback built
     * around this node. The icon is changed and shown only when a usable bitmap comes back at
     * once; a null or recycled result leaves it untouched.
     */
    private void loadIcon() {
        if (checkText(imageUrl)) {
            Bitmap bitmap = BitmapCache.getInstance().getBitmap(
                    HexinApplication.getInstance(), imageUrl,
                    new DataCenterDownloadCallback(this), true);
            if (bitmap != null && !bitmap.isRecycled()) {
                icon.setImageBitmap(ResourceUtils.processBitmap(bitmap));
                icon.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Does nothing when titleTxt fails checkText. With a usable subtitle the title gets a fixed
     * height so that both lines fit; without one the title fills its parent's height.
     */
    public void bindTitle(TextView title, TextView subTitle, String titleTxt, String subTitleTxt) {
        if (checkText(titleTxt)) {
            // getDimensionPixelOffset returns pixels, so both text sizes below are set with
            // COMPLEX_UNIT_PX to avoid scaling them a second time.
            float titleSize = getResources().getDimensionPixelOffset(R.dimen.weituo_font_size_larger);
            int titleColor = ResourceUtils.getThemeColor(getContext(), R.color.text_dark_color);
            if (checkText(subTitleTxt)) {
                int height = DataCenterNode.this.getResources().getDimensionPixelOffset(R.dimen.first_node_datacentertextview_height);
                LinearLayout.LayoutParams titleLayoutParam = (LinearLayout.LayoutParams) title.getLayoutParams();
                titleLayoutParam.height = height;
                title.setLayoutParams(titleLayoutParam);
                subTitle.setVisibility(View.VISIBLE);
                float subTitleSize = DataCenterNode.this.getResources().getDimensionPixelOffset(R.dimen.weituo_font_size_medium);
                int subTitleColor = DataCenterNode.this.getResources().getColor(R.color.label_more_color);
                subTitle.setText(subTitleTxt);
                subTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, subTitleSize);
                subTitle.setTextColor(subTitleColor);
            } else {
                LinearLayout.LayoutParams titleLayoutParam = (LinearLayout.LayoutParams) title.getLayoutParams();
                titleLayoutParam.height = LinearLayout.LayoutParams.MATCH_PARENT;
                title.setLayoutParams(titleLayoutParam);
            }
            title.setText(titleTxt);
            title.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleSize);
            title.setTextColor(titleColor);
        }
    }

    /**
     * Treats the literal text "null" like missing text: null, "" and "null" give false, while "a"
     * gives true.
     */
    public boolean checkText(String txt) {
        return !(TextUtils.isEmpty(txt) || "null".equals(txt));
    }

    public String getImageUrl() {
        return imageUrl;
    }

    /**
     * View.post queues the DataCenterImageTask on this view's message queue, so it runs after the
     * current work finishes rather than inside this call.
     */
    public void postRefresh() {
        post(new DataCenterImageTask(this));
    }

    /**
     * Cached addresses are skipped; any other address starts a fetch whose result goes to a
     * DataCenterRefreshCallback for this node.
     */
    private void preloadImage(String url) {
        if (!isImageCached(url)) {
            BitmapCache.getInstance().getBitmap(
                    HexinApplication.getInstance(), url,
                    new DataCenterRefreshCallback(this), true);
        }
    }

    public ImageView getIcon() {
        return icon;
    }

    /**
     * Re-applies the theme-dependent backgrounds. The title bar gets its drawable only when the
     * entity has a usable url, as in setEnity. It then redraws the grid and reloads the icon.
     */
    private void refreshView() {
        if (entity != null && checkText(entity.url)) {
            titleBar.setBackgroundResource(ResourceUtils.getThemeDrawable(getContext(), R.drawable.firstpage_listview_bg));
        }
        setBackground();
        adapter.notifyDataSetChanged();
        loadIcon();
    }

    private boolean isImageCached(String url) {
        return BitmapCache.getInstance().isCached(HexinApplication.getInstance(), url);
    }

    /**
     * Null entries are skipped; every other item's imageUrl goes to preloadImage, which checks the
     * cache itself.
     */
    private void preloadItems() {
        if (items != null && items.size() > 0) {
            int size = items.size();
            for (int i = 0; i < size; i++) {
                if (items.get(i) != null) {
                    preloadImage(items.get(i).imageUrl);
                }
            }
        }
    }

    /**
     * Returns false as soon as one item has a non-empty, uncached image address. For example, with
     * three items where the second is uncached, the loop stops at the second and returns false. A
     * null or empty list counts as fully cached.
     */
    public boolean isAllCached() {
        if (items != null && items.size() > 0) {
            boolean noimage = false;
            for (DataCenterItem item : items) {
                if (item != null && !TextUtils.isEmpty(item.imageUrl) && !isImageCached(item.imageUrl)) {
                    noimage = true;
                    break;
                }
            }
            return !noimage;
        }
        return true;
    }

    public LayoutInflater getInflater() {
        return inflater;
    }

    public ArrayList getItems() {
        return items;
    }

    public DataCenterAdapter getAdapter() {
        return adapter;
    }

    /**
     * Returns null for empty input or for any exception during parsing. Keys that are absent leave
     * the item's defaults in place, while webrsid is read through optString and becomes "" when it
     * is missing.
     */
    public static ArrayList<DataCenterItem> parseItems(String result) {
        ArrayList<DataCenterItem> datas = null;
        if (!TextUtils.isEmpty(result)) {
            ArrayList<DataCenterItem> parsed = new ArrayList<DataCenterItem>();
            try {
                JSONArray juce = new JSONArray(result);
                JSONObject item = new JSONObject();
                int length = juce.length();
                for (int i = 0; i < length; i++) {
                    DataCenterItem data = new DataCenterItem();
                    // getJSONObject throws if an element is not an object, which aborts the whole
                    // parse.
                    item = juce.getJSONObject(i);
                    if (item.has("title")) {
                        data.name = item.optString("title");
                    }
                    if (item.has("secondtitle")) {
                        data.subtitle = item.optString("secondtitle");
                    }
                    if (item.has("imgurl")) {
                        data.imageUrl = item.optString("imgurl");
                    }
                    if (item.has("jumpurl")) {
                        data.url = item.optString("jumpurl");
                    }
                    if (item.has("tjid")) {
                        data.extraOne = item.optString("tjid");
                    }
                    data.extraTwo = item.optString("webrsid");
                    parsed.add(data);
                }
                // Assigned only after the loop completes, so a failure partway through yields null
                // rather than a partial list.
                datas = parsed;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return datas;
    }

    @Override
    public void notifyThemeChanged() {
        refreshView();
    }

    @Override
    public void onClick(View view) {
        // Reacts only to the title bar, and only once an entity is set. The bar's tag is the url
        // stored by setEnity, and a usable url is reported with the entity title and code 2804.
        if (view.getId() == R.id.titlebar && entity != null) {
            String url = (String) view.getTag();
            if (!TextUtils.isEmpty(url) && !"null".equals(url)) {
                StatisticsManager.sendStatistic(url,
                        entity == null ? "" : entity.title, 2804);
            }
        }
    }

    @Override
    public void handleData(Object data) {
        // Anything other than an ArrayList hides the node.
        if (data instanceof ArrayList) {
            items = (ArrayList<DataCenterItem>) data;
            // Needs at least two items to show; an empty list or a single item hides the node.
            if (items.size() < 2) {
                setVisibility(View.GONE);
            } else {
                setVisibility(View.VISIBLE);
                DataCenterAdapter.updateItems(adapter, items);
                // Downloads start only when some image is missing, and the grid redraws right away
                // with whatever is already cached.
                if (!isAllCached()) {
                    preloadItems();
                }
                adapter.notifyDataSetChanged();
            }
        } else {
            setVisibility(View.GONE);
        }
    }

    @Override
    protected void fetchContent(FirstPageEntry entity, QsNodeStatusListener eventListener) {
        // Parse failures and empty lists produce no callback, and a null listener is tolerated.
        if (entity != null && !TextUtils.isEmpty(entity.content)) {
            ArrayList<DataCenterItem> items = parseItems(entity.content);
            if (items != null && items.size() != 0 && eventListener != null) {
                eventListener.notifyNodeDataArrive(items);
            }
        }
    }

    /**
     * Every view field used by setBackground, setEnity, refreshView and handleData is assigned
     * here, so those calls depend on inflation having finished.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        inflater = LayoutInflater.from(getContext());
        icon = (ImageView) findViewById(R.id.icon);
        title = (TextView) findViewById(R.id.title);
        moreLayout = (LinearLayout) findViewById(R.id.titlemorelayout);
        titleBar = (RelativeLayout) findViewById(R.id.titlebar);
        GridView gridView = (GridView) findViewById(R.id.datacenter_gridview);
        datacenterLayout = (LinearLayout) findViewById(R.id.firstpage_datacenter_layout);
        divider = findViewById(R.id.divider);
        dividerFooter = findViewById(R.id.divider_footer);
        dividerHeader = findViewById(R.id.divider_header);
        adapter = new DataCenterAdapter(this);
        gridView.setAdapter(adapter);
        setBackground();
    }

    @Override
    protected void updateContent(FirstPageEntry entity, QsNodeStatusListener eventListener) {

    }

    @Override
    public void onPageFinishInflate() {

    }

    @Override
    public void onForeground() {
        super.onForeground();
    }

    /**
     * Dereferences the views found in onFinishInflate, so it must not run before inflation; it
     * re-reads each theme color on every call.
     */
    public void setBackground() {
        datacenterLayout.setBackgroundColor(ResourceUtils.getThemeColor(getContext(), R.color.firstpage_node_bg));
        divider.setBackgroundColor(ResourceUtils.getThemeColor(getContext(), R.color.list_divide_color));
        dividerFooter.setBackgroundColor(ResourceUtils.getThemeColor(getContext(), R.color.list_divide_color));
        dividerHeader.setBackgroundColor(ResourceUtils.getThemeColor(getContext(), R.color.list_divide_color));
        title.setTextColor(ResourceUtils.getThemeColor(getContext(), R.color.text_dark_color));
    }

    /**
     * Type 2 switches the grid container to a fixed height. The title bar gets a tag, click
     * listener, background and visible "more" area only when the url passes checkText. loadIcon
     * runs last so that it sees the imageUrl just stored.
     */
    @Override
    public void setEnity(FirstPageEntry entity) {
        super.setEnity(entity);
        if (entity != null) {
            type = entity.type;
            if (2 == type) {
                int height = DataCenterNode.this.getResources().getDimensionPixelOffset(R.dimen.first_node_datacentertwo_height);
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) datacenterLayout.getLayoutParams();
                layoutParams.height = height;
                datacenterLayout.setLayoutParams(layoutParams);
            }
            title.setText(entity.title);
            imageUrl = entity.imageUrl;
            String url = entity.url;
            if (checkText(url)) {
                titleBar.setTag(url);
                titleBar.setOnClickListener(this);
                titleBar.setBackgroundResource(ResourceUtils.getThemeDrawable(getContext(), R.drawable.firstpage_listview_bg));
                moreLayout.setVisibility(View.VISIBLE);
            }
            loadIcon();
        }
    }

    // Accessors for the node's grid helpers.
    public static ArrayList getItems(DataCenterNode node) { return node.items; }
    public static LayoutInflater getInflater(DataCenterNode node) { return node.inflater; }
    public static DataCenterAdapter getAdapter(DataCenterNode node) { return node.adapter; }
    public static ImageView getIcon(DataCenterNode node) { return node.icon; }
    public static String getImageUrl(DataCenterNode node) { return node.imageUrl; }
    public static boolean isAllCached(DataCenterNode node) { return node.isAllCached(); }
    public static boolean checkText(DataCenterNode node, String text) { return node.checkText(text); }
    /**
     * Delegates to postRefresh, so the refresh runs later on this view's message queue.
     */
    public static void requestRefresh(DataCenterNode node) { node.postRefresh(); }
    /**
     * Delegates to the instance bindTitle, with the same empty-text rules.
     */
    public static void bindTitle(DataCenterNode node, TextView title, TextView subTitle, String titleTxt, String subTitleTxt) {
        node.bindTitle(title, subTitle, titleTxt, subTitleTxt);
    }
}
