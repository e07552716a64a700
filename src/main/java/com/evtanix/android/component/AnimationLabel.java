/*
 * Shows one stock name at a time from three parallel lists of codes, names and markets, with left
 * and right arrows that cycle through them. initStockListInfo or insert fills the lists and the
 * selected index. showStockName posts a runnable that writes the chosen name into the title text.
 * An arrow click, unless exactly one stock is held, wraps the index, shows the new name and sends
 * a request for focusPageId carrying that stock. onFinishInflate has to run before the label and
 * flipper methods, because it looks up the child views they use.
 */
package com.evtanix.android.component;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtanix.android.component.fenshitab.view.FenShiHeadLineView;
import com.evtanix.android.view.FenShiTitleBarFlipper;
import com.evtanix.optimize.StringCollector;
import com.evtanix.optimize.StringUtils;
import com.evtanix.optimize.StockInfo;
import com.evtanix.optimize.StockList;
import com.evtanix.optimize.MiddlewareProxy;
import com.evtanix.optimize.RequestMessage;
import com.evtanix.optimize.RequestPacket;
import com.evtanix.optimize.RequestParam2;
import com.evtanix.optimize.ShowStockNameRunnable;
import com.evtanix.optimize.ClearLabelRunnable;
import com.evtanix.optimize.ScrollStatusRunnable;
import com.evtanix.plat.android.ZheshangSecurity.R;

public class AnimationLabel extends LinearLayout implements View.OnClickListener {

    /**
     * Index of the shown stock in the three lists; insert sets it to -1 and then increments it to
     * 0.
     */
    private int currentIndex;

    /**
     * Parallel to stockNames and stockMarkets: the same index picks one stock's code, name and
     * market.
     */
    private StringCollector stockCodes;

    private StringCollector stockNames;

    // 根据codes构造响应的Markets StringCollector，
    // 以避免空指针异常。
    private StringCollector stockMarkets;

    private LinearLayout leftButton;

    private LinearLayout rightButton;

    /**
     * Page id sent with each stock-switch request; it stays 2205 until setFocusPageId changes it.
     */
    private int focusPageId = 2205;

    private LinearLayout flipperLayout;

    private FenShiTitleBarFlipper titleFlipper;

    /**
     * When true, onClick sends a plain RequestMessage; when false, it sends a RequestPacket that
     * also carries the market.
     */
    private boolean simpleMode = false;

    public AnimationLabel(Context context) {
        super(context);
    }

    public AnimationLabel(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Static setter that also returns the stored value, so a caller can assign and use it in one
     * expression.
     */
    public static int setCurrentIndex(AnimationLabel animationLabel, int i) {

        animationLabel.currentIndex = i;
        return i;
    }

    public static FenShiTitleBarFlipper getTitleFlipper(AnimationLabel animationLabel) {

        return animationLabel.titleFlipper;
    }

    public static int getCurrentIndex(AnimationLabel animationLabel) {

        return animationLabel.currentIndex;
    }

    public static StringCollector getStockCodes(AnimationLabel animationLabel) {

        return animationLabel.stockCodes;
    }

    /**
     * Fills the market list with one empty string per code, so index lookups in stockMarkets stay
     * in range; three codes give three empty entries. stockCodes must already be set.
     */
    private void initMarkets() {
        stockMarkets = new StringCollector(stockCodes.size());
        for (int i = 0; i < stockCodes.size(); i++) {
            stockMarkets.add("");
        }
    }

    private boolean hasMultipleStocks() {
        return stockCodes.size() > 1;
    }

    private void animateToIndex(int index, boolean isGoingToRight) {
    }

    private void updateButtonsVisibility() {
        // With zero or one stock there is nothing to switch to, so both arrows are hidden.
        if (!this.hasMultipleStocks()) {
            leftButton.setVisibility(View.GONE);
            rightButton.setVisibility(View.GONE);
        }

        else {

            leftButton.setVisibility(View.VISIBLE);
            rightButton.setVisibility(View.VISIBLE);
        }

    }

    public void setFillerIndex(int index) {
        // Clamps the child index into 0..TOTAL_VIEW_NUM-1 before showing it, so -3 shows child 0
        // and any index past the end shows the last child.
        if (index < 0) {
            index = 0;
        }
        if (index >= FenShiTitleBarFlipper.TOTAL_VIEW_NUM) {
            index = FenShiTitleBarFlipper.TOTAL_VIEW_NUM - 1;
        }
        titleFlipper.setDisplayedChild(index);

    }

    public void setFocusPageId(int pageId) {
        focusPageId = pageId;

    }

    // 以后我们就按照，codes是个要填充的数据，而markets不必要，直接可以根据codes构造出空的markets，
    // 但是不能是null
    public void initStockListInfo(StringCollector codes, StringCollector names, int selectedIndex,
                                  StringCollector market, boolean isSimpleMode) {
        // A missing code or name list replaces all three lists with empty ones, so the lists exist
        // afterwards for size() and get().
        if (codes == null || names == null) {
            codes = new StringCollector();
            names = new StringCollector();
            market = new StringCollector();
        }
        stockCodes = codes;
        stockNames = names;
        stockMarkets = market;
        // When only the market list is absent, a list of empty markets is built to match the
        // codes.
        if (market == null && codes != null) {
            initMarkets();
        }
        simpleMode = isSimpleMode;
        // selectedIndex is stored as given, with no range check; the navigation bar passes -1 when
        // it has no list.
        currentIndex = selectedIndex;
        updateButtonsVisibility();

    }

    public StockList getCurrentStruct() {
        // Packs the current lists and selected index into a new StockList, the same shape the
        // navigation bar passes back into initStockListInfo.
        StockList animationStruct = new StockList();
        animationStruct.setCodes(stockCodes);
        animationStruct.setNames(stockNames);
        animationStruct.setMarkets(stockMarkets);
        animationStruct.setIndex(currentIndex);
        return animationStruct;
    }

    public String[] getCurrentZhangDieData() {
        // Searches the whole window's view tree for the headline view and returns its
        // getZhangDieData result, or null when that view is absent or has another type.
        View root = this.getRootView();
        if (root != null) {
            View headLineView = root.findViewById(R.id.fenshi_headline_view);
            if (headLineView instanceof FenShiHeadLineView) {
                return ((FenShiHeadLineView) headLineView).getZhangDieData();
            }
        }

        return null;
    }

    public int insert(String name, String code, String market) {
        // Replaces the whole list with the single given stock instead of adding to it. The stock
        // goes in at index 0, the returned index is always 0, and with one stock left the arrows
        // are hidden.
        stockCodes.clear();
        stockNames.clear();
        stockMarkets.clear();
        currentIndex = -1;
        stockCodes.insert(code, currentIndex + 1);
        stockNames.insert(name, currentIndex + 1);
        stockMarkets.insert(market, currentIndex + 1);
        currentIndex++;
        updateButtonsVisibility();
        return currentIndex;
    }

    // 股票的market是一个难以处理的空指针
    public int getStockIndex(String code, String market) {

        // Returns the first entry whose code matches. The stored market must also match when it is
        // non-empty; when it is empty, the code alone decides, so code 000001 with an empty stored
        // market matches any market argument. Returns -1 when nothing matches.
        int size = stockCodes.size();
        String codeFromCollector = null;
        String marketFromCollector = null;
        for (int i = 0; i < size; i++) {
            codeFromCollector = stockCodes.get(i);
            if (null != stockMarkets) {
                marketFromCollector = stockMarkets.get(i);
            }
            //市场不为空，则需要收藏和服务器一直的code 和market才可以
            if (StringUtils.isNotEmpty(marketFromCollector)) {
                if (codeFromCollector != null && marketFromCollector != null && TextUtils.equals(codeFromCollector, code)
                        && TextUtils.equals(marketFromCollector, market)) {
                    return i;
                }
            } else {//需要注意市场判空顺序
                if (codeFromCollector != null && TextUtils.equals(codeFromCollector, code)) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * The right arrow moves forward and wraps from the last entry to 0; the left arrow moves back
     * and wraps from 0 to the last. With five names, right at index 4 gives 0 and left at index 0
     * gives 4.
     */
    @Override
    public void onClick(View v) {
        //只剩一个股票也不做操作
        if (stockCodes.size() == 1) {
            return;
        }
        if (v.getId() == R.id.al_rightbutton) {
            if (this.currentIndex >= stockNames.size() - 1) {
                this.currentIndex = 0;
            } else {
                this.currentIndex++;
            }
            animateToIndex(this.currentIndex, true);
        } else if (v.getId() == R.id.al_leftbutton) {
            if (this.currentIndex <= 0) {
                this.currentIndex = stockNames.size() - 1;
            } else {
                this.currentIndex--;
            }
            animateToIndex(this.currentIndex, false);
        }

        showStockName(this.currentIndex);
        String name = stockNames.get(this.currentIndex);
        String code = stockCodes.get(this.currentIndex);
        String market = "";
        if (stockMarkets != null) {
            market = stockMarkets.get(this.currentIndex);
        }
        StockInfo struct = new StockInfo(name, code, market);
        RequestMessage request = null;
        // In simple mode the request carries no market; otherwise the market goes into the
        // RequestPacket as well as into the StockInfo.
        if (simpleMode) {
            request = new RequestMessage(1, focusPageId);
        } else {
            request = new RequestPacket(1, focusPageId, (byte) 1, market);

        }
        RequestParam2 runtime = new RequestParam2(1, struct);
        runtime.setStockInfo(struct);
        runtime.prepare();
        request.setRequestParam(runtime);
        MiddlewareProxy.sendMessage(request);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Child views are looked up only after inflation. The arrows may be absent, but the name
        // and flipper methods use flipperLayout and titleFlipper directly, so the layout must
        // contain those ids.
        leftButton = (LinearLayout) findViewById(R.id.al_leftbutton);
        rightButton = (LinearLayout) findViewById(R.id.al_rightbutton);
        if (leftButton != null) {
            leftButton.setOnClickListener(this);
        }
        if (rightButton != null) {
            rightButton.setOnClickListener(this);
        }
        flipperLayout = (LinearLayout) findViewById(R.id.al_viewfilpper);
        titleFlipper = (FenShiTitleBarFlipper) findViewById(R.id.al_viewfilpper_text2);
    }

    public void showStockName(int currentIndex) {
        // An index of -1 means keep the current selection: the parameter is replaced by
        // this.currentIndex before the lookup. Any other index must lie within the lists, and it
        // becomes the stored selection.
        int index = currentIndex;
        if (index == -1) {
            currentIndex = this.currentIndex;
        }
        String stockName = stockNames.get(currentIndex);
        String stockCode = stockCodes.get(currentIndex);
        TextView textView = (TextView) flipperLayout.findViewById(R.id.navi_title);
        // The name is written through a posted runnable, so the TextView is changed on the UI
        // thread.
        post(new ShowStockNameRunnable(this, currentIndex, stockCode, stockName, textView));
        this.currentIndex = currentIndex;
    }

    public void updata(StockInfo struct) {
        // Renames the first stock that matches by the same code-and-market rule as getStockIndex.
        // It removes the name and reinserts it at index i so the position is kept. An invalid or
        // incomplete struct changes nothing.
        if (struct == null || !struct.isValid() || !struct.isComplete()) {
            return;
        }
        int size = stockCodes.size();
        String codeFromCollector = null;
        String marketFromCollector = null;
        for (int i = 0; i < size; i++) {
            codeFromCollector = stockCodes.get(i);
            marketFromCollector = stockMarkets.get(i);
            //市场不为空，则需要收藏和服务器一致的code和market才可以
            if (StringUtils.isNotEmpty(marketFromCollector)) {
                if (codeFromCollector != null && marketFromCollector != null
                        && TextUtils.equals(codeFromCollector, struct.code)
                        && TextUtils.equals(marketFromCollector, struct.market)) {
                    stockNames.remove(i);
                    stockNames.insert(struct.name, i);
                    return;
                }
            } else {//需要注意市场判空顺序
                if (codeFromCollector != null
                        && TextUtils.equals(codeFromCollector, struct.code)) {
                    stockNames.remove(i);
                    stockNames.insert(struct.name, i);
                    return;
                }
            }
        }
    }

    public void notifyScrollStatusChanged(boolean isScrolling) {
        // Posted so the change reaches the label on the UI thread.
        post(new ScrollStatusRunnable(this, isScrolling));
    }

    // String[] = {"", ""}
    public void notifyZhangDieChanged(String[] zhangdieData) {
        // Acts only while flipper child 1 is shown. Entry 0 is the text and entry 1 a colour
        // integer written as a decimal string, so {"x", "-65536"} shows x in colour -65536; a
        // non-numeric entry 1 throws NumberFormatException.
        if (titleFlipper.getCurrentViewIndex() != 1) {
            return;
        }
        if (zhangdieData != null && zhangdieData.length == 2) {
            String editText = zhangdieData[0];
            int textColor = Integer.valueOf(zhangdieData[1]);
            titleFlipper.showSecondText(editText, textColor);
        }
    }

    public void clearLabel() {
        // Clears the title text through a posted runnable, on the UI thread.
        TextView textView = (TextView) flipperLayout.findViewById(R.id.navi_title);
        post(new ClearLabelRunnable(this, textView));
    }

}
