package com.evtanix.optimize;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * One opened page: the view inflated from the registry layout of its frame id, the PageComponents in it, and the
 * ComponentContainer that gives its title. FrameManager creates it and drives the components' lifecycle through it.
 */
public class PageFrame implements DialogFrame, PageController, PausableFrame {

    private final Context context;
    private final PageData data;
    private View view;
    private final List<PageComponent> components = new ArrayList<PageComponent>();
    private ComponentContainer container;
    private RuntimeParam pendingParam;
    private String stockCode;
    private String stockName;
    private String stockMarket;
    private StockList stockList; // the list the page was given with its stock, as its SwitchStock keeps it
    private PageCallback pageCallback;
    private boolean foreground;
    private Dialog dialog;

    public PageFrame(Context context, PageData data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public View getView() {
        if (view == null) {
            view = data.getLayoutId() != 0 ? LayoutInflater.from(context).inflate(data.getLayoutId(), null)
                    : new FrameLayout(context);
            collect(view);
            for (PageComponent c : components) {
                c.onPageFinishInflate();
            }
        }
        return view;
    }

    /**
     * Collects the page's components as the tab pages do (TabManagerImpl): a PageComponent ends the descent, since it
     * drives the components inside it itself.
     */
    private void collect(View v) {
        if (container == null && v instanceof ComponentContainer) {
            container = (ComponentContainer) v;
        }
        if (v instanceof PageComponent) {
            components.add((PageComponent) v);
        } else if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                collect(g.getChildAt(i));
            }
        }
    }

    /** The parameter (stock, url, ...) handed to the page's components the next time it shows. */
    public void setRuntimeParam(RuntimeParam param) {
        pendingParam = param;
        if (param != null && param.getValue() instanceof StockInfo) {
            StockInfo s = (StockInfo) param.getValue();
            setStock(s.stockCode, s.stockName, s.marketId);
        }
    }

    public void setStock(String code, String name, String market) {
        stockCode = code;
        stockName = name;
        stockMarket = market;
    }

    /** Brings the page to the foreground: the pending parameter first, then onForeground. */
    void show() {
        getView();
        RuntimeParam param = pendingParam;
        pendingParam = null;
        if (param != null) {
            stockList = RequestDispatcher.getPageState();
            for (PageComponent c : components) {
                c.parseRuntimeParam(param);
            }
        }
        if (!foreground) {
            foreground = true;
            if (container != null) {
                container.onComponentContainerForeground();
            }
            for (PageComponent c : components) {
                int sent = sentCount();
                c.onForeground();
                // a receiver that loads nothing in onForeground loads its data in request()
                if (c instanceof DataReceiver && sent >= 0 && sentCount() == sent) {
                    ((DataReceiver) c).request();
                }
            }
        }
    }

    private static int sentCount() {
        com.evtanix.plat.android.CommunicationService s = com.evtanix.plat.android.CommunicationService.getInstance();
        return s == null ? -1 : s.getSentCount();
    }

    void hide() {
        if (foreground) {
            foreground = false;
            for (PageComponent c : components) {
                c.onBackground();
            }
            if (container != null) {
                container.onComponentContainerBackground();
            }
        }
    }

    void remove() {
        hide();
        for (PageComponent c : components) {
            c.onRemove();
        }
        if (container != null) {
            container.onComponentContainerRemove();
        }
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    @Override
    public void pause() {
        hide();
    }

    @Override
    public void resume() {
        show();
    }

    public void reload() {
        hide();
        show();
    }

    public void onSwitchToLandscape() {
        RequestDispatcher.dispatchPageState(stockList); // the landscape chart steps through the page's own list, not one opened since
        hide();
    }

    public void onDrawerClosed() {
        reload();
    }

    public TitleStruct getTitleStruct() {
        return container != null ? container.getTitleStruct() : null;
    }

    public boolean isBottomVisible() {
        return container == null || container.getBottomVisiable();
    }

    public boolean onMenuItemSelected(android.view.MenuItem item) {
        return container != null && container.onMenuItemSelected(item);
    }

    boolean isDialogShowing() {
        return dialog != null && dialog.isShowing();
    }

    @Override
    public Dialog getDialog() {
        if (dialog == null) {
            dialog = new Dialog(context);
            View v = getView();
            if (v.getParent() instanceof ViewGroup) {
                ((ViewGroup) v.getParent()).removeView(v);
            }
            dialog.setContentView(v);
        }
        return dialog;
    }

    @Override
    public boolean isDrawerEnabled() {
        return data.isDrawerEnabled();
    }

    @Override
    public boolean isMenuKeyDisabled() {
        return data.isMenuKeyDisabled();
    }

    public PageData getPageData() {
        return data;
    }

    public int getFrameId() {
        return data.getId();
    }

    public int getId() {
        return data.getId();
    }

    public int getPageId() {
        return data.getPageId();
    }

    public int getPageFrameId() {
        return data.getId();
    }

    /** The stock the frame shows, else its registry title: two frames of one page differ by it. */
    public String getFrameName() {
        return stockCode != null ? stockCode : data.getTitle();
    }

    public String getStockCode() {
        return stockCode;
    }

    public String getStockName() {
        return stockName;
    }

    public String getStockMarket() {
        return stockMarket;
    }

    /** Menu messages the page offers; the pages here offer none. */
    public Iterator<FrameMessage> getMessages() {
        return Collections.<FrameMessage>emptyList().iterator();
    }

    public void setPageCallback(PageCallback callback) {
        pageCallback = callback;
    }

    public PageCallback getPageCallback() {
        return pageCallback;
    }
}
