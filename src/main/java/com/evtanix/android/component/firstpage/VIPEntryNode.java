/*
 * Home-page entry row that shows a title and an icon taken from a node entity and, when tapped,
 * sends a statistics event and requests a browser page for the entity's url. setEnity decides
 * visibility, stores the image and jump urls and posts a VipEntryImageTask to the view's queue.
 * onBitmapDownloadComplete posts the same task again once a download finishes. onFinishInflate
 * must run before setEnity or a theme change, since both use the views it looks up without null
 * checks.
 */
package com.evtanix.android.component.firstpage;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtanix.android.component.CommonBrowserLayout;
import com.evtanix.optimize.BitmapLoadListener;
import com.evtanix.optimize.NodeStatusListener;
import com.evtanix.optimize.NodeEntity;
import com.evtanix.optimize.VipEntryImageTask;
import com.evtanix.optimize.CbasSender;
import com.evtanix.optimize.ThemeChangeListener;
import com.evtanix.optimize.ResourceUtils;
import com.evtanix.optimize.PageComponent;
import com.evtanix.optimize.RequestMessage;
import com.evtanix.optimize.RequestParam2;
import com.evtanix.optimize.MiddlewareProxy;
import com.evtanix.plat.android.ZheshangSecurity.R;

/**
 * 首页vip入口组件
 */

public class VIPEntryNode extends AbsFirstpageNode implements View.OnClickListener, BitmapLoadListener,
        ThemeChangeListener, PageComponent {
    private TextView titleView = null;
    private ImageView iconView = null;
    private String jumpUrl = null;
    private String imageUrl = null;
    private Bitmap iconBitmap = null;
    private RelativeLayout container = null;
    private ImageView arrowView = null;

    public VIPEntryNode(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The title, container and arrow views found here are used without null checks by
        // setEnity, applyTheme and the click path, so the layout must contain these ids.
        titleView = (TextView) findViewById(R.id.title);
        titleView.setTextColor(ResourceUtils.getColor(this.getContext(), R.color.text_dark_color));
        iconView = (ImageView) findViewById(R.id.icon);

        container = (RelativeLayout) findViewById(R.id.firstpage_vip_layout);
        container.setBackgroundResource(ResourceUtils.getDrawableRes(this.getContext(), R.drawable.firstpage_node_bg_select));
        // The whole row, not just the icon or title, receives taps.
        container.setOnClickListener(this);

        arrowView = (ImageView) findViewById(R.id.right);
        arrowView.setImageResource(ResourceUtils.getDrawableRes(this.getContext(), R.drawable.first_page_right_icon));
    }

    @Override
    protected void fetchContent(NodeEntity enity, NodeStatusListener nodeStatusListener) {
    }

    @Override
    protected void updateContent(NodeEntity enity, NodeStatusListener nodeStatusListener) {
    }

    @Override
    protected void handleData(Object data) {
    }

    @Override
    public void setEnity(NodeEntity entity) {
        super.setEnity(entity);
        // The row hides when the url is null even if a title exists, yet the title is still set
        // below.
        if (entity == null || entity.url == null) {
            setVisibility(View.GONE);
        } else {
            setVisibility(View.VISIBLE);
        }
        titleView.setText(null == entity ? "" : entity.title);
        // A null entity clears the title to empty and returns before the urls change, so the
        // previous imageUrl and jumpUrl stay stored.
        if (entity == null) {
            return;
        }
        imageUrl = entity.imageUrl;
        jumpUrl = entity.url;
        // Icon loading runs later from the view's message queue, after this call returns.
        loadIcon();
    }


    @Override
    public void onPageFinishInflate() {
    }

    @Override
    public void onClick(View v) {
        if (null != entity) {
            // The statistics id appends the entity id, so id 7 gives "2790.1.5.1.7".
            MiddlewareProxy.getTradeManager().sendStatistics("2790.1.5.1." + entity.id, 1, CbasSender.getCurrentPageId(),
                    100, 100);
            RequestMessage requestMessage = new RequestMessage(1, 2804);
            // Parameter 19 carries a browser entity built from the title and the jumpUrl stored by
            // the last setEnity call with a non-null entity.
            requestMessage.setParam(new RequestParam2(19, CommonBrowserLayout.createCommonBrowserEnity(null == entity ? "" : entity.title, jumpUrl)));// 参数id为19
            MiddlewareProxy.executeRequest(requestMessage);
        }
    }

    /**
     * Reapplies every themed resource the inflate step set, and swaps in a themed copy of
     * iconBitmap only when one is held.
     */
    private void applyTheme() {
        container.setBackgroundResource(ResourceUtils.getDrawableRes(this.getContext(), R.drawable.firstpage_node_bg_select));
        arrowView.setImageResource(ResourceUtils.getDrawableRes(this.getContext(), R.drawable.first_page_right_icon));
        titleView.setTextColor(ResourceUtils.getColor(this.getContext(), R.color.text_dark_color));
        if (null != iconBitmap) {
            iconView.setImageBitmap(ResourceUtils.getThemeBitmap(iconBitmap));
        }
    }

    @Override
    public void notifyThemeChanged() {
        applyTheme();
    }

    @Override
    public void onBitmapDownloadComplete() {
        // A finished download posts a fresh icon task rather than setting the bitmap here.
        loadIcon();
    }

    private void loadIcon() {
        post(new VipEntryImageTask(this));
    }

}
