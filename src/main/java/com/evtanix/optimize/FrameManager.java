package com.evtanix.optimize;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.MenuItem;
import android.view.View;

import com.evtanix.android.view.TabWidget;
import com.evtanix.android.view.TitleBar;
import com.evtanix.plat.android.ZheshangSecurity.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The frame core: keeps one stack of opened pages per bottom tab, opens frames by id from the frame registry
 * (PageDataProvider), drives the pages' lifecycle (foreground, background, remove), puts the page's TitleStruct on the
 * title bar and shows or hides the tab bar as the page asks, and hands frames to the FrameListener (Hexin) to show.
 */
public class FrameManager {

    private static Activity boundActivity;
    private static FrameManager current;

    private final Activity activity;
    private final Handler handler;
    private PageDataProvider registry;
    private FrameListener frameListener;
    private final List<List<PageFrame>> stacks = new ArrayList<List<PageFrame>>();
    private int currentTab;

    public FrameManager(Activity activity, Handler handler) {
        this.activity = activity;
        this.handler = handler;
        current = this;
    }

    /** The frame manager of the running Hexin, or null before it starts. */
    public static FrameManager getInstance() {
        return current;
    }

    /** Hexin is gone: no frame manager runs until the next one starts. */
    public static void release() {
        current = null;
        boundActivity = null;
    }

    /** The activity that an outside link (amihexin:) came in through. */
    public static void bindActivity(Activity activity) {
        boundActivity = activity;
    }

    public void init() {
        registry = RequestDispatcher.getPageManager();
        if (registry == null) {
            registry = new PageDataProvider(activity);
        }
        stacks.clear();
        for (int i = 0; i < registry.getTabs().size(); i++) {
            stacks.add(new ArrayList<PageFrame>());
        }
    }

    /** Opens the root frame of the tab that is selected (the first one at start). */
    public void initFrames() {
        notifyTabChanged(currentTab);
    }

    public void setFrameListener(FrameListener listener) {
        frameListener = listener;
    }

    public Context getContext() {
        return activity;
    }

    public int getCurrentTab() {
        return currentTab;
    }

    private List<PageFrame> stack(int tab) {
        return tab >= 0 && tab < stacks.size() ? stacks.get(tab) : null;
    }

    public PageFrame getCurrentPage() {
        List<PageFrame> s = stack(currentTab);
        return s == null || s.isEmpty() ? null : s.get(s.size() - 1);
    }

    public UiFrame getCurrentFrame() {
        return getCurrentPage();
    }

    /** The selected tab changed (tab bar click or code): its top page shows, the root page when it has none. */
    public void notifyTabChanged(int tab) {
        List<PageFrame> s = stack(tab);
        if (s == null) {
            return;
        }
        PageFrame old = getCurrentPage();
        currentTab = tab;
        if (s.isEmpty()) {
            PageData root = registry.getPage(registry.getTabs().get(tab).getFrameId());
            if (root == null) {
                return;
            }
            s.add(new PageFrame(activity, root));
        }
        switchTo(old, getCurrentPage());
    }

    /** The dialog frame opened last, until back closes it. */
    private PageFrame dialogFrame;

    /** The landscape chart while LandscapeActivity shows it: the page it was turned from, asked for again (its 左/右), gives it the stock. */
    private PageFrame landscapeFrame;

    public void setLandscapeFrame(PageFrame frame) {
        landscapeFrame = frame;
    }

    public boolean gotoFrame(int frameId) {
        return gotoFrame(frameId, null);
    }

    /**
     * Opens a frame: in its own tab when the registry gives one, else in the tab that shows. A tab's root frame clears
     * that tab's stack down to it; a frame already open in the stack is returned to; a dialog frame goes to the host.
     */
    public boolean gotoFrame(int frameId, RuntimeParam param) {
        PageData data = registry == null ? null : registry.getPage(frameId);
        if (data == null || data instanceof MenuNode) {
            Logger.warn("FrameManager", "no frame " + frameId + " in the frame registry");
            return false;
        }
        if (landscapeFrame != null && registry.getPortraitId(landscapeFrame.getFrameId()) == frameId) {
            landscapeFrame.setRuntimeParam(param);
            landscapeFrame.reload();
            return true;
        }
        if (data.isDialog()) {
            dialogFrame = new PageFrame(activity, data);
            dialogFrame.setRuntimeParam(param);
            dialogFrame.show();
            if (activity instanceof FrameHost) {
                ((FrameHost) activity).addDialog(dialogFrame);
            }
            return true;
        }
        int rootTab = registry.getTabOfRoot(frameId);
        int tab = rootTab >= 0 ? rootTab : data.getTab() >= 0 ? data.getTab() : currentTab;
        return gotoTabFrame(tab, data, param);
    }

    public boolean gotoTabFrame(int tab, int frameId) {
        PageData data = registry == null ? null : registry.getPage(frameId);
        return data != null && gotoTabFrame(tab, data, null);
    }

    private boolean gotoTabFrame(int tab, PageData data, RuntimeParam param) {
        List<PageFrame> s = stack(tab);
        if (s == null) {
            return false;
        }
        PageFrame old = getCurrentPage();
        if (tab != currentTab) {
            currentTab = tab;
            TabWidget tabs = (TabWidget) activity.findViewById(R.id.tab_widget);
            if (tabs != null) {
                tabs.requestTabFocus(tab);
            }
        }
        int at = -1;
        for (int i = 0; i < s.size(); i++) {
            if (s.get(i).getFrameId() == data.getId()) {
                at = i;
                break;
            }
        }
        if (at < 0 && registry.getTabOfRoot(data.getId()) == tab) {
            while (s.size() > 0) {
                s.remove(s.size() - 1).remove();
            }
            s.add(new PageFrame(activity, data));
        } else if (at < 0) {
            s.add(new PageFrame(activity, data));
        } else {
            while (s.size() > at + 1) {
                s.remove(s.size() - 1).remove();
            }
        }
        PageFrame top = s.get(s.size() - 1);
        if (top == old) {
            top.hide(); // the page on top, opened again, shows afresh: its onForeground (its request) runs again
        }
        top.setRuntimeParam(param);
        switchTo(old, top);
        return true;
    }

    /**
     * A navigation request from RequestDispatcher (through the host's sendPacket): back, a dialog (0 the quote user's
     * sign-in screen, a web page for an ExtendInfo), or a frame with its parameter.
     */
    public void dispatch(RequestBase request) {
        if (request instanceof BackEvent) {
            goBack();
        } else if (request instanceof DialogRequest) {
            DialogRequest d = (DialogRequest) request;
            if (d.getDialogId() == 0) {
                if (ActivityTracker.getInstance().getCurrent() != null) { // none while one shows: the app tracks again as it resumes
                    ActivityTracker.getInstance().stop();
                    activity.startActivity(new android.content.Intent().setClassName(activity,
                            "com.evtanix.plat.android.LoginAndRegisterActivity"));
                }
            } else if (d.getExtra() instanceof ExtendInfo) {
                ExtendInfo info = (ExtendInfo) d.getExtra();
                activity.startActivity(new android.content.Intent().setClassName(activity,
                        "com.evtanix.plat.android.WebViewActivity").putExtra("param", info.url).putExtra("extend", info));
            } else if (d.getExtra() instanceof String && android.webkit.URLUtil.isNetworkUrl((String) d.getExtra())) {
                // a web page (e.g. the simulated-trading centre) opens in WebViewActivity
                activity.startActivity(new android.content.Intent().setClassName(activity,
                        "com.evtanix.plat.android.WebViewActivity").putExtra("param", (String) d.getExtra()));
            } else if (d.getExtra() instanceof String) {
                new android.app.AlertDialog.Builder(activity).setMessage((String) d.getExtra())
                        .setCancelable(d.isCancelable()).setPositiveButton(R.string.label_ok_key, null).show();
            }
        } else if (request != null) {
            gotoFrame(request.getFrameId(), request.getParam());
        }
    }

    /** Whether back leads to another page of the tab. */
    public boolean canGoBack() {
        List<PageFrame> s = stack(currentTab);
        return s != null && s.size() > 1;
    }

    /** Opens a portrait frame again after the landscape chart, on the stock that was shown there. */
    public void gotoPortraitFrame(int frameId, String code, String name, String market, RuntimeParam param) {
        if (gotoFrame(frameId, param)) {
            PageFrame page = getCurrentPage();
            if (page != null && code != null) {
                page.setStock(code, name, market);
            }
        }
    }

    /** Reloads the page on top of a tab when that tab shows. */
    public void refreshTab(int tab) {
        PageFrame page = getCurrentPage();
        if (tab == currentTab && page != null) {
            page.reload();
        }
    }

    /**
     * The back key: the page's callback first, then the page itself where it handles keys (KeyEventHandler), then a
     * back-action listener the page set on the title bar, then goBack().
     */
    public boolean onBackKey(int keyCode) {
        PageFrame page = getCurrentPage();
        if (page == null) {
            return false;
        }
        if (page.getPageCallback() != null && page.getPageCallback().onBackKey()
                || page.getView() instanceof KeyEventHandler && ((KeyEventHandler) page.getView()).onKeyDown(keyCode)) {
            return true;
        }
        TitleBar titleBar = (TitleBar) activity.findViewById(R.id.page_title_bar);
        if (titleBar != null && TitleBar.getBackActionListener(titleBar) != null) {
            TitleBar.getBackActionListener(titleBar).onBackAction();
            return true;
        }
        return goBack();
    }

    /** Back one page of the tab; on a tab's root page the host is asked to close (Hexin moves the task back). */
    public boolean goBack() {
        if (dialogFrame != null) {
            // a dialog frame (e.g. an update prompt) that shows closes first
            PageFrame dialog = dialogFrame;
            dialogFrame = null;
            if (dialog.isDialogShowing()) {
                dialog.remove();
                return true;
            }
        }
        PageFrame page = getCurrentPage();
        if (page == null) {
            return false;
        }
        List<PageFrame> s = stack(currentTab);
        if (s.size() > 1) {
            s.remove(s.size() - 1);
            switchTo(page, getCurrentPage());
            page.remove();
            return true;
        }
        if (registry.getTabOfRoot(page.getFrameId()) != currentTab) { // a page opened alone in its tab (a home icon's): its tab's root
            return gotoTabFrame(currentTab, registry.getTabs().get(currentTab).getFrameId());
        }
        if (activity instanceof FrameHost) {
            ((FrameHost) activity).onCloseRequest(true);
        }
        return true;
    }

    public boolean onMenuItemSelected(int frameIndex, MenuItem item) {
        PageFrame page = getCurrentPage();
        return page != null && page.onMenuItemSelected(item);
    }

    public int prepareMenu(int frameIndex) {
        return frameIndex;
    }

    public void popFragment() {
        activity.getFragmentManager().popBackStack();
    }

    /** Hides the old page, hands the new one to the listener to show, brings it to the foreground, then its title. */
    private void switchTo(PageFrame old, PageFrame next) {
        if (next == null) {
            return;
        }
        if (old != null && old != next) {
            old.hide();
        }
        View view = next.getView();
        if (frameListener != null && (old != next || view.getParent() == null)) {
            frameListener.onFrameChanged(next, -1);
        }
        next.show();
        TitleBar titleBar = (TitleBar) activity.findViewById(R.id.page_title_bar);
        if (titleBar != null) {
            titleBar.setTitleStruct(next.getTitleStruct(), next.getPageData().getTitle(), canGoBack());
            if (next.getPageData().hasOwnTitle()) {
                titleBar.setVisibility(View.GONE);
            }
        }
        View tabs = activity.findViewById(R.id.tab_widget);
        if (tabs != null) {
            tabs.setVisibility(next.isBottomVisible() ? View.VISIBLE : View.GONE);
        }
    }
}
