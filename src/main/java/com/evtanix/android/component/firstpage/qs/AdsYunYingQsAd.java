/*
 * Banner pager node that shows operations ads. onFinishInflate builds the pager, adapter and page
 * indicator, registers with HxBannerAdManagerQs and calls afterConnectedServerToRefreshAd.
 * onAdsListReceive parses the JSON, caches the raw text or deletes the cache, and hands the list
 * to notifyNodeDataArrive, which posts it to handleData. buildDisplay makes one clickable picture
 * per enabled item whose bitmap BitmapCache returns, scaled to the available width and rounded in
 * normal mode; onBitmapDownloadComplete posts a refresh task so pictures downloaded later can be
 * built. An auto-scroll task is posted every 4 seconds while more than one picture exists and
 * cancelled in the background, and static accessors expose the pager state to these helper tasks.
 */
package com.evtanix.android.component.firstpage.qs;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.evtanix.android.component.ad.HxBannerAdManagerQs;
import com.evtanix.android.view.PageIndex;
import com.evtanix.optimize.AdsAutoScrollTask2;
import com.evtanix.optimize.AdsPageChangeListener2;
import com.evtanix.optimize.AdsItemComparator;
import com.evtanix.optimize.AdsRefreshTask2;
import com.evtanix.optimize.AdsItem;
import com.evtanix.optimize.AdsPagerAdapter2;
import com.evtanix.optimize.BitmapCache;
import com.evtanix.optimize.BitmapDownloadListener;
import com.evtanix.optimize.QsNodeStatusListener;
import com.evtanix.optimize.FirstPageEntry;
import com.evtanix.optimize.NodeDataManager;
import com.evtanix.optimize.ResourceUtils;
import com.evtanix.optimize.PageRequester;
import com.evtanix.optimize.StringUtils;
import com.evtanix.optimize.Logger;
import com.evtanix.optimize.DensityUtil;
import com.evtanix.plat.android.ZheshangSecurity.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页广告组件
 */
public class AdsYunYingQsAd extends AbsFirstpageNodeQs implements View.OnClickListener,
        HxBannerAdManagerQs.OnAdsListReceiverListener, BitmapDownloadListener {
    public static final int FIRST_POS_MODE = 0;// 作为首页的第一个广告
    public static final int NORMAL_MODE = 1;// 作为首页任意位置的广告
    public static final String KEY_SORT_ID = "sortid";//广告栏目排序号
    public static final String KEY_START_TIME = "starttime";//广告有效期起始时间
    public static final String KEY_END_TIME = "endtime";//广告有效期结束时间
    private ViewPager viewPager = null;
    private PageIndex pageIndex = null;
    private AdsPagerAdapter2 adapter = null;
    //用于显示已经加载到的所有广告图片
    private ArrayList<ImageView> imageViews = null;
    //从广告服务器获取到的所有广告信息
    private ArrayList<AdsItem> items = null;
    /**
     * Index of the shown page, read and advanced only through the static accessors below.
     */
    private int currentIndex = 0;
    /**
     * Starts true and becomes false only in onForeground.
     */
    private boolean paused = true;
    /**
     * Normal mode is the default, so scaled pictures get rounded corners unless setAdShowMode
     * picks first-position mode.
     */
    private int adShowMode = NORMAL_MODE;
    /**
     * Saved in onFinishInflate so setAdShowMode can restore the layout's own margins after
     * first-position mode.
     */
    private LinearLayout.LayoutParams defaultLayoutParams;
    /**
     * A single instance, so removeCallbacks in iteratorviews can cancel the pending scroll.
     */
    private Runnable autoScrollRunnable = new AdsAutoScrollTask2(this);

    public AdsYunYingQsAd(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 按目标宽度等比例缩放图片 若是圆角模式，则生成圆角图片
     */
    private Drawable createScaledDrawable(int desWidth, Bitmap sourceBitmap) {
        BitmapDrawable bd = null;
        // When the width already matches, the source is wrapped as is and no rounding is applied.
        // Otherwise both axes scale by the same ratio, for example 540 to 1080 gives 2.0, doubling the
        // height too.
        if (desWidth != sourceBitmap.getWidth()) {
            float scaleRatio = (float) desWidth / sourceBitmap.getWidth();
            Matrix matrix = new Matrix();
            matrix.postScale(scaleRatio, scaleRatio);
            Bitmap desBitmap = Bitmap.createBitmap(sourceBitmap, 0, 0, sourceBitmap.getWidth(),
                    sourceBitmap.getHeight(), matrix, true);
            if (adShowMode == NORMAL_MODE) {
                // The 12 is used directly as a pixel radius by toRoundCorner, not converted from
                // density units.
                desBitmap = toRoundCorner(desBitmap, 12);
            }
            bd = new BitmapDrawable(getResources(), desBitmap);
        } else {
            bd = new BitmapDrawable(getResources(), sourceBitmap);
        }
        return bd;
    }

    /**
     * 做解析广告数据的地方
     */
    private ArrayList<AdsItem> parseAdList(String jsonAdListData) {
        // Stays null for null or empty input, a null parse result or a JSON error; otherwise the
        // list is sorted with AdsItemComparator.
        ArrayList<AdsItem> adsList = null;
        if (jsonAdListData != null && !"".equals(jsonAdListData)) {
            adsList = new ArrayList<AdsItem>();
            try {
                JSONObject jsonObj = HxBannerAdManagerQs.parseYunyingAdListData(jsonAdListData);
                if (jsonObj != null) {
                    Iterator<String> adIterator = jsonObj.keys();
                    while (adIterator.hasNext()) {
                        String keyName = adIterator.next();
                        JSONObject value = jsonObj.getJSONObject(keyName);
                        AdsItem adItem = new AdsItem(this);
                        if (value.has("imgurl")) {
                            adItem.imageUrl = value.getString("imgurl");
                        }
                        if (value.has("jumpurl")) {
                            adItem.linkUrl = value.getString("jumpurl");
                        }

                        if (value.has("isOpenInnerWebView")) {
                            // This flag later decides in onClick whether the link opens in the
                            // in-app web page or externally.
                            adItem.visible = value.getBoolean("isOpenInnerWebView");
                        }
                        if (value.has(KEY_SORT_ID)) {
                            adItem.sortOrderText = value.getString(KEY_SORT_ID);
                        }
                        // isNull is true for a missing key as well as a JSON null, so either case
                        // gives null and isAdShowtime then treats the ad as always valid.
                        String startTime = value.isNull(KEY_START_TIME) ? null : value.optString(KEY_START_TIME);
                        String endTime = value.isNull(KEY_END_TIME) ? null : value.optString(KEY_END_TIME);
                        adItem.enabled = isAdShowtime(startTime, endTime);
                        // The JSON key becomes the item name, which onClick passes to the event
                        // listener.
                        adItem.name = keyName;
                        adsList.add(adItem);
                    }
                    Collections.sort(adsList, new AdsItemComparator(this));
                } else {
                    adsList = null;
                }
            } catch (JSONException e) {
                adsList = null;
                e.printStackTrace();
            }

        }
        return adsList;
    }

    /**
     * 创建当前显示的广告
     */
    private void refreshAds() {
        // A rebuild happens only when at least one picture is shown.
        if (imageViews != null && imageViews.size() > 0) {
            // Clearing first keeps a rebuild from appending duplicate pictures.
            imageViews.clear();
            buildDisplay();

            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        // Saved before any mode change; the cast needs the pager's parent to be a LinearLayout.
        defaultLayoutParams = (LinearLayout.LayoutParams) viewPager.getLayoutParams();
        pageIndex = new PageIndex(getContext());
        pageIndex.setPosition(3);
        pageIndex.setCurrentColor(Color.parseColor("#a0ff6666"));
        pageIndex.setDefaultColor(Color.parseColor("#a0cccccc"));
        pageIndex.setType(2);
        adapter = new AdsPagerAdapter2(this);
        viewPager.setAdapter(adapter);
        viewPager.setOnPageChangeListener(new AdsPageChangeListener2(this));

        // Registers this node as the receiver of the ad list, which arrives in onAdsListReceive.
        HxBannerAdManagerQs.getInstance(getContext()).setOnAdsListReceiverListener(this);
        HxBannerAdManagerQs.getInstance(getContext()).afterConnectedServerToRefreshAd();
        // The node starts hidden and shows only once buildDisplay has at least one picture.
        createDefaultView();
    }

    private void drawPageIndex(Canvas canvas) {
        if (pageIndex == null) {
            pageIndex = new PageIndex(getContext());
        }

        // The indicator is drawn 5 dp left of the scroll offset and at 90 percent of the height,
        // so a 200 px tall node puts it at y 180.
        int xPos = (int) (getScrollX() - DensityUtil.density * 5);
        int yPos = (int) (getHeight() * 0.9);
        canvas.translate(xPos, yPos);
        pageIndex.draw(canvas);
        // Translating back leaves the canvas as it was for anything drawn after.
        canvas.translate(-xPos, -yPos);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // Drawn after the children so the indicator sits over the pager pictures.
        drawPageIndex(canvas);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    public void onPageFinishInflate() {

    }

    @Override
    public int OnNotifyProcess(String pushMessage) {
        return 0;
    }

    @Override
    public void notifyThemeChanged() {
        super.notifyThemeChanged();
        refreshAds();
    }

    @Override
    protected void fetchContent(FirstPageEntry enity, QsNodeStatusListener nodeStatusListener) {
        //广告 不需要在此做数据处理
    }

    @Override
    protected void updateContent(FirstPageEntry enity, QsNodeStatusListener nodeStatusListener) {
    }

    //首页上的广告栏
    @Override
    public void handleData(Object data) {
        // Anything not a list, including the null sent when no ads arrive, hides the node.
        if (!(data instanceof ArrayList)) {
            setVisibility(View.GONE);
        } else {
            setVisibility(View.VISIBLE);
            if (imageViews == null) {
                imageViews = new ArrayList<ImageView>();
            }
            items = (ArrayList<AdsItem>) data;
            // Clearing first keeps repeated data from stacking old pictures before the new ones.
            imageViews.clear();
            buildDisplay();
            adapter.notifyDataSetChanged();
        }
    }

    //下载图片
    public void buildDisplay() {
        Logger.info("AM_ADS", "AdsYunYing  buildDisplay mItems.size= " + (items != null ? items.size() : null));
        int temp = 0;
        // An empty or missing list returns before the indicator count or visibility is touched.
        if (items == null || items.size() == 0) {
            return;
        }
        for (int i = 0; i < items.size(); i++) {
            AdsItem item = items.get(i);
            if (!item.enabled) { // 这条广告无效
                continue;
            }
            // A null bitmap means none is available yet; that item gets no picture on this pass.
            Bitmap bm = BitmapCache.getInstance().getBitmap(getContext(), item.imageUrl, this, true);
            if (null != bm) {
                bm = ResourceUtils.getThemeBitmap(bm);
                ImageView imageView = new ImageView(getContext());
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                // Each picture is scaled to the width from getMyWidth so pages fill the available
                // space.
                Drawable curDrawable = createScaledDrawable(getMyWidth(), bm);
                imageView.setImageDrawable(curDrawable);
                // The tag carries the item so onClick can find its link.
                imageView.setTag(item);
                imageView.setOnClickListener(this);
                imageViews.add(imageView);
                temp++;//保存数据数
            }
        }
        // The count is the number of pictures built, so disabled or undownloaded items add no dot.
        pageIndex.setCount(temp);

        if (imageViews == null || imageViews.size() == 0) {
            createDefaultView();
        } else {
            // Pictures that arrived after the node was hidden for want of them show it again.
            setVisibility(View.VISIBLE);
        }
        // Restarts the scroll timer for the rebuilt set of pictures.
        iteratorviews(true);
    }

    //默认 广告
    public void createDefaultView() {
        setVisibility(View.GONE);
    }

    public int getAdShowMode() {
        return adShowMode;
    }

    //通过广告起止时间与当前时间对比，来判断广告是否需要展示
    public boolean isAdShowtime(String startTime, String endTime) {
        boolean isValidTime = true;
        // Both bounds must be non-empty to limit display; otherwise the ad always shows.
        if (!TextUtils.isEmpty(startTime) && !TextUtils.isEmpty(endTime)) {
            try {
                long start = Long.parseLong(startTime);
                long end = Long.parseLong(endTime);
                long now = new Date().getTime();
                // Bounds are epoch milliseconds and inclusive, so start 1000, end 2000 and now
                // 2500 give false. An unparsable bound leaves the result true.
                if (now > end || now < start) {
                    isValidTime = false;
                }

            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }

        return isValidTime;
    }

    public void iteratorviews(boolean attached) {
        // Without a handler the pager is not attached to a window, so nothing is scheduled or
        // cancelled.
        if (viewPager == null || viewPager.getHandler() == null) {
            return;
        }
        if (attached) {
            if (imageViews != null && imageViews.size() > 1) {
                // Removing before posting keeps one pending scroll and restarts its 4 second
                // delay; one picture never scrolls.
                viewPager.getHandler().removeCallbacks(autoScrollRunnable);
                viewPager.getHandler().postDelayed(autoScrollRunnable, 4000L);
            }
        } else {
            viewPager.getHandler().removeCallbacks(autoScrollRunnable);
        }
    }

    @Override
    public void onBitmapDownloadComplete() {
        // Posts instead of rebuilding here, so the refresh runs from the view's queue.
        post(new AdsRefreshTask2(this));
    }

    @Override
    public void onClick(View v) {
        // The tag was set in buildDisplay, so only ad pictures are expected to use this listener.
        AdsItem item = (AdsItem) v.getTag();

        if (item.linkUrl != null && !"".equals(item.linkUrl)) {
            // A set event listener takes the click instead of any page being opened here.
            if (nodeEventListener != null) {
                nodeEventListener.onItemShown(item.linkUrl, item.name);
            } else {
                if (item.visible) {
                    PageRequester page = new PageRequester();
                    // The context is cast to Activity, so the node must live in an activity.
                    page.openWebPage(null, item.linkUrl, null, null, (Activity) getContext(), null, true, "运营");

                } else {
                    StringUtils.openExternalUrl(item.linkUrl);
                }
            }

        }

    }

    @Override
    public void onForeground() {
        if (viewPager != null && adapter != null) {
            adapter.notifyDataSetChanged();
            if (items != null && currentIndex < items.size()) {

            }
        }
        // Unpauses and restarts the auto-scroll that onBackground cancelled.
        paused = false;
        iteratorviews(true);
    }

    @Override
    public void onBackground() {
        paused = true;
        iteratorviews(false);
    }

    public void setAdShowMode(int mode) {
        adShowMode = mode;
        // First-position mode replaces the params with full-width LinearLayout params at the
        // current height, dropping the margins; normal mode restores the saved params. viewPager
        // must exist, so this needs onFinishInflate first.
        if (adShowMode == FIRST_POS_MODE) {
            int defHeight = viewPager.getLayoutParams().height;
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, defHeight);
            viewPager.setLayoutParams(lp);
        } else if (defaultLayoutParams != null) {
            viewPager.setLayoutParams(defaultLayoutParams);
        }
    }

    /**
     * 接收广告列表数据，解析后写入缓存并通知节点
     */
    @Override
    public void onAdsListReceive(String xmlContent) {
        Logger.info("AM_ADS", "AdsYunYing onAdsListReceive");
        if (xmlContent != null) {
            // The index version is stored even when the list turns out empty.
            long indexV1Version = HxBannerAdManagerQs.parseIndexVersion(xmlContent);
            NodeDataManager.getInstance().setIndexVersion(indexV1Version);
            ArrayList<AdsItem> adsList = parseAdList(xmlContent);
            if (adsList != null && adsList.size() > 0) {
                // The raw text is cached only when it yields at least one ad.
                File cacheNav = new File(getContext().getCacheDir().getAbsolutePath() + File.separator + "firstpage"
                        + File.separator + "adsyunying.txt");
                StringUtils.prepareFile(cacheNav);
                StringUtils.writeFile(cacheNav, xmlContent);
                notifyNodeDataArrive(adsList);
            } else {
                File cacheNav = new File(getContext().getCacheDir().getAbsolutePath() + File.separator + "firstpage"
                        + File.separator + "adsyunying.txt");
                // An empty result deletes any older cache so stale ads are not read back later.
                if (cacheNav.exists()) {
                    cacheNav.delete();
                }
                // Null reaches handleData, which hides the node.
                notifyNodeDataArrive(null);
            }
        }
    }

    /**
     * get ImageView Width
     */
    private int getMyWidth() {
        int marginSide = getResources().getDimensionPixelSize(R.dimen.firstpage_node_else_margin_side);
        int lrMargin = marginSide * 2;
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // With a 1080 px screen, a 24 px side margin and no padding, the width is 1080 minus 48,
        // or 1032.
        return dm.widthPixels - lrMargin - getPaddingLeft() - getPaddingRight();
    }

    public static Bitmap toRoundCorner(Bitmap bitmap, int cornerDips) {
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);

        final int color = 0xff424242;
        final Paint paint = new Paint();
        final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        final RectF rectF = new RectF(rect);
        final float roundPx = cornerDips;

        paint.setAntiAlias(true);
        // Clears the new bitmap to fully transparent so the corners stay see-through.
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(color);
        canvas.drawRoundRect(rectF, roundPx, roundPx, paint);

        // SRC_IN keeps the source pixels only where the rounded rectangle was drawn, cutting the
        // corners away.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);

        // The input bitmap is recycled, so callers must use only the returned bitmap afterwards.
        bitmap.recycle();
        return output;
    }

    // Accessors for the node's pager helpers.
    public static boolean isPaused(AdsYunYingQsAd ads) { return ads.paused; }
    public static ViewPager getViewPager(AdsYunYingQsAd ads) { return ads.viewPager; }
    public static AdsPagerAdapter2 getAdapter(AdsYunYingQsAd ads) { return ads.adapter; }
    public static int getCurrentIndex(AdsYunYingQsAd ads) { return ads.currentIndex; }
    /**
     * Returns the old index and then advances it, so 2 is returned and 3 is stored.
     */
    public static int postIncrementIndex(AdsYunYingQsAd ads) { return ads.currentIndex++; }
    public static void setCurrentIndex(AdsYunYingQsAd ads, int index) { ads.currentIndex = index; }
    public static Runnable getAutoScrollRunnable(AdsYunYingQsAd ads) { return ads.autoScrollRunnable; }
    public static ArrayList<AdsItem> getItems(AdsYunYingQsAd ads) { return ads.items; }
    public static PageIndex getPageIndex(AdsYunYingQsAd ads) { return ads.pageIndex; }
    public static ArrayList<ImageView> getImageViews(AdsYunYingQsAd ads) { return ads.imageViews; }
}
