/*
 * Loads guide popup entries from a home page node's JSON and preloads their background images.
 * fetchContent records the entry id, parses entry.data into PopGuideInfo objects and passes a
 * non-empty list to the listener. handleData keeps that list and starts BitmapCache loads for any
 * background URL not yet cached, each reported to a PopGuideBitmapListener built with this node.
 * Other classes reach the items, source id and shown counter through static accessors, and
 * setGuideNodeListener stores the public guideListener.
 */
package com.evtanix.android.component.firstpage.qs;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.evtanix.optimize.BitmapCache;
import com.evtanix.optimize.FirstPageEntry;
import com.evtanix.optimize.QsNodeStatusListener;
import com.evtanix.optimize.PopGuideBitmapListener;
import com.evtanix.optimize.PopGuideInfo;
import com.evtanix.optimize.PopGuideListener;
import com.evtanix.plat.android.HexinApplication;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class PopGuideNode extends AbsFirstpageNodeQs {

    public static final int POP_GUIDE_TO_FRONT_ADS = 0x01;

    // 跳转至普通网页
    public static final int POP_GUIDE_TO_NORMAL_ADS = 0x02;

    // 跳转至运营位栏目
    public static final int POP_GUIDE_TO_OPER_POS = 0x03;

    // 跳转至运营位中的某一条目
    public static final int POP_GUIDE_TO_ENTRY_ITEM = 0x04;

    // 跳转至横向运营位中的某一条目
    public static final int POP_GUIDE_TO_HOR_POS = 0x05;

    // 跳转至tabheader中的某一项
    public static final int POP_GUIDE_TO_TAB = 0x06;

    /**
     * Assigned only by handleData, and only when the data is an ArrayList.
     */
    private ArrayList<PopGuideInfo> items = null;

    public PopGuideListener guideListener;

    /**
     * Changed only by incrementShownCount.
     */
    private int shownCount = 0;// 表示首页的引导登陆跳转的图片已经展示的次数

    /**
     * Taken from the entry in fetchContent and read through getSourceId.
     */
    private String sourceId;

    public PopGuideNode(Context context) {
        super(context);
    }

    public PopGuideNode(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onPageFinishInflate() {
    }

    @Override
    protected void fetchContent(FirstPageEntry entry, QsNodeStatusListener listener) {

        if (entry == null || TextUtils.isEmpty(entry.data)) {
            return;
        }

        // Set before parsing, so the id is updated even when the data yields no items.
        sourceId = entry.id;// 记录首页节点的ID
        final String data = entry.data;
        final ArrayList<PopGuideInfo> itemList = parseItems(data);

        if (itemList != null && itemList.size() != 0 && listener != null) {
            listener.notifyNodeDataArrive(itemList);
        }
    }

    @Override
    protected void updateContent(FirstPageEntry entry, QsNodeStatusListener listener) {
    }

    @Override
    public void handleData(Object data) {
        // Null or non-list data is ignored, and the previously stored items stay in place.
        if (data != null && data instanceof ArrayList) {
            items = (ArrayList<PopGuideInfo>) data;
            if (!areAllImagesCached()) {// 如果首页节点的引导登陆的图片已经缓存，则不再重新加载
                cacheAllImages();
            }
        }
    }

    /**
     * 解析数据
     */
    public ArrayList<PopGuideInfo> parseItems(String content) {
        ArrayList<PopGuideInfo> items = null;
        if (!TextUtils.isEmpty(content)) {
            items = new ArrayList<PopGuideInfo>();
            try {
                JSONArray jsonArray = new JSONArray(content);
                JSONObject json = new JSONObject();
                PopGuideInfo item = null;
                int size = jsonArray.length();
                for (int i = 0; i < size; i++) {
                    item = new PopGuideInfo(this);
                    json = jsonArray.getJSONObject(i);
                    if (json.has("title")) {
                        item.title = json.optString("title");
                    }
                    if (json.has("jumpurl")) {
                        item.url = json.optString("jumpurl");
                    }
                    if (json.has("imgurl")) {
                        item.bgUrl = json.optString("imgurl");
                    }
                    items.add(item);
                }
            } catch (Exception e) {
                e.printStackTrace();
                items = null;
            }
        }
        return items;
    }

    /**
     * 缓存Bitmap
     */
    private void cacheAllImages() {
        if (items != null && items.size() > 0) {
            int count = items.size();
            for (int i = 0; i < count; i++) {
                if (items.get(i) != null) {
                    // Null entries are skipped; every other entry's bgUrl goes to loadImage.
                    loadImage(items.get(i).bgUrl);
                }
            }
        }
    }

    public static ArrayList getItems(PopGuideNode node) {
        return node.items;
    }

    /**
     * 设置首页引导节点的事件监听
     */
    public void setGuideNodeListener(PopGuideListener listener) {
        guideListener = listener;
    }

    /**
     * 加载图片
     * 
     * @param url
     */
    private void loadImage(String url) {
        // Cached URLs are skipped, so calling this again for the same image starts no second load.
        if (!isImageCached(url)) {
            BitmapCache.getInstance().loadBitmap(HexinApplication.getInstance(), url,
                    new PopGuideBitmapListener(this), true);
        }
    }

    /**
     * 判断首页的引导登陆的所有图片是否已经加载缓存
     * 
     * @return
     */
    private boolean areAllImagesCached() {
        // A null or empty list counts as cached, and entries with an empty bgUrl are not checked.
        if (items != null && items.size() > 0) {
            for (PopGuideInfo itm : items) {
                if (itm != null && !TextUtils.isEmpty(itm.bgUrl)
                        && !isImageCached(itm.bgUrl)) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * 判断首页的引导登陆的某个图片是否已经加载缓存
     * 
     * @return
     */
    private boolean isImageCached(String imageUrl) {
        return BitmapCache.getInstance().isCached(HexinApplication.getInstance(), imageUrl);
    }

    public static int incrementShownCount(PopGuideNode node) {
        // Pre-increment returns the new value, so the first call returns 1.
        return ++(node.shownCount);
    }

    public static String getSourceId(PopGuideNode node) {
        return node.sourceId;
    }

}
