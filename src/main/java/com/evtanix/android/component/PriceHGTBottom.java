/*
 * Provides the bottom button bar under a quote, choosing one of four layouts from the user's trade
 * permission, the session's account type and the stock's market id. After inflation it adds a
 * PriceHGTBottomView and looks up its children, and it fixes once whether the order button may
 * show, based on MiddlewareProxy.isGmTradeSupported. Callers store the stock with setStockInfo and
 * then call refreshBar; static accessors expose the handler, dialog, status text and trade-status
 * parser to helper classes.
 */
package com.evtanix.android.component;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.evtanix.optimize.AccountInfo2;
import com.evtanix.optimize.BottomTextHandler;
import com.evtanix.optimize.MiddlewareProxy;
import com.evtanix.optimize.PriceHGTBottomView;
import com.evtanix.optimize.StockCodeUtils;
import com.evtanix.optimize.StockInfo;
import com.evtanix.optimize.StringUtils;
import com.evtanix.plat.android.ZheshangSecurity.R;

public class PriceHGTBottom extends FrameLayout
{
    private StockInfo stockInfo;
    /**
     * Bound to the main looper, so messages this handler receives run on the UI thread.
     */
    private Handler handler = new BottomTextHandler(this, Looper.getMainLooper());
    private View fenshiRefresh = null; // 分时行情参数刷新
    private View xiadanButton = null; // 下单按钮
    private View refreshView = null; // 刷新按钮

    private View bottomBar1 = null; // 底部条1
    private View bottomBar2 = null; // 底部条2
    //是否显示下单按钮； 0为显示， 8为不显示
    private int xiadanVisibility = View.GONE;
    private Dialog dialog;
    private TextView statusText = null; // 交易状态

    public PriceHGTBottom(Context context)
    {
        super(context);
    }

    public PriceHGTBottom(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate()
    {
        super.onFinishInflate();
        // Added at index 0 with width and height 0; initViews runs afterwards.
        addView(new PriceHGTBottomView(this, getContext()), 0, 0);
        initViews();
    }

    private void initViews()
    {
        fenshiRefresh = findViewById(R.id.fenshi_refresh);
        bottomBar1 = findViewById(R.id.bottom1); // 底部条1
        bottomBar2 = findViewById(R.id.bottom2); // 底部条2
        refreshView = findViewById(R.id.refreshView); // 刷新按钮
        // The order button is looked up inside fenshiRefresh, so fenshi_refresh must be in the
        // layout or this line throws.
        xiadanButton = fenshiRefresh.findViewById(R.id.xiadan); // 下单按钮
        statusText = (TextView) findViewById(R.id.jiaoyizhuangtai_value); // 交易状态
        //控制下单按钮是否显示
        if (MiddlewareProxy.isGmTradeSupported())
        {
            xiadanVisibility = View.VISIBLE;
        }
        else
        {
            xiadanVisibility = View.GONE;
        }
    }

    /** 通用按钮栏，带刷新 */
    public void setCommonBarWithRefresh()
    {
        // Each of the four bar setters sets all four views, so calling one fully replaces the
        // previous layout; the order button follows xiadanVisibility in every one.
        bottomBar1.setVisibility(View.VISIBLE);
        bottomBar2.setVisibility(View.GONE);
        refreshView.setVisibility(View.VISIBLE);
        xiadanButton.setVisibility(xiadanVisibility);
    }

    /** 通用按钮栏,无刷新 */
    public void setCommonBarWithoutRefresh()
    {
        bottomBar1.setVisibility(View.VISIBLE);
        bottomBar2.setVisibility(View.GONE);
        refreshView.setVisibility(View.GONE);
        xiadanButton.setVisibility(xiadanVisibility);
    }
    
    /** 港股通按钮栏 */
    public void setHGTBar()
    {
        bottomBar1.setVisibility(View.GONE);
        bottomBar2.setVisibility(View.VISIBLE);
        refreshView.setVisibility(View.GONE);
        xiadanButton.setVisibility(xiadanVisibility);
    }
    
    /** 通用按钮栏，刷新按钮只占位不显示 */
    public void setHGTBarQs()
    {
        bottomBar1.setVisibility(View.VISIBLE);
        bottomBar2.setVisibility(View.GONE);
        refreshView.setVisibility(View.INVISIBLE);
        xiadanButton.setVisibility(xiadanVisibility);
    }
    
    /**
     * 获取交易状态
     * @param tsStatus
     * @return
     */
    private String parseTradeStatus(String tsStatus) {
        // Reads only the first two characters, and only '1' counts as on: for example "10" gives
        // 限制卖出, "01" gives 限制买入, "1x" gives 限制卖出, and null or a one-character string gives "--".
        if(tsStatus==null || tsStatus.length()<2){
            return "--";
        }
        String tradeStatus="";
        boolean bFirst = false;
        boolean bSecond = false;
        String firstStr = tsStatus.charAt(0) + "";
        if (firstStr.equals("1")) {
            bFirst = true;
        }
        String secondStr = tsStatus.charAt(1) + "";
        if (secondStr.equals("1")) {
            bSecond = true;
        }

        if (bFirst && bSecond) {
            tradeStatus = "正常交易";
        } else if (bFirst && !bSecond) {
            tradeStatus = "限制卖出";
        } else if (!bFirst && bSecond) {
            tradeStatus = "限制买入";
        } else{
            tradeStatus = "限制买卖";
        }
        
        return tradeStatus;
    }

    private boolean checkTradeEnabled() {
        AccountInfo2 account = MiddlewareProxy.getUserInfo();
        // A null account counts as a visitor, and the short-circuit keeps getPermissions from
        // being called on it; permission 22 must also be present. The second test repeats the
        // visitor check, so the result equals isEnableTrade.
        boolean isVistor = account == null || account.isVisitor();
        boolean isEnableTrade = !isVistor && StringUtils.hasPermission(account.getPermissions(), 22);//判断是否有交易权限

        if (!isVistor && isEnableTrade) {
            return true;
        }
        return false;
    }

    private void updateBottomBar() {
        // With no stock stored, the bar keeps its current layout.
        if (stockInfo != null) {
            boolean isEnableTrade = checkTradeEnabled();
            boolean isGGT = false;
            if (MiddlewareProxy.getUserSession() != null) {
                String str = MiddlewareProxy.getUserSession().getAccountType();
                isGGT = StringUtils.isHgtAccount(str);
            }

            if (isEnableTrade) {
                // A null session counts as not HGT. For example, a non-HGT account viewing
                // marketId "73" still gets the common bar without refresh; the HGT bar needs both
                // conditions.
                if (!isGGT || !TextUtils.equals("73", stockInfo.marketId)) {
                    setCommonBarWithoutRefresh();
                } else {
                    setHGTBar();
                }
                
            } else {
                // Without trade permission, markets that pass isCode73 or isCode153 keep the
                // refresh slot reserved but hidden, and all others show refresh.
                if (StockCodeUtils.isCode73(stockInfo.marketId) || StockCodeUtils.isCode153(stockInfo.marketId)) {
                    setHGTBarQs();
                } else {
                    setCommonBarWithRefresh();
                }
            }
        }
    }

    public static void refreshBar(PriceHGTBottom component)
    {
        component.updateBottomBar();
    }

    public static TextView getStatusText(PriceHGTBottom component)
    {
        return component.statusText;
    }

    public static Dialog getDialog(PriceHGTBottom component)
    {
        return component.dialog;
    }

    public static Handler getHandler(PriceHGTBottom component)
    {
        return component.handler;
    }

    public static boolean checkTradeEnabled(PriceHGTBottom component)
    {
        return component.checkTradeEnabled();
    }

    public static StockInfo getStockInfo(PriceHGTBottom component)
    {
        return component.stockInfo;
    }

    public static String getTradeStatus(PriceHGTBottom component, String s)
    {
        return component.parseTradeStatus(s);
    }

    public static StockInfo setStockInfo(PriceHGTBottom component, StockInfo stockInfo)
    {
        component.stockInfo = stockInfo;
        return stockInfo;
    }
}
