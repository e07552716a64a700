/*
 * Turns the home page's horizontal promotion JSON into a two-column grid of items. fetchContent
 * parses entry.data with parseItems and passes a non-empty list to the listener's
 * notifyNodeDataArrive. handleData stores that list and sizes the grid to its row count. It then
 * gives the list to the adapter, starts bitmap loads for any image URLs not yet in BitmapCache,
 * and asks the grid to redraw. onFinishInflate must run first, because it creates the inflater,
 * grid and adapter that handleData, refresh and setGridViewHeight use. The static methods let
 * other classes reach this node's private state and helpers.
 */
package com.evtanix.android.component.firstpage.qs;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtanix.optimize.BitmapCache;
import com.evtanix.optimize.FirstPageEntry;
import com.evtanix.optimize.HorYunyingAdapter;
import com.evtanix.optimize.HorYunyingBitmapListener;
import com.evtanix.optimize.QsNodeStatusListener;
import com.evtanix.optimize.ResourceUtils;
import com.evtanix.optimize.YunyingItem;
import com.evtanix.plat.android.HexinApplication;
import com.evtanix.plat.android.ZheshangSecurity.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 首页横向运营位节点
 */
public class HorYunyingNode extends AbsFirstpageNodeQs implements View.OnClickListener {

    /**
     * Built in onFinishInflate with this node as its argument, so it is null until inflation
     * finishes.
     */
    private HorYunyingAdapter adapter = null;

    private LayoutInflater inflater = null;

    /**
     * Found by R.id.datacenter_gridview in onFinishInflate; setGridViewHeight changes its layout
     * height.
     */
    private GridView gridView = null;

    private int index = 0;

    private String name = null;// 该字段可能不需要

    public HorYunyingNode(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HorYunyingNode(Context context) {
        super(context);
    }

    /** 首页的运营位节点数据 */
    private ArrayList<YunyingItem> items = null;

    /**
     * 刷新界面
     * 
     */
    private void refresh() {
        if (entity != null && isValidText(entity.linkUrl)) {
        }
        setBackground();
        // Rebinding every row is what applies new theme colours, since notifyThemeChanged leads
        // here.
        adapter.notifyDataSetChanged();
    }

    /**
     * 设置标题和副标题
     * 
     * @param title
     * @param subTitle
     */
    private void setTextViews(TextView title, TextView subTitle, String titleText, String subTitleText) {
        // Blank text or the literal string "null" leaves both views untouched, keeping whatever
        // text, size and height they already had.
        if (!TextUtils.isEmpty(titleText) && !"null".equals(titleText)) {
            // getDimensionPixelOffset gives pixels, which is why setTextSize below uses
            // COMPLEX_UNIT_PX rather than the default sp unit.
            float titleTextSize = (float) getResources().getDimensionPixelOffset(
                    R.dimen.weituo_font_size_large);
            int color = ResourceUtils.getThemeColor(getContext(), R.color.text_dark_color);
            if (!TextUtils.isEmpty(subTitleText) && !"null".equals(subTitleText)) {// 运营分类有对应的副标题文字，将主标题的高度设置为一半
                // With a subtitle, the title gets a fixed height so the subtitle fits beneath it;
                // the casts need the title's parent to be a LinearLayout.
                int height = getResources().getDimensionPixelOffset(
                        R.dimen.first_node_datacentertextview_height);
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) title.getLayoutParams();
                params.height = height;
                title.setLayoutParams(params);
                subTitle.setVisibility(View.VISIBLE);
                float subTitleTextSize = (float) getResources().getDimensionPixelOffset(
                        R.dimen.weituo_font_size_medium);
                // Taken straight from resources, unlike the title colour, which goes through
                // ResourceUtils.getThemeColor.
                int subTitleColor = getResources().getColor(R.color.label_more_color);
                subTitle.setText(subTitleText);
                subTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, subTitleTextSize);
                subTitle.setTextColor(subTitleColor);
            }
            else {// 运营分类没有对应的副标题文字，将主标题的高度设定为竖向填充
                // Only the title changes on this path; the subtitle's visibility stays as it was.
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) title.getLayoutParams();
                params.height = LinearLayout.LayoutParams.MATCH_PARENT;
                title.setLayoutParams(params);
            }
            title.setText(titleText);
            title.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleTextSize);
            title.setTextColor(color);
        }
    }

    /**
     * Static forwarder that lets classes holding a node reference call the private setTextViews.
     */
    public static void setTextViews(HorYunyingNode node, TextView title, TextView subTitle, String titleText,
            String subTitleText) {
        node.setTextViews(title, subTitle, titleText, subTitleText);
    }

    public static boolean areAllImagesCached(HorYunyingNode node) {
        return node.areAllImagesCached();
    }

    public static HorYunyingAdapter getAdapter(HorYunyingNode node) {
        return node.adapter;
    }

    public static LayoutInflater getInflater(HorYunyingNode node) {
        return node.inflater;
    }

    /**
     * Hands back the node's own list reference as a raw ArrayList.
     */
    public static ArrayList getItems(HorYunyingNode node) {
        return node.items;
    }

    /**
     * 判断字符串是否合法
     */
    private boolean isValidText(String text) {
        // Empty text and the four-letter string "null" both count as missing.
        if (TextUtils.isEmpty(text) || "null".equals(text)) {
            return false;
        }
        return true;
    }

    /**
     * 设置当前的背景
     */
    public void setBackground() {
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // inflater and gridView are assigned only here, and the layout must contain
        // R.id.datacenter_gridview for the cast and setAdapter to succeed.
        inflater = LayoutInflater.from(getContext());
        gridView = (GridView) findViewById(R.id.datacenter_gridview);
        adapter = new HorYunyingAdapter(this);
        gridView.setAdapter(adapter);
    }

    @Override
    public void onPageFinishInflate() {
    }

    @Override
    public void setEnity(FirstPageEntry entity) {
        super.setEnity(entity);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.titlebar) {
            if (entity != null) {
                // The title bar's tag is read as a String, so any other tag type would throw
                // ClassCastException.
                String moreUr = (String) v.getTag();
                if (!TextUtils.isEmpty(moreUr) && !"null".equals(moreUr)) {
                    if (entity != null) {
                        String name = entity.title;
                    }
                }
            }
        }
    }

    @Override
    public void notifyThemeChanged() {
        refresh();
    }

    @Override
    protected void fetchContent(FirstPageEntry entry, QsNodeStatusListener listener) {
        // A null entry or empty data reports nothing, so the listener is not called on this path.
        if (entry != null && !TextUtils.isEmpty(entry.data)) {
            final String data = entry.data;
            final ArrayList<YunyingItem> itemList = parseItems(data);

            // A null result (parse failure), an empty list or a null listener also reports
            // nothing.
            if (itemList != null && itemList.size() != 0 && listener != null) {
                listener.notifyNodeDataArrive(itemList);
            }
        }

    }

    @Override
    protected void updateContent(FirstPageEntry entry, QsNodeStatusListener listener) {
    }

    /**
     * Returns null for empty content, or when any element fails to parse; in that case items
     * already read are dropped. For example, [{"title":"A","imgurl":"u"}] gives one item with
     * title A and imageUrl u, and "[]" gives an empty list.
     */
    public static ArrayList<YunyingItem> parseItems(String content) {
        ArrayList<YunyingItem> items = null;
        if (!TextUtils.isEmpty(content)) {
            items = new ArrayList<YunyingItem>();
            try {
                JSONArray jsonArray = new JSONArray(content);
                JSONObject json = new JSONObject();
                YunyingItem item = null;
                int size = jsonArray.length();
                for (int i = 0; i < size; i++) {
                    // Each element gets a new item, and keys absent from the JSON leave that field
                    // at its YunyingItem default.
                    item = new YunyingItem();
                    json = jsonArray.getJSONObject(i);
                    if (json.has("title")) {
                        item.title = json.optString("title");
                    }
                    if (json.has("subtitle")) {
                        item.subtitle = json.optString("subtitle");
                    }
                    if (json.has("imgurl")) {
                        item.imageUrl = json.optString("imgurl");
                    }
                    if (json.has("jumpurl")) {
                        item.jumpUrl = json.optString("jumpurl");
                    }
                    // The JSON key and field names differ here: tjid fills description and version
                    // fills requiredParam.
                    if (json.has("tjid")) {
                        item.description = json.optString("tjid");
                    }
                    if (json.has("version")) {
                        item.requiredParam = json.optString("version");
                    }
                    items.add(item);
                }
            } catch (Exception e) {
                // For example, an array element that is not an object makes getJSONObject throw,
                // and the method then returns null.
                e.printStackTrace();
                items = null;
            }
        }
        return items;
    }

    @Override
    public void handleData(Object data) {
        // Both branches that hide the node leave it hidden until later data with at least two
        // items makes it VISIBLE again. Fewer than two items also hides it, which fills less than
        // one full row of the two-column grid.
        if (data == null || !(data instanceof ArrayList)) {
            setVisibility(View.GONE);
        }
        else {
            // An unchecked cast: the elements are taken to be YunyingItem, as parseItems produces.
            items = (ArrayList<YunyingItem>) data;
            if (items.size() < 2) {
                setVisibility(View.GONE);
            }
            else {
                setVisibility(View.VISIBLE);
                // Height is set before the adapter gets the items; 5 items, for example, give 3
                // rows.
                setGridViewHeight(items.size());
                HorYunyingAdapter.updateItems(adapter, items);
                // Checks the cache first, so a list whose images are all loaded starts no new
                // requests.
                if (!areAllImagesCached()) {// 如果首页节点的横向运营位的所有图片都已经缓存，则不再重新加载
                    cacheAllImages();
                }
                adapter.notifyDataSetChanged();
            }

        }
    }

    @Override
    public void onForeground() {
        super.onForeground();
    }

    /**
     * 缓存Bitmap
     */
    private void cacheAllImages() {
        // A null or empty list does nothing, and null entries are skipped.
        if (items != null && items.size() > 0) {
            int count = items.size();
            for (int i = 0; i < count; i++) {
                if (items.get(i) != null) {
                    cacheImage(items.get(i).imageUrl);
                }
            }
        }
    }

    /**
     * 判断首页的横向运营位节点的所有图片是否已经加载缓存
     * 
     * @return
     */
    private boolean areAllImagesCached() {
        // A null or empty list counts as fully cached, and items with an empty imageUrl are not
        // checked.
        if (items != null && items.size() > 0) {
            for (YunyingItem itm : items) {
                if (itm != null && (!TextUtils.isEmpty(itm.imageUrl))
                        && (!isImageCached(itm.imageUrl))) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * 判断首页的横向运营位节点的某个图片是否已经加载缓存
     * 
     * @return
     */
    private boolean isImageCached(String imageUrl) {
        // BitmapCache is looked up by URL against the application instance, not the view's
        // context.
        return BitmapCache.getInstance().isCached(HexinApplication.getInstance(), imageUrl);
    }

    private void cacheImage(final String url) {
        // 如果图片没有加载过,则加载图片缓存
        if (!isImageCached(url)) {
            // A load starts only for an uncached URL, and its result goes to a
            // HorYunyingBitmapListener built with this node.
            BitmapCache.getInstance().loadBitmap(HexinApplication.getInstance(), url,
                    new HorYunyingBitmapListener(this), true);
        }
    }

    /**
     * 设置GridView的高度
     */
    public void setGridViewHeight(int itemSize) {
        // handleData only calls this with at least two items, so the zero case matters only to
        // other callers.
        if (itemSize == 0) {// 如果运营位信息的数据为空时将节点隐藏
            setVisibility(View.GONE);
        }
        else {// 设置运营位布局
            int columnNum = 2;
            // Ceiling division by two columns: 5 items give (5+1)/2 = 3 rows, and 4 items give 2.
            int viewHeight = (itemSize + columnNum - 1) / columnNum;
            int gridViewItemHeight = getResources().getDimensionPixelOffset(
                    R.dimen.first_node_horyunyingtwo_height);// 横向运营位的GridView的Item高度
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) gridView
                    .getLayoutParams();
            // Height is rows times one item's height, for example 3 × 100px = 300px, with no
            // spacing added.
            params.height = viewHeight * gridViewItemHeight;
            gridView.setLayoutParams(params);
        }
    }
}
