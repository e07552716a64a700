/*
 * A Browser for tab content that sizes itself to the space left on screen and reports its page
 * height through JavaScript. After inflation it installs a TopModeTouchProcess and registers a
 * TabBrowerHolder as window.HTMLOUT. onLoadFinished schedules a delayed BrowserInitTask on a
 * main-thread handler, and getWebViewContentByJs asks the page for document.body.scrollHeight
 * through that bridge. onAttachedToWindow finds the enclosing layout and the page's bottom bar;
 * getWebViewHeight and onMeasure then use them to force the measured height on two screen ids.
 */
package com.evtanix.android.component.fenshitab;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.evtanix.android.component.Browser;
import com.evtanix.android.component.GGButton;
import com.evtanix.android.component.TabCommonBrowserLayout;
import com.evtanix.android.component.v14.GGBasePage;
import com.evtanix.optimize.AppInfo;
import com.evtanix.optimize.BrowserInitTask;
import com.evtanix.optimize.MiddlewareProxy;
import com.evtanix.optimize.OverScrollListener;
import com.evtanix.optimize.ScreenUtil;
import com.evtanix.optimize.TabBrowerHolder;
import com.evtanix.optimize.TopModeTouchProcess;
import com.evtanix.optimize.WebPageLoadListener;
import com.evtanix.plat.android.ZheshangSecurity.R;

public class TabBrower extends Browser implements OverScrollListener, WebPageLoadListener {

    public static final String TAG = "TabBrower";

    private TabCommonBrowserLayout browserLayout;

    private GGButton bottomBar;

    /**
     * Main-looper handler for the delayed height check; destroy empties it.
     */
    private Handler handler2 = new Handler(Looper.getMainLooper());

    public TabBrower(Context context) {
        super(context);
    }

    public TabBrower(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TabBrower(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Walks up the parents recursively until it finds a GGBasePage; returns null at the first
     * parent that is not a ViewGroup, such as the view root.
     */
    private ViewGroup findPageAncestor(View v) {
        ViewGroup res = null;

        ViewGroup viewGroup = null;
        if (v.getParent() instanceof ViewGroup) {
            viewGroup = (ViewGroup) v.getParent();
        }
        if (viewGroup == null) {
            return null;
        }
        if (viewGroup instanceof GGBasePage) {
            res = viewGroup;
        } else {
            res = findPageAncestor(viewGroup);
        }
        return res;
    }

    @SuppressWarnings("deprecation")
    @SuppressLint("JavascriptInterface")
    private void addHtmlOutInterface(WebView webView) {
        if (webView != null) {
            // Exposes the holder to page script under this name, which the javascript: URL below
            // calls.
            webView.addJavascriptInterface(new TabBrowerHolder(this), "HTMLOUT"); // 虚拟通道
        }
    }

    /**
     * Static entry point for code that holds only a reference; runs the script in the given
     * browser.
     */
    public static void refreshContentHeight(TabBrower parent) {
        parent.getWebViewContentByJs();
    }

    private void getWebViewContentByJs() {
        // Goes through the overridden loadUrl, so it also clears the history.
        loadUrl("javascript:window.HTMLOUT.getContentHeight(document.body.scrollHeight)");
    }

    /**
     * Example with no bottom bar: screen 1920 - tab bar 120 - title 144 - bottom 150 - status bar
     * 72 = 1434 px. When a bottom bar was found, its on-screen top plus bottomHeight replaces the
     * screen height if that is smaller.
     */
    private int getWebViewHeight() {
        int top = -1;
        int[] location = new int[2];
        AppInfo activity = MiddlewareProxy.getActivityHost();
        int contentHeigh = 0;
        int screenHeight = ScreenUtil.getScreenHeight();
        int fenshiTabHeight = getResources().getDimensionPixelSize(R.dimen.fenshi_tabbar_height);

        int titleHeight = 0;
        // Without an activity host, the title height falls back to the dimension instead of the
        // measured title bar.
        if (activity == null) {
            titleHeight = getResources().getDimensionPixelSize(R.dimen.titlebar_height);
        } else {
            titleHeight = activity.getTitleBar().getMeasuredHeight();
        }
        int bottomHeight = getResources().getDimensionPixelOffset(R.dimen.stock_bottom_height);
        int statusHeigh = ScreenUtil.getStatusBarHeight(getContext());
        if (bottomBar != null) {
            bottomBar.getLocationOnScreen(location);
            top = location[1] + bottomHeight;
        }

        contentHeigh = top != -1 && screenHeight > top ? top : screenHeight;
        contentHeigh = contentHeigh - fenshiTabHeight - titleHeight - bottomHeight - statusHeigh;

        return contentHeigh;
    }

    @Override
    public void destroy() {
        if (handler2 != null) {
            // Drops any pending BrowserInitTask so it cannot run against a destroyed view.
            handler2.removeCallbacksAndMessages(null);
        }
        super.destroy();
    }

    /**
     * 延迟检查内容部分高度
     */
    public void getWebViewContentHeight() {
        if (handler2 != null) {
            // Runs BrowserInitTask 500 ms later on the main thread; repeated calls queue repeated
            // tasks.
            handler2.postDelayed(new BrowserInitTask(this), 500);
        }
    }

    @Override
    public void loadUrl(String url) {
        // Every load, including the javascript: call, wipes the back history.
        clearHistory();
        super.loadUrl(url);
    }

    @Override
    public void notifyParentOverScroll(boolean isOverScroll) {
        ((TopModeTouchProcess) touchHandler).setParentOverScroll(isOverScroll);
    }

    @Override
    public void notifyTopViewMode(boolean isWebviewOnTop) {
        // Keeps the inherited flag and the touch processor in step.
        this.isWebviewOnTop = isWebviewOnTop;
        ((TopModeTouchProcess) touchHandler).setInTopViewMode(isWebviewOnTop);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        // browserLayout stays null unless the direct parent is a TabCommonBrowserLayout, and a
        // null browserLayout turns off the onMeasure override.
        if (getParent() instanceof TabCommonBrowserLayout) {
            browserLayout = (TabCommonBrowserLayout) getParent();
        }

        ViewGroup pageGroup = findPageAncestor(this);
        if (pageGroup instanceof GGBasePage) {
            GGBasePage page = (GGBasePage) pageGroup;
            // The cast assumes the page's bottom_bar view is a GGButton.
            bottomBar = (GGButton) page.findViewById(R.id.bottom_bar);
        }

    }

    @SuppressWarnings("deprecation")
    @Override
    @SuppressLint("NewApi")
    public void onFinishInflate() {
        super.onFinishInflate();
        touchHandler = new TopModeTouchProcess(this);
        // setLayerType exists only from API 11, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // 不使用硬件加速层
            setLayerType(android.view.View.LAYER_TYPE_NONE, null);
        }
        addHtmlOutInterface(this);
    }

    public void onLoadFinished(final String title, final String url) {
        // 根据页面的内容获取WebView可显示的最大范围
        getWebViewContentHeight();

    }

    @Override
    @Deprecated
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Applies only on these two screen ids and inside a TabCommonBrowserLayout. The height
        // becomes getWebViewHeight, and the layout's minimum height is lowered to that value when
        // it was larger.
        if ((MiddlewareProxy.getCurrentScreenId() == 2351 || MiddlewareProxy.getCurrentScreenId() == 2352)
                && browserLayout != null) {
            int minHeight = browserLayout.getMinHeight();
            int webViewHeight = getWebViewHeight();
            if (minHeight > webViewHeight) {
                browserLayout.setMinHeight(webViewHeight);
            }
            setMeasuredDimension(getMeasuredWidth(), webViewHeight);
        }
    }

    /**
     * 按内容高度重设WebView高度，不小于分时tab内容的默认高度
     * 
     * @param h
     *            内容高度
     */
    public void reSetWebViewHeight(int h) {
        // Assumes RelativeLayout params; any other param type fails the cast. Example: h 300 with
        // a 600 px default gives 600; h 900 gives 900.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) getLayoutParams();
        int height = Math.max(h, getResources().getDimensionPixelSize(R.dimen.fenshi_tabcontent_height));
        if (lp == null) {
            lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        }
        lp.height = height;

        setLayoutParams(lp);

    }

}
