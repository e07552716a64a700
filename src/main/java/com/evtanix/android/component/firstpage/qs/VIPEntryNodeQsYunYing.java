/*
 * Shows one first-page entry as a tappable row with a title, an icon and a right arrow. setEnity
 * copies the entry's title, extra text and url into the views and fields, then posts a
 * VipEntryImageRunnable built from this node, and onBitmapDownloadComplete posts another one. The
 * static accessors let code outside the class read the extra text and icon view, and read or set
 * the icon bitmap. A tap either hands the url to the node event listener or opens it in a browser
 * page. A theme change reapplies the colors, the drawables and a themed copy of the stored icon.
 */
package com.evtanix.android.component.firstpage.qs;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtanix.android.component.CommonBrowserLayout;
import com.evtanix.optimize.BitmapDownloadListener;
import com.evtanix.optimize.FirstPageEntry;
import com.evtanix.optimize.QsNodeStatusListener;
import com.evtanix.optimize.VipEntryImageRunnable;
import com.evtanix.optimize.CbasSender;
import com.evtanix.optimize.ThemeChangeListener;
import com.evtanix.optimize.ResourceUtils;
import com.evtanix.optimize.PageComponent;
import com.evtanix.optimize.RequestMessage;
import com.evtanix.optimize.RequestParam2;
import com.evtanix.optimize.MiddlewareProxy;
import com.evtanix.plat.android.ZheshangSecurity.R;

/**
 * VIP Entry Node
 */
public class VIPEntryNodeQsYunYing extends AbsFirstpageNodeQs implements View.OnClickListener, BitmapDownloadListener, ThemeChangeListener, PageComponent {

    private TextView titleView = null;
    private ImageView iconView = null;
    private String jumpUrl = null;
    private String extraText = null;
    private RelativeLayout vipLayout = null;
    private ImageView arrowView = null;
    /**
     * Holds the last bitmap stored through setIconBitmap; applyTheme only redraws the icon when
     * this is non-null.
     */
    private Bitmap iconBitmap = null;

    public VIPEntryNodeQsYunYing(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Stores the bitmap on the given node and returns that same bitmap, so a caller can store it
     * and use it in one expression.
     */
    public static Bitmap setIconBitmap(VIPEntryNodeQsYunYing node, Bitmap bitmap) {
        node.iconBitmap = bitmap;
        return bitmap;
    }

    public static String getExtraText(VIPEntryNodeQsYunYing node) {
        return node.extraText;
    }

    public static Bitmap getIconBitmap(VIPEntryNodeQsYunYing node) {
        return node.iconBitmap;
    }

    public static ImageView getIconView(VIPEntryNodeQsYunYing node) {
        return node.iconView;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The views are looked up once after inflation, and the other methods use these fields
        // without null checks, so setEnity and applyTheme must not run before inflation finishes.
        titleView = (TextView) findViewById(R.id.title);
        titleView.setTextColor(ResourceUtils.getColor(getContext(), R.color.text_dark_color));
        iconView = (ImageView) findViewById(R.id.icon);
        vipLayout = (RelativeLayout) findViewById(R.id.firstpage_vip_layout);
        // The first background is system_config_background, but applyTheme switches it to
        // firstpage_node_bg_select.
        vipLayout.setBackgroundResource(ResourceUtils.getDrawableRes(getContext(), R.drawable.system_config_background));
        vipLayout.setOnClickListener(this);
        arrowView = (ImageView) findViewById(R.id.right);
        arrowView.setImageResource(ResourceUtils.getDrawableRes(getContext(), R.drawable.first_page_right_icon));
    }

    /**
     * These overrides do nothing; in this class, content arrives through setEnity.
     */
    @Override
    public void handleData(Object data) {
    }

    @Override
    protected void fetchContent(FirstPageEntry content, QsNodeStatusListener firstPageState) {
    }

    @Override
    protected void updateContent(FirstPageEntry content, QsNodeStatusListener firstPageState) {
    }

    @Override
    public void notifyThemeChanged() {
        applyTheme();
    }

    private void applyTheme() {
        vipLayout.setBackgroundResource(ResourceUtils.getDrawableRes(getContext(), R.drawable.firstpage_node_bg_select));
        arrowView.setImageResource(ResourceUtils.getDrawableRes(getContext(), R.drawable.first_page_right_icon));
        titleView.setTextColor(ResourceUtils.getColor(getContext(), R.color.text_dark_color));
        // Before any icon is stored, a theme change leaves the icon view unchanged. After that, it
        // shows the themed copy from ResourceUtils, not the stored bitmap itself.
        if (iconBitmap != null) {
            iconView.setImageBitmap(ResourceUtils.getThemedBitmap(iconBitmap));
        }
    }

    @Override
    public void onBitmapDownloadComplete() {
        loadIcon();
    }

    @Override
    public void onClick(View v) {
        // Taps are ignored until an entry has been set.
        if (entity == null) {
            return;
        }
        // A node event listener takes over the tap completely: no report is sent and no browser
        // page is opened.
        if (nodeEventListener != null) {
            nodeEventListener.onItemShown(jumpUrl, null);
        } else {
            // Without a listener, the tap is reported under the fixed prefix plus the entry id, so
            // id 7 gives "2790.1.5.1.7". Then a request message carries a browser entity built
            // from the entry title and the jump url.
            MiddlewareProxy.getTradeManager().report(
                    "2790.1.5.1." + entity.id, 1,
                    CbasSender.getSource(), 100, 100);

            RequestMessage requestMessage = new RequestMessage(1, 2804);
            requestMessage.setParam(new RequestParam2(19,
                    CommonBrowserLayout.createCommonBrowserEnity(
                            entity == null ? "" : entity.title, jumpUrl)));
            MiddlewareProxy.sendMessage(requestMessage);
        }
    }

    @Override
    public void setEnity(FirstPageEntry entity) {
        super.setEnity(entity);
        // An entry without a url hides the whole node, but its title, extra text and url are still
        // stored and the icon is still requested.
        if (entity == null || entity.url == null) {
            setVisibility(View.GONE);
        }
        titleView.setText(entity == null ? "" : entity.title);
        extraText = entity.extra;
        jumpUrl = entity.url;
        loadIcon();
    }

    /**
     * The runnable is posted to this view's message queue, so it runs later on the UI thread
     * rather than inside setEnity or the download callback.
     */
    private void loadIcon() {
        post(new VipEntryImageRunnable(this));
    }

    @Override
    public void onPageFinishInflate() {
    }
}
