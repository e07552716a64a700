/*
 * Hosts a Browser view and an optional share/collect banner as a page component, and builds the
 * host's title bar for it. onFinishInflate finds the Browser and registers this layout as its
 * listener. parseRuntimeParam or applyEntity then loads a URL and sets titleMode. getTitleStruct
 * turns titleMode, titleLayout and menuSelection into a TitleStruct. onForeground binds that
 * struct and the back handler to the host container, and onBackground unbinds them. Web page
 * titles and page starts come back through the listener callbacks, and onRemove destroys the
 * Browser and clears the VisibilityListener.
 */
package com.evtanix.android.component;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.text.TextUtils.TruncateAt;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtanix.optimize.CustomUrlViewListener;
import com.evtanix.optimize.PageStartListener;
import com.evtanix.optimize.ReceiveTitleListener;
import com.evtanix.optimize.RefreshTitleBarListener;
import com.evtanix.optimize.CommonBrowserEntity;
import com.evtanix.optimize.TextSizeClickListener;
import com.evtanix.optimize.BannerRefreshTask;
import com.evtanix.optimize.ThirdH5Entity;
import com.evtanix.optimize.TitleBarViewFactory;
import com.evtanix.optimize.VisibilityListener;
import com.evtanix.optimize.ResourceUtils;
import com.evtanix.optimize.PageComponent;
import com.evtanix.optimize.ComponentContainer;
import com.evtanix.optimize.TitleStruct;
import com.evtanix.optimize.AppInfo;
import com.evtanix.optimize.RuntimeStateManager;
import com.evtanix.optimize.RuntimeParam;
import com.evtanix.optimize.MiddlewareProxy;
import com.evtanix.optimize.StyleableIds;
import com.evtanix.optimize.TitleBarBinder;
import com.evtanix.plat.android.ZheshangSecurity.R;

public class CommonBrowserLayout extends RelativeLayout implements OnClickListener, CustomUrlViewListener, PageStartListener, ReceiveTitleListener, RefreshTitleBarListener, PageComponent, ComponentContainer {

    /**
     * VISIBLE and INVISIBLE are values for titleMode, not View visibility flags.
     */
    public static final int VISIBLE = 0;

    public static final int INVISIBLE = 1;

    /**
     * CUNRU_SELECTED and QUCHU_SELECTED are compared with menuSelection in getTitleStruct to
     * decide which of the two menu buttons is styled as selected.
     */
    public static final int CUNRU_SELECTED = 1;

    // 点击取出按钮被选中
    public static final int QUCHU_SELECTED = 2;

    /**
     * DIY has the same value as QUCHU_SELECTED, but it is only compared with titleMode, so the two
     * never meet.
     */
    public static final int DIY = 2;

    /**
     * An entity whose trimmed fontZoom equals this value hides the text-size button and sets the
     * browser font size to 1.
     */
    public static final String FONTZOOM_NO = "no";

    /**
     * Set by displayBanner and passed to the share dialog on a share click; refreshTitleBar also
     * uses it as the container title.
     */
    private String shareTitle;

    /**
     * Set by displayBanner and replaced by each updateCustomUrlView call.
     */
    private String shareUrl;

    private TextView shareView;

    private TextView collectView;

    /**
     * The banner views are looked up in onFinishInflate and stay null if the layout lacks them,
     * which is why every use checks them.
     */
    private View banner;

    private View bannerLine;

    /**
     * Read from styled attribute index 0; when true, createNormalTitleStruct adds a right-side
     * icon that opens the text-size setting.
     */
    private boolean showTextSizeSetting = false; // 是否显示字体大小设置按钮

    private String title;

    /**
     * VISIBLE shows the page title bar, INVISIBLE hides the title bar, and DIY shows the layout held in
     * titleLayout. Any other value also hides the bar.
     */
    private int titleMode = VISIBLE;

    /**
     * -1 means no custom layout; only applyEntity sets it.
     */
    private int titleLayout = -1;

    /**
     * -1 means no selection, and then neither menu button is restyled.
     */
    private int menuSelection = -1;

    /**
     * Tracks window attachment; setInputMethod does nothing while this is false.
     */
    private boolean attached;

    /**
     * Set only from a ThirdH5Entity and exposed through getBottomVisiable.
     */
    private boolean bottomVisible = false;

    /**
     * Told onHide by onBackground and onRemove; onRemove also clears it.
     */
    private VisibilityListener callback;

    /**
     * Null until onFinishInflate and again after onRemove. applyEntity, parseRuntimeParam and the
     * DIY branch of getTitleStruct use it unchecked, so they must run between those two points.
     */
    protected Browser browser;

    /**
     * Reads no attributes, so showTextSizeSetting stays false.
     */
    public CommonBrowserLayout(Context context) {
        super(context);
    }

    public CommonBrowserLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
    }

    /**
     * 应用分享/收藏区域的皮肤颜色。
     */
    private void applyThemeColors() {
        // Each color is looked up through ResourceUtils with this view's context.
        if (banner != null)
            banner.setBackgroundColor(ResourceUtils.getColor(getContext(), R.color.collection_banner));
        if (bannerLine != null)
            bannerLine.setBackgroundColor(ResourceUtils.getColor(getContext(), R.color.banner_line));
        if (shareView != null)
            shareView.setTextColor(ResourceUtils.getColor(getContext(), R.color.collection_text));
        if (collectView != null)
            collectView.setTextColor(ResourceUtils.getColor(getContext(), R.color.collection_text));
    }

    /**
     * Returns early when either argument is null; recycle hands the TypedArray back, so it must
     * not be read afterwards.
     */
    private void readAttributes(Context context, AttributeSet attrs) {
        if (context == null || attrs == null)
            return;
        TypedArray typedArray = context.obtainStyledAttributes(attrs, StyleableIds.CommonBrowserLayout);
        showTextSizeSetting = typedArray.getBoolean(0, false);
        typedArray.recycle();
    }

    /**
     * Sets no title. applyEntity picks mode DIY only when the entity's title is null and
     * menuLayout is not -1.
     */
    public static CommonBrowserEntity createCommonBrowserEnity(String url, int menuLayout, int menuIndex) {
        CommonBrowserEntity entity = new CommonBrowserEntity();
        entity.url = url;
        entity.titleLayout = menuLayout;
        entity.menuSelection = menuIndex;
        return entity;
    }

    /**
     * A title here makes applyEntity choose mode VISIBLE.
     */
    public static CommonBrowserEntity createCommonBrowserEnity(String title, String url) {
        CommonBrowserEntity entity = new CommonBrowserEntity();
        entity.title = title;
        entity.url = url;
        return entity;
    }

    /**
     * The listener becomes callback once applyEntity accepts the entity.
     */
    public static CommonBrowserEntity createCommonBrowserEnity(String title, String url, VisibilityListener listener) {
        CommonBrowserEntity entity = new CommonBrowserEntity();
        entity.title = title;
        entity.url = url;
        entity.listener = listener;
        return entity;
    }
    
    /**
     * Builds on the two-argument factory; passing FONTZOOM_NO turns off the text-size setting.
     */
    public static CommonBrowserEntity createCommonBrowserEnity(String title, String url, String fontZoom){
    	CommonBrowserEntity entity = createCommonBrowserEnity(title, url);
    	entity.fontZoom = fontZoom;
    	return entity;
    }
    
    public static ThirdH5Entity createThirdH5Entity(String url, boolean title, boolean bottom) {
        return new ThirdH5Entity(url, title, bottom);
    }

    /**
     * Gives up quietly when detached, or when there is no host, activity or window, or the window
     * lacks focus. true keeps the keyboard hidden and resizes the window for it; false pans
     * instead. Any exception is printed and swallowed.
     */
    private void setInputMethod(boolean on) {
        if (!attached) {
            return;
        }
        try {
            AppInfo appInfo = MiddlewareProxy.getActivityHost();
            if (appInfo == null) {
                return;
            }
            Activity activity = appInfo.getActivity();
            if (activity == null) {
                return;
            }
            Window w = activity.getWindow();
            if (w == null || !activity.hasWindowFocus()) {
                return;
            }
            if (on) {
                w.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
                        | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            } else {
                w.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Ignores the message and always returns 0.
     */
    public int OnNotifyProcess(String message) {
        return 0;
    }

    /**
     * Acts only when the url is non-empty or restoring is true. For example, url "" with restoring
     * false changes nothing, while url "" with restoring true applies the settings without loading
     * a page.
     */
    protected void applyEntity(CommonBrowserEntity entity, boolean restoring) {
        if (entity != null && ((entity.url != null && !"".equals(entity.url)) || restoring)) {
            // trim lets a value such as " no " match too.
            if (entity.fontZoom != null && entity.fontZoom.trim().equals(FONTZOOM_NO)) {
                this.showTextSizeSetting = false;
                browser.setFontSize(1);
            }
            // A selection of -1 keeps the current menuSelection.
            if (entity.menuSelection != -1) {
                menuSelection = entity.menuSelection;
            }
            if (!TextUtils.isEmpty(entity.url)) {
                browser.loadCustomerUrl(entity.url);
            }
            // An explicit title wins over a title layout: it forces mode VISIBLE and leaves titleLayout
            // unchanged. Mode DIY is chosen only when there is no title and a layout other than -1.
            if (null != entity.title) {
                setTitle(entity.title);
                titleMode = VISIBLE;
            } else if (entity.titleLayout != -1) {
                titleMode = DIY;
                titleLayout = entity.titleLayout;
            }
            if (entity.listener != null) {
                callback = entity.listener;
            }
        }
    }

    /**
     * The cast assumes the factory gives the title text LinearLayout params. Single-line mode with
     * MARQUEE ellipsizing lets a long title scroll, and a repeat limit of -1 repeats it
     * indefinitely.
     */
    public TitleStruct createNormalTitleStruct() {
        TitleStruct textButtonStruct = new TitleStruct();
        TextView textView = (TextView) TitleBarViewFactory.createTitleText(getContext(), getTitle());
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) textView.getLayoutParams();
        layoutParams.width = LinearLayout.LayoutParams.WRAP_CONTENT;
        textView.setLayoutParams(layoutParams);
        textView.setGravity(Gravity.CENTER);
        textView.setEllipsize(TruncateAt.MARQUEE);
        textView.setMarqueeRepeatLimit(-1);
        textView.setSingleLine(true);
        textButtonStruct.setMiddleView(textView);

        if (showTextSizeSetting) {
            View icon = TitleBarViewFactory.createIconView(getContext(), R.drawable.textsize_setting_img);
            icon.setOnClickListener(new TextSizeClickListener(this));
            textButtonStruct.setRightView(icon);
        }
        // The left slot is filled only when the browser exists and supplies a view; otherwise it
        // is left unset.
        if (browser != null) {
            View backButton = browser.getTitleBarLeft();
            if (backButton != null) {
                textButtonStruct.setLeftView(backButton);
            }
        }
        return textButtonStruct;
    }

    public void displayBanner(int resource, String shareTitle, String shareUrl, String title) {
        this.shareTitle = shareTitle;
        this.shareUrl = shareUrl;
        // post queues the task on this view's message queue, so it runs later on the UI thread,
        // after the share fields above are set.
        post(new BannerRefreshTask(this));
    }

    public boolean getBottomVisiable() {
        return bottomVisible;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Only the view_mgkh_crj_menu layout is built in mode DIY; any other layout id, or -1, hides
     * the bar. Example: with that layout and menuSelection 2, the out button gets the
     * right-selected background and the highlight color, while the in button gets the left-normal
     * background and the unselected color.
     */
    public TitleStruct getTitleStruct() {
        TitleStruct titleStruct;
        if (titleMode == VISIBLE) {
            titleStruct = createNormalTitleStruct();
        } else if (titleMode == DIY) {
            titleStruct = new TitleStruct();
            // In mode DIY this layout is detached as the browser's refresh listener.
            browser.setRefreshTitleBarListener(null);
            if (titleLayout != -1) {
                switch (titleLayout) {
                    case R.layout.view_mgkh_crj_menu:
                        View menu = LayoutInflater.from(getContext()).inflate(R.layout.view_mgkh_crj_menu, null);
                        Button inbutton = (Button) menu.findViewById(R.id.in_crj_btn);
                        Button outbutton = (Button) menu.findViewById(R.id.out_crj_btn);
                        if (menuSelection == CUNRU_SELECTED) {
                            outbutton.setBackgroundResource(R.drawable.stock_warning_menu_right_normal);
                            inbutton.setBackgroundResource(R.drawable.stock_warning_menu_left_selected);
                            outbutton.setTextColor(ResourceUtils.getColor(getContext(),
                                            R.color.stock_price_prewarning_unselected_color));
                            inbutton.setTextColor(ResourceUtils.getColor(getContext(),
                                           R.color.stock_price_prewarning_color));
                        } else if (menuSelection == QUCHU_SELECTED) {
                            inbutton.setBackgroundResource(R.drawable.stock_warning_menu_left_normal);
                            outbutton.setBackgroundResource(R.drawable.stock_warning_menu_right_selected);
                            outbutton.setTextColor(ResourceUtils.getColor(getContext(),
                                            R.color.stock_price_prewarning_color));
                            inbutton.setTextColor(ResourceUtils.getColor(getContext(),
                                            R.color.stock_price_prewarning_unselected_color));
                        }
                        titleStruct.setMiddleView(menu);
                        break;
                    default:
                        titleStruct.setTitleBarVisible(false);
                }
            } else {
                titleStruct.setTitleBarVisible(false);
            }
        } else {
            titleStruct = new TitleStruct();
            titleStruct.setTitleBarVisible(false);
        }
        return titleStruct;
    }

    public void lock() {
    }

    public void onActivity() {
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        attached = true;
    }

    /**
     * Undoes onForeground: removes the back handler, unbinds the title bar, switches the soft
     * input mode to pan and tells the callback it is hidden.
     */
    public void onBackground() {
        if (MiddlewareProxy.getActivityHost() != null && MiddlewareProxy.getActivityHost().getComponentContainer() != null) {
            MiddlewareProxy.getActivityHost().getComponentContainer().removeOnBackActionOnTopListener();
            TitleBarBinder.unbind(MiddlewareProxy.getActivityHost().getComponentContainer());
        }
        setInputMethod(false);
        if (callback != null) {
            callback.onHide();
        }
    }

    /**
     * Only the share view is handled; a collect click reaches the default case and does nothing.
     */
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.share:
            MiddlewareProxy.showDialogMessageWithId(getContext(), "", shareTitle, shareUrl, "zx");
            break;
        default:
            break;
        }

    }

    public void onComponentContainerBackground() {
    }

    public void onComponentContainerForeground() {
    }

    /**
     * Leaves the browser itself alive; onRemove is what destroys it.
     */
    public void onComponentContainerRemove() {
        if (browser != null) {
            browser.removeRefreshTitleBarListener();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        attached = false;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The browserlist view is required: it is cast and used with no null check, unlike the
        // banner views below.
        browser = (Browser) findViewById(R.id.browserlist);
        browser.setCustomUrlViewListener(this);
        browser.setOnpageStartListener(this);
        browser.setOnReceiveWebPageTitleListener(this);
        bannerLine = findViewById(R.id.line);
        banner = findViewById(R.id.share_collect_banner);
        collectView = (TextView) findViewById(R.id.collect);
        // The collect and share views are optional and wired only when present.
        if (collectView != null)
            collectView.setOnClickListener(this);
        shareView = (TextView) findViewById(R.id.share);
        if (shareView != null) {
            Drawable d = getResources().getDrawable(
                            ResourceUtils.getDrawableId(getContext(), R.drawable.share_icon));
            shareView.setCompoundDrawablesWithIntrinsicBounds(d, null, null, null);
            shareView.setOnClickListener(this);
        }
        applyThemeColors();
        // Registered last, after the theme colors are applied.
        browser.setRefreshTitleBarListener(this);
    }

    /**
     * The browser becomes the container's back handler. The title struct is rebuilt from the
     * current titleMode each time, so changes made by parseRuntimeParam show up on the next
     * foregrounding.
     */
    public void onForeground() {
        if (MiddlewareProxy.getActivityHost() != null && MiddlewareProxy.getActivityHost().getComponentContainer() != null) {
            MiddlewareProxy.getActivityHost().getComponentContainer().setOnBackActionOnTopListener(browser);
            TitleBarBinder.bind(MiddlewareProxy.getActivityHost().getComponentContainer(), getTitleStruct());
        }
        setInputMethod(true);
        CommonBrowserLayout.this.requestFocus();
    }

    public boolean onMenuItemSelected(MenuItem item) {
        return false;
    }

    public void onPageFinishInflate() {
    }

    /**
     * Any new page hides the share banner; the check skips the call when it is already GONE.
     */
    public void onPageStart() {
        if (banner != null && banner.getVisibility() != GONE) {
            banner.setVisibility(GONE);
        }
    }

    /**
     * Only the first non-empty title is kept. A title set from the entity, or one already
     * received, is never replaced by later pages. The bar is rebuilt only in mode VISIBLE.
     */
    public void onReceiveWebPageTitle(String url, String title) {
        if (TextUtils.isEmpty(this.title)) {
            this.title = title;
            AppInfo appInfo = MiddlewareProxy.getActivityHost();
            if (appInfo != null && appInfo.getComponentContainer() != null && titleMode == VISIBLE) {
                appInfo.getComponentContainer().setTitleBarStruct(createNormalTitleStruct(), title);
            }
        }
    }

    /**
     * The browser's listeners are cleared before destroy, and the field is set to null even if it
     * was already null. Clearing callback means a second onRemove notifies no one.
     */
    public void onRemove() {
        if (browser != null) {
            browser.setCustomUrlViewListener(null);
            browser.setOnReceiveWebPageTitleListener(null);
            browser.destroy();
        }
        browser = null;
        if (callback != null) {
            callback.onRemove();
            callback = null;
        }
    }

    public void parseRuntimeParam(RuntimeParam param) {
        // Only type 19 is handled; the runtime state is cleared before the data is examined, so
        // data of any other class still clears the state.
        if (param != null && param.getType() == 19) {
            RuntimeStateManager.getInstance().clearState();
            Object obj = param.getData();
            // A plain URL string always opens with the title bar hidden (mode INVISIBLE). An empty string
            // changes nothing.
            if (obj instanceof String) {
                String url = obj.toString();
                if (url != null && !"".equals(url)) {
                    browser.loadCustomerUrl(url);
                    titleMode = INVISIBLE;
                }
            } else if (obj instanceof CommonBrowserEntity) {
                applyEntity((CommonBrowserEntity) obj, false);
            } else if (obj instanceof ThirdH5Entity) {
                browser.loadCustomerUrl(((ThirdH5Entity) obj).url);
                // hideTitle true gives mode INVISIBLE; otherwise mode VISIBLE shows the normal title.
                titleMode = ((ThirdH5Entity) obj).hideTitle ? INVISIBLE : VISIBLE;
                bottomVisible = ((ThirdH5Entity) obj).bottomVisible;
            }
        }
    }

    /**
     * Does nothing unless the mode is VISIBLE and a host container exists.
     */
    public void refreshTitleBar() {
        AppInfo appInfo = MiddlewareProxy.getActivityHost();
        if (appInfo != null && appInfo.getComponentContainer() != null && titleMode == VISIBLE) {
            // In mode VISIBLE the container's title is set to shareTitle, and then the freshly built
            // title struct is bound.
            appInfo.getComponentContainer().setTitleBarStruct(createNormalTitleStruct(), shareTitle);
            TitleBarBinder.bind(appInfo.getComponentContainer(), getTitleStruct());
        }
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void unlock() {
    }

    /**
     * Stores the browser's current custom URL as the target of the next share.
     */
    public void updateCustomUrlView(String url) {
        shareUrl = url;
    }
}
